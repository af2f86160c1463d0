/*
 * Drives the game for tests. start boots MicroEmulator headless on a 240x320 device with the
 * MIDlet, then wraps the emulator in a proxy that records each platformRequest address in urls
 * instead of opening it. The input helpers push key, pointer and command events through the
 * display, then sleep a few frames so the game thread reacts before any assertion. goTo and
 * waitFor poll shared game state, and pixel repaints a screen into an off-screen image to read
 * back one colour.
 */
package com.renderedideas.platform;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;

import unnamed.GameConfig;
import unnamed.Screen;

/** Starts the game headless in MicroEmulator and uses it as a player does: keys, taps, the soft key. */
public class HostDriver {

    /* The addresses the game handed to the host. */
    public static final List<String> urls = new ArrayList<String>();

    /**
     * Set once per JVM, so every test class reuses the same emulator.
     */
    private static boolean started;

    public static void start() {
        if (started) {
            return;
        }
        started = true;
        // Loading the MIDlet with the system class loader is what lets these tests read and set
        // the game's static fields directly.
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", GameMIDlet.class.getName()});
        final MicroEmulator host = MIDletBridge.getMicroEmulator();
        // Every call except platformRequest passes through to the real emulator; platformRequest
        // keeps its argument and returns FALSE without opening anything.
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(HostDriver.class.getClassLoader(),
                new Class[] {MicroEmulator.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("platformRequest")) {
                            urls.add((String) args[0]);
                            return Boolean.FALSE;
                        }
                        return method.invoke(host, args);
                    }
                }));
        // Returns only once the MIDlet exists and has a first screen, so tests can rely on
        // screen() being non-null.
        waitFor(() -> GameMIDlet.instance != null && GameMIDlet.instance.currentScreen != null);
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Screen screen() {
        return GameMIDlet.instance.currentScreen;
    }

    public static Displayable current() {
        // This can be an Alert or a Form instead of the game canvas.
        return Display.getDisplay(GameMIDlet.instance).getCurrent();
    }

    /* Presses and releases a device key (a Canvas key code). */
    public static void key(int keyCode) {
        press(keyCode);
        release(keyCode);
    }

    public static void press(int keyCode) {
        // Two frames give the game loop time to see the key before anything else arrives.
        display().keyPressed(keyCode);
        frames(2);
    }

    public static void release(int keyCode) {
        display().keyReleased(keyCode);
        frames(2);
    }

    public static void tap(int x, int y) {
        display().pointerPressed(x, y);
        // One frame between press and release, so the game sees the press before the release.
        frames(1);
        display().pointerReleased(x, y);
        frames(2);
    }

    /**
     * Leaves the pointer down; callers release it themselves, after checking what the drag held or
     * let go.
     */
    public static void drag(int x, int y, int toX, int toY) {
        display().pointerPressed(x, y);
        frames(2);
        display().pointerDragged(toX, toY);
        frames(2);
    }

    public static void back() {
        // Back reaches the game as the MIDlet's BACK command.
        command(GameMIDlet.BACK);
    }

    /* Picks a soft key command on the shown displayable. */
    public static void command(javax.microedition.lcdui.Command command) {
        // The command goes to whatever is current, so it acts on an Alert or a Form as well as on
        // the canvas.
        display().commandAction(command, current());
        frames(2);
    }

    public static void frames(int count) {
        try {
            // Sleeps count frames plus 20 ms of slack; with a 40 ms frame, frames(2) sleeps 100
            // ms.
            Thread.sleep(count * GameMIDlet.FRAME_MILLIS + 20);
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        // A ten-second deadline, checked after each failed poll, so a condition that never holds
        // fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            frames(1);
        }
    }

    /* Changes to the screen of the id, as the game does, and waits until it is shown. */
    public static void goTo(int id, Class<? extends Screen> type) {
        // Setting screenState requests the change; the wait treats screenState going back to null,
        // together with a screen of the type, as the change having been taken.
        GameConfig.screenState = new unnamed.ScreenState(id);
        waitFor(() -> type.isInstance(screen()) && GameConfig.screenState == null);
        // Extra frames let the new screen paint before tests tap it.
        frames(2);
    }

    /* The colour of a pixel of the current screen as it is drawn now. */
    public static int pixel(int x, int y) {
        return pixel(screen(), x, y);
    }

    public static int pixel(Screen screen, int x, int y) {
        // Paints into a fresh screen-sized image instead of reading the display, so the result is
        // the screen as it draws now.
        Image image = Image.createImage(GameConfig.screenWidth, GameConfig.screenHeight);
        // Synchronizing on the canvas keeps this paint from overlapping any game code that holds
        // the same lock.
        synchronized (GameMIDlet.instance.canvas) {
            screen.paint(image.getGraphics());
        }
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte, so results compare with plain 0xRRGGBB values.
        return rgb[0] & 0xffffff;
    }
}
