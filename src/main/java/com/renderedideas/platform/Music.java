package com.renderedideas.platform;

/** A sound that can also be paused and resumed where it stood. */
public class Music extends Sound {

    public Music(int volume, String path, int loops) {
        super(volume, path, loops);
    }

    /**
     * A stopped Player keeps its media time, so resume continues where pause left off.
     */
    public void pause() {
        stop();
    }

    /**
     * A sound that never loaded throws here, and that is only logged.
     */
    public void resume() {
        try {
            player.start();
        } catch (Exception e) {
            Debug.print("sound " + name + " not resumed: " + e);
        }
    }
}
