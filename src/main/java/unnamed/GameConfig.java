package unnamed;

public final class GameConfig {

    /* The canvas size, set by GameMIDlet under both names. */
    public static int screenWidth = 240;
    public static int screenHeight = 320;
    /**
     * Both pairs hold 240 by 320 only until startApp reads the canvas.
     */
    public static int SCREEN_WIDTH = 240;
    public static int SCREEN_HEIGHT = 320;

    public static boolean soundEnabled = true;

    /* The screen to change to, acted on by the game thread between frames; null when none is pending. */
    public static ScreenState screenState;
}
