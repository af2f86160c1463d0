/*
 * Runs the game as a MIDlet: the first startApp builds a full-screen canvas, starts on the menu
 * screen and starts a game thread; startApp calls after that only resume the screen. Each 50 ms
 * frame, the thread applies any screen change waiting in GameConfig.screenState, then calls
 * updateGame(), then repaints. Painting, key and pointer events, Back, pause and resume all lock
 * the canvas, as the game thread does, so a Screen never sees two of them at the same time. Device
 * keys are turned into the game's own key codes before they reach the Screen.
 */
package com.renderedideas.platform;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.GameConfig;
import unnamed.GameScene;
import unnamed.LevelState;
import unnamed.MenuScreen;
import unnamed.PageScreen;
import unnamed.Screen;

/**
 * The MIDlet the host starts. It makes the canvas and runs the game thread: each frame the pending
 * screen change (GameConfig.screenState), then updateGame() and paint(g) on the current Screen.
 */
public class GameMIDlet extends MIDlet implements Runnable, CommandListener {

    /**
     * Set on the first start and never cleared, so a later startApp on the same object is a
     * resume; other classes reach the MIDlet through it.
     */
    public static GameMIDlet instance;

    /**
     * One Back command is shared by the canvas and the feedback form; commandAction tells them
     * apart by which Displayable sent it.
     */
    static final Command BACK = new Command("Back", Command.BACK, 1);
    /**
     * Target frame period, about 20 frames a second.
     */
    static final int FRAME_MILLIS = 50;

    public Screen currentScreen;
    /**
     * The canvas object is also the monitor that the game loop, painting, input and lifecycle
     * calls all lock.
     */
    final GameCanvas canvas = new GameCanvas();
    private boolean running;

    protected void startApp() {
        // A resume after pauseApp: the screen and thread already exist, so only the screen is told
        // to resume.
        if (instance == this) {
            synchronized (canvas) {
                currentScreen.resumeIfPaused();
            }
            return;
        }
        instance = this;
        canvas.setFullScreenMode(true);
        canvas.addCommand(BACK);
        canvas.setCommandListener(this);
        GameConfig.screenWidth = GameConfig.SCREEN_WIDTH = canvas.getWidth();
        GameConfig.screenHeight = GameConfig.SCREEN_HEIGHT = canvas.getHeight();
        currentScreen = new MenuScreen();
        Display.getDisplay(this).setCurrent(canvas);
        // Set before the thread starts so its loop runs.
        running = true;
        new Thread(this).start();
    }

    protected void pauseApp() {
        synchronized (canvas) {
            currentScreen.pauseIfPlaying();
        }
    }

    protected void destroyApp(boolean unconditional) {
        // Only clears the flag; the loop stops once the current frame finishes.
        running = false;
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            synchronized (canvas) {
                if (GameConfig.screenState != null) {
                    int id = GameConfig.screenState.id;
                    // Cleared before changeScreen, so a change that the new screen asks for while
                    // it is built is kept for the next frame.
                    GameConfig.screenState = null;
                    changeScreen(id);
                }
                // changeScreen(102) clears running, so the screen that was left is not updated.
                if (running) {
                    currentScreen.updateGame();
                }
            }
            // serviceRepaints waits for paint, which needs the canvas lock on the event thread, so
            // it is called only after the lock is released.
            canvas.repaint();
            canvas.serviceRepaints();
            // Example: if updating and painting took 30 ms, the thread sleeps 20; if they took 60,
            // rest is -10 and it still sleeps 1 ms so other threads get to run.
            long rest = FRAME_MILLIS - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 1 ? rest : 1);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /* Leaves the current screen and makes the one of the given id. */
    private void changeScreen(int id) {
        // The old screen is paused and its level unloaded before the next screen is built.
        currentScreen.pauseIfPlaying();
        currentScreen.unloadLevel();
        // 102 quits the MIDlet; 207 resets the level to 1 and, because no branch below matches it,
        // ends up as a PageScreen.
        if (id == 102) {
            running = false;
            notifyDestroyed();
            return;
        }
        if (id == 207) {
            LevelState.currentLevel = 1;
        }
        if (id == 201) {
            currentScreen = new MenuScreen();
        } else if (id == 202 || id == 206) {
            currentScreen = new GameScene();
        } else {
            currentScreen = new PageScreen(id);
        }
    }

    public boolean isTouchSupported() {
        return canvas.hasPointerEvents();
    }

    /**
     * The form's Back goes to commandAction's else branch, which brings the canvas back.
     */
    public void showFeedbackForm() {
        Form form = new Form("Feedback");
        form.append(new TextField("Your feedback", "", 256, TextField.ANY));
        form.addCommand(BACK);
        form.setCommandListener(this);
        Display.getDisplay(this).setCurrent(form);
    }

    /* The device's Back: on the canvas it toggles the screen's pause, on the feedback form it returns. */
    public void commandAction(Command command, Displayable displayable) {
        if (displayable == canvas) {
            synchronized (canvas) {
                currentScreen.togglePause();
            }
        } else {
            Display.getDisplay(this).setCurrent(canvas);
        }
    }

    /* Draws the current screen and hands it the device's keys, mapped to the game's codes, and pointer. */
    class GameCanvas extends Canvas {

        /**
         * Synchronized on the canvas, so a frame is never drawn partway through an update.
         */
        protected synchronized void paint(Graphics g) {
            currentScreen.paint(g);
        }

        int gameKey(int keyCode) {
            // Digit keys are checked before game actions, so 2, 4, 6 and 8 give their own codes,
            // which InputManager treats like the arrows; keys that map to nothing return 0 and are
            // dropped.
            switch (keyCode) {
                case KEY_NUM1: return 106;
                case KEY_NUM2: return 114;
                case KEY_NUM3: return 104;
                case KEY_NUM4: return 116;
                case KEY_NUM5: return 108;
                case KEY_NUM6: return 117;
                case KEY_NUM7: return 112;
                case KEY_NUM8: return 115;
                case KEY_NUM9: return 110;
                case KEY_STAR: return 101;
                case KEY_POUND: return 102;
            }
            switch (getGameAction(keyCode)) {
                case UP: return 105;
                case DOWN: return 111;
                case LEFT: return 107;
                case RIGHT: return 109;
                case FIRE: return 103;
            }
            return 0;
        }

        protected synchronized void keyPressed(int keyCode) {
            // A full-screen canvas gets the left soft key (-6) as a key rather than as its Back command.
            if (keyCode == -6) {
                commandAction(BACK, this);
                return;
            }
            int key = gameKey(keyCode);
            if (key != 0) {
                currentScreen.keyPressed(key);
            }
        }

        protected synchronized void keyReleased(int keyCode) {
            int key = gameKey(keyCode);
            if (key != 0) {
                currentScreen.keyReleased(key);
            }
        }

        protected synchronized void keyRepeated(int keyCode) {
            int key = gameKey(keyCode);
            if (key != 0) {
                currentScreen.keyRepeated(key);
            }
        }

        protected synchronized void pointerPressed(int x, int y) {
            currentScreen.pointerPressed(x, y);
        }

        protected synchronized void pointerReleased(int x, int y) {
            currentScreen.pointerReleased(x, y);
        }

        protected synchronized void pointerDragged(int x, int y) {
            currentScreen.pointerDragged(0, x, y);
        }
    }
}
