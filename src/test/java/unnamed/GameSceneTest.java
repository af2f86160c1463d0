/*
 * Tests of the level screen, driven by real key presses and taps in the running MIDlet. play sets
 * the level, clears any saved checkpoint, switches to screen 202 and waits until gameState is 1,
 * the value the tests treat as playing. It can also empty the enemy list so nothing disturbs the
 * player. Each test starts on level 1 without enemies, then checks player state ids after inputs,
 * the camera, the map, level clear, restart, quit, the credits after the last level, and pausing.
 */
package unnamed;

import static com.renderedideas.platform.HostDriver.*;
import static org.junit.Assert.*;

import com.renderedideas.platform.TileMap;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Playing a level in the MIDlet, by keys and touch buttons as a player does. */
public class GameSceneTest {

    public static SceneObjects.Actor player() {
        return SceneObjects.player;
    }

    static int state() {
        return player().state.id;
    }

    /* Starts the level and waits until it is played; its enemies are taken out unless kept. */
    public static void play(int level, boolean enemies) {
        LevelState.currentLevel = level;
        // Clearing savedMapStart makes the level begin at its normal start instead of at a
        // checkpoint left by an earlier test.
        GameScene.savedMapStart = null;
        goTo(202, GameScene.class);
        waitFor(() -> GameScene.gameState == 1);
        if (!enemies) {
            // Enemies are removed only after loading, so the level is built with them and then
            // emptied.
            GameScene.instance.world.enemies.removeAllElements();
        }
        // A few frames so the emptied world is in effect before the test acts.
        frames(8);
    }

    static void clearLevel() {
        // Puts the player at x 1180 and holds right until gameState is 4, the state whose buttons
        // the tests then tap; this only ends when no enemy is left.
        player().x = 1180;
        press(Canvas.KEY_NUM6);
        waitFor(() -> GameScene.gameState == 4);
        release(Canvas.KEY_NUM6);
    }

    @Before
    public void level1() {
        start();
        play(1, false);
    }

    @Test
    public void loadingScreenShowsItsBarThenPlay() {
        // Constructing a scene sets the shared gameState to 5 at once, and its paint shows red at
        // (200, 135); this scene is only painted, never shown.
        GameScene scene = new GameScene();
        assertEquals(5, GameScene.gameState);
        assertEquals(0xff0000, pixel(scene, 200, 135));
        // Going to 202 again loads the level anew; afterwards progress reads 100 and the player is
        // in state 1.
        goTo(202, GameScene.class);
        waitFor(() -> GameScene.gameState == 1);
        assertEquals(100, GameScene.instance.loadingProgress);
        assertEquals(1, state());
    }

    @Test
    public void keysWalkRunSitJumpPunchAndKick() {
        float x = player().x;
        press(Canvas.KEY_NUM6);
        assertEquals(2, state());
        assertTrue(player().x > x);
        // Released with no frames after it, so the next press comes well within the 300 ms window
        // and becomes a run.
        display().keyReleased(Canvas.KEY_NUM6);
        press(Canvas.KEY_NUM6);
        assertEquals("a second press inside 300 ms runs", 3, state());
        key(Canvas.KEY_NUM3);
        assertEquals("kick while running", 11, state());
        release(Canvas.KEY_NUM6);
        // Eight frames let each attack end before the next key, because a key pressed during an
        // attack is not taken.
        frames(8);
        key(Canvas.KEY_NUM1);
        assertEquals(7, state());
        frames(8);
        key(Canvas.KEY_NUM9);
        assertEquals(4, state());
        frames(8);
        // Holding 8 gives state 8; keys 7 and 3, pressed while 8 is held, give states 13 and 14.
        press(Canvas.KEY_NUM8);
        assertEquals(8, state());
        key(Canvas.KEY_NUM7);
        assertEquals(13, state());
        frames(8);
        key(Canvas.KEY_NUM3);
        assertEquals(14, state());
        release(Canvas.KEY_NUM8);
        frames(8);
        // Key 2 jumps, so z goes below 0 while the player is in the air.
        key(Canvas.KEY_NUM2);
        assertEquals(5, state());
        assertTrue(player().z < 0);
        key(Canvas.KEY_NUM3);
        assertEquals("kick while jumping", 6, state());
        // Waits for the landing: state 1 with z exactly 0.
        waitFor(() -> state() == 1 && player().z == 0);
    }

    @Test
    public void aPressAfterTheRunWindowWalks() {
        // The key plus eight frames outlast the run window, so the second press walks (state 2)
        // instead of running, and the player faces left.
        key(Canvas.KEY_NUM4);
        frames(8);
        press(Canvas.KEY_NUM4);
        assertEquals(2, state());
        assertFalse(player().facingRight);
        release(Canvas.KEY_NUM4);
    }

    @Test
    public void attacksAreNotTakenAgainWhileTheyRun() {
        // The second punch arrives while the first still runs, so it is not stored and punchHeld
        // stays false.
        key(Canvas.KEY_NUM1);
        key(Canvas.KEY_NUM1);
        assertFalse(GameScene.punchHeld);
        key(Canvas.KEY_NUM3);
        // Ten frames let the punch end before the kick is tried the same way.
        frames(10);
        key(Canvas.KEY_NUM3);
        assertFalse(GameScene.kickHeld);
        frames(8);
        // Once both attacks end, the player is back in state 1.
        assertEquals(1, state());
    }

