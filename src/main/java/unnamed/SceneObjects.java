/*
 * Runs one level's side-on fight. The constructor builds the player, enemies and items from the
 * map's objects, and each frame update() moves the player by GameScene's input flags, runs each
 * enemy, flies missiles, checks items and moves the camera. paint(g) draws items, enemies, the
 * player, missiles and then a health bar, so later ones cover earlier ones. Each timer counts game
 * frames in an actor's tick, which setState resets, so state lengths follow ATTACK_TICKS and
 * DIE_TICKS. The player is a public static field.
 */
package unnamed;

import com.renderedideas.platform.Bitmap;
import com.renderedideas.platform.TileMap;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * The level's world, made from the map's objects: 1 the player's start, 3 the exit door, 4 a checkpoint,
 * 5 a health pickup, 10..17 an enemy (normal, stick, pistol, knife, boomerang, small, fat boss, red
 * boss), 20..29 a prop (door, flag, lamp, drum, barrel, dustbin, letterbox, crate, vlc, ladder).
 * Positions are the point under an object's feet. Actor states use the player's ids: 1 stand, 2 walk,
 * 3 run, 4 kick standing, 5 jump, 6 jump kick, 7 punch standing (an enemy's attack), 8 sit, 9 hurt,
 * 10 get up, 11 run kick, 12 die, 13 punch sitting, 14 kick sitting.
 */
public final class SceneObjects {

    static final int PLAYER_HEALTH = 100;
    /**
     * 100 health at 10 per blow gives ten blows before the player dies.
     */
    static final int DAMAGE = 10;
    /* How far in front a punch or kick lands, and an enemy's blow. */
    static final int REACH = 52;
    static final int ENEMY_REACH = 44;
    /* How near a thrower comes before it throws. */
    static final int THROW_RANGE = 120;
    /**
     * The blow lands at tick 4, halfway through; the player's hurt and get-up states last 4 frames
     * each, and an enemy's hurt state lasts 8.
     */
    static final int ATTACK_TICKS = 8;
    /**
     * The player's death is acted on at tick 20; a dead enemy is removed once its tick passes 20.
     */
    static final int DIE_TICKS = 20;

    public static Actor player;
    Vector enemies = new Vector();
    Vector missiles = new Vector();
    Vector items = new Vector();
    /**
     * Indexed by the state id, so entry 0 is unused.
     */
    private Bitmap[][] playerAnimations;
    /* Per enemy kind: walk, stand, attack, hurt, die, missile. */
    private Bitmap[][][] enemyAnimations;

    /* The player, an enemy, a missile or a map item (kind: the enemy kind or the item's map type). */
    public static final class Actor {
        /**
         * ScreenState serves only to hold the state id; each actor starts at 1, standing.
         */
        public ScreenState state = new ScreenState(1);
        public boolean reachedExit;
        public boolean facingRight = true;
        /**
         * z is the height, negative upward, and is added to y only when drawing; speedZ is the
         * jump's vertical speed.
         */
        public float x, y, z, speedX, speedZ;
        /**
         * For a checkpoint item, health marks that it has been reached; cooldown counts frames
         * until an enemy may attack again.
         */
        public int kind, health, tick, cooldown;
        Bitmap[] animation;

        Actor(int kind, float x, float y, int health) {
            this.kind = kind;
            this.x = x;
            this.y = y;
            this.health = health;
        }

        void setState(int id) {
            state.id = id;
            // Resetting tick restarts both the animation and the new state's timer.
            tick = 0;
        }

        /* Whether the other stands within reach in front of this one. */
        boolean reaches(Actor other, int reach) {
            // Example: facing right at x 100 with reach 52, an enemy at 140 is in reach and one at
            // 95 is not; dx 0 counts for either facing.
            float dx = other.x - x;
            return (facingRight ? dx >= 0 : dx <= 0) && Math.abs(dx) <= reach;
        }
    }

    public SceneObjects() {
        TileMap map = GameScene.tileMap;
        player = new Actor(0, GameScene.instance.mapStart.x, GameScene.instance.mapStart.y, PLAYER_HEALTH);
        // On a first level the player faces right; the other levels run right to left.
        player.facingRight = GameScene.isFirstLevel;
        playerAnimations = new Bitmap[][] {null, AnimationId.playerStand, AnimationId.playerWalk, AnimationId.playerRun,
                AnimationId.playerKickStanding, AnimationId.playerJump, AnimationId.playerJumpKick, AnimationId.playerPunchStanding,
                AnimationId.playerSit, AnimationId.playerHurt, AnimationId.playerGetUp, AnimationId.playerRunKick,
                AnimationId.playerDie, AnimationId.playerPunchSitting, AnimationId.playerKickSitting};
        enemyAnimations = new Bitmap[][][] {
                {AnimationId.normalEnemyWalk, AnimationId.normalEnemyStand, AnimationId.normalEnemyAttack, null, AnimationId.normalEnemyDie, null},
                {AnimationId.stickWalk, null, AnimationId.stickAttack, null, null, null},
                {AnimationId.pistolWalk, null, AnimationId.pistolAttack, null, null, AnimationId.pistolBullet},
                {AnimationId.knifeWalk, null, AnimationId.knifeThrowUp, null, null, AnimationId.knife},
                {AnimationId.boomerangWalk, null, AnimationId.boomerangThrowUp, null, null, AnimationId.boomerang},
                {AnimationId.smallWalk, AnimationId.smallStand, AnimationId.smallAttack, null, AnimationId.smallDie, null},
                {AnimationId.fatBossWalk, AnimationId.fatBossIdle, AnimationId.fatBossPunch, AnimationId.fatBossHurt, AnimationId.fatBossDie, null},
                {AnimationId.redBossWalk, AnimationId.redBossIdle, AnimationId.redBossPunch, AnimationId.redBossHurt, AnimationId.redBossDie, null}};
        Bitmap[] props = {AnimationId.door, AnimationId.flag, AnimationId.lamp, AnimationId.drum, AnimationId.barrel,
                AnimationId.dustbin, AnimationId.letterbox, AnimationId.crate, AnimationId.vlc, AnimationId.ladder};
        // The player's start, type 1, is not read here; items whose type gets no frames are
        // skipped by draw, except the exit door, which paint draws by itself.
        for (int type = 3; type < 30; type++) {
            Vector2 position;
            // getObjectPosition returns null after the last object of the type, which ends the
            // loop.
            for (int i = 0; (position = map.getObjectPosition(type, i)) != null; i++) {
                // Enemy kind is type - 10, 0 to 7; types 16 and 17 get 8 health and the rest get
                // 3, so three landed blows kill a normal enemy.
                if (type >= 10 && type < 18) {
                    // Bosses take more hits.
                    enemies.addElement(new Actor(type - 10, position.x, position.y, type >= 16 ? 8 : 3));
                } else {
                    Actor item = new Actor(type, position.x, position.y, 0);
                    item.animation = type == 4 ? new Bitmap[] {AnimationId.checkpoint} : type == 5 ? new Bitmap[] {AnimationId.healthPickup}
                            : type >= 20 ? new Bitmap[] {props[type - 20]} : null;
                    items.addElement(item);
                }
            }
        }
    }

    public void update() {
        updatePlayer();
        // The list is walked from the end so that removing an enemy does not skip the next one.
        int alive = 0;
        for (int i = enemies.size() - 1; i >= 0; i--) {
            Actor enemy = (Actor) enemies.elementAt(i);
            updateEnemy(enemy);
            if (enemy.health > 0) {
                alive++;
            } else if (enemy.tick > DIE_TICKS) {
                enemies.removeElementAt(i);
            }
        }
        // Only living enemies are counted, so the exit opens as soon as the last one falls.
        GameScene.enemyCount = alive;
        for (int i = missiles.size() - 1; i >= 0; i--) {
            Actor missile = (Actor) missiles.elementAt(i);
            missile.x += missile.speedX;
            missile.tick++;
            // A missile flies over a player high in a jump.
            if (Math.abs(missile.x - player.x) < 12 && player.z > -20 && player.health > 0) {
                // A jump's z goes -14, -26, ... -56 and back, so a missile misses the player from
                // the second airborne frame until the one before landing.
                hurtPlayer();
                // The missile goes even when hurtPlayer ignores the hit because the player is hurt
                // or dying.
                missiles.removeElementAt(i);
            } else if (missile.tick > 40) {
                // A missile that hits nothing expires after 41 frames, about 246 pixels at 6 a
                // frame.
                missiles.removeElementAt(i);
            }
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            Actor item = (Actor) items.elementAt(i);
            item.tick++;
            // Items act only within 16 pixels of a living player.
            if (Math.abs(item.x - player.x) >= 16 || player.health <= 0) {
                continue;
            }
            if (item.kind == 3 && alive == 0) {
                player.reachedExit = true;
            } else if (item.kind == 4 && item.health == 0) {
                item.health = 1;
                GameScene.savedMapStart = new Vector2(item.x, item.y);
            } else if (item.kind == 5 && player.z == 0) {
                player.health = PLAYER_HEALTH;
                items.removeElementAt(i);
            }
        }
        followPlayer(GameScene.tileMap);
    }

    /* Moves the player by the input flags (GameScene's names; see its key and touch wiring). */
    private void updatePlayer() {
        Actor p = player;
        int s = p.state.id;
        p.tick++;
        // playerDied runs once, on the frame tick reaches DIE_TICKS.
        if (s == 12) {
            if (p.tick == DIE_TICKS) {
                playerDied();
            }
        } else if (s == 9 || s == 10) {
            if (p.tick >= ATTACK_TICKS / 2) {
                p.setState(s == 9 ? 10 : 1);
            }
        } else if (s == 5 || s == 6) {
            // Gravity of 2 a frame from speedZ -14 peaks at z -56 and lands 15 frames after
            // take-off, carrying the speedX set when the jump began.
            p.x += p.speedX;
            p.z += p.speedZ;
            p.speedZ += 2;
            // A kick in mid-air turns the jump into a jump kick, which keeps the arc and strikes
            // at its tick 4.
            if (s == 5 && GameScene.kickHeld) {
                GameScene.kickHeld = false;
                startAttack(6);
            } else if (s == 6 && p.tick == ATTACK_TICKS / 2) {
                strike();
            }
            if (p.z >= 0) {
                p.z = 0;
                p.setState(1);
            }
        } else if (s == 4 || s == 7 || s == 11 || s == 13 || s == 14) {
            // Only the run kick keeps moving, at the run speed it started with.
            if (s == 11) {
                p.x += p.speedX;
            }
            if (p.tick == ATTACK_TICKS / 2) {
                strike();
            }
            if (p.tick >= ATTACK_TICKS) {
                // An attack ends in sitting if down is still held.
                p.setState(GameScene.downHeld ? 8 : 1);
            }
        } else {
            // Left wins when both left and right are held.
            int direction = GameScene.leftHeld ? -1 : GameScene.rightHeld ? 1 : 0;
            // A second press of left or right while its release count is active runs.
            boolean run = (GameScene.leftHeld && GameScene.leftTapActive) || (GameScene.rightHeld && GameScene.rightTapActive);
            if (direction != 0) {
                p.facingRight = direction > 0;
            }
            p.speedX = direction * (run ? 6 : 3);
            // Flags are cleared when used, so one press gives one attack; the order of priority is
            // punch, kick, jump, sit, then walking.
            if (GameScene.punchHeld) {
                GameScene.punchHeld = false;
                startAttack(GameScene.downHeld ? 13 : 7);
            } else if (GameScene.kickHeld) {
                GameScene.kickHeld = false;
                // A kick while running becomes a run kick.
                startAttack(GameScene.downHeld ? 14 : s == 3 ? 11 : 4);
            } else if (GameScene.upHeld) {
                // The jump moves nothing on this frame; the jump branch moves it from the next
                // frame on.
                p.setState(5);
                p.speedZ = -14;
            } else if (GameScene.downHeld) {
                // Sitting keeps x still; the state is set only on entering it so its animation is
                // not restarted every frame.
                if (s != 8) {
                    p.setState(8);
                }
            } else {
                p.x += p.speedX;
                // Stand, walk or run is set only when it changes, so the animation runs on.
                int moving = direction == 0 ? 1 : run ? 3 : 2;
                if (s != moving) {
                    p.setState(moving);
                }
            }
        }
        TileMap map = GameScene.tileMap;
        // Keeps the player 8 pixels inside the map's width, whatever state moved it.
        p.x = Math.max(8, Math.min(map.columns * map.tileWidth - 8, p.x));
    }

    private void startAttack(int id) {
        player.setState(id);
        // Only kick states play a sound; punches are silent.
        if (id == 4 || id == 6 || id == 11 || id == 14) {
            SoundManager.play(SoundId.attackKick);
        }
    }

    /* The player's punch or kick lands on every living enemy in reach in front. */
    private void strike() {
        for (int i = 0; i < enemies.size(); i++) {
            Actor enemy = (Actor) enemies.elementAt(i);
            if (enemy.health > 0 && player.reaches(enemy, REACH)) {
                // Each landed blow costs one health and pushes the enemy 8 pixels away from the
                // player.
                enemy.health--;
                enemy.x += player.facingRight ? 8 : -8;
                enemy.setState(enemy.health > 0 ? 9 : 12);
                SoundManager.play(enemy.health > 0 ? SoundId.enemyHurt : SoundId.enemyDie);
            }
        }
    }

    private void hurtPlayer() {
        int s = player.state.id;
        // The player cannot be hurt while hurt, getting up or dying.
        if (s == 9 || s == 10 || s == 12) {
            return;
        }
        player.health -= DAMAGE;
        SoundManager.play(SoundId.playerHurt);
        if (player.health <= 0) {
            player.health = 0;
            // A death in mid-air drops the player to the ground.
            player.z = 0;
            player.setState(12);
        } else {
            player.setState(9);
        }
    }

    /* After the die animation: back to the checkpoint reached, else game over. */
    private void playerDied() {
        // savedMapStart is set once a checkpoint has been reached; without one the game ends.
        if (GameScene.savedMapStart != null) {
            GameScene.goToNextLevel();
        } else {
            SoundManager.play(SoundId.gameOver);
            GameScene.instance.loadGameOverButtons();
            GameScene.gameState = 3;
        }
    }

    private void updateEnemy(Actor enemy) {
        int s = enemy.state.id;
        enemy.tick++;
        // Cooldown counts down in every state, hurt and dying included.
        if (enemy.cooldown > 0) {
            enemy.cooldown--;
        }
        if (s == 12) {
            return;
        }
        if (s == 9) {
            if (enemy.tick >= ATTACK_TICKS) {
                enemy.setState(1);
            }
            return;
        }
        // Kinds 2 to 4 (pistol, knife, boomerang) throw from a distance instead of striking.
        boolean thrower = enemy.kind >= 2 && enemy.kind <= 4;
        if (s == 7) {
            if (enemy.tick == ATTACK_TICKS / 2) {
                if (thrower) {
                    Actor missile = new Actor(enemy.kind, enemy.x, enemy.y, 0);
                    // Launched 30 pixels above the feet at 6 pixels a frame, with the kind's
                    // missile frames.
                    missile.z = -30;
                    missile.facingRight = enemy.facingRight;
                    missile.speedX = enemy.facingRight ? 6 : -6;
                    missile.animation = enemyAnimations[enemy.kind][5];
                    missiles.addElement(missile);
                } else if (enemy.reaches(player, ENEMY_REACH)) {
                    hurtPlayer();
                }
            }
            if (enemy.tick >= ATTACK_TICKS) {
                enemy.setState(1);
                // With 8 attack frames and then 20 of cooldown, an enemy in range attacks every 28
                // frames.
                enemy.cooldown = 20;
            }
            return;
        }
        float dx = player.x - enemy.x;
        // An enemy waits until the player is near and alive.
        if (Math.abs(dx) > GameConfig.screenWidth || player.health <= 0) {
            return;
        }
        // Beyond one screen width, 240 pixels by default, an enemy neither turns nor moves;
        // nearer, it turns toward the player every frame.
        enemy.facingRight = dx > 0;
        // Melee enemies close to 44 pixels; throwers stop at 120.
        if (Math.abs(dx) <= (thrower ? THROW_RANGE : ENEMY_REACH)) {
            if (enemy.cooldown == 0) {
                enemy.setState(7);
                SoundManager.play(SoundId.enemyAttack);
            } else if (s != 1) {
                enemy.setState(1);
            }
        } else {
            // Walks 2 pixels a frame toward the player; the small enemy, kind 5, walks 3.
            enemy.x += (dx > 0 ? 1 : -1) * (enemy.kind == 5 ? 3 : 2);
            if (s != 2) {
                enemy.setState(2);
            }
        }
    }

    /* Keeps the player inside the middle of the screen, the camera inside the map. */
    private static void followPlayer(TileMap map) {
        int margin = GameConfig.screenWidth / 6;
        // Example on a 240-wide screen: margin 40; with player x 500 and offset 200, screenX 300 >
        // 200, so offset becomes 300 and the player sits at 200.
        int screenX = (int) player.x - map.offsetX;
        if (screenX < margin) {
            map.offsetX = (int) player.x - margin;
        } else if (screenX > GameConfig.screenWidth - margin) {
            map.offsetX = (int) player.x - GameConfig.screenWidth + margin;
        }
        // Only offsetX is changed; the clamp stops the view showing past either end of the map.
        map.offsetX = Math.max(0, Math.min(map.columns * map.tileWidth - GameConfig.screenWidth, map.offsetX));
    }

    public void paint(Graphics g) {
        for (int i = 0; i < items.size(); i++) {
            Actor item = (Actor) items.elementAt(i);
            // The exit door shows closed while any enemy lives.
            draw(g, item.kind == 3 ? (GameScene.enemyCount > 0 ? AnimationId.doorClosed : AnimationId.doorOpen) : item.animation, item);
        }
        for (int i = 0; i < enemies.size(); i++) {
            Actor enemy = (Actor) enemies.elementAt(i);
            int s = enemy.state.id;
            // Maps the state to an animation column: walk 0, attack 2, hurt 3, die 4, and stand 1
            // for anything else.
            int use = s == 2 ? 0 : s == 7 ? 2 : s == 9 ? 3 : s == 12 ? 4 : 1;
            Bitmap[] frames = enemyAnimations[enemy.kind][use];
            // A kind with no die frames uses the normal enemy's; other missing columns fall back
            // to walking.
            draw(g, frames != null ? frames : use == 4 ? AnimationId.normalEnemyDie : enemyAnimations[enemy.kind][0], enemy);
        }
        draw(g, playerAnimations[player.state.id], player);
        for (int i = 0; i < missiles.size(); i++) {
            Actor missile = (Actor) missiles.elementAt(i);
            draw(g, missile.animation, missile);
        }
        // A black frame 52 by 8, with red filled at health / 2, so full health fills 50 pixels
        // inside a 1-pixel border.
        Bitmap.fillRect(g, 4, 4, PLAYER_HEALTH / 2 + 2, 8, 0, 0, 0);
        Bitmap.fillRect(g, 5, 5, player.health / 2, 6, 255, 0, 0);
    }

    /* Draws the actor's frame standing on its point, mirrored when it faces left. */
    private static void draw(Graphics g, Bitmap[] frames, Actor actor) {
        if (frames == null) {
            return;
        }
        // Each frame shows for two game frames, looping.
        Bitmap frame = frames[(actor.tick / 2) % frames.length];
        // Anchored at the bottom centre, so x, y is the feet; a negative z lifts the actor, and
        // mirroring makes a left-facing sprite from right-facing art.
        g.drawRegion(frame.image, 0, 0, frame.getWidth(), frame.getHeight(), actor.facingRight ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR,
                (int) actor.x - GameScene.tileMap.offsetX, (int) (actor.y + actor.z) - GameScene.tileMap.offsetY, Graphics.BOTTOM | Graphics.HCENTER);
    }

    public void dispose() {
        // Empties the actor lists and drops the animation tables.
        enemies.removeAllElements();
        missiles.removeAllElements();
        items.removeAllElements();
        playerAnimations = null;
        enemyAnimations = null;
    }
}
