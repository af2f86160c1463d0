package unnamed;

import com.renderedideas.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

/** A background repeated sideways that scrolls with the camera, times the given factor. */
public class ScrollingBackground {

    private Bitmap image;

    public ScrollingBackground(String path) {
        image = new Bitmap(path);
    }

    public void paint(Graphics g, float factor) {
        int width = image.getWidth();
        // Java's % keeps the sign of the offset, so a camera left of zero gives a negative shift.
        int shift = (int) (GameScene.tileMap.offsetX * factor) % width;
        if (shift < 0) {
            // This brings the shift into 0..width-1; for example, offset -30 with width 100 gives
            // 70.
            shift += width;
        }
        for (int x = -shift; x < GameConfig.screenWidth; x += width) {
            Bitmap.drawBitmap(g, image, x, 0);
        }
    }
}
