/*
 * Runs the player character of a side-scrolling stage, one call of updateState per frame.
 * updateState passes GameScreen.keyState to handleInput, which either works the pause menu
 * (dialogState 1) or, when the player stands idle, sets an action code. updateState then
 * dispatches on that code to a method that draws the current animation frame, moves x, probes
 * walls through Level.checkWall, recomputes the camera through updateCamera and checks
 * Level.groundContact to start a fall. Position, action, frame and energy are static and shared
 * with GameScreen. When an action ends, it sets frame to 0, returns action to 0 or chains into
 * another action, and clears keyState. While dialogState is nonzero, frames are still drawn, but
 * movement and frame advance stop.
 */
package Girl;

import com.nokia.mid.ui.DirectGraphics;

import javax.microedition.lcdui.Graphics;

public class LevelScene {

    /**
     * Whole stars, raised by adjustCounter type 1 and capped there at 7. Type 2 adds to it only
     * while it is above zero.
     */
    static byte stars = 0;
    /**
     * Partial progress toward the next star. In adjustCounter, reaching 5 or more resets it to 0
     * and adds one star, so any excess over 5 is discarded.
     */
    static byte starProgress = 0;
    /**
     * Health-like counter. drawHud draws one pip per point, reset fills it to 61, and
     * adjustCounter caps it at 61 and kills the player at 0 or below. The special strike spends 10
     * of it.
     */
    static byte energy = 0;
    /**
     * Dispatch code for updateState: 0 standing, 1 walking, 2 attack, 3 knockback, 4 knockdown, 5
     * jump, 6 getting up, 7 special strike, 8 heavy strike, 9 landing, 10 recover. handleInput
     * starts a new action only while this is 0.
     */
    static byte action = 0;
    /**
     * Frame index within the current action. Each action method owns its own range and resets this
     * to 0 when the action finishes or chains.
     */
    static int frame = 0;
    /**
     * Camera left edge in world pixels. Screen x is world x minus this, as the setClip calls show.
     * updateCamera keeps it within 0..1580.
     */
    static int scrollX = 0;
    /**
     * First 32-px tile column to process, two columns behind the camera edge and never below 0.
     * For example, scrollX 432 gives (432 >> 5) - 2 = 11.
     */
    static int firstTile = 0;
    /**
     * Last 32-px tile column, one past the column under x + 176. For example, x 500 gives (676 >>
     * 5) + 1 = 22.
     */
    static int lastTile = 0;

    // Player state
    static int x = 10; // player X position in world
    static int y = 120; // player Y position in world
    static int facing = 1; // facing direction (1 = right, -1 = left)
    static byte speed = 0; // horizontal movement speed
    /**
     * Counter behind tickTimer. It is shared by every action, and handleInput zeroes it whenever
     * an idle player presses a key, so a new action starts with a fresh count.
     */
    int stepCount = 0;
    byte[] walkCycle = {0, 1, 2, 1, 0, 3, 4, 3};
    static byte jumpPhase = 0; // jump phase (0=takeoff, 1=rising, 2=falling)
    int jumpLevel = 0; // shift exponent of the vertical jump step
    /**
     * Vertical step last applied by updateJump: negative while rising, positive while falling.
     */
    int jumpDelta = 0;

    /**
     * Horizontal pixels added on each vertical step of a jump. beginJump sets it, and moveBy
     * applies it only while y is above 220.
     */
    static int dx = 0;
    /**
     * World position of the landing effect. updateJump sets it to 7 px left of and 7 px below the
     * player on landing.
     */
    int blockX = 0;
    int blockY = 0;
    /**
     * 1 while the landing effect plays. drawEffects advances blockFrame every call and clears this
     * after three frames.
     */
    byte blockActive = 0;
    byte blockFrame = 0;
    /**
     * 1 while the four-frame effect drawn at the player's position plays. drawEffects clears it,
     * with effectFrame, after frame 3.
     */
    byte effectActive = 0;
    byte effectFrame = 0;
    /**
     * Companion state object whose attackDelay reset zeroes on every restart.
     */
    EnemyAi spriteState = new EnemyAi();
    byte zone = 0;

    static int menuCursor = 0; // pause menu cursor
    static boolean reachedEnd = false; // player reached end of stage
    static int subState = 0; // end-of-stage camera phase (2 = scrolling, input locked)
    boolean facingRight = false; // horizontal facing (true=right, false=left)
    int ticks = 0; // animation tick counter for chained actions
    /**
     * Timestamps in milliseconds of the two latest attack presses. checkDoubleTap shifts tapTime
     * into lastTapTime before reading the clock again.
     */
    long lastTapTime = 0L;
    long tapTime = 0L;
    boolean doubleTap = false; // double-tap detected
    static boolean dead = false; // player is dead
    /**
     * While true, the jump frames also draw ground-level sprites at groundY, under the airborne
     * body.
     */
    static boolean onGround = true;
    /**
     * Set when the ground vanishes under a walking, struck or striking player. updateJump then
     * uses crouch frame 6 instead of 5 while falling, and a landing clears it.
     */
    static boolean lostGround = false;

    /**
     * Rewritten on every landing from the tile row landed on, so ground-level sprites follow the
     * current floor rather than the starting height.
     */
    static int groundY = 179; // ground Y position

    // particle slot: active, x, y, dir, exploding, explosion frame, travel ticks
    static short[] particles = new short[42];

    static byte difficulty = 1;
    static int kind = 0; // read by EnemyAi.takeDamage: 0 lets kind 0 reopen the level 2 dialogue
    /**
     * Cleared by reset and again when a particle finishes its explosion.
     */
    static boolean idle = false;

    /**
     * Constructing the scene runs start, so a new instance also resets the player and loads level
     * 0.
     */
    public LevelScene() {
        start();
    }

    /**
     * Restores per-attempt state: full energy, standing action, no end-of-stage lock. It leaves x
     * and y untouched. scrollX is derived so the player sits 68 px from the left edge; x 10 gives
     * -58, which only a later updateCamera clamps to 0.
     */
    public void reset() {
        energy = 61;
        frame = 0;
        facing = 1;
        action = 0;
        jumpPhase = 0;
        subState = 0;
        reachedEnd = false;
        scrollX = x - 68;
        idle = false;
        GameScreen.stageCleared = false;
        spriteState.attackDelay = 0;
        GameScreen.keyState = 0;
    }

    /**
     * Level 0 is written into GameScreen.level before loadLevel and updateCamera, because the
     * camera's end-of-stage limits depend on which level is current.
     */
    public void start() {
        reset();
        GameScreen.keyState = 0;
        GameScreen.subState = 0;
        GameScreen.dialogState = 0;
        GameScreen.level = 0;
        GameScreen.hidden = false;
        loadLevel(GameScreen.level);
        GameScreen.stageCleared = false;
        updateCamera();
    }

