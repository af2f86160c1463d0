package com.renderedideas.platform;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.GameScene;
import unnamed.Vector2;

/**
 * A level map read from a text file: a line "columns rows", then one line per tile row (a character per
 * tile: '.' none, else the tile number counted from '0'), then one line per object: "type x y" in pixels.
 */
public class TileMap {

    /* The camera: the map position drawn at the screen's top left corner. */
    public int offsetX, offsetY;
    /**
     * columns and rows come from the file's first line; the tile size comes from the caller.
     */
    public int columns, rows, tileWidth, tileHeight;
    private String[] tiles;
    private Vector objects = new Vector();

    /* The loader's progress: the steps taken since startLoading. */
    public static int loadingSteps = -1;

    public TileMap(String path, int tileWidth, int tileHeight) {
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        String[] lines = readLines(path);
        // The first line must hold at least two numbers: columns, then rows.
        int[] size = numbers(lines[0]);
        columns = size[0];
        rows = size[1];
        tiles = new String[rows];
        // The next rows lines are the tile rows. A file with fewer lines than rows + 1 throws
        // here.
        System.arraycopy(lines, 1, tiles, 0, rows);
        // Every line after the tile rows is an object. Blank lines, such as the one after a final
        // newline, are skipped.
        for (int i = rows + 1; i < lines.length; i++) {
            if (lines[i].length() > 0) {
                objects.addElement(numbers(lines[i]));
            }
        }
    }

    private static String[] readLines(String path) {
        // A leading '/' makes the lookup start at the class path root instead of this package.
        InputStream in = TileMap.class.getResourceAsStream(path.startsWith("/") ? path : "/" + path);
        if (in == null) {
            throw new RuntimeException("no map " + path);
        }
        StringBuffer text = new StringBuffer();
        Vector lines = new Vector();
        try {
            // Each byte becomes one char, so only single-byte text reads correctly.
            for (int c = in.read(); ; c = in.read()) {
                if (c == '\n' || c == -1) {
                    // trim removes the '\r' of CRLF files and any edge spaces. End of stream
                    // closes the last line too.
                    lines.addElement(text.toString().trim());
                    text.setLength(0);
                    if (c == -1) {
                        break;
                    }
                } else {
                    text.append((char) c);
                }
            }
            in.close();
        } catch (IOException e) {
            throw new RuntimeException("cannot read map " + path);
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /* The whole numbers of a line, split at spaces. */
    static int[] numbers(String line) {
        Vector parts = new Vector();
        int start = 0;
        // i runs up to length so the last number is closed at the end. Runs of spaces give no
        // empty parts: "3  4" gives {3, 4}. Tabs are not separators, and any other text throws
        // NumberFormatException.
        for (int i = 0; i <= line.length(); i++) {
            if (i == line.length() || line.charAt(i) == ' ') {
                if (i > start) {
                    parts.addElement(new Integer(Integer.parseInt(line.substring(start, i))));
                }
                start = i + 1;
            }
        }
        int[] result = new int[parts.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Integer) parts.elementAt(i)).intValue();
        }
        return result;
    }

    /* The position of the index-th object of the type, in pixels; null when there is none. */
    public Vector2 getObjectPosition(int type, int index) {
        for (int i = 0; i < objects.size(); i++) {
            int[] object = (int[]) objects.elementAt(i);
            // index is counted down only on objects of the requested type. Index 0 is the first of
            // that type, index 1 the second.
            if (object[0] == type && index-- == 0) {
                return new Vector2(object[1], object[2]);
            }
        }
        return null;
    }

    /* Draws the tiles of the map's one layer that the camera sees on a screen of the given size. */
    public void paint(Graphics g, int width, int height, int layer) {
        Bitmap[] images = GameScene.instance.tileImages;
        // Example: offsetX 100, tile width 32 and width 240 give columns 3 to 10, including the
        // partly seen last one. The range is clamped to the map.
        int firstColumn = Math.max(0, offsetX / tileWidth);
        int lastColumn = Math.min(columns - 1, (offsetX + width) / tileWidth);
        int firstRow = Math.max(0, offsetY / tileHeight);
        int lastRow = Math.min(rows - 1, (offsetY + height) / tileHeight);
        for (int row = firstRow; row <= lastRow; row++) {
            // A row shorter than columns simply ends early; the missing tiles are treated as none.
            for (int column = firstColumn; column <= lastColumn && column < tiles[row].length(); column++) {
                char tile = tiles[row].charAt(column);
                if (tile != '.') {
                    // '0' picks image 0, '1' image 1. Characters after '9' go on in char order, so
                    // ':' picks image 10.
                    Bitmap.drawBitmap(g, images[tile - '0'], column * tileWidth - offsetX, row * tileHeight - offsetY);
                }
            }
        }
    }

    /* Starts the loader before the level's assets load. */
    public static void startLoading() {
        loadingSteps = 0;
    }

    /* Steps the loader, once per loading update. */
    public static void stepLoading() {
        loadingSteps++;
    }
}
