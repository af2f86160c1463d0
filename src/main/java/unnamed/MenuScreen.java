package unnamed;

import com.renderedideas.platform.GameMIDlet;

import javax.microedition.lcdui.Graphics;

/**
 * The main menu screen of the game.
 * 
 */
public final class MenuScreen extends Screen
{

	private com.renderedideas.platform.Bitmap  backgroundImage;
	private com.renderedideas.platform.Bitmap  logoImage;
	private com.renderedideas.platform.Bitmap  playButton;
	private com.renderedideas.platform.Bitmap  backButton;
	private com.renderedideas.platform.Bitmap  helpButton;
	private com.renderedideas.platform.Bitmap  facebookButton;
	private com.renderedideas.platform.Bitmap  soundOnImage;
	private com.renderedideas.platform.Bitmap  soundOffImage;
	private com.renderedideas.platform.Bitmap  exitButton;
	private com.renderedideas.platform.Bitmap  twitterButton;
	private com.renderedideas.platform.Bitmap  gPlusButton;
	private com.renderedideas.platform.Bitmap  moreGameButton;
	private com.renderedideas.platform.Bitmap  moreButton;
	private com.renderedideas.platform.Bitmap  feedbackButton;
	private com.renderedideas.platform.Bitmap  creditsButton;

	private Vector2 twitterPosition;
	private Vector2 gPlusPosition;
	private Vector2 facebookPosition;
	private Vector2 backPosition;
	private Vector2 playPosition;
	private Vector2 helpPosition;
	private Vector2 morePosition;

	private Vector2 exitPosition;
	private Vector2 moreGamePosition;
	private Vector2 creditsPosition;
	private Vector2 feedbackPosition;

	private int soundX;
	private int soundY;
	private int logoY;
	private int logoX;