    /**
     * Places the camera for the current x and enforces the stage ends. Levels other than 2 and 3
     * follow the player until scrollX passes 1580. Levels 2 and 3 stop following below 1504 and,
     * once x reaches 1576, scroll on their own to 1580 and lock the player into the last screen.
     * It then clamps scrollX to 0..1580, recomputes the tile range and handles the right wall at
     * 1715.
     */
    public static void updateCamera() {
        if (GameScreen.level != 3 && GameScreen.level != 2) {
            // At or below 1580 the camera keeps the 68 px lead. Past it the clamp below pins the
            // camera.
            if (scrollX <= 1580) {
                scrollX = x - 68;
            }
        } else if (scrollX < 1504) {
            scrollX = x - 68;
        }
        if (scrollX >= 1580) {
            scrollX = 1580;
        }
        firstTile = (scrollX >> 5) - 2;
        if (firstTile < 0) {
            firstTile = 0;
        }
        // lastTile is based on x, not scrollX, so it runs ahead of the player's own position by
        // 176 px plus one column.
        lastTile = (x + 176 >> 5) + 1;
        // At the left edge the camera pins to 0 and the player cannot go left of 4. The early
        // return skips the end-of-stage checks, which need x far to the right anyway.
        if (scrollX <= 0) {
            scrollX = 0;
            if (x <= 4) {
                x = 4;
            }
            return;
        }
        if (GameScreen.level == 3 || GameScreen.level == 2) {
            if (x >= 1576) {
                // The first grounded arrival at 1576 stops the current action and sets dialogState
                // 99 and subState 2. This freezes movement in the action methods, and handleInput
                // ignores everything while dialogState is neither 0 nor 1. A jump in progress
                // (jumpPhase not 0) delays the lock until landing.
                if (!reachedEnd && jumpPhase == 0) {
                    frame = 0;
                    action = 0;
                    GameScreen.dialogState = 99;
                    subState = 2;
                }
                // Scrolls 4 px per call. From 1504 that takes 19 calls to reach 1580, where phase
                // 2 becomes 1 and reachedEnd is set, which allows input again.
                if (scrollX < 1580) {
                    scrollX += 4;
                }
                if (scrollX >= 1580) {
                    scrollX = 1580;
                    if (subState == 2) {
                        subState = 1;
                        reachedEnd = true;
                    }
                }
            }
            // Once the last screen is reached, x cannot drop below 1576, which keeps the player
            // inside that screen.
            if (reachedEnd && x <= 1576) {
                x = 1576;
            }
        }
        // At the right wall x stays at 1715. Levels 0 and 1 advance a level, save and switch to
        // state 4. Every other level goes to state 11 and resets to level 0. Both wait for
        // stageCleared.
        if (x >= 1715) {
            x = 1715;
            if (GameScreen.level < 3 && GameScreen.level != 2) {
                if (GameScreen.stageCleared) {
                    GameScreen.level = (byte) (GameScreen.level + 1);
                    GameScreen.saveData();
                    GameScreen.state = 4;
                }
            } else {
                x = 1715;
                if (GameScreen.stageCleared) {
                    GameScreen.state = 11;
                    GameScreen.level = 0;
                }
            }
        }
    }

    /**
     * Builds two resource paths from the index; index 2 gives /gate/lv2.dat and /sc/sc2.scr. An
     * index outside 0..5 returns false without loading. Any exception from either load is caught
     * and ignored, so true only means the index was in range; if Level.load throws, loadStage is
     * not reached.
     */
    public static boolean loadLevel(int levelIndex) {
        if (levelIndex < 0 || levelIndex > 5) {
            return false;
        }
        String levelPath = new StringBuffer().append("/gate/lv").append(levelIndex).append(".dat").toString();
        String stagePath = new StringBuffer().append("/sc/sc").append(levelIndex).append(".scr").toString();
        try {
            Level.load(levelPath);
            GameScreen.loadStage(stagePath);
        } catch (Exception ex) {
        }
        return true;
    }

    /**
     * dir 1 means right, anything else left. Action 1 is walking, which applies speed on every
     * call.
     */
    public void setDirection(int dir) {
        facing = dir;
        if (dir == 1) {
            // drawWalking adds this to x on every call, so walking covers 6 px per call in the
            // chosen direction.
            speed = 6;
        } else {
            speed = -6;
        }
        action = 1;
    }

    /**
     * Draws a fixed icon and then one pip per energy point, 10 px apart from x 41. Full energy of
     * 61 places the last pip at 41 + 60 * 10 = 641.
     */
    public static void drawHud() {
        GameScreen.drawSprite(10, 8, 1, 7);
        for (int i = 0; i < energy; i++) {
            GameScreen.drawSprite(41 + i * 10, 23, 1, 11);
        }
    }

    public void onPause() {
    }

