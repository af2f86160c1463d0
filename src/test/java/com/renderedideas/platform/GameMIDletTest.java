/*
 * JUnit tests against the game running in the headless emulator that HostDriver starts. Before
 * each test the menu is brought up. One test checks that each device key (the digits, star, pound,
 * the four directions and fire) becomes its expected game code. The other test walks the quit
 * confirmation through No, the device Back and Yes. Methods run in name order, so the test that
 * ends the MIDlet runs after the key mapping.
 */
package com.renderedideas.platform;

import static com.renderedideas.platform.HostDriver.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import unnamed.MenuScreen;

/** The canvas's key mapping, and the menu's Exit, which ends the MIDlet (so it runs last). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMIDletTest {

    @Before
    public void menu() {
        // start returns at once after its first call, so every test shares one emulator and one
        // MIDlet.
        start();
        goTo(201, MenuScreen.class);
    }

    @Test
    public void deviceKeysMapToGameCodes() {
        GameMIDlet.GameCanvas canvas = GameMIDlet.instance.canvas;
        // The two arrays are matched by index, so keys[i] must map to codes[i]; directions and
        // fire go through getKeyCode because their device codes vary by device.
        int[] keys = {Canvas.KEY_NUM1, Canvas.KEY_NUM2, Canvas.KEY_NUM3, Canvas.KEY_NUM4, Canvas.KEY_NUM5, Canvas.KEY_NUM6,
                Canvas.KEY_NUM7, Canvas.KEY_NUM8, Canvas.KEY_NUM9, Canvas.KEY_STAR, Canvas.KEY_POUND, canvas.getKeyCode(Canvas.UP),
                canvas.getKeyCode(Canvas.DOWN), canvas.getKeyCode(Canvas.LEFT), canvas.getKeyCode(Canvas.RIGHT), canvas.getKeyCode(Canvas.FIRE)};
        int[] codes = {106, 114, 104, 116, 108, 117, 112, 115, 110, 101, 102, 105, 111, 107, 109, 103};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(codes[i], canvas.gameKey(keys[i]));
        }
    }

    @Test
    public void exitAsksAndOnlyYesEndsTheMidlet() {
        // The menu's Exit button is at (43, 224) on the 240x320 screen; tapping it shows a
        // confirmation Alert instead of leaving.
        tap(43, 224);
        assertEquals("Are you sure you want to quit?", ((Alert) current()).getString());
        command(PlatformUtils.NO);
        assertSame(GameMIDlet.instance.canvas, current());
        assertTrue(screen() instanceof MenuScreen);
        back();
        assertTrue("the device's Back asks too", current() instanceof Alert);
        command(PlatformUtils.YES);
        // After Yes the emulator's current MIDlet is no longer this one; waitFor polls for this
        // for up to ten seconds.
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != GameMIDlet.instance);
    }
}
