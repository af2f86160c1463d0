package com.renderedideas.platform;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image loaded from the class path root; paths come with or without the leading '/' and ".png".
 */
public class Bitmap {

    public Image image;

    public Bitmap(String path) {
        // "menu/logo" and "/menu/logo.png" name the same resource. Only ".png" is recognised as an
        // extension.
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        if (!path.endsWith(".png")) {
            path = path + ".png";
        }
        try {
            image = Image.createImage(path);
        } catch (IOException e) {
            // The unchecked exception spares callers a try block, but an image that fails to load
            // stops whoever asked for it.
            throw new RuntimeException("cannot load " + path);
        }
    }

    /**
     * Wraps an image already cut by the loaders in this package, without a path or a load.
     */
    Bitmap(Image image) {
        this.image = image;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public static void drawBitmap(Graphics g, Bitmap bitmap, int x, int y) {
        g.drawImage(bitmap.image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static void fillRect(Graphics g, int x, int y, int width, int height, int red, int green, int blue) {
        g.setColor(red, green, blue);
        g.fillRect(x, y, width, height);
    }

    /* Cuts the part of the bitmap right of x and below y into cols x rows equal tiles, row by row. */
    public static Bitmap[] splitTiles(Bitmap bitmap, int x, int y, int cols, int rows) {
        // Example: width 100, x 4, cols 3 gives tiles 32 wide. The 0 to cols-1 leftover pixels on
        // the right and bottom are never used.
        int tileWidth = (bitmap.getWidth() - x) / cols;
        int tileHeight = (bitmap.getHeight() - y) / rows;
        Bitmap[] tiles = new Bitmap[cols * rows];
        for (int i = 0; i < tiles.length; i++) {
            // Tile i sits at column i % cols and row i / cols. With 3 columns, tile 4 is column 1,
            // row 1.
            tiles[i] = new Bitmap(Image.createImage(bitmap.image, x + (i % cols) * tileWidth, y + (i / cols) * tileHeight, tileWidth, tileHeight, 0));
        }
        return tiles;
    }
}