    /**
     * In play (dialogState 0), the pause bit is checked first. An idle player (action 0, camera
     * phase 0 or 1) then gets the first matching action key, tested in a fixed order, so a press
     * that sets both a jump bit and a walk bit jumps. The last three tests do not return. If both
     * the special bit and a heavy-strike bit are set, the heavy strike wins, yet the 10 energy is
     * still spent. In the menu (dialogState 1), keys move or confirm menuCursor.
     */
    public void handleInput(int keys) {
        if (GameScreen.dialogState == 0) {
            if (keys != 0) {
                // GameScreen.subState 1 is set by adjustCounter on death, so the pause menu cannot
                // open once the player has died.
                if ((keys & 65536) != 0 && GameScreen.subState != 1) {
                    GameScreen.dialogState = 1;
                    GameScreen.keyState = 0;
                    return;
                }
                if (action == 0 && (subState == 0 || subState == 1)) {
                    // frame and stepCount are zeroed on any key press while idle, even when no
                    // action key matches, so the next action always starts from its first frame
                    // with a fresh timer.
                    frame = 0;
                    stepCount = 0;
                    // Mask 1028 covers bits 4 and 1024 and jumps straight up with no drift. It
                    // also sets jumpPhase 0 explicitly, while the sideways jumps rely on jumpPhase
                    // already being 0, which every landing leaves it.
                    if ((keys & 1028) != 0) {
                        jumpPhase = 0;
                        frame = 0;
                        beginJump(0);
                        return;
                    }
                    if ((keys & 8) != 0) {
                        facing = 1;
                        // Sideways jumps drift 12 px per vertical step, applied by moveBy; 8 is
                        // the rightward bit and 2 the leftward one.
                        beginJump(12);
                        return;
                    }
                    if ((keys & 2) != 0) {
                        facing = -1;
                        beginJump(-12);
                        return;
                    }
                    // Mask 4112 covers bits 16 and 4096 and walks left. Mask 8256 covers bits 64
                    // and 8192 and walks right.
                    if ((keys & 4112) != 0) {
                        setDirection(-1);
                        return;
                    }
                    if ((keys & 8256) != 0) {
                        setDirection(1);
                        return;
                    }
                    if ((keys & 32) != 0 || (keys & 16384) != 0) {
                        // The timing of this press against the previous one decides whether
                        // drawAttack plays the short or the long combo.
                        checkDoubleTap();
                        action = 2;
                        GameScreen.keyState = 0;
                        return;
                    }
                    if ((keys & 524288) != 0) {
                        // Needs more than 10 energy, so this cost alone can never bring energy to
                        // 0 and trigger death. With too little energy, the key is still consumed
                        // and nothing starts.
                        if (energy > 10) {
                            energy = (byte) (energy - 10);
                            action = 7;
                        }
                        GameScreen.keyState = 0;
                    }
                    if ((keys & 128) != 0) {
                        // facingRight is read by drawHeavyStrike on every call, so the strike
                        // direction comes from which of the two keys was pressed, not from the
                        // current facing.
                        facingRight = false;
                        action = 8;
                        GameScreen.keyState = 0;
                    }
                    if ((keys & 512) != 0) {
                        facingRight = true;
                        action = 8;
                        GameScreen.keyState = 0;
                    }
                }
            }
        } else if (GameScreen.dialogState == 1) {
            // The same bit that opens the menu closes it and resets the cursor, so the next
            // opening starts at entry 0.
            if ((keys & 65536) != 0) {
                menuCursor = 0;
                GameScreen.dialogState = 0;
                GameScreen.keyState = 0;
                return;
            }
            if ((keys & 32768) != 0 || (keys & 16416) != 0) {
                // Entry 0 resumes play. Entry 1 toggles soundOn and music but leaves the menu
                // open. Entries 2 and 3 set GameScreen.state to 1 or 13. Every choice returns the
                // cursor to 0.
                switch (menuCursor) {
                    case 0:
                        GameScreen.dialogState = 0;
                        menuCursor = 0;
                        break;
                    case 1:
                        if (GameScreen.soundOn == 0) {
                            GameScreen.soundOn = 1;
                            GameScreen.hidden = false;
                            GameScreen.controlMusic(1);
                        } else {
                            GameScreen.soundOn = 0;
                            GameScreen.hidden = false;
                            GameScreen.controlMusic(0);
                        }
                        menuCursor = 0;
                        break;
                    case 2:
                        GameScreen.state = 1;
                        menuCursor = 0;
                        break;
                    case 3:
                        GameScreen.state = 13;
                        menuCursor = 0;
                        break;
                }
                GameScreen.keyState = 0;
                return;
            }
            // Bits 1024 and 2048 move the cursor up and down through entries 0..3, wrapping at
            // both ends; from 0, up gives 3.
            if ((keys & 1024) != 0) {
                menuCursor--;
                if (menuCursor < 0) {
                    menuCursor = 3;
                }
                GameScreen.keyState = 0;
            }
            if ((keys & 2048) != 0) {
                menuCursor++;
                if (menuCursor > 3) {
                    menuCursor = 0;
                }
                GameScreen.keyState = 0;
            }
        }
    }

    /**
     * Input is handled first, so an action chosen this call is drawn and advanced in the same
     * call. An action code outside 0..10 draws nothing.
     */
    public void updateState() {
        handleInput(GameScreen.keyState);
        switch (action) {
            case 0:
                drawStanding();
                break;
            case 1:
                drawWalking();
                break;
            case 2:
                drawAttack();
                break;
            case 3:
                drawKnockback();
                break;
            case 4:
                drawKnockdown();
                break;
            case 5:
                updateJump();
                break;
            case 6:
                drawGettingUp();
                break;
            case 7:
                drawSpecialStrike();
                break;
            case 8:
                drawHeavyStrike();
                break;
            case 9:
                drawLanding();
                break;
            case 10:
                drawRecover();
                break;
        }
    }

    /**
     * Plays frames 0..2, advancing on every second call through tickTimer(1), then returns to
     * standing when frame reaches 3, before advanceFrame(4) could wrap it. Chained actions do not
     * reset stepCount, so the first advance may come after one call or after two.
     */
    public void drawRecover() {
        switch (frame) {
            case 0:
                GameScreen.drawAnimFrame(x, y + 6, facing, 24, 0);
                break;
            case 1:
                GameScreen.drawAnimFrame(x, y + 6, facing, 25, 0);
                break;
            case 2:
                GameScreen.drawAnimFrame(x, y + 6, facing, 24, 0);
                break;
        }
        if (GameScreen.dialogState != 0) {
            return;
        }
        if (tickTimer(1)) {
            advanceFrame(4);
        }
        if (frame == 3) {
            frame = 0;
            action = 0;
            GameScreen.keyState = 0;
        }
    }

    /**
     * tickTimer(0) is true on every call, so the landing frames 0..3 advance once per call and the
     * player stands again on the fourth advance. The dust sprites use groundY rather than y so
     * they sit on the floor.
     */
    public void drawLanding() {
        switch (frame) {
            case 0:
                if (facing == 1) {
                    GameScreen.drawAnimFrame(x - 15, groundY - 14, facing, 39, 0);
                } else {
                    GameScreen.drawAnimFrame(x + 8, groundY - 14, facing, 39, 0);
                }
                if (facing == 1) {
                    GameScreen.drawAnimFrame(x - 5, groundY - 20, facing, 83, 0);
                } else {
                    GameScreen.drawAnimFrame(x - 26, groundY - 20, facing, 83, 0);
                }
                GameScreen.drawAnimFrame(x, y + 7, facing, 70, 0);
                GameScreen.drawAnimFrame(x, y + 1, facing, 71, 0);
                GameScreen.drawAnimFrame(x, y - 3, facing, 69, 0);
                break;
            case 1:
                if (facing == 1) {
                    GameScreen.drawAnimFrame(x - 5, groundY - 20, facing, 84, 0);
                } else {
                    GameScreen.drawAnimFrame(x - 26, groundY - 20, facing, 84, 0);
                }
                GameScreen.drawAnimFrame(x, y + 9, facing, 72, 0);
                break;
            case 2:
                if (facing == 1) {
                    GameScreen.drawAnimFrame(x - 21, groundY - 20, facing, 85, 0);
                } else {
                    GameScreen.drawAnimFrame(x - 8, groundY - 20, facing, 85, 0);
                }
                GameScreen.drawAnimFrame(x, y + 6, facing, 24, 0);
                break;
            case 3:
                GameScreen.drawAnimFrame(x, y + 6, facing, 25, 0);
                break;
        }
        if (GameScreen.dialogState != 0) {
            return;
        }
        if (tickTimer(0)) {
            advanceFrame(5);
        }
        if (frame == 4) {
            frame = 0;
            action = 0;
            GameScreen.keyState = 0;
        }
    }