    @Test
    public void touchButtonsMoveAndDraggingOffThemLetsGo() {
        // Touch buttons are hit-tested at their 240x320 places: the one at (39, 176) gives state 5
        // while the pointer is still down.
        display().pointerPressed(39, 176);
        frames(1);
        assertEquals(5, state());
        display().pointerReleased(39, 176);
        waitFor(() -> state() == 1);
        // The button at (192, 278) gives state 7, the same as key 1.
        tap(192, 278);
        assertEquals(7, state());
        frames(8);
        // Dragging from the button at (64, 234) up to y 60 leaves it, so rightHeld clears although
        // the pointer stays down.
        drag(64, 234, 64, 60);
        assertFalse(GameScene.rightHeld);
        display().pointerReleased(64, 60);
        float x = player().x;
        // A drag that stays inside the button at (17, 234) keeps it held, so the player moves left
        // and faces left.
        drag(17, 234, 17, 240);
        assertTrue(player().x < x);
        assertFalse(player().facingRight);
        display().pointerReleased(17, 240);
    }

    @Test
    public void mapIsReadWithItsObjects() {
        // Level 1's map is 40 by 10 tiles; object positions are looked up by two ints, and a pair
        // with no object gives null.
        TileMap map = GameScene.tileMap;
        assertEquals(40, map.columns);
        assertEquals(10, map.rows);
        assertEquals(100, map.getObjectPosition(1, 0).x, 0);
        assertEquals(224, map.getObjectPosition(1, 0).y, 0);
        assertEquals(700, map.getObjectPosition(11, 0).x, 0);
        assertNull(map.getObjectPosition(10, 1));
        // A tile pixel below the player row reads 0x806040.
        assertEquals("the tiles are drawn", 0x806040, pixel(120, 200));
    }

    @Test
    public void cameraFollowsThePlayerAndStartsLeftOfItOnReversedLevels() {
        player().x = 600;
        frames(3);
        // The camera puts the player at screen x 200: offset = 600 - 240 + 40 = 400.
        assertEquals(600 - 240 + 40, GameScene.tileMap.offsetX);
        play(3, false);
        // Level 3 starts the player at 1180 facing left, with the camera at 1020, so the player is
        // drawn at screen x 160.
        assertEquals(1180 - 160, GameScene.tileMap.offsetX);
        assertFalse(player().facingRight);
    }

    @Test
    public void exitGivesLevelClearOnlyWithNoEnemyLeft() {
        // This test needs enemies, so it reloads level 1 with them kept.
        play(1, true);
        player().x = 1180;
        press(Canvas.KEY_NUM6);
        // Twelve frames at the exit with enemies alive still leave gameState at 1.
        frames(12);
        assertEquals(1, GameScene.gameState);
        GameScene.instance.world.enemies.removeAllElements();
        waitFor(() -> GameScene.gameState == 4);
        release(Canvas.KEY_NUM6);
        assertEquals(4, LevelState.status);
        // (180, 256) is Next, which loads and plays level 2.
        tap(180, 256);
        waitFor(() -> GameScene.gameState == 1 && LevelState.currentLevel == 2);
    }

    @Test
    public void restartReloadsTheLevelAndQuitGoesToTheMenu() {
        // (120, 256) is Restart; it replaces the screen object with a new one on the same level.
        clearLevel();
        Screen cleared = screen();
        tap(120, 256);
        waitFor(() -> screen() != cleared && GameScene.gameState == 1);
        assertEquals(1, LevelState.currentLevel);
        // The reloaded level has its enemies again, so they are emptied before clearing it once
        // more.
        GameScene.instance.world.enemies.removeAllElements();
        clearLevel();
        // (60, 256) quits to the menu, where (43, 80) is Play and starts the game again.
        tap(60, 256);
        waitFor(() -> screen() instanceof MenuScreen);
        tap(43, 80);
        waitFor(() -> screen() instanceof GameScene && GameScene.gameState == 1);
    }

    @Test
    public void nextPastLevelTenShowsTheCredits() {
        // Level 10 is the last: Next shows the credits page and sets currentLevel back to 1.
        play(10, false);
        clearLevel();
        tap(180, 256);
        waitFor(() -> screen() instanceof PageScreen);
        assertSame(PageScreen.CREDITS, ((PageScreen) screen()).lines);
        assertEquals(1, LevelState.currentLevel);
    }

    @Test
    public void pauseOpensAndClosesByKeysIconAndBack() {
        // Star toggles pause (gameState 2) and pound opens it. While paused, (120, 128) resumes,
        // (120, 176) restarts and (120, 214) quits; the icon at (216, 32) pauses from play, and
        // Back toggles both ways.
        key(Canvas.KEY_STAR);
        assertEquals(2, GameScene.gameState);
        key(Canvas.KEY_STAR);
        assertEquals(1, GameScene.gameState);
        key(Canvas.KEY_POUND);
        assertEquals(2, GameScene.gameState);
        tap(120, 128);
        assertEquals("Resume", 1, GameScene.gameState);
        tap(216, 32);
        assertEquals(2, GameScene.gameState);
        back();
        assertEquals(1, GameScene.gameState);
        back();
        assertEquals(2, GameScene.gameState);
        Screen paused = screen();
        tap(120, 176);
        waitFor(() -> screen() != paused && GameScene.gameState == 1);
        key(Canvas.KEY_STAR);
        tap(120, 214);
        waitFor(() -> screen() instanceof MenuScreen);
    }

    @Test
    public void hostPauseAndResumeReachTheGame() throws Exception {
        // The assertions follow with no frames, so the host's pause and resume take effect within
        // the call.
        MIDletBridge.getMIDletAccess().pauseApp();
        assertEquals(2, GameScene.gameState);
        MIDletBridge.getMIDletAccess().startApp();
        assertEquals(1, GameScene.gameState);
    }
}
