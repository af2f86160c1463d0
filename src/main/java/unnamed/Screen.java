package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of the game. The game thread calls updateGame() and paint(g) each frame; the canvas hands on
 * the keys (in the game's codes) and the pointer; the device's Back calls togglePause(); the host's
 * pause and resume call pauseIfPlaying() and resumeIfPaused(); unloadLevel() is called when it is left.
 */
public abstract class Screen {

    public abstract void updateGame();

    public abstract void paint(Graphics g);

    /**
     * Every input and lifecycle hook is empty here, so a screen overrides only the ones it answers
     * and ignores the rest.
     */
    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void keyRepeated(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }

    /**
     * Unlike press and release, a drag also carries an id, which comes before the position.
     */
    public void pointerDragged(int id, int x, int y) {
    }

    public void togglePause() {
    }

    public void pauseIfPlaying() {
    }

    public void resumeIfPaused() {
    }

    public void unloadLevel() {
    }
}
