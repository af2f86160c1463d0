/*
 * Tests of enemies, damage, death, pickups and checkpoints, on levels played with their enemies
 * kept. Helpers read enemies from the world's vector, by index or by kind. beatenDown sets the
 * player's health to one hit and moves the first enemy 30 px ahead, so that enemy lands the last
 * blow. Positions, health and cooldowns are set directly on the shared actors, and the effects are
 * awaited through the game loop.
 */
package unnamed;

import static com.renderedideas.platform.HostDriver.*;
import static org.junit.Assert.*;
import static unnamed.GameSceneTest.play;
import static unnamed.GameSceneTest.player;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** Enemies, health, death, pickups and checkpoints, played in the MIDlet. */
public class SceneObjectsTest {

    static SceneObjects.Actor enemy(int index) {
        return (SceneObjects.Actor) GameScene.instance.world.enemies.elementAt(index);
    }

    static SceneObjects.Actor enemyOfKind(int kind) {
        // Has no end condition: it returns the first enemy of that kind, and one must exist.
        for (int i = 0; ; i++) {
            if (enemy(i).kind == kind) {
                return enemy(i);
            }
        }
    }

    /* Lets the player be beaten down by the level's first enemy, standing still. */
    static void beatenDown() {
        // With health equal to one hit's damage, the next enemy hit is fatal and the player
        // reaches state 12.
        player().health = SceneObjects.DAMAGE;
        enemy(0).x = player().x + 30;
        waitFor(() -> player().state.id == 12);
    }

    @Before
    public void level1() {
        start();
        play(1, true);
    }

    @Test
    public void enemiesComeAndHit() {
        // Level 1 has two enemies.
        assertEquals(2, GameScene.enemyCount);
        float x = enemy(0).x;
        // With the player moved to x 250, the first enemy walks left toward it and hits, leaving
        // the player in state 9 or 10.
        player().x = 250;
        waitFor(() -> player().health < SceneObjects.PLAYER_HEALTH);
        assertTrue(enemy(0).x < x);
        assertTrue(player().state.id == 9 || player().state.id == 10);
    }

    @Test
    public void punchesAndKicksBringTheCountToZeroAndOpenTheExit() {
        player().x = 200;
        // Up to 40 rounds of alternating punch and kick; each round moves the current first enemy
        // to x 240, 40 px ahead of the player.
        for (int i = 0; i < 40 && GameScene.enemyCount > 0; i++) {
            SceneObjects.Actor target = enemy(0);
            target.x = 240;
            target.cooldown = 100;
            key(i % 2 == 0 ? Canvas.KEY_NUM1 : Canvas.KEY_NUM3);
            frames(6);
        }
        assertEquals(0, GameScene.enemyCount);
        // With no enemies left, reaching x 1225 is enough to clear the level.
        player().x = 1225;
        waitFor(() -> GameScene.gameState == 4);
    }

    @Test
    public void hitsLandOnlyInReachAndInFront() {
        SceneObjects.Actor target = enemy(0);
        target.cooldown = 1000;
        // The target is punched three times: 30 px behind, REACH + 20 ahead, then 30 px ahead.
        // Only the last punch takes its health from 3 to 2.
        target.x = player().x - 30;
        key(Canvas.KEY_NUM1);
        frames(6);
        assertEquals("behind", 3, target.health);
        target.x = player().x + SceneObjects.REACH + 20;
        key(Canvas.KEY_NUM1);
        frames(6);
        assertEquals("out of reach", 3, target.health);
        target.x = player().x + 30;
        key(Canvas.KEY_NUM1);
        frames(6);
        assertEquals(2, target.health);
    }

    @Test
    public void bossesTakeMoreHitsAndThrowersMissilesHurt() {
        // On level 5 the enemy of kind 6 starts with 8 health, against 3 for the first enemy of
        // level 1.
        play(5, true);
        assertEquals(8, enemyOfKind(6).health);
        play(2, true);
        // On level 2 the kind-2 enemy fires missiles from beyond ENEMY_REACH, and they hurt the
        // player.
        SceneObjects.Actor pistol = enemyOfKind(2);
        player().x = 300;
        waitFor(() -> GameScene.instance.world.missiles.size() > 0);
        assertTrue(Math.abs(pistol.x - player().x) > SceneObjects.ENEMY_REACH);
        waitFor(() -> player().health < SceneObjects.PLAYER_HEALTH);
    }

    @Test
    public void deathGivesGameOverWhoseRestartAndQuitWork() {
        beatenDown();
        waitFor(() -> GameScene.gameState == 3);
        // Star does nothing in gameState 3.
        key(Canvas.KEY_STAR);
        assertEquals("no pause menu after game over", 3, GameScene.gameState);
        Screen over = screen();
        // (96, 192) restarts the level and (144, 192) quits to the menu.
        tap(96, 192);
        waitFor(() -> screen() != over && GameScene.gameState == 1);
        beatenDown();
        waitFor(() -> GameScene.gameState == 3);
        tap(144, 192);
        waitFor(() -> screen() instanceof MenuScreen);
    }

    @Test
    public void deathAfterACheckpointStartsTheLevelAgainThere() {
        // Walking right from 635 passes the checkpoint at 640, which saves its place.
        player().x = 635;
        press(Canvas.KEY_NUM6);
        release(Canvas.KEY_NUM6);
        assertEquals(640, GameScene.savedMapStart.x, 0);
        Screen before = screen();
        beatenDown();
        // Death after the checkpoint restarts the level as a new screen, with the player at 640
        // and the checkpoint kept.
        waitFor(() -> screen() != before && GameScene.gameState == 1);
        assertEquals(640, player().x, 0);
        assertNotNull(GameScene.savedMapStart);
    }

    @Test
    public void pickupRestoresHealth() {
        // The pickup near x 515 brings health from 50 back to full.
        player().health = 50;
        player().x = 515;
        press(Canvas.KEY_NUM6);
        release(Canvas.KEY_NUM6);
        assertEquals(SceneObjects.PLAYER_HEALTH, player().health);
    }
}
