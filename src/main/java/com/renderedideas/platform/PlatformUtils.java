package com.renderedideas.platform;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class PlatformUtils {

    static final Command YES = new Command("Yes", Command.OK, 1);
    static final Command NO = new Command("No", Command.CANCEL, 1);

    /**
     * One answer is shared by all dialogs, so only one question can be open at a time.
     */
    private static Command answer;

    /* Shows a Yes/No question and blocks the calling (game) thread until it is answered. */
    public static boolean showConfirmDialog(String title, String text) {
        final Display display = Display.getDisplay(GameMIDlet.instance);
        // Kept so that the screen shown before the question comes back afterwards.
        final Displayable previous = display.getCurrent();
        Alert alert = new Alert(title, text, null, AlertType.CONFIRMATION);
        // Without FOREVER the alert would time out and dismiss itself with no answer given.
        alert.setTimeout(Alert.FOREVER);
        alert.addCommand(YES);
        alert.addCommand(NO);
        // The game thread holds the canvas while it updates; waiting on it lets the host go on.
        final Object lock = GameMIDlet.instance.canvas;
        alert.setCommandListener(new CommandListener() {
            public void commandAction(Command command, Displayable displayable) {
                synchronized (lock) {
                    answer = command;
                    lock.notifyAll();
                }
            }
        });
        // The answer is reset and the alert shown under the lock, so the listener cannot notify
        // before the wait begins.
        synchronized (lock) {
            answer = null;
            display.setCurrent(alert);
            // The loop re-checks the answer after every wake-up, spurious ones included.
            while (answer == null) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    // An interrupt leaves the answer null, which counts as No.
                    break;
                }
            }
        }
        display.setCurrent(previous);
        // Called from the host's event thread, this would block the very thread that delivers the
        // answer.
        return answer == YES;
    }

    /* Hands the address to the host, which opens it. */
    public static void openUrl(String url) {
        try {
            GameMIDlet.instance.platformRequest(url);
        } catch (Exception e) {
            Debug.print("cannot open " + url + ": " + e);
        }
    }
}
