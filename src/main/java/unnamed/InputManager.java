package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The cursor that keys move, so that menus work without a pointer: a press of an arrow code moves it
 * one step, and on a menu frame (update) it goes on moving while the key is held.
 */
public final class InputManager {

    /**
     * Pixels moved per step, on each axis.
     */
    static final int STEP = 8;

    /**
     * Placed at the centre of the size known when the class loads, which is 240 by 320 if that
     * happens before startApp.
     */
    public static Vector2 cursorPosition = new Vector2(GameConfig.screenWidth / 2, GameConfig.screenHeight / 2);

    private static int moveX, moveY;

    public static void keyPressed(int keyCode) {
        // Each pair is an arrow code and a number-key code from GameCanvas.gameKey; both move the
        // cursor the same way.
        if (keyCode == 105 || keyCode == 114) {
            moveY = -1;
        } else if (keyCode == 111 || keyCode == 115) {
            moveY = 1;
        } else if (keyCode == 107 || keyCode == 116) {
            moveX = -1;
        } else if (keyCode == 109 || keyCode == 117) {
            moveX = 1;
        } else {
            // Other keys neither move the cursor nor take a step.
            return;
        }
        // Takes the first step at once, so a short tap still moves the cursor.
        update();
    }

    public static void keyReleased(int keyCode) {
        if (keyCode == 105 || keyCode == 114 || keyCode == 111 || keyCode == 115) {
            // Releasing either vertical key stops vertical motion, even while the opposite key is
            // still held.
            moveY = 0;
        } else if (keyCode == 107 || keyCode == 116 || keyCode == 109 || keyCode == 117) {
            moveX = 0;
        }
    }

    public static void update() {
        // Clamped to 0 .. size - 1. Example: x 236 plus 8 on a 240-wide screen gives 239.
        cursorPosition.x = Math.max(0, Math.min(GameConfig.screenWidth - 1, cursorPosition.x + moveX * STEP));
        cursorPosition.y = Math.max(0, Math.min(GameConfig.screenHeight - 1, cursorPosition.y + moveY * STEP));
    }

    /**
     * Stops motion only; the position stays where it is.
     */
    public static void reset() {
        moveX = 0;
        moveY = 0;
    }

    public static void paint(Graphics g) {
        int x = (int) cursorPosition.x;
        int y = (int) cursorPosition.y;
        g.setColor(255, 255, 255);
        // A white cross 13 long and 3 thick lies under an 11-pixel black cross, so it shows on
        // light and dark ground.
        g.fillRect(x - 6, y - 1, 13, 3);
        g.fillRect(x - 1, y - 6, 3, 13);
        g.setColor(0, 0, 0);
        g.drawLine(x - 5, y, x + 5, y);
        g.drawLine(x, y - 5, x, y + 5);
    }
}