    /**
     * Facing is forced from facingRight on every call. The wall probe sits at the leading edge:
     * offsetX 30 facing right, 0 facing left, 25 down. Frames 0..5 push forward 5, 3, 2, 1, 1 and
     * 1 px, 13 px in all, each step undone if it meets a wall. Frames 6 and 7 hold still. The body
     * is drawn 22 px behind x.
     */
    public void drawHeavyStrike() {
        if (facingRight) {
            facing = 1;
        } else {
            facing = -1;
        }
        int offsetX = 0;
        int offsetY = 25;
        if (facing == 1) {
            offsetX = 30;
        }
        switch (frame) {
            case 0:
                if (facing == 1) {
                    GameScreen.drawAnimFrame(x - 22, y - 3, facing, 31, 0);
                    GameScreen.drawAnimFrame(x - 22, y + 45, facing, 39, 0);
                } else {
                    GameScreen.drawAnimFrame(x + 22, y - 3, facing, 31, 0);
                    GameScreen.drawAnimFrame(x + 22, y + 45, facing, 39, 0);
                }
                if (GameScreen.dialogState == 0) {
                    x += 5 * facing;
                    if (Level.checkWall(x, y, offsetX, offsetY) == 1) {
                        x -= 5 * facing;
                    }
                }
                break;
            case 1:
                if (facing == 1) {
                    GameScreen.drawAnimFrame(x - 22, y - 1, facing, 32, 0);
                } else {
                    GameScreen.drawAnimFrame(x + 22, y - 1, facing, 32, 0);
                }
                if (GameScreen.dialogState == 0) {
                    x += 3 * facing;
                    if (Level.checkWall(x, y, offsetX, offsetY) == 1) {
                        x -= 3 * facing;
                    }
                }
                break;
            case 2:
                if (facing == 1) {
                    GameScreen.drawAnimFrame(x - 22, y + 12, facing, 33, 0);
                    GameScreen.drawAnimFrame(x - 22, y - 1, -facing, 34, 0);
                } else {
                    GameScreen.drawAnimFrame(x + 22, y + 12, facing, 33, 0);
                    GameScreen.drawAnimFrame(x + 22, y - 1, -facing, 34, 0);
                }
                if (GameScreen.dialogState == 0) {
                    x += 2 * facing;
                    if (Level.checkWall(x, y, offsetX, offsetY) == 1) {
                        x -= 2 * facing;
                    }
                }
                break;
            case 3:
                if (facing == 1) {
                    GameScreen.drawAnimFrame(x - 22, y + 12, facing, 33, 0);
                    GameScreen.drawAnimFrame(x - 22, y + 19, facing, 35, 0);
                } else {
                    GameScreen.drawAnimFrame(x + 22, y + 12, facing, 33, 0);
                    GameScreen.drawAnimFrame(x + 22, y + 19, facing, 35, 0);
                }
                if (GameScreen.dialogState == 0) {
                    x += 1 * facing;
                    if (Level.checkWall(x, y, offsetX, offsetY) == 1) {
                        x -= 1 * facing;
                    }
                }
                break;
            case 4:
                if (facing == 1) {
                    GameScreen.drawAnimFrame(x - 22, y + 12, facing, 33, 0);
                    GameScreen.drawAnimFrame(x - 22, y + 12, facing, 36, 0);
                } else {
                    GameScreen.drawAnimFrame(x + 22, y + 12, facing, 33, 0);
                    GameScreen.drawAnimFrame(x + 22, y + 12, facing, 36, 0);
                }
                if (GameScreen.dialogState == 0) {
                    x += 1 * facing;
                    if (Level.checkWall(x, y, offsetX, offsetY) == 1) {
                        x -= 1 * facing;
                    }
                }
                break;
            case 5:
                if (facing == 1) {
                    GameScreen.drawAnimFrame(x - 22, y + 12, facing, 33, 0);
                    GameScreen.drawAnimFrame(x - 22, y + 23, facing, 37, 0);
                } else {
                    GameScreen.drawAnimFrame(x + 22, y + 12, facing, 33, 0);
                    GameScreen.drawAnimFrame(x + 22, y + 23, facing, 37, 0);
                }
                if (GameScreen.dialogState == 0) {
                    x += 1 * facing;
                    if (Level.checkWall(x, y, offsetX, offsetY) == 1) {
                        x -= 1 * facing;
                    }
                }
                break;
            case 6:
                if (facing == 1) {
                    GameScreen.drawAnimFrame(x - 22, y + 12, facing, 33, 0);
                    GameScreen.drawAnimFrame(x - 22, y + 42, facing, 38, 0);
                    break;
                } else {
                    GameScreen.drawAnimFrame(x + 22, y + 12, facing, 33, 0);
                    GameScreen.drawAnimFrame(x + 22, y + 42, facing, 38, 0);
                    break;
                }
            case 7:
                if (facing == 1) {
                    GameScreen.drawAnimFrame(x - 22, y + 12, facing, 33, 0);
                    break;
                } else {
                    GameScreen.drawAnimFrame(x + 22, y + 12, facing, 33, 0);
                    break;
                }
        }
        if (GameScreen.dialogState != 0) {
            return;
        }
        updateCamera();
        // Advances on every second call, so the eight frames last about sixteen calls. The frame 8
        // check below ends the strike before advanceFrame(9) would ever wrap.
        if (tickTimer(1)) {
            advanceFrame(9);
        }
        // The heavy strike chains into drawRecover (action 10) after frame 7.
        if (frame == 8) {
            frame = 0;
            action = 10;
            GameScreen.keyState = 0;
        }
        // A ground contact result of 2 starts a fall in place: jumpPhase 2, no horizontal drift,
        // and lostGround selects the crouch frame.
        if (Level.groundContact() == 2) {
            lostGround = true;
            jumpPhase = 2;
            jumpLevel = 0;
            beginJump(0);
        }
    }

