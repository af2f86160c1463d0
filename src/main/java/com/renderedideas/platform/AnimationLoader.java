package com.renderedideas.platform;

/**
 * Loads an animation: the frames stand side by side in "path.png", each as wide as the strip is high.
 */
public class AnimationLoader {

    public static Bitmap[] load(String path) {
        Bitmap strip = new Bitmap(path);
        int size = strip.getHeight();
        // Example: a 96 by 32 strip gives 3 frames, and columns left after the last whole frame
        // are dropped. A strip narrower than it is high still gives one frame.
        int count = Math.max(1, strip.getWidth() / size);
        Bitmap[] frames = new Bitmap[count];
        for (int i = 0; i < count; i++) {
            // Frame i starts at x = i * size. Math.min cuts the single frame of a too-narrow strip
            // to the strip's width.
            frames[i] = new Bitmap(javax.microedition.lcdui.Image.createImage(strip.image, i * size, 0, Math.min(size, strip.getWidth()), size, 0));
        }
        return frames;
    }
}
