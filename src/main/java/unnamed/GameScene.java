/*
 * Runs one playable level as a small state machine kept in the static gameState: 5 is loading, 1
 * is play, 2 is paused, 3 is game over and 4 is level clear. updateGame advances the current state
 * each frame, and paint draws whatever that state shows. The key and pointer handlers turn input
 * into static held and tap flags, which code outside this class can read. The loading state fills
 * the shared AnimationId images, the tile map, the world, the music and the sound pool.
 * unloadLevel releases them all, and GameEvents.init in the constructor is matched by
 * GameEvents.destroy at its end. Paint and touch handling for states 1 to 4 use positions and
 * images that are only created once loading has run.
 */
package unnamed;

import com.renderedideas.platform.Bitmap;
import com.renderedideas.platform.Debug;
import com.renderedideas.platform.GameMIDlet;
import com.renderedideas.platform.Music;
import com.renderedideas.platform.Sound;
import com.renderedideas.platform.TileMap;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

public final class GameScene extends Screen {

    /**
     * Set during the asset-loading block, together with every other on-screen position in this
     * class, so it is null until loading has run.
     */
    private Vector2 gameOverQuitPos;

    private Bitmap levelClearQuit, levelClearRestart, levelClearNext;
    private Bitmap levelClearText;
    private Bitmap levelClearImage;
    private Bitmap gameOverText;
    private Bitmap gameOverRestart;
    private Bitmap restartButton, pauseIcon, quitButton, resumeButton;
    private Bitmap pausedText;
    private Bitmap pauseBackground;
    private Vector2 resumeButtonPos, restartButtonPos, quitButtonPos, pauseButtonPos, pausedTextPos, pauseBackgroundPos;
    private Vector2 levelClearTextPos, levelClearImagePos, levelClearQuitPos, levelClearRestartPos, levelClearNextPos;
    private Vector2 gameOverTextPos, gameOverRestartPos;
    /**
     * Static, so code outside this class can read or switch it. The constructor starts it at 5.
     * Loading moves it to 1, pausing toggles it between 1 and 2, and reaching the exit with no
     * enemies sets it to 4.
     */
    public static int gameState;
    /**
     * When non-null, the loader uses it as the level start instead of the position read from the
     * map. Every restart, quit and next-level path in pointerPressed sets it back to null.
     */
    public static Vector2 savedMapStart;
    /**
     * Written by the pause, game-over and level-clear buttons just before an event is triggered: 3
     * for restart and for quit from level clear, 2 for quit from pause or game over.
     */
    public static int nextScreen;
    /**
     * Created in the asset-loading block, updated every frame outside loading and pause, painted
     * in play and disposed by unloadLevel.
     */
    public SceneObjects world;
    private Vector2 leftButtonPos, rightButtonPos, upButtonPos, downButtonPos, punchButtonPos, kickButtonPos;
    private Bitmap leftButton, rightButton, upButton, downButton, punchButton, kickButton;
    public static boolean levelLoaded;
    /**
     * Goes up in steps from 20 to 100 during the single asset-loading pass. It sets the width of
     * the green loading bar, and reaching 100 switches gameState to play.
     */
    public int loadingProgress;
    /**
     * Makes the first loading update only start tile loading and return, so the asset block runs
     * on the second update.
     */
    private boolean loaderStarted;
    private boolean assetsPending;
    /**
     * Set when key 101 goes down and consumed by updateGame, which clears it and then pauses or
     * resumes. menuPressed works the same way for key 102.
     */
    private boolean escapePressed;
    private boolean menuPressed;
    /**
     * The held flags are static, so they outlive a GameScene instance, and the loader clears them
     * on every level load. They are set by key presses and touches and cleared by releases, drags
     * off the control area and pointer release.
     */
    public static boolean rightHeld = false;
    public static boolean leftHeld = false;
    public static boolean punchHeld = false;
    public static boolean downHeld = false;
    public static boolean kickHeld = false;
    public static boolean upHeld = false;
    public static boolean leftTapActive = false;
    public static boolean rightTapActive = false;
    /**
     * Incremented on every release of the matching direction and zeroed when the 300 ms window in
     * updateGame expires. A count above zero makes the matching tap-active flag true.
     */
    public static int leftTapCount = 0;
    public static int rightTapCount = 0;
    /**
     * Captured once in the constructor. It only decides whether paint draws the on-screen buttons,
     * while initGameplayButtons asks the platform again on each call.
     */
    private static boolean touchSupported;
    public static com.renderedideas.platform.TileMap tileMap;
    private Bitmap gameOverQuit;
    public Bitmap[] tileImages;


    /**
     * Set to the scene doing the loading, inside the asset block, so it stays null until loading
     * reaches its second update.
     */
    public static GameScene instance;
    /**
     * The constructor sets this false when LevelState.currentLevel matches any entry of
     * LevelState.levels. It picks the checkpoint image and whether the camera starts 160 pixels
     * left of the start point.
     */
    public static boolean isFirstLevel = true;
    public Vector2 mapStart;

    /**
     * Read from the map as object 2 during loading; in this class it is only printed.
     */
    private Vector2 spawnMarker;

    /**
     * Painted only in the loading state and set to null in the same step that moves gameState to
     * 1.
     */
    private TextBox statusText;

    public static FontLoader tipFont;

    /**
     * Reset to 0 by the loader. The level counts as cleared only while it is 0 and the player has
     * reached the exit.
     */
    public static int enemyCount = 0;

    /**
     * Created at most once per instance, because loading only builds it while it is null.
     * unloadLevel unloads it and sets it back to null.
     */
    Music music;
    private int loadingStep;

    /**
     * Start times of the 300 ms windows after which updateGame zeroes the left and right tap
     * counts.
     */
    private long leftTapWindowStart;
    private long rightTapWindowStart;



    public static ScrollingBackground background;

    public GameScene() {
        // Events are initialised before anything else; unloadLevel calls GameEvents.destroy last
        // to end them.
        GameEvents.init();
        tipFont = new FontLoader("font/tipFont");
        // The status text is centred horizontally and sits 65% down the screen. For example, on a
        // 240x320 screen it is placed at (int)(120.0) = 120, (int)(208.0) = 208.
        statusText = new TextBox(tipFont, (int)(GameConfig.screenWidth * 0.5f), (int)(GameConfig.screenHeight * 0.65f));
        gameState = 5;
        loadingStep = 0;
        loaderStarted = false;
        assetsPending = true;
        touchSupported = GameMIDlet.instance.isTouchSupported();
        isFirstLevel = true;
        // Scans every entry without stopping early; one match is enough to mark the level as not
        // the first.
        for (int i = 0; i < LevelState.levels.length; i++) {
            if (LevelState.currentLevel == LevelState.levels[i]) {
                isFirstLevel = false;
            }
        }
    }