    /**
     * Uses its own ticks counter instead of frame timers. The frame is chosen after drawing, so
     * each call draws the frame picked by the previous one; the first call draws frame 0, which
     * handleInput has already set. Ticks 0..9 map one to one to frames 0..9, ticks 10..14 hold
     * frame 10 for five calls and tick 15 gives frame 11, so the strike lasts sixteen calls.
     */
    public void drawSpecialStrike() {
        switch (frame) {
            case 0:
                if (facing == 1) {
                    GameScreen.drawAnimFrame(x, y + 6, facing, 24, 0);
                    break;
                } else {
                    GameScreen.drawAnimFrame(x - 5, y + 6, facing, 24, 0);
                    break;
                }
            case 1:
                if (facing == 1) {
                    GameScreen.drawAnimFrame(x, y - 2, facing, 41, 0);
                    break;
                } else {
                    GameScreen.drawAnimFrame(x - 5, y - 2, facing, 41, 0);
                    break;
                }
            case 2:
                GameScreen.drawAnimFrame(x, y + 6, facing, 52, 0);
                break;
            case 3:
                GameScreen.drawAnimFrame(x, y + 14, facing, 53, 0);
                GameScreen.drawAnimFrame(x, y + 27, facing, 54, 0);
                break;
            case 4:
                GameScreen.drawAnimFrame(x, y + 10, facing, 55, 0);
                GameScreen.drawAnimFrame(x, y + 3, facing, 56, 0);
                GameScreen.drawAnimFrame(x, y + 3, facing, 57, 0);
                GameScreen.drawAnimFrame(x, y + 44, facing, 58, 0);
                break;
            case 5:
                GameScreen.drawAnimFrame(x, y - 1, facing, 59, 0);
                // rotated part of image 8, clipped to a small window
                if (facing == 1) {
                    GameScreen.graphics.setClip(x - 8 - scrollX, y - 23, 23, 22);
                    // The image is placed 23 px left of and 249 px above the 23x22 clip, so only
                    // that window of the rotated image shows.
                    GameScreen.directGraphics.drawImage(GameScreen.images[8], x - 31 - scrollX, y - 23 - 249,
                            Graphics.TOP | Graphics.LEFT, DirectGraphics.ROTATE_270);
                } else {
                    // The left-facing window is 22x22 and starts 11 px right of x. The image is
                    // shifted 229 px left and 250 px above it so the matching part of the turned
                    // image falls inside.
                    GameScreen.graphics.setClip(x + 11 - scrollX, y - 22, 22, 22);
                    // FLIP_VERTICAL on the 90-degree turn mirrors the right-facing piece for the
                    // left side.
                    GameScreen.directGraphics.drawImage(GameScreen.images[8], x + 11 - scrollX - 229, y - 22 - 250,
                            Graphics.TOP | Graphics.LEFT, DirectGraphics.ROTATE_90 + DirectGraphics.FLIP_VERTICAL);
                }
                GameScreen.drawAnimFrame(x, y + 46, facing, 61, 0);
                GameScreen.drawAnimFrame(x, y - 32, facing, 62, 0);
                GameScreen.drawAnimFrame(x, y - 8, facing, 63, 0);
                break;
            case 6:
                GameScreen.drawAnimFrame(x, y + 21, facing, 60, 0);
                GameScreen.drawAnimFrame(x, y + 4, facing, 64, 0);
                GameScreen.drawAnimFrame(x, y - 8, facing, 81, 0);
                break;
            case 7:
                GameScreen.drawAnimFrame(x, y + 11, facing, 65, 0);
                break;
            case 8:
                if (facing == 1) {
                    GameScreen.drawAnimFrame(x, y - 2, facing, 41, 0);
                    break;
                } else {
                    GameScreen.drawAnimFrame(x - 5, y - 2, facing, 41, 0);
                    break;
                }
            case 9:
                if (facing == 1) {
                    GameScreen.drawAnimFrame(x, y + 6, facing, 24, 0);
                    break;
                } else {
                    GameScreen.drawAnimFrame(x - 5, y + 6, facing, 24, 0);
                    break;
                }
            case 10:
                if (facing == 1) {
                    GameScreen.drawAnimFrame(x, y + 6, facing, 25, 0);
                    break;
                } else {
                    GameScreen.drawAnimFrame(x - 5, y + 6, facing, 25, 0);
                    break;
                }
            case 11:
                if (facing == 1) {
                    GameScreen.drawAnimFrame(x, y + 6, facing, 24, 0);
                    break;
                } else {
                    GameScreen.drawAnimFrame(x - 5, y + 6, facing, 24, 0);
                    break;
                }
        }
        if (GameScreen.dialogState == 0) {
            if (ticks < 1) {
                frame = 0;
            } else if (ticks < 2) {
                frame = 1;
            } else if (ticks < 3) {
                frame = 2;
            } else if (ticks < 4) {
                frame = 3;
            } else if (ticks < 5) {
                frame = 4;
            } else if (ticks < 6) {
                frame = 5;
            } else if (ticks < 7) {
                frame = 6;
            } else if (ticks < 8) {
                frame = 7;
            } else if (ticks < 9) {
                frame = 8;
            } else if (ticks < 10) {
                frame = 9;
            } else if (ticks < 15) {
                frame = 10;
            } else if (ticks < 16) {
                frame = 11;
            }
            ticks++;
            // Only this reset clears ticks, so it also ensures the next special strike starts its
            // timeline from tick 0.
            if (ticks >= 16) {
                ticks = 0;
                frame = 0;
                action = 0;
                GameScreen.keyState = 0;
            }
        }
    }

    /**
     * Getting up follows a finished fall. It moves 2 px and then 8 px per call on frames 0 and 1, and
     * returns to standing after frame 6.
     */
    public void drawGettingUp() {
        int offsetX = 0;
        int offsetY = 25;
        if (facing == 1) {
            offsetX = 30;
        }
        // The wall probe uses the leading side, as walking does. offsetX is 30 facing right and 0
        // facing left, so the 2 px and 8 px forward steps stop at walls.
        switch (frame) {
            case 0:
                GameScreen.drawAnimFrame(x, y + 11, facing, 76, 0);
                if (GameScreen.dialogState == 0) {
                    x += 2 * facing;
                    if (Level.checkWall(x, y, offsetX, offsetY) == 1) {
                        x -= 2 * facing;
                    }
                    break;
                }
                break;
            case 1:
                GameScreen.drawAnimFrame(x, y + 39, facing, 74, 0);
                GameScreen.drawAnimFrame(x, y + 11, facing, 77, 0);
                if (GameScreen.dialogState == 0) {
                    x += 8 * facing;
                    if (Level.checkWall(x, y, offsetX, offsetY) == 1) {
                        x -= 8 * facing;
                        break;
                    }
                }
                break;
            case 2:
                if (facing == 1) {
                    GameScreen.drawAnimFrame(x - 6, y + 37, facing, 83, 0);
                } else {
                    GameScreen.drawAnimFrame(x - 22, y + 37, facing, 83, 0);
                }
                GameScreen.drawAnimFrame(x, y + 6, facing, 78, 0);
                break;
            case 3:
                if (facing == 1) {
                    GameScreen.drawAnimFrame(x - 6, y + 37, facing, 84, 0);
                } else {
                    GameScreen.drawAnimFrame(x - 22, y + 37, facing, 84, 0);
                }
                GameScreen.drawAnimFrame(x, y + 11, facing, 72, 0);
                break;
            case 4:
                if (facing == 1) {
                    GameScreen.drawAnimFrame(x - 22, y + 37, facing, 85, 0);
                } else {
                    GameScreen.drawAnimFrame(x - 6, y + 37, facing, 85, 0);
                }
                GameScreen.drawAnimFrame(x, y + 4, facing, 24, 0);
                break;
            case 5:
                if (facing == 1) {
                    GameScreen.drawAnimFrame(x - 22, y + 37, facing, 86, 0);
                } else {
                    GameScreen.drawAnimFrame(x - 6, y + 37, facing, 86, 0);
                }
                GameScreen.drawAnimFrame(x, y + 4, facing, 25, 0);
                break;
            case 6:
                GameScreen.drawAnimFrame(x, y + 4, facing, 25, 0);
                break;
        }
        if (GameScreen.dialogState != 0) {
            return;
        }
        // Frames advance on every second call, so the seven frames take about fourteen calls. The
        // camera is updated first so the forward steps on frames 0 and 1 scroll the view.
        updateCamera();
        if (tickTimer(1)) {
            advanceFrame(8);
        }
        if (frame == 7) {
            frame = 0;
            action = 0;
            GameScreen.keyState = 0;
        }
    }

    /**
     * A single still sprite. There is no frame advance, no movement and no ground check while
     * standing.
     */
    public void drawStanding() {
        GameScreen.drawAnimFrame(x, y - 1, facing, 23, 0);
    }

