/*
 * Integer ids for the game's sound effects; each value is distinct, so each can serve as its own
 * key in an id-to-sound table.
 */
package unnamed;

public final class SoundId {

    public static final int attackKick = 1;
    public static final int playerHurt = 2;
    public static final int enemyHurt = 3;
    public static final int enemyAttack = 4;
    public static final int enemyDie = 5;
    public static final int gameOver = 6;
    public static final int levelClear = 7;
}
