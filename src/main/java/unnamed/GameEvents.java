package unnamed;

public final class GameEvents {

    /* Gates the game's music and sounds; follows the menu's sound icon. */
    public static boolean audioEnabled;

    public static void init() {
        // Copied once. A later change to isMusicOn has no effect here until init runs again.
        audioEnabled = GameManager.isMusicOn;
    }

    public static void destroy() {
        audioEnabled = false;
    }

    public static void trigger(int id) {
        // Only records the change; the game thread acts on it between frames.
        GameManager.changeScreen(id);
    }
}