    /**
     * Frames 0..7 draw sprites 26, 27, 28, 29, 30, 29, 28 and 27, a back-and-forth cycle,
     * advancing on every second call while x moves by speed on every call.
     */
    public void drawWalking() {
        switch (frame) {
            case 0:
                GameScreen.drawAnimFrame(x, y + 2, facing, 26, 0);
                break;
            case 1:
                GameScreen.drawAnimFrame(x, y + 1, facing, 27, 0);
                break;
            case 2:
                GameScreen.drawAnimFrame(x, y + 1, facing, 28, 0);
                break;
            case 3:
                GameScreen.drawAnimFrame(x, y + 1, facing, 29, 0);
                break;
            case 4:
                GameScreen.drawAnimFrame(x, y + 2, facing, 30, 0);
                break;
            case 5:
                GameScreen.drawAnimFrame(x, y + 1, facing, 29, 0);
                break;
            case 6:
                GameScreen.drawAnimFrame(x, y + 1, facing, 28, 0);
                break;
            case 7:
                GameScreen.drawAnimFrame(x, y + 1, facing, 27, 0);
                break;
        }
        if (GameScreen.dialogState != 0) {
            return;
        }
        if (tickTimer(1)) {
            advanceFrame(8);
        }
        int offsetX = 0;
        int offsetY = 25;
        if (facing == 1) {
            offsetX = 30;
        }
        // If blocked, walking returns before moving, so the camera and the ground check are also
        // skipped for that call.
        if (Level.checkWall(x, y, offsetX, offsetY) == 1) {
            return;
        }
        x += speed;
        updateCamera();
        // Losing the ground while walking drops straight into the fall phase of a jump.
        // beginJump(0) removes horizontal drift, so the player falls vertically from the ledge.
        if (Level.groundContact() == 2) {
            lostGround = true;
            jumpPhase = 2;
            jumpLevel = 0;
            beginJump(0);
        }
    }

    public void drawAttack() {
        switch (frame) {
            case 0:
                GameScreen.drawAnimFrame(x, y + 6, facing, 24, 0);
                break;
            case 1:
                GameScreen.drawAnimFrame(x, y - 2, facing, 41, 0);
                break;
            case 2:
                GameScreen.drawAnimFrame(x, y + 4, facing, 42, 0);
                break;
            case 3:
                GameScreen.drawAnimFrame(x, y + 8, facing, 43, 0);
                GameScreen.drawAnimFrame(x, y + 18, facing, 44, 0);
                GameScreen.drawAnimFrame(x, y + 18, facing, 45, 0);
                break;
            case 4:
                GameScreen.drawAnimFrame(x, y + 10, facing, 46, 0);
                GameScreen.drawAnimFrame(x, y + 17, facing, 47, 0);
                break;
            case 5:
                GameScreen.drawAnimFrame(x, y + 10, facing, 46, 0);
                break;
            case 6:
                GameScreen.drawAnimFrame(x, y + 7, facing, 48, 0);
                break;
            case 7:
                GameScreen.drawAnimFrame(x, y + 5, facing, 49, 0);
                GameScreen.drawAnimFrame(x, y + 1, facing, 50, 0);
                GameScreen.drawAnimFrame(x, y + 2, facing, 51, 0);
                break;
            case 8:
                GameScreen.drawAnimFrame(x, y + 5, facing, 49, 0);
                GameScreen.drawAnimFrame(x, y + 1, facing, 50, 0);
                break;
            case 9:
                GameScreen.drawAnimFrame(x - 2, y - 1, facing, 41, 0);
                break;
        }
        // No tickTimer here, so a frame advances every call. A single tap plays frames 0..3 and
        // returns to standing. A double tap plays frames 0..9 and then chains into drawRecover.
        if (!doubleTap) {
            // advanceFrame(5) could wrap at 5, but the frame 4 check runs right after, so the
            // short combo always ends after four calls.
            advanceFrame(5);
            if (frame == 4) {
                frame = 0;
                action = 0;
                GameScreen.keyState = 0;
            }
        } else {
            advanceFrame(11);
            if (frame == 10) {
                frame = 0;
                action = 10;
                GameScreen.keyState = 0;
            }
        }
    }

    /**
     * Two presses count as a double tap when at most 600 ms apart; presses at 1000 and 1500 ms
     * give 500 and set doubleTap. The first press of a session compares against 0 and so counts as
     * a single tap. Every press shifts the window, so in a quick run of presses each one after the
     * first counts as a double.
     */
    public void checkDoubleTap() {
        lastTapTime = tapTime;
        tapTime = System.currentTimeMillis();
        if (tapTime - lastTapTime > 600L) {
            doubleTap = false;
        } else {
            doubleTap = true;
        }
    }

    /**
     * Knockback moves backward, so the wall probe goes to the trailing side: 30 px when facing left,
     * 0 when facing right.
     */
    public void drawKnockback() {
        // Frames 0..3 each push the player back 5 px, 20 px in all, unless the trailing-side probe
        // finds a wall. Frame 4 holds.
        int offsetX = 30;
        int offsetY = 25;
        if (facing == 1) {
            offsetX = 0;
        }
        switch (frame) {
            case 0:
                GameScreen.drawAnimFrame(x, y + 6, facing, 40, 0);
                if (GameScreen.dialogState == 0) {
                    x -= 5 * facing;
                    if (Level.checkWall(x, y, offsetX, offsetY) == 1) {
                        x += 5 * facing;
                    }
                    break;
                }
                break;
            case 1:
                GameScreen.drawAnimFrame(x, y + 6, facing, 40, 0);
                GameScreen.drawAnimFrame(x, y, -facing, 79, 0);
                if (GameScreen.dialogState == 0) {
                    x -= 5 * facing;
                    if (Level.checkWall(x, y, offsetX, offsetY) == 1) {
                        x += 5 * facing;
                    }
                    break;
                }
                break;
            case 2:
                GameScreen.drawAnimFrame(x, y + 6, facing, 40, 0);
                GameScreen.drawAnimFrame(x, y, -facing, 80, 0);
                if (GameScreen.dialogState == 0) {
                    x -= 5 * facing;
                    if (Level.checkWall(x, y, offsetX, offsetY) == 1) {
                        x += 5 * facing;
                    }
                    break;
                }
                break;
            case 3:
                GameScreen.drawAnimFrame(x, y + 6, facing, 40, 0);
                if (GameScreen.dialogState == 0) {
                    x -= 5 * facing;
                    if (Level.checkWall(x, y, offsetX, offsetY) == 1) {
                        x += 5 * facing;
                    }
                    break;
                }
                break;
            case 4:
                GameScreen.drawAnimFrame(x, y + 6, facing, 40, 0);
                break;
        }
        if (GameScreen.dialogState != 0) {
            return;
        }
        // Advances on every call with no tickTimer, so the knockback lasts five calls. The ground
        // check runs after the end-of-action reset, so losing the ground on the last call still
        // turns it into a fall.
        advanceFrame(6);
        updateCamera();
        if (frame == 5) {
            action = 0;
            frame = 0;
            GameScreen.keyState = 0;
        }
        if (Level.groundContact() == 2) {
            lostGround = true;
            jumpPhase = 2;
            jumpLevel = 0;
            beginJump(0);
        }
    }