    /* Loads the on-screen gameplay buttons when touch input is supported. */
    private void initGameplayButtons() {
        // When touch is unsupported the button fields stay null. isTouchInside then catches the
        // failure and reports no hit, and paint skips the buttons because touchSupported is false.
        if (GameMIDlet.instance.isTouchSupported()) {
            // New Bitmaps are loaded on every call, so resuming from pause reloads these images
            // from their files.
            AnimationId.leftButton = new Bitmap("gameplayButton/left.png");
            AnimationId.rightButton = new Bitmap("gameplayButton/right.png");
            AnimationId.upButton = new Bitmap("gameplayButton/up.png");
            AnimationId.downButton = new Bitmap("gameplayButton/down.png");
            AnimationId.punchButton = new Bitmap("gameplayButton/punch.png");
            AnimationId.kickButton = new Bitmap("gameplayButton/kick.png");
            AnimationId.pauseIcon = new Bitmap("menuView/pause");
            // The instance fields are the ones paint and isTouchInside use; the AnimationId copies
            // share the same images.
            pauseIcon = AnimationId.pauseIcon;
            leftButton = AnimationId.leftButton;
            rightButton = AnimationId.rightButton;
            upButton = AnimationId.upButton;
            downButton = AnimationId.downButton;
            punchButton = AnimationId.punchButton;
            kickButton = AnimationId.kickButton;
        }
    }

    /* Releases the on-screen gameplay buttons. */
    public final void releaseGameplayButtons() {

        // Both the instance fields and the shared AnimationId references are cleared. Callers then
        // leave the play state or reload the buttons, because paint in state 1 on a touch device
        // draws these images.
        pauseIcon = null;
        leftButton = null;
        rightButton = null;
        upButton = null;
        downButton = null;
        punchButton = null;
        kickButton = null;
        AnimationId.leftButton = null;
        AnimationId.rightButton = null;
        AnimationId.upButton = null;
        AnimationId.downButton = null;
        AnimationId.punchButton = null;
        AnimationId.kickButton = null;
        AnimationId.pauseIcon = null;
    }

    /* Releases the pause menu images. */
    private void releasePauseButtons() {
        // Clears the pause images in both places; paint in state 2 needs them, so this runs only
        // when leaving pause or unloading.
        resumeButton = null;
        restartButton = null;
        quitButton = null;
        pausedText = null;
        pauseBackground = null;
        AnimationId.pauseBackground = null;
        AnimationId.restartButton = null;
        AnimationId.quitButton = null;
        AnimationId.resumeButton = null;
        AnimationId.pausedText = null;
    }

    /* Loads the game over screen images. */
    public final void loadGameOverButtons() {
        // The game-over restart and quit buttons reuse the level-clear button images. This must
        // run before gameState becomes 3, because paint in that state reads these three images.
        AnimationId.gameOverText = new Bitmap("menuView/gameOverText.png");
        AnimationId.gameOverRestart = new Bitmap("menuView/levelClearRestart.png");
        AnimationId.gameOverQuit = new Bitmap("menuView/levelClearQuit.png");
        gameOverText = AnimationId.gameOverText;
        gameOverRestart = AnimationId.gameOverRestart;
        gameOverQuit = AnimationId.gameOverQuit;
    }

