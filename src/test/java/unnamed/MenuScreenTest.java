/*
 * Tests of the main menu in the running MIDlet. Each test goes to screen 201, swaps the menu music
 * for a Sound subclass that only records its last call, turns music on and puts the cursor at
 * (200, 200). The tests then check drawn colours, the sound toggle, the page screens, the second
 * button set, the form, the addresses handed to the host, the button edges, the cursor keys,
 * starting a game and host pause.
 */
package unnamed;

import static com.renderedideas.platform.HostDriver.*;
import static org.junit.Assert.*;

import com.renderedideas.platform.Sound;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The menu, run in the MIDlet as a player runs it (placeholder buttons at their 240x320 places). */
public class MenuScreenTest {

    /**
     * The column and row centres of the four left buttons; the second set shown by More uses the
     * same places.
     */
    static final int X = 43, PLAY = 80, HELP = 128, MORE = 176, EXIT = 224;

    /* Stands in for the menu music, which has no audio device here, and tells what was asked of it. */
    static class Music extends Sound {
        /**
         * Empty until play or stop is called; the tests compare it afterwards.
         */
        String last = "";

        Music() {
            // play and stop are overridden below, so this object records calls instead of
            // sounding.
            super(0, "/audio/game/menu_music", -1);
        }

        public void play() {
            last = "play";
        }

        public void stop() {
            last = "stop";
        }
    }

    /**
     * A new recorder for each test, since JUnit makes a new instance for each test method.
     */
    Music music = new Music();

    @Before
    public void menu() {
        start();
        goTo(201, MenuScreen.class);
        // Set after the menu is shown, so the menu's later calls reach the recorder.
        MenuScreen.menuMusic = music;
        GameManager.isMusicOn = true;
        // keysMoveTheCursorAndFireTapsAtIt measures its moves from this spot.
        InputManager.cursorPosition.x = 200;
        InputManager.cursorPosition.y = 200;
    }

    @Test
    public void drawsBackgroundLogoIconsAndButtons() {
        // Each pixel samples one drawn part, in the order background, logo, social icon, sound
        // icon, then the four buttons.
        assertEquals(0x5a8fd0, pixel(120, 30));
        assertEquals(0xf0c020, pixel(165, 160));
        assertEquals(0x3b5998, pixel(156, 294));
        assertEquals(0x30c030, pixel(216, 80));
        assertEquals(0x20a020, pixel(X, PLAY));
        assertEquals(0x2060c0, pixel(X, HELP));
        assertEquals(0xc06020, pixel(X, MORE));
        assertEquals(0xc02020, pixel(X, EXIT));
    }

    @Test
    public void soundIconTogglesMusicIconAndFlag() {
        // (216, 80) is the sound icon: turning music off stops the music and draws the icon grey,
        // and a second tap plays it again.
        tap(216, 80);
        assertFalse(GameManager.isMusicOn);
        assertEquals("stop", music.last);
        assertEquals(0x808080, pixel(216, 80));
        tap(216, 80);
        assertTrue(GameManager.isMusicOn);
        assertEquals("play", music.last);
    }

    @Test
    public void helpAndCreditsOpenTheirPageBetweenFramesAndComeBack() {
        // Help switches screens within the tap's frames, and leaving the menu stops its music.
        tap(X, HELP);
        assertTrue(screen() instanceof PageScreen);
        assertSame(PageScreen.HELP, ((PageScreen) screen()).lines);
        assertEquals("leaving the menu stops its music", "stop", music.last);
        // A key on the page, here 9, returns to the menu.
        key(Canvas.KEY_NUM9);
        waitFor(() -> screen() instanceof MenuScreen);
        // The first More tap shows the second set; a second tap at the same place opens the
        // credits.
        tap(X, MORE);
        tap(X, MORE);
        assertSame(PageScreen.CREDITS, ((PageScreen) screen()).lines);
        // A tap anywhere on the page also returns.
        tap(100, 100);
        waitFor(() -> screen() instanceof MenuScreen);
    }

    @Test
    public void screenChangesOnlyBetweenFrames() {
        Screen menu = screen();
        // changeScreen only requests the change; the menu stays current until a later frame takes
        // it, and 203 leads to a PageScreen.
        GameManager.changeScreen(203);
        assertSame(menu, screen());
        waitFor(() -> screen() instanceof PageScreen);
    }

    @Test
    public void moreShowsSecondSetAndBackReturns() {
        // In the second set the top and bottom buttons have their own colours; the bottom one goes
        // back to the first set.
        tap(X, MORE);
        assertEquals(0x20a0a0, pixel(X, PLAY));
        assertEquals(0x606060, pixel(X, EXIT));
        tap(X, EXIT);
        assertEquals(0x20a020, pixel(X, PLAY));
        assertTrue(screen() instanceof MenuScreen);
    }

    @Test
    public void feedbackOpensFormAndBackReturns() {
        tap(X, MORE);
        // This button replaces the canvas with a Form; Back on the form brings the canvas back.
        tap(X, PLAY);
        assertTrue(current() instanceof Form);
        back();
        assertTrue(current() instanceof Canvas);
    }

    @Test
    public void socialAndMoreGamesHandTheirAddressToTheHost() {
        // urls gathers every platformRequest; the three icons along y 294 and the second set's
        // button in the Help row each hand over one address, in tap order.
        urls.clear();
        tap(156, 294);
        tap(187, 294);
        tap(220, 294);
        tap(X, MORE);
        tap(X, HELP);
        assertEquals(Arrays.asList("http://www.facebook.com/ExampleStudio", "https://plus.google.com/000000000000000000000/about",
                "https://twitter.com/ExampleStudio", "http://www.studio.example/moreapps.php"), urls);
    }

    @Test
    public void hitTestsAreStrictAtTheButtonEdges() {
        // Taps at x 3, at x 84 and 15 px above the row centre all miss, while x 4 hits, so these
        // pin the button's edges exactly.
        tap(3, HELP);
        tap(84, HELP);
        tap(X, HELP - 15);
        assertTrue(screen() instanceof MenuScreen);
        tap(4, HELP);
        assertTrue(screen() instanceof PageScreen);
    }

    @Test
    public void keysMoveTheCursorAndFireTapsAtIt() {
        // Key 6 moves the cursor right by at least STEP, and UP, sent by its device code, moves it
        // up by at least STEP.
        key(Canvas.KEY_NUM6);
        assertTrue(InputManager.cursorPosition.x >= 200 + InputManager.STEP);
        key(((Canvas) current()).getKeyCode(Canvas.UP));
        assertTrue(InputManager.cursorPosition.y <= 200 - InputManager.STEP);
        InputManager.cursorPosition.x = X;
        InputManager.cursorPosition.y = HELP;
        // FIRE acts as a tap at the cursor, so with the cursor on Help it opens the help page.
        key(((Canvas) current()).getKeyCode(Canvas.FIRE));
        assertTrue(screen() instanceof PageScreen);
    }

    @Test
    public void playStartsTheGameOnItsLoadingScreen() {
        // Play changes the screen before the level has loaded; play itself begins once gameState
        // reaches 1.
        tap(X, PLAY);
        assertTrue(screen() instanceof GameScene);
        waitFor(() -> GameScene.gameState == 1);
    }

    @Test
    public void hostPauseAndResumeStopAndRestartTheMusic() {
        MIDletBridge.getMIDletAccess().pauseApp();
        assertEquals("stop", music.last);
        // startApp declares a checked exception, which is wrapped here as an assertion failure.
        try {
            MIDletBridge.getMIDletAccess().startApp();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertEquals("play", music.last);
    }
}