    /**
     * The probe goes on the trailing side because the player slides backward. offsetX is 45 facing
     * left, which is wider than the 30 used elsewhere, and 0 facing right. Frames 1..4 slide back
     * 8, 5, 5 and 5 px, 23 px in all. Frames 5..9 lie still while ground sprites animate.
     */
    public void drawKnockdown() {
        int offsetX = 0;
        int offsetY = 25;
        if (facing == -1) {
            offsetX = 45;
        }
        switch (frame) {
            case 0:
                GameScreen.drawAnimFrame(x, y + 6, facing, 40, 0);
                GameScreen.drawAnimFrame(x, y, -facing, 79, 0);
                break;
            case 1:
                GameScreen.drawAnimFrame(x, y + 1, facing, 73, 0);
                GameScreen.drawAnimFrame(x, y + 41, facing, 74, 0);
                GameScreen.drawAnimFrame(x, y - 30, -facing, 80, 0);
                if (GameScreen.dialogState == 0) {
                    x -= 8 * facing;
                    if (Level.checkWall(x, y, offsetX, offsetY) == 1) {
                        x += 8 * facing;
                    }
                    break;
                }
                break;
            case 2:
                GameScreen.drawAnimFrame(x, y + 43, facing, 74, 0);
                GameScreen.drawAnimFrame(x, y + 11, facing, 82, 0);
                if (GameScreen.dialogState == 0) {
                    x -= 5 * facing;
                    if (Level.checkWall(x, y, offsetX, offsetY) == 1) {
                        x += 5 * facing;
                        break;
                    }
                }
                break;
            case 3:
                GameScreen.drawAnimFrame(x, y + 44, facing, 83, 0);
                GameScreen.drawAnimFrame(x, y + 33, facing, 75, 0);
                if (GameScreen.dialogState == 0) {
                    x -= 5 * facing;
                    if (Level.checkWall(x, y, offsetX, offsetY) == 1) {
                        x += 5 * facing;
                        break;
                    }
                }
                break;
            case 4:
                GameScreen.drawAnimFrame(x, y + 44, facing, 84, 0);
                GameScreen.drawAnimFrame(x, y + 11, facing, 82, 0);
                if (GameScreen.dialogState == 0) {
                    x -= 5 * facing;
                    if (Level.checkWall(x, y, offsetX, offsetY) == 1) {
                        x += 5 * facing;
                        break;
                    }
                }
                break;
            case 5:
                GameScreen.drawAnimFrame(x, y + 44, facing, 85, 0);
                GameScreen.drawAnimFrame(x, y + 44, facing, 83, 0);
                GameScreen.drawAnimFrame(x, y + 33, facing, 75, 0);
                break;
            case 6:
                GameScreen.drawAnimFrame(x, y + 44, facing, 86, 0);
                GameScreen.drawAnimFrame(x, y + 44, facing, 84, 0);
                GameScreen.drawAnimFrame(x, y + 33, facing, 75, 0);
                break;
            case 7:
                GameScreen.drawAnimFrame(x, y + 44, facing, 85, 0);
                GameScreen.drawAnimFrame(x, y + 33, facing, 75, 0);
                break;
            case 8:
                GameScreen.drawAnimFrame(x, y + 44, facing, 86, 0);
                GameScreen.drawAnimFrame(x, y + 33, facing, 75, 0);
                break;
            case 9:
                GameScreen.drawAnimFrame(x, y + 33, facing, 75, 0);
                break;
        }
        if (GameScreen.dialogState != 0) {
            return;
        }
        updateCamera();
        // Frames advance every third call and stop at 10. Alive, frame 10 chains into
        // drawGettingUp. Dead, frame stays at 10, which has no drawing case.
        if (tickTimer(2)) {
            if (frame < 10) {
                frame++;
            }
            if (frame == 10 && !dead) {
                frame = 0;
                action = 6;
                GameScreen.keyState = 0;
            }
        }
        // The ground check is skipped for a dead player, so a body lying on a ledge edge does not
        // start a fall.
        byte hit = Level.groundContact();
        if (!dead && hit == 2) {
            lostGround = true;
            jumpPhase = 2;
            jumpLevel = 0;
            beginJump(0);
        }
    }

    /**
     * Applies one vertical jump step. Horizontal drift by dx is added only while y is above 220;
     * below that the player drops straight down. The camera is updated after every step so it
     * follows the drift.
     */
    public void moveBy(int delta) {
        y += delta;
        if (y < 220) {
            x += dx;
        }
        updateCamera();
    }

    /**
     * Sets only the drift and the action. Callers must set jumpPhase themselves: 0 for a takeoff,
     * 2 with jumpLevel 0 to start falling at once.
     */
    public void beginJump(int distance) {
        dx = distance;
        action = 5;
    }

