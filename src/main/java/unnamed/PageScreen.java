/*
 * Shows a fixed page of text: help for id 203 and the credits for any other id. It has no
 * per-frame logic, and any key, tap or Back asks for the menu (201).
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** A page of text (203 help, 204 credits, 207 the end); a tap or a key goes back to the menu. */
public final class PageScreen extends Screen {

    static final String[] HELP = {"Help", "", "Clear each level of enemies,", "then walk to the exit door.", "",
            "4 / 6: walk (tap twice: run)", "2: jump    8: sit", "1 / 7: punch    3 / 9: kick",
            "* or #: pause", "Arrows move the cursor,", "5 or fire taps at it."};
    static final String[] CREDITS = {"Credits", "", "A game by ExampleStudio", "", "Thanks for playing!"};

    String[] lines;

    public PageScreen(int id) {
        // Any id other than 203, including 204 and 207, shows the credits.
        lines = id == 203 ? HELP : CREDITS;
    }

    public void updateGame() {
    }

    public void paint(Graphics g) {
        g.setColor(20, 30, 60);
        g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(font);
        g.setColor(255, 255, 255);
        // Each line is centred, starting at y 20 and stepping the font height plus 2 pixels; lines
        // that do not fit run off the bottom.
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], GameConfig.screenWidth / 2, 20 + i * (font.getHeight() + 2), Graphics.TOP | Graphics.HCENTER);
        }
    }

    public void keyPressed(int keyCode) {
        // Any key, including ones that move the cursor, leaves the page.
        GameManager.changeScreen(201);
    }

    public void pointerPressed(int x, int y) {
        GameManager.changeScreen(201);
    }

    public void togglePause() {
        GameManager.changeScreen(201);
    }
}