    public final void updateGame() {

        // While paused, the escape or menu key closes the menu; the flags are cleared first so one
        // press acts once.
        if (gameState == 2) {
            if (escapePressed || menuPressed) {
                menuPressed = false;
                escapePressed = false;
                hidePauseMenu();
            }
        } else if (gameState == 5) // Loading screen
        {
            if (!loaderStarted) {
                loaderStarted = true;
                // The early return also skips the InputManager.reset at the end of this method for
                // this one update.
                TileMap.startLoading();
                return;
            }
            // All level assets load in this single block, once per scene, because assetsPending is
            // cleared first. loadingProgress ends at 100, so the check below moves to play on the
            // same update.
            if (assetsPending) {
                assetsPending = false;
                instance = this;
                loadingProgress = 20;
                loadingProgress = 30;

                // Every enemy animation is loaded whether or not the level uses that enemy, since
                // the block has no per-level choice.
                AnimationId.normalEnemyWalk = com.renderedideas.platform.AnimationLoader.load("enemies/normal/walk/normal_enemy_walk");
                AnimationId.normalEnemyStand = com.renderedideas.platform.AnimationLoader.load("enemies/normal/stand/normal_enemy_stand");
                AnimationId.normalEnemyDie = com.renderedideas.platform.AnimationLoader.load("enemies/normal/die/normal_enemy_die");
                AnimationId.normalEnemyAttack = com.renderedideas.platform.AnimationLoader.load("enemies/normal/attack/normal_enemy_attack");

                AnimationId.stickWalk = com.renderedideas.platform.AnimationLoader.load("enemies/stick/walk/walkStick");
                AnimationId.stickAttack = com.renderedideas.platform.AnimationLoader.load("enemies/stick/attack/stickAttack");
                loadingProgress = 40;

                AnimationId.pistolWalk = com.renderedideas.platform.AnimationLoader.load("enemies/pistol/walk/walkPistol");
                AnimationId.pistolAttack = com.renderedideas.platform.AnimationLoader.load("enemies/pistol/attack/pistol");
                AnimationId.pistolBullet = com.renderedideas.platform.AnimationLoader.load("enemies/pistol/bullet/bullet");

                AnimationId.knifeWalk = com.renderedideas.platform.AnimationLoader.load("enemies/knife/walk/walk");
                AnimationId.knifeThrowUp = com.renderedideas.platform.AnimationLoader.load("enemies/knife/throwUp/throwUp");
                AnimationId.knifeThrowDown = com.renderedideas.platform.AnimationLoader.load("enemies/knife/throwDown/throwDown");
                AnimationId.knife = com.renderedideas.platform.AnimationLoader.load("enemies/knife/knife/knife");

                AnimationId.boomerangWalk = com.renderedideas.platform.AnimationLoader.load("enemies/boomerang/walk/walk");
                AnimationId.boomerangThrowUp = com.renderedideas.platform.AnimationLoader.load("enemies/boomerang/throwUp/throwUp");
                AnimationId.boomerangThrowDown = com.renderedideas.platform.AnimationLoader.load("enemies/boomerang/throwDown/throwDown");
                AnimationId.boomerang = com.renderedideas.platform.AnimationLoader.load("enemies/boomerang/boomerang/boomerang");

                AnimationId.smallStand = com.renderedideas.platform.AnimationLoader.load("enemies/small/stand/stand");
                AnimationId.smallRun = com.renderedideas.platform.AnimationLoader.load("enemies/small/run/run");
                AnimationId.smallJump = com.renderedideas.platform.AnimationLoader.load("enemies/small/jump/jump");
                AnimationId.smallDie = com.renderedideas.platform.AnimationLoader.load("enemies/small/die/die");

                AnimationId.fatBossWalk = com.renderedideas.platform.AnimationLoader.load("enemies/fatBoss/walk/walk");
                AnimationId.fatBossPunch = com.renderedideas.platform.AnimationLoader.load("enemies/fatBoss/punch/punch");
                AnimationId.fatBossHurt = com.renderedideas.platform.AnimationLoader.load("enemies/fatBoss/hurt/hurt");
                AnimationId.fatBossDie = com.renderedideas.platform.AnimationLoader.load("enemies/fatBoss/die/die");

                AnimationId.fatBossIdle = com.renderedideas.platform.AnimationLoader.load("enemies/fatBoss/idle/idle");
                AnimationId.fatBossKick = com.renderedideas.platform.AnimationLoader.load("enemies/fatBoss/kick/kick");
                AnimationId.fatBossRun = com.renderedideas.platform.AnimationLoader.load("enemies/fatBoss/run/run");
                AnimationId.fatBossJump = com.renderedideas.platform.AnimationLoader.load("enemies/fatBoss/jump/jump");


                // Props are single images rather than animations and are shared through
                // AnimationId.
                AnimationId.door = new Bitmap("props/door.png");
                AnimationId.flag = new Bitmap("props/flag.png");
                AnimationId.lamp = new Bitmap("props/lamp.png");
                AnimationId.drum = new Bitmap("props/drum.png");
                AnimationId.barrel = new Bitmap("props/barel.png");
                AnimationId.dustbin = new Bitmap("props/dustbin.png");
                AnimationId.letterbox = new Bitmap("props/letterbox.png");
                AnimationId.crate = new Bitmap("props/crate.png");
                AnimationId.vlc = new Bitmap("props/vlc.png");
                AnimationId.ladder = new Bitmap("props/ladder.png");
                loadingProgress = 50;

                AnimationId.redBossWalk = com.renderedideas.platform.AnimationLoader.load("enemies/redBoss/walk/walk");
                AnimationId.redBossPunch = com.renderedideas.platform.AnimationLoader.load("enemies/redBoss/punch/punch");
                AnimationId.redBossHurt = com.renderedideas.platform.AnimationLoader.load("enemies/redBoss/hurt/hurt");
                AnimationId.redBossDie = com.renderedideas.platform.AnimationLoader.load("enemies/redBoss/die/die");

                AnimationId.redBossFlipKick = com.renderedideas.platform.AnimationLoader.load("enemies/redBoss/flipKick/flipKick");
                AnimationId.redBossRun = com.renderedideas.platform.AnimationLoader.load("enemies/redBoss/run/run");
                AnimationId.redBossSlideKick = com.renderedideas.platform.AnimationLoader.load("enemies/redBoss/slideKick/slideKick");
                AnimationId.redBossIdle = com.renderedideas.platform.AnimationLoader.load("enemies/redBoss/idle/idle");

                AnimationId.redBossJumpKick = com.renderedideas.platform.AnimationLoader.load("enemies/redBoss/jumpKick/jumpKick");
                AnimationId.redBossComboAttack = com.renderedideas.platform.AnimationLoader.load("enemies/redBoss/comboAttack/comboAttack");

                AnimationId.smallWalk = com.renderedideas.platform.AnimationLoader.load("enemies/small/walk/walk");
                AnimationId.smallAttack = com.renderedideas.platform.AnimationLoader.load("enemies/small/attack/attack");

                // Player animations are loaded last among the characters; the state ids checked in
                // keyPressed belong to the player these feed.
                AnimationId.playerStand = com.renderedideas.platform.AnimationLoader.load("Player/stand/stand");
                AnimationId.playerWalk = com.renderedideas.platform.AnimationLoader.load("Player/walk/walk");
                AnimationId.playerJump = com.renderedideas.platform.AnimationLoader.load("Player/jump/player_jump");
                AnimationId.playerDie = com.renderedideas.platform.AnimationLoader.load("Player/die/player_die");
                AnimationId.playerPunchStanding = com.renderedideas.platform.AnimationLoader.load("Player/punchStanding/standingPunch");
                AnimationId.playerKickSitting = com.renderedideas.platform.AnimationLoader.load("Player/kickSitting/player_kickDown");
                AnimationId.playerKickStanding = com.renderedideas.platform.AnimationLoader.load("Player/kickStanding/standingKick");
                AnimationId.playerJumpKick = com.renderedideas.platform.AnimationLoader.load("Player/jumpKick/player_jumpKick");
                AnimationId.playerRun = com.renderedideas.platform.AnimationLoader.load("Player/run/player_run");
                AnimationId.playerHurt = com.renderedideas.platform.AnimationLoader.load("Player/hurt/player_hurt");

                AnimationId.playerSit = com.renderedideas.platform.AnimationLoader.load("Player/sit/sit");
                AnimationId.playerPunchSitting = com.renderedideas.platform.AnimationLoader.load("Player/punchSitting/sittingPunch");
                AnimationId.playerRunKick = com.renderedideas.platform.AnimationLoader.load("Player/runKick/runKick");
                AnimationId.playerPunchStart = com.renderedideas.platform.AnimationLoader.load("Player/punchStart/punchStart");
                AnimationId.playerKickStart = com.renderedideas.platform.AnimationLoader.load("Player/kickStart/kickStart");
                AnimationId.playerHurtBack = com.renderedideas.platform.AnimationLoader.load("Player/hurtBack/hurtBack");
                AnimationId.playerGetUp = com.renderedideas.platform.AnimationLoader.load("Player/getUp/getUp");

                AnimationId.healthPickup = new Bitmap("other/HPup.png");
                // The first level gets the normal checkpoint image; every other level gets the
                // reversed one.
                if (isFirstLevel) {
                    AnimationId.checkpoint = new Bitmap("other/checkPoint.png");
                } else {
                    AnimationId.checkpoint = new Bitmap("other/checkPointReverse.png");
                }

                AnimationId.doorOpen = com.renderedideas.platform.AnimationLoader.load("other/open/door_open");
                AnimationId.doorClosed = com.renderedideas.platform.AnimationLoader.load("other/Close/door_closed");

                loadingProgress = 60;



                // The map file name comes from the level number, so level 3 loads
                // "map/Level3.txt".
                tileMap = new TileMap("map/Level" + LevelState.currentLevel + ".txt", 32, 32);
                // A saved start point wins over the map's own start object, so a scene rebuilt
                // with savedMapStart set begins where that value points.
                if (savedMapStart == null) {
                    mapStart = tileMap.getObjectPosition(1, 0);
                } else {
                    mapStart = savedMapStart;
                }

                spawnMarker = tileMap.getObjectPosition(2, 0);
                Debug.print(spawnMarker);
                // The tile images are cut from one sheet and cleared in unloadLevel.
                tileImages = Bitmap.splitTiles(new Bitmap("/map/tileMap.png"), 0, 0, 8, 8);


                background = new ScrollingBackground("backGround/background");

                //Start point
                if (isFirstLevel) {
                    // The camera starts at the start point, or 160 pixels to its left on later
                    // levels.
                    tileMap.offsetX = (int) mapStart.x;
                } else {
                    tileMap.offsetX = (int) mapStart.x - 160;
                }
                // The vertical offset puts the start point 55% of the screen height below the top
                // edge. For example, with start y 400.7 on a 320-pixel screen the inner cast gives
                // 400, and 400 - 176.0 = 224.
                tileMap.offsetY = (int) ((int) mapStart.y - GameConfig.screenHeight * 0.55);


                // The world is built after the map, start point and camera offsets are set.
                world = new SceneObjects();



                // The counters and held flags are static, so values left by an earlier scene are
                // cleared here.
                enemyCount = 0; // Reset enemy count
                leftTapWindowStart = System.currentTimeMillis();
                rightTapWindowStart = System.currentTimeMillis();
                rightHeld = false;
                leftHeld = false;
                punchHeld = false;
                downHeld = false;
                kickHeld = false;
                upHeld = false;
                leftTapActive = false;
                rightTapActive = false;
                loadingProgress = 70;

                // Positions are fractions of the screen and mark each image's centre. For example,
                // on 240x320 the pause button sits at 216, 32.
                pausedTextPos = new Vector2(GameConfig.screenWidth / 2, GameConfig.screenHeight * 0.1f);
                pauseBackgroundPos = new Vector2(GameConfig.screenWidth / 2, GameConfig.screenHeight * 0.5f);
                resumeButtonPos = new Vector2(GameConfig.screenWidth / 2, (float) (GameConfig.screenHeight * 0.4));
                pauseButtonPos = new Vector2(GameConfig.screenWidth * 0.9f, GameConfig.screenHeight * 0.1f);
                restartButtonPos = new Vector2(GameConfig.screenWidth / 2, (float) (GameConfig.screenHeight * 0.55));
                quitButtonPos = new Vector2(GameConfig.screenWidth / 2, (float) (GameConfig.screenHeight * 0.7));
                // This later assignment is the one that takes effect, so quit sits at 67% of the
                // height. Likewise the second set of level-clear positions, at 25%, 50% and 75% of
                // the width, takes effect.
                quitButtonPos = new Vector2(GameConfig.screenWidth / 2, (float) (GameConfig.screenHeight * 0.67));
                levelClearTextPos = new Vector2(GameConfig.screenWidth / 2, GameConfig.screenHeight * 0.15f);
                levelClearImagePos = new Vector2(GameConfig.screenWidth / 2, GameConfig.screenHeight * 0.45f);
                levelClearQuitPos = new Vector2(GameConfig.screenWidth * 0.30f, GameConfig.screenHeight * 0.8f);
                levelClearRestartPos = new Vector2(GameConfig.screenWidth * 0.5f, GameConfig.screenHeight * 0.8f);
                levelClearNextPos = new Vector2(GameConfig.screenWidth * 0.7f, GameConfig.screenHeight * 0.8f);
                levelClearQuitPos= new Vector2(GameConfig.screenWidth * 0.25f, GameConfig.screenHeight * 0.8f);
                levelClearRestartPos = new Vector2(GameConfig.screenWidth * 0.5f, GameConfig.screenHeight * 0.8f);
                levelClearNextPos= new Vector2(GameConfig.screenWidth * 0.75f, GameConfig.screenHeight * 0.8f);
                gameOverTextPos = new Vector2(GameConfig.screenWidth / 2, GameConfig.screenHeight * 0.35f);
                gameOverRestartPos = new Vector2(GameConfig.screenWidth * 0.4f, GameConfig.screenHeight * 0.6f);
                gameOverQuitPos = new Vector2(GameConfig.screenWidth * 0.6f, GameConfig.screenHeight * 0.6f);
                // The direction pad sits in the lower left and punch and kick sit in the lower
                // right. The touch handlers use these same centres for hit tests.
                leftButtonPos = new Vector2(GameConfig.screenWidth * 0.07f, GameConfig.screenHeight * 0.73f);
                rightButtonPos = new Vector2(GameConfig.screenWidth * 0.27f, GameConfig.screenHeight * 0.73f);
                upButtonPos = new Vector2(GameConfig.screenWidth * 0.1625f, GameConfig.screenHeight * 0.55f);
                downButtonPos = new Vector2(GameConfig.screenWidth * 0.1625f, GameConfig.screenHeight * 0.9f);
                punchButtonPos = new Vector2(GameConfig.screenWidth * 0.8f, GameConfig.screenHeight * 0.87f);
                kickButtonPos = new Vector2(GameConfig.screenWidth * 0.91f, GameConfig.screenHeight * 0.67f);

                // Buttons are loaded after their positions exist, since paint and the hit tests
                // need both.
                initGameplayButtons();
                loadingProgress = 80;
                // Create the gameplay music if it is not loaded yet
                try {
                    // A failure while creating the music is printed and leaves music null; every
                    // later music call checks for null first.
                    if (music == null) {
                        music = new Music(100, "/audio/game/gameplay_music", -1);
                    }
                } catch (Throwable e) {
                    Debug.print(e);
                    e.printStackTrace();
                }
                loadingProgress = 90;

                if (music != null && GameEvents.audioEnabled) {
                    music.play();
                }
                // A new sound pool is made on every load. One try covers all seven loads, so a
                // failure stops the sounds after it from loading.
                if (GameEvents.audioEnabled && GameConfig.soundEnabled) {
                    SoundManager.sounds = new com.renderedideas.platform.SoundPool();
                    try {
                        SoundManager.load(SoundId.attackKick, 100, "/audio/player/attackKick.wav", 1);
                        SoundManager.load(SoundId.playerHurt, 100, "/audio/player/hurt.wav", 1);
                        SoundManager.load(SoundId.enemyHurt, 100, "/audio/enemy/hurt.wav", 1);
                        SoundManager.load(SoundId.enemyAttack, 100, "/audio/enemy/attack.wav", 1);
                        SoundManager.load(SoundId.enemyDie, 100, "/audio/enemy/die.wav", 1);
                        SoundManager.load(SoundId.gameOver, 100, "/audio/game/gameOver.wav", 1);
                        SoundManager.load(SoundId.levelClear, 100, "/audio/game/levelClear.wav", 1);

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
                loadingProgress = 100;
            }
            // statusText is dropped in the same step that play starts, so it is never painted
            // after loading ends.
            if (loadingProgress >= 100) {

                statusText = null;

                gameState = 1;
            }
            // Tile loading is stepped on every loading update after the first, including the one
            // that switches to play.
            TileMap.stepLoading();

        } else {
            // This branch runs in states 1, 3 and 4, so the world keeps updating behind the
            // game-over and level-clear screens. pauseIfPlaying acts only in state 1.
            if (escapePressed || menuPressed) {
                menuPressed = false;
                escapePressed = false;
                pauseIfPlaying();
            }

            // Reset the tap counters after 300 ms
            if (System.currentTimeMillis() - leftTapWindowStart > 300 && !leftHeld) {
                // A tap counts only until the window it fell in ends. For example, with the window
                // starting at 0 ms and a release at 250 ms the count becomes 1, and the check
                // after 300 ms zeroes it again.
                leftTapWindowStart = System.currentTimeMillis();
                leftTapCount = 0;
                leftTapActive = false;
            }
            // The same 300 ms window applies to the right-tap counter, held open while rightHeld is
            // set. Keys 117/109 raise rightHeld and bump rightTapCount on release.
            if (System.currentTimeMillis() - rightTapWindowStart > 300 && !rightHeld) {
                rightTapWindowStart = System.currentTimeMillis();
                rightTapCount = 0;
                rightTapActive = false;
            }
            // The active flags are recomputed from the counts on every update, so they clear at
            // the next update after a window reset.
            if (leftTapCount > 0) {
                leftTapActive = true;
            } else {
                leftTapActive = false;
            }
            if (rightTapCount > 0) {
                rightTapActive = true;
            } else {
                rightTapActive = false;
            }
            // The level is cleared only when enemyCount is 0 and the player has reached the exit.
            if (enemyCount == 0) {
                if (SceneObjects.player.reachedExit) {
                    // The sound, the status change and the image loading run once, on the first
                    // update that meets the condition, because gameState is then 4.
                    if (gameState != 4) {
                        SoundManager.play(SoundId.levelClear);
                        LevelState.setStatus(4);
                        Debug.print("End of level");
                        // The gameplay buttons are released before the level-clear images load,
                        // since state 4 neither draws nor hit-tests them.
                        releaseGameplayButtons();
                        AnimationId.levelClearText = new Bitmap("menuView/levelClearText.png");
                        AnimationId.levelClearImage = new Bitmap("menuView/levelClearImage.png");
                        AnimationId.levelClearNext = new Bitmap("menuView/levelClearNext.png");
                        AnimationId.levelClearRestart = new Bitmap("menuView/levelClearRestart.png");
                        AnimationId.levelClearQuit = new Bitmap("menuView/levelClearQuit.png");
                        levelClearImage = AnimationId.levelClearImage;
                        levelClearText = AnimationId.levelClearText;
                        levelClearNext = AnimationId.levelClearNext;
                        levelClearQuit = AnimationId.levelClearQuit;
                        levelClearRestart = AnimationId.levelClearRestart;

                    }
                    // This stop runs on every update while the exit condition holds, not only the
                    // first one.
                    if (music != null && GameEvents.audioEnabled) {
                        music.stop();
                    }
                    gameState = 4;
                }
            }
            world.update();
        }
        // Input is reset after every update except in play, so presses made on menus and loading
        // screens do not carry over.
        if (gameState != 1) {
            InputManager.reset();
        }
    }


    /**
     * Each case draws a full frame for one gameState value. Images are centred on their positions
     * by subtracting half their width and height with integer division.
     */
    public final void paint(Graphics g) {
        switch (gameState) {

            case 1:
                // The drawing order puts the map over the background, the world over the map and
                // the touch buttons on top.
                background.paint(g,1.0f);
                tileMap.paint(g, GameConfig.screenWidth, GameConfig.screenHeight,0);
                world.paint(g);

                if (touchSupported) {
                    // Each button is drawn centred on its position. For example, a 40-pixel-wide
                    // button at x 16.8 is drawn from (int)16.8 - 20 = -4.
                    Bitmap.drawBitmap(g, pauseIcon, (int) (pauseButtonPos.x - pauseIcon.getWidth() / 2), (int) (pauseButtonPos.y - pauseIcon.getHeight() / 2));
                    Bitmap.drawBitmap(g, leftButton, (int) leftButtonPos.x - leftButton.getWidth() / 2, (int) leftButtonPos.y - leftButton.getHeight() / 2);
                    Bitmap.drawBitmap(g, rightButton, (int) rightButtonPos.x - rightButton.getWidth() / 2, (int) rightButtonPos.y - rightButton.getHeight() / 2);
                    Bitmap.drawBitmap(g, upButton, (int) upButtonPos.x - upButton.getWidth() / 2, (int) upButtonPos.y - upButton.getHeight() / 2);
                    Bitmap.drawBitmap(g, downButton, (int) downButtonPos.x - downButton.getWidth() / 2, (int) downButtonPos.y - downButton.getHeight() / 2);
                    Bitmap.drawBitmap(g, punchButton, (int) punchButtonPos.x - punchButton.getWidth() / 2, (int) punchButtonPos.y - punchButton.getHeight() / 2);
                    Bitmap.drawBitmap(g, kickButton, (int) kickButtonPos.x - kickButton.getWidth() / 2, (int) kickButtonPos.y - kickButton.getHeight() / 2);

                }
                break;
            case 2:
                // The pause screen draws the background but not the map or world, then the menu
                // images, then InputManager's own drawing.
                background.paint(g,1.0f);
                Bitmap.drawBitmap(g, pauseBackground, (int) pauseBackgroundPos.x - pauseBackground.getWidth() / 2, (int) (pauseBackgroundPos.y - pauseBackground.getHeight() / 2));
                Bitmap.drawBitmap(g, pausedText, (int) pausedTextPos.x - pausedText.getWidth() / 2, (int) (pausedTextPos.y - pausedText.getHeight() / 2));
                Bitmap.drawBitmap(g, resumeButton, (int) resumeButtonPos.x - resumeButton.getWidth() / 2, (int) (resumeButtonPos.y - resumeButton.getHeight() / 2));
                Bitmap.drawBitmap(g, restartButton, (int) restartButtonPos.x - restartButton.getWidth() / 2, (int) restartButtonPos.y - restartButton.getHeight() / 2);
                Bitmap.drawBitmap(g, quitButton, (int) quitButtonPos.x - quitButton.getWidth() / 2, (int) quitButtonPos.y - quitButton.getHeight() / 2);
                InputManager.paint(g);
                break;
            case 3:                    //Game over screen
            background.paint(g,1.0f);
                // This needs loadGameOverButtons to have run, or these images are null.
                Bitmap.drawBitmap(g, gameOverText, (int) gameOverTextPos.x - gameOverText.getWidth() / 2, (int) gameOverTextPos.y - gameOverText.getHeight() / 2);
                Bitmap.drawBitmap(g, gameOverQuit, (int) gameOverQuitPos.x - gameOverQuit.getWidth() / 2, (int) gameOverQuitPos.y - gameOverQuit.getHeight() / 2);
                Bitmap.drawBitmap(g, gameOverRestart, (int) gameOverRestartPos.x - gameOverRestart.getWidth() / 2, (int) gameOverRestartPos.y - gameOverRestart.getHeight() / 2);
                InputManager.paint(g);
                break;
            case 4:               //Level Clear Screen
                background.paint(g,1.0f);
                // These images are loaded in updateGame on the first update that meets the exit
                // condition, before gameState becomes 4.
                Bitmap.drawBitmap(g, levelClearText, (int) levelClearTextPos.x - levelClearText.getWidth() / 2, (int) (levelClearTextPos.y - levelClearText.getHeight() /2));
                Bitmap.drawBitmap(g, levelClearImage, (int) levelClearImagePos.x - levelClearImage.getWidth() / 2, (int) levelClearImagePos.y - levelClearImage.getHeight() / 2);
                Bitmap.drawBitmap(g, levelClearQuit, (int) levelClearQuitPos.x - levelClearQuit.getWidth() / 2, (int) levelClearQuitPos.y - levelClearQuit.getHeight() / 2);
                Bitmap.drawBitmap(g, levelClearNext, (int) levelClearNextPos.x - levelClearNext.getWidth() / 2, (int) levelClearNextPos.y - levelClearNext.getHeight() / 2);
                Bitmap.drawBitmap(g, levelClearRestart, (int) levelClearRestartPos.x - levelClearRestart.getWidth() / 2, (int) levelClearRestartPos.y - levelClearRestart.getHeight() / 2);
                InputManager.paint(g);
                break;

            case 5:                     // Loading screen
                // The loading code sets loadingProgress only to values from 20 to 100, so this
                // increment matters only for a negative value set elsewhere.
                if (loadingProgress < 0) {
                    loadingProgress += 2;
                }
                // The screen is filled with a solid colour before the red bar frame and the green
                // progress fill are drawn.
                Bitmap.fillRect(g, 0, 0, GameConfig.screenWidth, GameConfig.screenHeight, 60, 138, 255);
                Bitmap.fillRect(g, 0, 0, GameConfig.screenWidth, GameConfig.screenHeight, 60, 138, 255);
                // The red frame is 75% of the screen width and 8 pixels tall; the green fill
                // inside it is 6 pixels tall.
                Bitmap.fillRect(g, (int) (GameConfig.screenWidth * 0.175f), (int) (GameConfig.screenHeight * 0.417f), (int) (GameConfig.screenWidth * 0.75f), 8, 255, 0, 0);
                // The fill is multiplied before dividing so integer division keeps the steps. For
                // example, at loadingProgress 50 it is 180 * 50 / 100 = 90 pixels.
                Bitmap.fillRect(g, (int) (GameConfig.screenWidth * 0.18f), (int) (GameConfig.screenHeight * 0.422f), (int) (GameConfig.screenWidth * 0.75f) * loadingProgress / 100, 6, 130, 155, 0);
                statusText.paint(g);

                break;
        }
    }

    public final void keyPressed(int keyCode) {
        // Every key goes to InputManager first, so its cursor is current before keys 108/103 use
        // it.
        InputManager.keyPressed(keyCode);

        // Keys 108/103 act as a touch at InputManager's cursor position, so keyboard users can
        // press the on-screen and menu buttons.
        if (keyCode == 108 || keyCode == 103)
        {
            pointerPressed((int) InputManager.cursorPosition.x, (int) InputManager.cursorPosition.y);
        }
        if (keyCode == 116 || keyCode == 107)
        {
            leftHeld = true;
        }
        if (keyCode == 117 || keyCode == 109)
        {
            rightHeld = true;
        }
        // punchHeld is not set while the player state id is 13, 7, 5 or 6.
        if ((keyCode == 106 || keyCode == 112) && SceneObjects.player.state.id != 13 && SceneObjects.player.state.id != 7 && SceneObjects.player.state.id != 5 && SceneObjects.player.state.id != 6) {
            punchHeld = true;
        }
        if (keyCode == 115 || keyCode == 111)
        {
            downHeld = true;
        }
        // kickHeld is not set while the player state id is 14, 4 or 11. Because && stops early,
        // the player is only inspected for the matching keys.
        if ((keyCode == 104 || keyCode == 110) && SceneObjects.player.state.id != 14 && SceneObjects.player.state.id != 4 && SceneObjects.player.state.id != 11) {
            kickHeld = true;
        }
        if (keyCode == 105 || keyCode == 114) {
            upHeld = true;
        }

        // Key 101 and key 102 only set flags here; updateGame acts on them on its next pass.
        if (keyCode == 101)
        {
            escapePressed = true;
        }
        if (keyCode == 102)
        {
            menuPressed = true;
        }

    }

    public final void keyReleased(int keyCode) {
        // Releases mirror keyPressed: InputManager first, then the cursor release, then the flags.
        InputManager.keyReleased(keyCode);
        // Releasing 108/103 sends a pointer release at the cursor, which in play also counts a
        // left and a right tap.
        if (keyCode == 108 || keyCode == 103) {
            pointerReleased((int) InputManager.cursorPosition.x, (int) InputManager.cursorPosition.y);

        }
        if (keyCode == 116 || keyCode == 107) {
            // Each release of keys 116/107 adds one to leftTapCount. That makes leftTapActive true
            // until the 300 ms reset in updateGame.
            leftTapCount++;
            leftHeld = false;
        }
        if (keyCode == 117 || keyCode == 109) {
            // Each release of keys 117/109 adds one to rightTapCount in the same way.
            rightTapCount++;
            rightHeld = false;
        }
        // Release clears punchHeld and kickHeld even when the state check in keyPressed stopped
        // the press from setting them.
        if (keyCode == 106 || keyCode == 112) {
            punchHeld = false;
        }
        if (keyCode == 115 || keyCode == 111) {
            downHeld = false;
        }
        if (keyCode == 104 || keyCode == 110) {
            kickHeld = false;
        }
        if (keyCode == 105 || keyCode == 114) {
            upHeld = false;
        }
        if (keyCode == 101) {
            escapePressed = false;
        }
        if (keyCode == 102) {
            menuPressed = false;
        }

    }

    @Override
    public final void keyRepeated(int keyCode) {
        // Empty
    }

    /**
     * Touches do nothing in the loading state, since gameState 5 has no case.
     */
    public final void pointerPressed(int X, int Y) {

        switch (gameState) {
            case 1:
                // The play-state checks are independent ifs, so one touch can set several flags
                // where the widened touch areas overlap. The pause check comes last because
                // showPauseMenu releases the gameplay buttons the other checks use.
                if (isTouchInside(upButton, upButtonPos, X, Y)) {
                    upHeld = true;
                }
                if (isTouchInside(downButton, downButtonPos, X, Y)) {
                    downHeld = true;
                }
                if (isTouchInside(rightButton, rightButtonPos, X, Y)) {
                    rightHeld = true;
                }
                if (isTouchInside(leftButton, leftButtonPos, X, Y)) {
                    leftHeld = true;
                }
                if (isTouchInside(punchButton, punchButtonPos, X, Y)) {
                    punchHeld = true;
                }
                if (isTouchInside(kickButton, kickButtonPos, X, Y)) {
                    kickHeld = true;
                }
                if (isTouchInside(pauseIcon, pauseButtonPos, X, Y)) {
                    showPauseMenu();
                }
                break;
            case 2:
                // The pause menu uses else-if, so a touch acts on at most one button.
                if (isTouchInside(resumeButton, resumeButtonPos, X, Y)) {
                    hidePauseMenu();
                } else if (isTouchInside(restartButton, restartButtonPos, X, Y)) {
                    // Restart releases the pause images and asks for the current level again with
                    // nextScreen 3.
                    savedMapStart = null;
                    nextScreen = 3;
                    releasePauseButtons();
                    goToNextLevel();
                } else if (isTouchInside(quitButton, quitButtonPos, X, Y)) {
                    savedMapStart = null;
                    nextScreen = 2;
                    GameEvents.trigger(201);
                }

                break;
            case 3:
                // Game-over restart asks for the current level again without changing
                // LevelState.currentLevel.
                if (isTouchInside(gameOverRestart, gameOverRestartPos, X, Y)) {
                    savedMapStart = null;
                    nextScreen = 3;
                    goToNextLevel();
                } else if (isTouchInside(gameOverQuit, gameOverQuitPos, X, Y)) {
                    savedMapStart = null;
                    GameEvents.trigger(201);
                    nextScreen = 2;
                }
                break;
            case 4:      // Level clear screen
                if (isTouchInside(levelClearRestart, levelClearRestartPos, X, Y)) {
                    savedMapStart = null;
                    nextScreen = 3;
                    goToNextLevel();
                } else if (isTouchInside(levelClearQuit, levelClearQuitPos, X, Y)) {
                    savedMapStart = null;
                    GameEvents.trigger(201);
                    nextScreen = 3;
                } else if (isTouchInside(levelClearNext, levelClearNextPos, X, Y)) {
                    savedMapStart = null;
                    LevelState.currentLevel++;
                    Debug.print("curretnt level = " + LevelState.currentLevel);
                    goToNextLevel();

                }

                break;

        }
    }

    public final void pointerReleased(int x, int y) {
        // Releases matter only in play; on the menus a touch acts on press alone.
        if (gameState == 1) {
            upHeld = false;
            downHeld = false;
            // Any touch release in play counts one left and one right tap and clears every held
            // direction and action.
            rightTapCount++;
            rightHeld = false;
            leftTapCount++;
            leftHeld = false;
            punchHeld = false;
            kickHeld = false;

        }
    }

    public final void pointerDragged(int id, int x, int y) {
        // A drag off the screen edges, or into the top 40% of the screen, releases every held
        // control. For example, on a 320-pixel-high screen any y below 128 clears them. Tap counts
        // are not changed.
        if (x < 0 || x > GameConfig.screenWidth || y > GameConfig.screenHeight || y < GameConfig.screenHeight*0.4f) {
            kickHeld = false;
            punchHeld = false;
            downHeld = false;
            upHeld = false;
            leftHeld = false;
            rightHeld = false;
        }
    }

    /* Shows the pause menu while playing, or hides it while paused. */
    public final void togglePause() {
        if (gameState == 1) {
            showPauseMenu();
        } else if (gameState == 2) {
            hidePauseMenu();
        }
    }

    /**
     * Unlike togglePause, this never resumes; updateGame uses it for the escape and menu keys
     * during play.
     */
    public final void pauseIfPlaying() {
        if (gameState == 1) {
            showPauseMenu();
        }
    }

    /**
     * Has an effect only in the paused state.
     */
    public final void resumeIfPaused() {
        if (gameState == 2) {
            hidePauseMenu();
        }
    }


    /* Pauses the music, swaps the gameplay buttons for the pause menu images and enters the paused state. */
    private void showPauseMenu() {
        // The music is paused here and resumed in hidePauseMenu, so playback continues from the
        // same point.
        if (music != null && GameEvents.audioEnabled) {
            music.pause();
        }
        // The gameplay buttons can be released because paint and pointerPressed in state 2 use
        // only the pause images. These are loaded fresh on every pause.
        releaseGameplayButtons();
        AnimationId.pauseBackground = new Bitmap("menuView/pauseBackGround.png");
        AnimationId.restartButton = new Bitmap("menuView/restart.png");
        AnimationId.quitButton = new Bitmap("menuView/quit.png");
        AnimationId.resumeButton = new Bitmap("menuView/resume.png");
        AnimationId.pausedText = new Bitmap("menuView/paused.png");
        pauseBackground = AnimationId.pauseBackground;
        resumeButton = AnimationId.resumeButton;
        restartButton = AnimationId.restartButton;
        quitButton = AnimationId.quitButton;
        pausedText = AnimationId.pausedText;
        gameState = 2;
    }

    /* Starts the current level, or triggers event 207 once past level 10. */

    public  static void goToNextLevel()
    {
        // Static, so it can run without an instance. levelLoaded is cleared before either event is
        // triggered.
        levelLoaded = false;
        if(LevelState.currentLevel> 10)
        {
            Debug.print("curretnt level = " + LevelState.currentLevel);
            GameEvents.trigger(207);
        }
        else
        {
            GameEvents.trigger(202);
        }

    }

    /* Releases the pause menu, reloads the gameplay buttons, resumes the music and returns to play. */
    private void hidePauseMenu() {
        // The order undoes showPauseMenu: pause images out, gameplay buttons in, music on, then
        // back to play.
        releasePauseButtons();
        initGameplayButtons();
        if (music != null && GameEvents.audioEnabled) {
            music.resume();
        }
        gameState = 1;
    }


    // The touch area reaches 10% beyond the button's edges
    private static boolean isTouchInside(Bitmap button, Vector2 buttonPos, int x, int y) {
        // The bounds use 0.55 of the width and height on each side of the centre. For example, a
        // 40-pixel button centred at x 100 accepts x from 78 to 122. A null button or position
        // throws inside the try and is reported as no hit.
        try {
            if (x >= buttonPos.x - button.getWidth() * 0.55f && x <= buttonPos.x + button.getWidth() * 0.55f) {
                if (y <= buttonPos.y + button.getHeight() * 0.55f && y >= buttonPos.y - button.getHeight() * 0.55f) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }


        return false;
    }


    public final void unloadLevel() {
        // Every shared animation and image loaded for the level is cleared so nothing keeps it
        // alive after the scene ends. Some names are cleared more than once.
        AnimationId.playerWalk = null;
        AnimationId.playerStand = null;
        AnimationId.playerRun = null;
        AnimationId.playerPunchStanding = null;
        AnimationId.playerKickStanding = null;
        AnimationId.playerKickSitting = null;
        AnimationId.playerJumpKick = null;
        AnimationId.playerJump = null;
        AnimationId.playerDie = null;
        AnimationId.smallWalk = null;
        AnimationId.smallStand = null;
        AnimationId.smallRun = null;
        AnimationId.smallJump = null;
        AnimationId.smallAttack = null;
        AnimationId.smallDie = null;
        AnimationId.knifeWalk = null;
        AnimationId.knifeThrowUp = null;
        AnimationId.knifeThrowDown = null;
        AnimationId.knife = null;
        AnimationId.normalEnemyAttack = null;
        AnimationId.normalEnemyWalk = null;
        AnimationId.normalEnemyStand = null;
        AnimationId.normalEnemyDie = null;
        AnimationId.boomerang = null;
        AnimationId.boomerangWalk = null;
        AnimationId.boomerangThrowUp = null;
        AnimationId.boomerangThrowDown = null;
        AnimationId.pistolWalk = null;
        AnimationId.pistolBullet = null;
        AnimationId.pistolAttack = null;
        AnimationId.stickWalk = null;
        AnimationId.stickAttack = null;
        AnimationId.upButton = null;
        AnimationId.rightButton = null;
        AnimationId.resumeButton = null;
        AnimationId.resumeButton = null;
        AnimationId.restartButton = null;
        AnimationId.quitButton = null;
        AnimationId.punchButton = null;
        AnimationId.pauseIcon = null;
        AnimationId.leftButton = null;
        AnimationId.kickButton = null;
        AnimationId.downButton = null;
        AnimationId.fatBossWalk = null;
        AnimationId.fatBossRun = null;
        AnimationId.fatBossPunch = null;
        AnimationId.fatBossKick = null;
        AnimationId.fatBossJump = null;
        AnimationId.fatBossIdle = null;
        AnimationId.fatBossHurt = null;
        AnimationId.fatBossDie = null;
        AnimationId.redBossWalk = null;
        AnimationId.redBossSlideKick = null;
        AnimationId.redBossRun = null;
        AnimationId.redBossPunch = null;
        AnimationId.redBossJumpKick = null;
        AnimationId.redBossIdle = null;
        AnimationId.redBossHurt = null;
        AnimationId.redBossFlipKick = null;
        AnimationId.redBossDie = null;
        AnimationId.redBossComboAttack = null;
        AnimationId.playerWalk = null;
        AnimationId.playerPunchStanding = null;
        AnimationId.playerKickStanding = null;
        AnimationId.playerStand = null;
        AnimationId.playerPunchSitting = null;
        AnimationId.playerSit = null;
        AnimationId.playerRunKick = null;
        AnimationId.playerRun = null;
        AnimationId.playerPunchStart = null;
        AnimationId.playerKickStart = null;
        AnimationId.playerKickSitting = null;
        AnimationId.playerKickSitting = null;
        AnimationId.playerJumpKick = null;
        AnimationId.playerJump = null;
        AnimationId.playerHurt = null;
        AnimationId.playerGetUp = null;
        AnimationId.playerDie = null;
        AnimationId.playerHurtBack = null;
        AnimationId.doorOpen = null;
        AnimationId.doorClosed = null;
        AnimationId.checkpoint = null;
        AnimationId.healthPickup = null;
        AnimationId.door = null;
        AnimationId.flag = null;
        AnimationId.lamp = null;
        AnimationId.drum = null;
        AnimationId.barrel = null;
        AnimationId.dustbin = null;
        AnimationId.letterbox = null;
        AnimationId.crate = null;
        AnimationId.vlc = null;
        AnimationId.ladder = null;




        background = null;

        resumeButton = null;
        quitButton = null;
        restartButton = null;
        pauseIcon = null;
        tileImages = null;
        // The music is unloaded before the reference is dropped; a null reference, left by a
        // failed load, is skipped.
        if (music != null) {
            music.unload();
        }
        music = null;
        if (SoundManager.sounds != null) {
            // The pool's entries are copied into an array, then each is unloaded, then the entries
            // are cleared. Every entry must be a Sound, or the cast throws.
            Enumeration el = SoundManager.sounds.entries.elements();
            Object[] arr = new Object[SoundManager.sounds.entries.size()];
            int n = 0;
            while (el.hasMoreElements()) {
                arr[n++] = el.nextElement();
            }

            for (n = 0; n < arr.length; n++) {
                Sound sound = (Sound) arr[n];
                Debug.print("unloading sound" + sound.name);
                sound.unload();
            }
            SoundManager.sounds.entries.clear();
            SoundManager.sounds = null;
        }
        mapStart = null;
        resumeButtonPos = null;
        quitButtonPos = null;
        restartButtonPos = null;
        pauseButtonPos = null;
        // world must be non-null here, so unloadLevel needs a finished load and cannot run a
        // second time on the same scene.
        world.dispose();
        world = null;
        tileMap = null;
        tileImages = null;
        levelLoaded = false;
        restartButton = null;
        quitButton = null;
        gameOverRestart = null;
        gameOverQuit = null;
        gameOverText = null;
        AnimationId.gameOverText = null;
        AnimationId.gameOverRestart = null;
        AnimationId.gameOverQuit = null;
        levelClearImage = null;
        levelClearText = null;
        levelClearNext = null;
        levelClearQuit = null;
        levelClearRestart = null;
        AnimationId.levelClearText = null;
        AnimationId.levelClearImage = null;
        AnimationId.levelClearNext = null;
        AnimationId.levelClearQuit = null;
        AnimationId.levelClearRestart = null;
        // The pause images are released here and again after the gameplay buttons; repeating the
        // call only sets the same fields to null again.
        releasePauseButtons();
        tipFont = null;
        releaseGameplayButtons();
        releasePauseButtons();
        // Ends the events started by GameEvents.init in the constructor, after every resource has
        // been released.
        GameEvents.destroy();
    }




}