    /**
     * Takeoff (phase 0) shows frames 0 and 1 over two calls and sets jumpLevel 3. Rising (phase 1)
     * steps by -(2 << jumpLevel), first -16 and then -8, 24 px up, with jumpLevel falling each
     * call. Falling (phase 2) raises jumpLevel to at most 2 and steps 4 << jumpLevel, so 8 px and
     * then 16 px per call, until groundContact reports 3. Below y 220 nothing is drawn, but the
     * physics still run.
     */
    public void updateJump() {
        if (y < 220) {
            switch (frame) {
                case 0:
                    GameScreen.drawAnimFrame(x, y + 6, facing, 24, 0);
                    break;
                case 1:
                    GameScreen.drawAnimFrame(x, y - 2, facing, 41, 0);
                    break;
                case 2:
                    GameScreen.drawAnimFrame(x - 15 * facing, y - 5, facing, 31, 0);
                    if (onGround) {
                        GameScreen.drawAnimFrame(x - 15 * facing, groundY - 13, facing, 39, 0);
                        break;
                    }
                    break;
                case 3:
                    GameScreen.drawAnimFrame(x, y - 25, facing, 67, 0);
                    if (onGround) {
                        if (facing == 1) {
                            GameScreen.drawAnimFrame(x, groundY - 14, facing, 61, 0);
                            break;
                        } else {
                            GameScreen.drawAnimFrame(x + 5, groundY - 14, facing, 61, 0);
                            break;
                        }
                    }
                    break;
                case 4:
                    GameScreen.drawAnimFrame(x, y - 35, facing, 68, 0);
                    if (onGround) {
                        if (facing == 1) {
                            GameScreen.drawAnimFrame(x, groundY - 14, facing, 61, 0);
                        } else {
                            GameScreen.drawAnimFrame(x + 5, groundY - 14, facing, 61, 0);
                        }
                    }
                    if (facing == 1) {
                        GameScreen.drawAnimFrame(x, y - 47, -facing, 87, 0);
                        break;
                    } else {
                        GameScreen.drawAnimFrame(x - 15, y - 47, -facing, 87, 0);
                        break;
                    }
                case 5:
                    GameScreen.drawAnimFrame(x, y - 35, facing, 68, 0);
                    if (onGround) {
                        if (facing == 1) {
                            GameScreen.drawAnimFrame(x, groundY - 14, facing, 61, 0);
                            break;
                        } else {
                            GameScreen.drawAnimFrame(x + 5, groundY - 14, facing, 61, 0);
                            break;
                        }
                    }
                    break;
                case 6:
                    GameScreen.drawAnimFrame(x, y + 7, facing, 70, 0);
                    GameScreen.drawAnimFrame(x, y + 1, facing, 71, 0);
                    GameScreen.drawAnimFrame(x, y - 3, facing, 69, 0);
                    break;
            }
        }
        if (GameScreen.dialogState != 0) {
            return;
        }
        if (jumpPhase == 0) {
            jumpLevel = 3;
            frame++;
            if (frame >= 2) {
                jumpPhase = 1;
            }
        } else if (jumpPhase == 1) {
            // 2 << 3 is 16 on the first rising step and 2 << 2 is 8 on the second; frame reaching
            // 4 ends the rise.
            jumpDelta = -(2 << jumpLevel);
            moveBy(jumpDelta);
            jumpLevel--;
            frame++;
            if (frame >= 4) {
                jumpLevel = 0;
                jumpPhase = 2;
            }
        } else {
            // jumpLevel starts at 0 in this phase, so the first fall step is 4 << 1 = 8, and every
            // later step is 4 << 2 = 16.
            if (jumpLevel < 2) {
                jumpLevel++;
            }
            jumpDelta = 4 << jumpLevel;
            moveBy(jumpDelta);
            byte hit = Level.groundContact();
            if (!lostGround) {
                frame = 5;
            } else {
                frame = 6;
            }
            if (hit == 3) {
                // snap to the tile row the player landed on
                y = (y + 51 >> 5 << 5) - 32 - 7;
                // Uses the already snapped y: 121 + 51 = 172 rounds down to 160, and 160 + 19
                // gives groundY 179, the starting ground level.
                groundY = (y + 51 >> 5 << 5) + 25 - 6;
                lostGround = false;
                // Landing hands over to drawLanding (action 9) and starts the three-frame block
                // effect at the landing point. jumpLevel and jumpPhase are reset so the next jump
                // starts from takeoff.
                action = 9;
                jumpLevel = 3;
                jumpPhase = 0;
                frame = 0;
                blockActive = 1;
                blockX = x - 7;
                blockY = y + 7;
                GameScreen.keyState = 0;
            }
        }
    }

    /**
     * Both effects advance one frame per call regardless of dialogState. The landing effect plays
     * frames 0..2 at the stored landing point, and the other plays frames 0..3 at 11 px above the
     * player's current position.
     */
    public void drawEffects() {
        if (blockActive == 1) {
            GameScreen.drawAnimFrame(blockX, blockY, 1, 24, blockFrame);
            blockFrame++;
            if (blockFrame == 3) {
                blockFrame = 0;
                blockActive = 0;
            }
        }
        if (effectActive == 1) {
            GameScreen.drawAnimFrame(x, y - 11, 1, 19, effectFrame);
            effectFrame++;
            if (effectFrame == 4) {
                effectFrame = 0;
                effectActive = 0;
            }
        }
    }

    /**
     * Type 0 adds to energy, caps it at 61, and at 0 or below marks the player dead, forces the
     * knockdown from frame 0 and sets GameScreen.subState 1. The byte cast wraps beyond 127: 61 +
     * 100 gives -95, which counts as death. Type 1 adds star progress. Type 2, when at least one
     * star is held, adds amount to stars with no cap, and then restores one energy point through
     * type 0.
     */
    public static void adjustCounter(int type, int amount) {
        switch (type) {
            case 0:
                energy = (byte) (energy + amount);
                if (energy > 61) {
                    energy = 61;
                    break;
                } else if (energy <= 0) {
                    dead = true;
                    action = 4;
                    frame = 0;
                    GameScreen.subState = 1;
                    break;
                }
                break;
            case 1:
                starProgress = (byte) (starProgress + amount);
                // Any progress beyond 5 is discarded: 3 + 4 = 7 gives one star and progress 0, not
                // 2.
                if (starProgress >= 5) {
                    starProgress = 0;
                    stars = (byte) (stars + 1);
                    if (stars >= 7) {
                        stars = 7;
                        break;
                    }
                }
                break;
            case 2:
                if (stars > 0) {
                    stars = (byte) (stars + amount);
                    adjustCounter(0, 1);
                    break;
                }
                break;
        }
    }

    /**
     * Wraps only on an exact match with count. Most callers test for their end frame right after
     * this call, so the wrap rarely takes effect. Frames do not advance while a dialog is open.
     */
    public void advanceFrame(int count) {
        if (GameScreen.dialogState == 0) {
            frame++;
            if (frame == count) {
                frame = 0;
            }
        }
    }

    /**
     * Returns true once every limit + 1 calls and then restarts the count: limit 0 fires every
     * call, 1 every second call and 2 every third. The count pauses while a dialog is open.
     */
    public boolean tickTimer(int limit) {
        if (GameScreen.dialogState == 0) {
            stepCount++;
            if (stepCount > limit) {
                stepCount = 0;
                return true;
            }
        }
        return false;
    }

    public void spawnParticle(short startX, short startY, short dir) {
        // The loop body runs once with base 0, so only the first slot is written. The slot is
        // marked active at the given position and direction, with its exploding flag, explosion
        // frame and travel counter zeroed.
        for (int base = 0; base < 1; base += 6) {
            particles[base] = 1;
            particles[base + 1] = startX;
            particles[base + 2] = startY;
            particles[base + 3] = dir;
            particles[base + 4] = 0;
            particles[base + 5] = 0;
            particles[base + 6] = 0;
        }
    }

    /**
     * A flying particle draws sprite 9 and moves 8 px per call, right when its direction is 1 and
     * left otherwise. After seven calls, 56 px, it switches to exploding. An exploding particle
     * draws image 30 frames 0 and 1 at 11 px above its position, then frees its slot and clears
     * idle.
     */
    public void updateParticle(int index) {
        if (particles[index] == 1) {
            if (particles[index + 4] == 0) {
                GameScreen.drawAnimFrame(particles[index + 1], particles[index + 2], particles[index + 3], 9, 0);
                if (particles[index + 3] == 1) {
                    particles[index + 1] = (short) (particles[index + 1] + 8);
                } else {
                    particles[index + 1] = (short) (particles[index + 1] - 8);
                }
                particles[index + 6] = (short) (particles[index + 6] + 1);
                if (particles[index + 6] >= 7) {
                    particles[index + 4] = 1;
                    return;
                }
                return;
            }
            GameScreen.drawAnimFrame(particles[index + 1], particles[index + 2] - 11, particles[index + 3], 30, particles[index + 5]);
            particles[index + 5] = (short) (particles[index + 5] + 1);
            if (particles[index + 5] == 2) {
                particles[index] = 0;
                idle = false;
            }
        }
    }
}
