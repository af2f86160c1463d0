package com.renderedideas.platform;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * A sound from the class path ("path.wav" where the path has no extension). A sound that cannot be
 * loaded or played (no audio device) is logged and the game goes on without it.
 */
public class Sound {

    public String name;
    protected Player player;

    public Sound(int volume, String path, int loops) {
        name = path;
        // Adds ".wav" only when the last '.' comes before the last '/'. "/sfx/hit" gets it and
        // "/sfx/hit.wav" does not. A path with neither '.' nor '/' gets nothing.
        if (path.lastIndexOf('.') < path.lastIndexOf('/')) {
            path = path + ".wav";
        }
        try {
            // A path without a leading '/' is looked up relative to this class's package.
            player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/x-wav");
            player.realize();
            // In MMAPI, -1 repeats without end, 1 plays once and 0 is rejected.
            player.setLoopCount(loops);
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            // Not every device offers VolumeControl. Its level runs from 0 to 100.
            if (control != null) {
                control.setLevel(volume);
            }
        } catch (Exception e) {
            // The player may stay null or half set up; later calls on it are caught and logged.
            Debug.print("sound " + name + " not loaded: " + e);
        }
    }

    /* Plays the sound from its start. */
    public void play() {
        try {
            // Stop and rewind first, so a sound that is already playing starts over from the
            // beginning.
            player.stop();
            player.setMediaTime(0);
            player.start();
        } catch (Exception e) {
            Debug.print("sound " + name + " not played: " + e);
        }
    }

    public void stop() {
        try {
            player.stop();
        } catch (Exception e) {
            Debug.print("sound " + name + " not stopped: " + e);
        }
    }

    public void unload() {
        // A second unload does nothing.
        if (player != null) {
            player.close();
        }
        player = null;
    }
}
