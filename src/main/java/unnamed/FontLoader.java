package unnamed;

import javax.microedition.lcdui.Font;

/** A font for on-screen text; the device's own bold small font stands in for the named font file. */
public class FontLoader {

    public Font font;
    public String name;

    /**
     * The path is kept only as the name. Every instance gets the same device font.
     */
    public FontLoader(String path) {
        name = path;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }
}
