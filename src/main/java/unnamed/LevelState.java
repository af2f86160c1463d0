package unnamed;

public final class LevelState {

    /**
     * Set back to 1 when the end page (207) is opened.
     */
    public static int currentLevel = 1;

    /* The levels that are not "first": they run right to left, the start at the map's right end. */
    public static int[] levels = {3, 6, 9};

    /* The state the current level ended in (4: cleared). */
    public static int status;

    public static void setStatus(int newStatus) {
        status = newStatus;
    }
}
