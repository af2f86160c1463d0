/*
 * Draws one line of white text naming the level being loaded, centred horizontally on a fixed
 * point with its top at y.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** The loading screen's status line, centred on (x, y). */
public class TextBox {

    private FontLoader font;
    private int x, y;

    public TextBox(FontLoader font, int x, int y) {
        this.font = font;
        this.x = x;
        this.y = y;
    }

    public void paint(Graphics g) {
        g.setFont(font.font);
        g.setColor(255, 255, 255);
        // The level number is read at each paint, so the text follows LevelState.currentLevel
        // whenever it changes.
        g.drawString("Loading level " + LevelState.currentLevel + "...", x, y, Graphics.TOP | Graphics.HCENTER);
    }
}