	private boolean inMoreMenu=false;
	public static com.renderedideas.platform.Sound  menuMusic;
	private boolean exitRequested;
	/**
	 * Loads the menu assets into memory and initializes the screen layout.
	 */
	public MenuScreen()
	{

		backgroundImage = new com.renderedideas.platform.Bitmap ("backGround/background.png");


		logoImage= new com.renderedideas.platform.Bitmap  ("menuView/logo.png");
		playPosition= new Vector2(GameConfig.SCREEN_WIDTH*0.18F, GameConfig.SCREEN_HEIGHT*0.25F);
		// Each secondary-menu button shares its position with a primary one (feedback with play,
		// more-game with help, credits with more, back with exit). Only one set is drawn and
		// hit-tested at a time, depending on inMoreMenu.
		feedbackPosition= new Vector2(GameConfig.SCREEN_WIDTH*0.18F, GameConfig.SCREEN_HEIGHT*0.25F);
		helpPosition= new Vector2(GameConfig.SCREEN_WIDTH*0.18F, GameConfig.SCREEN_HEIGHT*0.40F);
		moreGamePosition= new Vector2(GameConfig.SCREEN_WIDTH*0.18F, GameConfig.SCREEN_HEIGHT*0.40F);
		morePosition= new Vector2(GameConfig.SCREEN_WIDTH*0.18F, GameConfig.SCREEN_HEIGHT*0.55F);
		creditsPosition= new Vector2(GameConfig.SCREEN_WIDTH*0.18F, GameConfig.SCREEN_HEIGHT*0.55F);
		backPosition= new Vector2(GameConfig.SCREEN_WIDTH*0.18F, GameConfig.SCREEN_HEIGHT*0.7F);
		exitPosition= new Vector2(GameConfig.SCREEN_WIDTH*0.18F, GameConfig.SCREEN_HEIGHT*0.7F);
		// The sound toggle centre is at 90% of the width and 25% of the height. On a 240x320
		// screen that is (216, 80).
		soundX= (int)(0.9*GameConfig.SCREEN_WIDTH);
		soundY=((int)(0.25*GameConfig.SCREEN_HEIGHT));

		logoX=((int)(0.6*GameConfig.SCREEN_WIDTH));
		logoY=((int)(0.5*GameConfig.SCREEN_HEIGHT));


		facebookPosition= new Vector2(0.7F*GameConfig.SCREEN_WIDTH, 0.92F*GameConfig.SCREEN_HEIGHT);
		gPlusPosition= new Vector2(0.8F*GameConfig.SCREEN_WIDTH, 0.92F*GameConfig.SCREEN_HEIGHT);
		twitterPosition= new Vector2(0.9F*GameConfig.SCREEN_WIDTH, 0.92F*GameConfig.SCREEN_HEIGHT);

		// These assignments replace the logo x and the social icon positions set just above, so
		// these values are the ones in effect.
		logoX=((int)(0.69*GameConfig.SCREEN_WIDTH));
		facebookPosition= new Vector2(0.65F*GameConfig.SCREEN_WIDTH, 0.92F*GameConfig.SCREEN_HEIGHT);
		gPlusPosition= new Vector2(0.78F*GameConfig.SCREEN_WIDTH, 0.92F*GameConfig.SCREEN_HEIGHT);
		twitterPosition= new Vector2(0.92F*GameConfig.SCREEN_WIDTH, 0.92F*GameConfig.SCREEN_HEIGHT);



		facebookButton= new com.renderedideas.platform.Bitmap ("menuView/facebook.png");
		twitterButton= new com.renderedideas.platform.Bitmap ("menuView/tw.png");
		gPlusButton= new com.renderedideas.platform.Bitmap ("menuView/g+.png");
		soundOffImage= new com.renderedideas.platform.Bitmap ("menuView/sound-off.png");
		soundOnImage= new com.renderedideas.platform.Bitmap ("menuView/sound.png");



		//Buttons
		playButton= new com.renderedideas.platform.Bitmap ("menuView/playButton.png");
		helpButton= new com.renderedideas.platform.Bitmap ("menuView/help.png");
		moreButton= new com.renderedideas.platform.Bitmap ("menuView/more.png");
		moreGameButton= new com.renderedideas.platform.Bitmap ("menuView/more-game.png");
		feedbackButton= new com.renderedideas.platform.Bitmap ("menuView/feedback.png");
		creditsButton= new com.renderedideas.platform.Bitmap ("menuView/credits.png");
		backButton= new com.renderedideas.platform.Bitmap ("menuView/back.png");
		exitButton= new com.renderedideas.platform.Bitmap ("menuView/exit.png");

		try {
			if(GameManager.isMusicOn)

			{
				// menuMusic is static, so it is created only once and is reused by later
				// MenuScreen instances instead of being reloaded.
				if(menuMusic==null){
					try {
						menuMusic=new com.renderedideas.platform.Sound(100,"/audio/game/menu_music",-1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if(menuMusic!=null)
				{
					menuMusic.play();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// When music is on, play() is reached here a second time after the call inside the try
		// block.
		if(menuMusic!=null)
			if(GameManager.isMusicOn)
				menuMusic.play();


	} 

	/**
	 * Checks if the user has requested an exit from the game and responds according to their request.
	 * When the {@link #togglePause()} method is called, a platform specific dialogue box is displayed asking if the user really wants to quit the game. The selection on that dialogue box determines if the game is exited or not.
	 */
	public final void updateGame() {
		// The dialog is shown from this polled method rather than from the input handler that set
		// the flag. The flag is cleared whether or not the user confirms, so one request shows at
		// most one dialog.
		if (exitRequested) {

			boolean confirmed = com.renderedideas.platform.PlatformUtils.showConfirmDialog("Exit", "Are you sure you want to quit?");
			if (confirmed) {
				// Replacing GameConfig.screenState with state 102 is how a confirmed exit takes
				// effect.
				GameConfig.screenState = new ScreenState(102);
			}
			exitRequested = false;
		}
		// Input state is advanced on every call, whether or not an exit was pending.
		InputManager.update();
	}

	
	/**
	 * Draws the menu screen on the passed Graphics object.
	 * 
	 * @param g
	 *            The Graphics object for the passed graphics context.
	 */
	public final void paint(final Graphics g) {

		//--- Background Drawing ---

		com.renderedideas.platform.Bitmap.drawBitmap(g,backgroundImage, GameConfig.SCREEN_WIDTH / 2 - backgroundImage.getWidth()/2, GameConfig.SCREEN_HEIGHT / 2 - backgroundImage.getHeight() / 2);




		// All buttons are drawn centred on their reference point, matching the centred hit box
		// used by isInside.
		com.renderedideas.platform.Bitmap.drawBitmap(g,facebookButton, (int)(facebookPosition.x-facebookButton.getWidth()/2),(int)(facebookPosition.y-facebookButton.getHeight()/2));
		com.renderedideas.platform.Bitmap.drawBitmap(g,twitterButton, (int)(twitterPosition.x-twitterButton.getWidth()/2),(int)(twitterPosition.y-twitterButton.getHeight()/2));
		com.renderedideas.platform.Bitmap.drawBitmap(g,gPlusButton, (int)(gPlusPosition.x-gPlusButton.getWidth()/2),(int)(gPlusPosition.y-gPlusButton.getHeight()/2));
		//Draw Logo
		com.renderedideas.platform.Bitmap.drawBitmap(g,logoImage, logoX-logoImage.getWidth()/2,logoY-logoImage.getHeight()/2);

		//DrawSound
		if(GameManager.isMusicOn)
		{
			com.renderedideas.platform.Bitmap.drawBitmap(g,soundOnImage, soundX-soundOnImage.getWidth()/2,soundY-soundOnImage.getHeight()/2);
		}else
		{
			com.renderedideas.platform.Bitmap.drawBitmap(g, soundOffImage, soundX-soundOffImage.getWidth()/2,soundY-soundOffImage.getHeight()/2);

		}


		// Only one button set is drawn, matching the set that pointerPressed tests.
		if(!inMoreMenu)
		{
			com.renderedideas.platform.Bitmap.drawBitmap(g,playButton, (int)(playPosition.x-playButton.getWidth()/2),(int)(playPosition.y-playButton.getHeight()/2));
			com.renderedideas.platform.Bitmap.drawBitmap(g,helpButton, (int)(helpPosition.x-helpButton.getWidth()/2),(int)(helpPosition.y-helpButton.getHeight()/2));
			com.renderedideas.platform.Bitmap.drawBitmap(g,moreButton, (int)(morePosition.x-moreButton.getWidth()/2),(int)(morePosition.y-moreButton.getHeight()/2));
			com.renderedideas.platform.Bitmap.drawBitmap(g,exitButton, (int)(exitPosition.x-exitButton.getWidth()/2),(int)(exitPosition.y-exitButton.getHeight()/2));

		}else
		{
			com.renderedideas.platform.Bitmap.drawBitmap(g,feedbackButton, (int)(feedbackPosition.x-feedbackButton.getWidth()/2),(int)(feedbackPosition.y-feedbackButton.getHeight()/2));

			com.renderedideas.platform.Bitmap.drawBitmap(g,moreGameButton, (int)(moreGamePosition.x-moreGameButton.getWidth()/2),(int)(moreGamePosition.y-moreGameButton.getHeight()/2));
			com.renderedideas.platform.Bitmap.drawBitmap(g,creditsButton, (int)(creditsPosition.x-creditsButton.getWidth()/2),(int)(creditsPosition.y-creditsButton.getHeight()/2));
			com.renderedideas.platform.Bitmap.drawBitmap(g,backButton, (int)(backPosition.x-backButton.getWidth()/2),(int)(backPosition.y-backButton.getHeight()/2));
		}

		// Drawn last so that the InputManager overlay sits above all menu graphics.
		InputManager.paint(g);
	}

	/**
	 * Method called automatically when a key is pressed on the canvas
	 */

	public final void keyPressed(int keyCode) {
		com.renderedideas.platform.Debug.print("key = "+keyCode);

		InputManager.keyPressed(keyCode);

		// Keys 108 and 103 act as a tap at the cursor: the press is routed to pointerPressed
		// with the InputManager cursor position, so key-driven input reaches the same hit tests as
		// touch input.
		if (keyCode == 108 || keyCode==103) {
			pointerPressed((int)InputManager.cursorPosition.x, (int)InputManager.cursorPosition.y);
		}
	}


	/**
	 * Method called automatically when a key is released on the canvas
	 */
	public final void keyReleased(int keyCode) {
		InputManager.keyReleased(keyCode);

		// Must accept the same key codes as keyPressed so that every synthetic press is paired
		// with a release; Play only fires on release.
		if (keyCode == 108 || keyCode==103) {
			pointerReleased((int)InputManager.cursorPosition.x, (int)InputManager.cursorPosition.y);
		}
	}


	public final void pointerPressed(int x, int y) {
		com.renderedideas.platform.Debug.print("x = "+x);
		com.renderedideas.platform.Debug.print("y = "+y);


		// The social buttons are checked independently of inMoreMenu, so they respond in both menu
		// states.
		if(isInside(facebookButton, facebookPosition, x,y))
		{
			com.renderedideas.platform.Debug.print("FB Button Pressed");
			com.renderedideas.platform.PlatformUtils.openUrl("http://www.facebook.com/ExampleStudio");
			GameManager.playButtonSound();
		}else
			if(isInside(gPlusButton, gPlusPosition, x,y))
			{
				com.renderedideas.platform.Debug.print("g+ Button Pressed");
				com.renderedideas.platform.PlatformUtils.openUrl("https://plus.google.com/000000000000000000000/about");
				GameManager.playButtonSound();

			}else
				if(isInside(twitterButton, twitterPosition, x,y))
				{
					com.renderedideas.platform.Debug.print("twitter Button Pressed");
					com.renderedideas.platform.PlatformUtils.openUrl("https://twitter.com/ExampleStudio");
					GameManager.playButtonSound();

				}




		// Only the sound-on image's size is used for the hit box, whichever icon is drawn, so both
		// icons share one clickable area centred on (soundX, soundY).
		if((x>soundX-soundOnImage.getWidth()/2 && x<soundX+soundOnImage.getWidth()/2) &&  ((y<soundY+soundOnImage.getHeight()/2) && y > soundY-soundOnImage.getHeight()/2))
		{
			// The toggle stops or starts the shared music and flips the global flag, so render
			// draws the matching icon on the next frame.
			if(GameManager.isMusicOn)
			{
				if(menuMusic!=null){
					menuMusic.stop();
				}
				GameManager.isMusicOn=false;
			}else
			{
				if(menuMusic!=null)
					menuMusic.play();

				GameManager.isMusicOn=true;
			}
		}

		// Primary and secondary buttons share positions, so inMoreMenu decides which set is
		// hit-tested; testing both sets would trigger two actions on one tap.
		if(!inMoreMenu)
		{


			if(isInside(helpButton, helpPosition, x,y))
			{
				GameManager.playButtonSound();
				GameManager.changeScreen(203);

				com.renderedideas.platform.Debug.print("Help Button Pressed");

			}else
				if(isInside(moreButton, morePosition, x,y))
				{

					com.renderedideas.platform.Debug.print("more Button Pressed");
					inMoreMenu=true;
					GameManager.playButtonSound();

				}else
					if(isInside(exitButton, exitPosition, x,y))
					{
						GameManager.playButtonSound();
						// Only sets the flag; the confirmation dialog appears on the next
						// updateGame call.
						exitRequested=true;
					}
		}else
		{

			if(isInside(feedbackButton, feedbackPosition, x,y))
			{
				com.renderedideas.platform.Debug.print("FeedBack Button Pressed");

				GameMIDlet.instance.showFeedbackForm();
				GameManager.playButtonSound();

			}else
				if(isInside(moreGameButton, moreGamePosition, x,y))
				{
					com.renderedideas.platform.Debug.print("more game Button Pressed");
					com.renderedideas.platform.PlatformUtils.openUrl("http://www.studio.example/moreapps.php");
					GameManager.playButtonSound();

				}else
					if(isInside(creditsButton, creditsPosition, x,y))
					{
						com.renderedideas.platform.Debug.print("credit Button Pressed");
						GameManager.playButtonSound();
						GameManager.changeScreen(204);

						
					}else
						
						
						if(isInside(backButton, backPosition, x,y))
						{
							com.renderedideas.platform.Debug.print("back Button Pressed");
							inMoreMenu=false;
							GameManager.playButtonSound();

						}

		}


	}

	public final void pointerReleased(int x, int y) {


		if(!inMoreMenu)
		{
			// Play is tested on release rather than press, so a single tap runs the press hit
			// tests first and only then leaves the screen.
			if(isInside(playButton, playPosition, x,y))
			{

				GameManager.playButtonSound();
				GameManager.changeScreen(206);
				com.renderedideas.platform.Debug.print("Play Button Pressed");

			}
		}
	}

	public final void pointerDragged(int x, int y, int time) {

	}


	/**
	 * Requests an exit from the game.
	 * The {@link #updateGame()} method asks the user to confirm his exit from the game.
	 */
	public final void togglePause() {
		this.exitRequested = true;
	}


	public final void keyRepeated(int keyCode) {
	}



	/**
	 * Stops the menu music if it is loaded.
	 */
	public final void pauseIfPlaying() {
		// Only stops playback. The static menuMusic is kept for resumeIfPaused and later menu
		// screens.
		if (menuMusic!=null) {
			menuMusic.stop();
		}
	}

	/**
	 * Plays the menu music again if music is enabled.
	 */
	public final void resumeIfPaused() {
		if (GameManager.isMusicOn && menuMusic!=null ) {

			

			menuMusic.play();
		}
	}


	/**
	 * Clears all assets occupied by the objects in this screen from memory.
	 */

	public final void unloadLevel() {
		this.logoImage = null;
		gPlusButton = null;
		twitterButton = null;
		exitButton = null;
		soundOffImage = null;
		soundOnImage = null;
		facebookButton = null;
		creditsButton = null;
		feedbackButton = null;
		moreGameButton = null;
		moreButton = null;
		helpButton = null;
		backButton = null;
		playButton = null;
		backgroundImage = null;
		
	}
	
	
	/**
	 * Tests whether a point lies within the image's bounds, with the image centred on
	 * imageRefPoint.
	 */
	private static boolean isInside(final com.renderedideas.platform.Bitmap image, final Vector2 imageRefPoint, final int px , final int py)
	{
		try {
			// Bounds are strict on every side, so a point exactly on an edge counts as outside.
			// With the reference point at x=100 and width 40, px must fall in 81..119.
			if((px>imageRefPoint.x-image.getWidth()/2) && (px<imageRefPoint.x+image.getWidth()/2) &&  ((py<imageRefPoint.y+image.getHeight()/2) && py > imageRefPoint.y-image.getHeight()/2))
			{
				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}
}
