/*
 * Drives one enemy per instance with one update call per game tick: the call first keeps
 * LevelScene.x clear of the enemy's body, then applies the player's current attack through
 * checkPlayerAttack and takeDamage, and only then draws and advances the state for the enemy's
 * kind and phase. Timing rests on waitCounter in tickWait and frame in advanceFrame, and neither
 * moves while GameScreen.dialogState is non-zero, so a dialog holds the frames and skips the
 * per-call steps. moveWithin, tickWalk, tickIdle and randomizeWalk together alternate walks of 7,
 * 14 or 28 calls with pauses of 8 tickIdle calls. Player and enemy meet only through LevelScene's
 * static fields.
 */
package Girl;

import com.nokia.mid.ui.DirectGraphics;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * One enemy on the level, driven by update once per game tick. kind picks the behavior set (0 to
 * 7), and phase is the state inside it. Phase 0 waits and watches the player, 1 walks, 2 runs an
 * attack that can change LevelScene.action, 3 reacts to a hit, and 4 plays the sequence that ends
 * in deactivate. Phase 5 is reached only by kinds 2 and 3: they back away after a hit that costs
 * no health. Kind 7 has no phases and only loops an animation.
 */
public class EnemyAi
{
  /**
   * World x of the enemy. The walk and lunge probes treat posX as the smaller-x edge of the body
   * and posX plus a per-kind width as the larger-x edge. That is why a probe offset is non-zero
   * only for a move toward larger x. Several phases clamp posX to their kind's patrol range before
   * they move.
   */
  int posX;
  /**
   * Compared with LevelScene.y before the enemy reacts at all. Kind 0 needs a gap under 16, kind 6
   * a gap up to 59, and the other kinds a gap under 20, while pushPlayerAway works within 25.
   * Sprite parts are drawn at fixed offsets above and below this value.
   */
  int posY;
  /**
   * Only ever 1 or -1, because the dx tests assign those two values and turnAround negates. Walks
   * and attacks move by a negative multiple of facing, toward smaller x when facing is 1. Hit
   * reactions, dodges and death sequences that move use +3 * facing, the opposite way.
   */
  int facing = 1;
  /**
   * Set by init and lowered by takeDamage on each hit taken. The phase thresholds are in
   * takeDamage.
   */
  short health;
  short variant;
  /**
   * Selects the behavior set in update and the per-kind numbers in moveWithin, pushPlayerAway,
   * checkPlayerAttack, takeDamage and drawHitEffect. A value outside 0 to 7 falls to update's
   * default case and draws nothing, although the push and the attack check still run first.
   */
  short kind;
  /**
   * Step within the current phase. Only advanceFrame moves it, and it is set back to 0 at every
   * phase change in this class. The largest count used is 18, for kind 3's death sequence, so the
   * byte stays far from its limit.
   */
  byte frame;
  /**
   * The single counter behind tickWait, shared by every phase and every delay. A phase change does
   * not clear it, so the first wait in a new phase can be shorter than its delay, or can pass at
   * once.
   */
  byte waitCounter;
  byte reserved;
  int spareJ;
  int spareI;
  /**
   * posX minus LevelScene.x, refreshed just before each range test, so a value left from an
   * earlier call is never used. Each kind's facing-1 band uses positive values and its facing -1
   * band negative values, so the sign tells which side LevelScene.x lies on.
   */
  int dx;
  /**
   * While false, update does nothing at all, not even the push or the attack check. init sets it,
   * and deactivate clears it at the end of a death sequence.
   */
  boolean active;
  byte phase = 0;
  byte attackDelay = 0;
  byte idleTimer = 0;
  /**
   * The first walk lasts 7 tickWalk calls; later walks get 14 or 28 from randomizeWalk.
   */
  byte walkTimer = 7;
  /**
   * Counts tickIdle calls down. It reaches 0 on the 8th call and is then refilled to 8, so a pause
   * lasts 8 calls in which tickIdle actually runs. Calls spent waiting to attack do not count
   * toward it.
   */
  byte pauseTimer = 8;
  /**
   * tickWalk sets this to 1 when a walk runs out, and the next tickIdle then turns the enemy round
   * and clears it. Turns made by moveWithin leave it alone, so the pause after such a turn ends
   * without a second turn.
   */
  byte idleMode;
  boolean locked = false;
  /**
   * This instance's Random drives attack choice and dodges. The walk-length coin flip in
   * randomizeWalk uses GameScreen.random instead.
   */
  Random random = new Random();
  /**
   * kind2ProbeX and the four fields below it hold the floor-probe offset for moves made outside
   * moveWithin. Each phase that probes sets its own value before it moves: 0 when the move heads
   * toward smaller x, a body width when it heads toward larger x. A value left by another phase is
   * therefore never reused.
   */
  int kind2ProbeX = 0;
  int kind0ProbeX = 0;
  int kind1ProbeX = 0;
  int kind4ProbeX = 0;
  int kind5ProbeX = 0;
  int spareLong = 0;
  /**
   * Kind 0's chosen attack for phase 2. Variant 0 strikes in place on frames 1 and 3. Variant 1
   * moves forward and back and strikes on frames 3 and 5. Variant 2 strikes on frames 1 to 7. Any
   * other value makes phase 2 return without drawing.
   */
  int attackVariant = 0;
  /**
   * Kind 3's chosen attack, 0 or 1, drawn when phase 0 hands over to phase 2. Attack 0 is short
   * and steps forward; attack 1 is longer, reaches farther and stays in place.
   */
  int pickedAttack = 0;
  int spareD;
  int spareVoid;
  int spareF;
  int[] offsets = { 0, 40, 29, 0 };
  int spareL;
  /**
   * Sets only position, kind, health and variant, and marks the enemy active. phase, frame,
   * facing, waitCounter and the walk and pause timers keep whatever values the instance already
   * holds, so a reused instance resumes from them.
   */
  public void init(short x, short y, short enemyKind, short enemyHealth, short enemyVariant)
  {
    this.posX = x;
    this.posY = y;
    this.kind = enemyKind;
    this.health = enemyHealth;
    this.variant = enemyVariant;
    this.active = true;
  }
  /**
   * Flips facing between 1 and -1. tickIdle calls it directly after a walk times out. moveWithin
   * reaches it through turnAndRandomize at walls, gaps and bounds.
   */
  public void turnAround()
  {
    this.facing = -this.facing;
  }
  /**
   * Counts down the current walk, once per phase 1 call. A walk of 14 ends on the 14th call, and
   * the first walk ends on the 7th. The enemy then drops to phase 0 with idleMode 1, so its pause
   * ends in a turn.
   */
  public void tickWalk()
  {
    this.walkTimer = (byte) (this.walkTimer - 1);
    if (this.walkTimer <= 0)
    {
      this.idleMode = 1;
      this.randomizeWalk();
    }
  }
  /**
   * Decrements the pause and, on the call that brings pauseTimer to 0, refills it and starts a
   * walk in phase 1 from frame 0. With mode 1 the enemy also turns and idleMode is cleared. So a
   * pause after a timed-out walk ends in a turn, and a pause after a moveWithin turn does not.
   */
  public void tickIdle(byte mode)
  {
    this.pauseTimer = (byte) (this.pauseTimer - 1);
    if (this.pauseTimer == 0)
    {
      this.pauseTimer = 8;
      if (mode == 0)
      {
        this.frame = 0;
      }
      else
      {
        this.idleMode = 0;
        this.frame = 0;
        this.turnAround();
      }
      this.phase = 1;
    }
  }
  /**
   * Starts a pause in phase 0 from frame 0 and picks the next walk's length. The low bit of
   * GameScreen.random gives 14 when it is 0 and 28 when it is 1. Both a timed-out walk and a
   * moveWithin turn come through here, so either kind of walk end resets walkTimer.
   */
  public void randomizeWalk()
  {
    if (Math.abs(GameScreen.random.nextInt() & 1) == 0)
    {
      this.walkTimer = 14;
    }
    else
    {
      this.walkTimer = 28;
    }
    this.frame = 0;
    this.phase = 0;
  }
  /**
   * The enemy turns first and then pauses. The walk after the pause therefore already heads away
   * from the wall, gap or bound that stopped it.
   */
  public void turnAndRandomize()
  {
    this.turnAround();
    this.randomizeWalk();
  }
  /**
   * Keeps a walking enemy on its patch. The probe offset is the leading edge. It is 0 when facing
   * 1, which walks toward smaller x, and a per-kind width when facing -1, which walks toward
   * larger x. Kind 3 has no entry, so it probes at 0 either way. On a wall, a missing floor or a
   * bound, the enemy turns and calls randomizeWalk. That also resets phase and frame to 0, so a
   * caller in phase 3 or 5 can be cut back to phase 0 early.
   */
  public void moveWithin(int minX, int maxX)
  {
    int offsetX = 0;
    int height = 50;
    if (this.facing == -1)
    {
      if (this.kind == 2)
      {
        offsetX = 54;
      }
      if (this.kind == 0)
      {
        offsetX = 45;
      }
      if (this.kind == 1)
      {
        offsetX = 55;
      }
      if (this.kind == 4)
      {
        offsetX = 28;
      }
      if (this.kind == 5)
      {
        offsetX = 67;
      }
      if (this.kind == 6)
      {
        offsetX = 40;
      }
    }
    // Kind 6 skips both probes and is turned only by minX and maxX. For the other kinds, the wall
    // probe and the floor probe both use a 50-high box at the same leading-edge offset, and a hit
    // on either one turns the enemy.
    if (this.kind != 6)
    {
      if (Level.checkWall(this.posX, this.posY, offsetX, height) == 1)
      {
        this.turnAndRandomize();
        return;
      }
      if (Level.checkFloor(this.posX, this.posY, offsetX, 50) == 0)
      {
        this.turnAndRandomize();
        return;
      }
    }
    // The bound test sees the position from before this call's step, because update adds the step
    // after moveWithin. posX can therefore pass a bound by one step for one call. Example: kind 0
    // at 1592 facing 1 passes the test and steps to 1588; on the next call it is set to 1590 and
    // turned.
    if (this.posX < minX)
    {
      this.posX = minX;
      this.turnAndRandomize();
      return;
    }
    if (this.posX > maxX)
    {
      this.posX = maxX;
      this.turnAndRandomize();
      return;
    }
  }
  public void update()
  {
    if (this.active)
    {
      // The push runs before checkPlayerAttack, so the distX seen there has already been pushed.
      // Example: posX 1600 and LevelScene.x 1605 take the right-side branch, LevelScene.x becomes
      // 1620, and distX is -20.
      this.pushPlayerAway();
      // Runs on every call, even during a dialog, and may set phase and frame before the switch
      // below. A hit taken on this call is therefore drawn in its phase 3 or phase 5 pose in the
      // same call.
      this.checkPlayerAttack();
      
      // Each kind below repeats the phase pattern with its own bands, waits, bounds and steps. A
      // change to one kind's copy does not reach the others.
      switch (this.kind)
      {
      case 0:
        switch (this.phase)
        {
        // Kind 0 reacts only while GameScreen.dialogState is 0 and LevelScene.subState is 1.
        // Otherwise it stands in its idle pose, and even its pause timer does not run.
        case 0:
          // The idle pose is drawn before the dialog and subState tests, so the enemy stays
          // visible while the rest of the logic is held.
          GameScreen.drawAnimFrame(this.posX, this.posY, this.facing, 88, 0);
          if (GameScreen.dialogState != 0)
          {
            return;
          }
          if (LevelScene.subState != 1)
          {
            return;
          }
          // Kind 0 uses a vertical window under 16. When the test fails, the pause still runs down
          // through tickIdle further below.
          if (Math.abs(this.posY - LevelScene.y) < 16)
          {
            this.dx = this.posX - LevelScene.x;
            // The side test is off-centre: facing becomes -1 only once the player is more than 11
            // to the right of posX. Example: posX 1600 and player x 1610 give dx -10, which still
            // faces 1.
            if (this.dx >= -11)
            {
              this.facing = 1;
            }
            else
            {
              this.facing = -1;
            }
            // The widest band leads to the lunge, attackVariant 1, once tickWait(12) fires, which
            // is on the 13th counted call. While LevelScene.action is 4 none of the three attack
            // branches fires, and the enemy just idles.
            if ((this.dx <= 72 && this.dx >= 15 && this.facing == 1) || (this.dx <= (-26) && this.dx >= (-84) && this.facing == -1))
            {
              if (LevelScene.action != 4)
              {
                // The return keeps the enemy standing in phase 0 while tickWait counts. tickIdle
                // is skipped, so no walk starts while LevelScene.x stays in the band.
                if (this.tickWait(12))
                {
                  this.attackVariant = 1;
                  this.phase = 2;
                }
                return;
              }
            }
            if ((this.dx <= 54 && this.dx >= 15 && this.facing == 1) || (this.dx <= (-26) && this.dx >= (-78) && this.facing == -1))
            {
              if (LevelScene.action != 4)
              {
                if (this.dx >= -11)
                {
                  this.facing = 1;
                }
                else
                {
                  this.facing = -1;
                }
                if (this.tickWait(12))
                {
                  this.attackVariant = Math.abs(this.random.nextInt() % 2);
                  this.phase = 2;
                }
                return;
              }
            }
            // This branch takes the close range that the first band leaves out: dx from -11 to 14
            // with facing 1, or -25 to -12 with facing -1. Any of the three attacks can follow,
            // picked by abs of nextInt % 3.
            if (this.dx <= 48 && this.dx >= (-36))
            {
              if (LevelScene.action != 4)
              {
                if (this.dx >= -11)
                {
                  this.facing = 1;
                }
                else
                {
                  this.facing = -1;
                }
                if (this.tickWait(12))
                {
                  this.attackVariant = Math.abs(this.random.nextInt() % 3);
                  this.phase = 2;
                }
                return;
              }
            }
            // Outside every band, the pause runs down through tickIdle, and a walk starts once
            // pauseTimer reaches 0.
            this.tickIdle(this.idleMode);
            return;
          }
          this.tickIdle(this.idleMode);
          return;
        case 1:
          switch (this.frame)
          {
            case 0:
              // Walk frames 0 to 7 run a back-and-forth cycle over five poses, and two of the
              // poses are drawn one higher.
              GameScreen.drawAnimFrame(this.posX, this.posY, this.facing, 89, 0);
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY, this.facing, 90, 0);
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY - 1, this.facing, 91, 0);
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY - 1, this.facing, 92, 0);
              break;
            case 4:
              GameScreen.drawAnimFrame(this.posX, this.posY, this.facing, 93, 0);
              break;
            case 5:
              GameScreen.drawAnimFrame(this.posX, this.posY, this.facing, 92, 0);
              break;
            case 6:
              GameScreen.drawAnimFrame(this.posX, this.posY - 1, this.facing, 91, 0);
              break;
            case 7:
              GameScreen.drawAnimFrame(this.posX, this.posY - 1, this.facing, 90, 0);
              break;
            default:
              break;
          }
          // The draw comes before this test, so a held enemy still shows its current walk frame.
          // The step, the walk timer and the bound checks all wait until the dialog ends.
          if (GameScreen.dialogState != 0)
          {
            return;
          }
          // tickWait(1) fires on every second counted call, so each walk frame shows for two calls
          // while posX moves 4 on each.
          if (this.tickWait(1))
          {
            this.advanceFrame(8);
          }
          // Seeing LevelScene.x in the lunge band stops the walk at once in phase 0. The rest of
          // this call still runs moveWithin, tickWalk and the step.
          if (Math.abs(this.posY - LevelScene.y) < 16)
          {
            this.dx = this.posX - LevelScene.x;
            if ((this.dx <= 72 && this.dx >= 15 && this.facing == 1) || (this.dx <= (-26) && this.dx >= (-84) && this.facing == -1))
            {
              if (LevelScene.action != 4)
              {
                this.phase = 0;
                this.frame = 0;
              }
            }
          }
          // Kind 0 patrols only 1590 to 1700, and its attack, reaction and death phases clamp to
          // the same range.
          this.moveWithin(1590, 1700);
          this.tickWalk();
          // The step is -4 for facing 1 and +4 for facing -1. If moveWithin just turned the enemy,
          // the step already uses the new facing.
          int step = -4;
          if (this.facing == -1)
          {
            step = 4;
          }
          this.posX += step;
          return;
        case 2:
          switch (this.attackVariant)
          {
          // Variant 0 stays in place for five drawn frames that alternate between two layered
          // poses. Frame 5 only ends the attack and is never drawn.
          case 0:
            switch (this.frame)
            {
              case 0:
                GameScreen.drawAnimFrame(this.posX, this.posY + 6, this.facing, 94, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 34, this.facing, 95, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 27, this.facing, 96, 0);
                break;
              case 1:
                GameScreen.drawAnimFrame(this.posX, this.posY + 10, this.facing, 100, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 29, this.facing, 101, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 20, this.facing, 102, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 22, this.facing, 103, 0);
                break;
              case 2:
                GameScreen.drawAnimFrame(this.posX, this.posY + 6, this.facing, 97, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 33, this.facing, 98, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 16, this.facing, 99, 0);
                break;
              case 3:
                GameScreen.drawAnimFrame(this.posX, this.posY + 10, this.facing, 100, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 29, this.facing, 101, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 20, this.facing, 102, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 22, this.facing, 103, 0);
                break;
              case 4:
                GameScreen.drawAnimFrame(this.posX, this.posY + 6, this.facing, 94, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 34, this.facing, 95, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 27, this.facing, 96, 0);
                break;
            }
            // tickWait(2) moves the frame on every third counted call. The strike on frames 1 and
            // 3 uses the middle band, 15 to 54 with facing 1 or -78 to -26 with facing -1.
            if (this.tickWait(2))
            {
              this.advanceFrame(6);
              this.dx = this.posX - LevelScene.x;
              if ((this.frame == 1 || this.frame == 3) && ((this.dx <= 54 && this.dx >= 15 && this.facing == 1) || (this.dx <= (-26) && this.dx >= (-78) && this.facing == -1)))
              {
                // A LevelScene.action of 3, 4, 6 or 7 blocks the strike. The return also skips the
                // frame 5 test on that call.
                if (LevelScene.action == 3 || LevelScene.action == 4 || LevelScene.action == 6 || LevelScene.action == 7)
                {
                  return;
                }
                LevelScene.action = 3;
                // A landed strike sets LevelScene.action to 3, restarts LevelScene.frame at 0 and
                // calls adjustCounter(0, -5).
                LevelScene.adjustCounter(0, -5);
                LevelScene.frame = 0;
              }
              // Back in phase 0, LevelScene.x still in range brings the next attack after another
              // tickWait(12).
              if (this.frame == 5)
              {
                this.phase = 0;
                this.frame = 0;
              }
            }
            return;
          case 1:
            // kind0ProbeX is the floor probe offset for the lunge below. The lunge moves by -3 *
            // facing, toward smaller x when facing 1, so the probe sits at 0 then and at 45 when
            // facing -1.
            if (this.facing == 1)
            {
              this.kind0ProbeX = 0;
            }
            else
            {
              this.kind0ProbeX = 45;
            }
            // posX is clamped to 1590..1700 at the top of every call of the lunge, before that
            // call's move, so the lunge can carry kind 0 past a bound for at most one call.
            if (this.posX < 1590)
            {
              this.posX = 1590;
            }
            if (this.posX > 1700)
            {
              this.posX = 1700;
            }
            switch (this.frame)
            {
              case 0:
                GameScreen.drawAnimFrame(this.posX, this.posY + 6, this.facing, 94, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 34, this.facing, 95, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 27, this.facing, 96, 0);
                break;
              case 1:
                GameScreen.drawAnimFrame(this.posX, this.posY - 4, this.facing, 121, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 12, this.facing, 122, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 15, this.facing, 123, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 19, this.facing, 124, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 45, this.facing, 125, 0);
                break;
              case 2:
                GameScreen.drawAnimFrame(this.posX, this.posY + 12, this.facing, 126, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 28, this.facing, 127, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 18, this.facing, 128, 0);
                // Each move is made and then undone when the floor probe at kind0ProbeX finds no
                // floor, so the enemy stops at a ledge. The move runs on every call while the
                // frame is shown, not once per frame.
                if (GameScreen.dialogState == 0)
                {
                  this.posX -= 3 * this.facing;
                  if (Level.checkFloor(this.posX, this.posY, this.kind0ProbeX, 50) == 0)
                  {
                    this.posX += 3 * this.facing;
                  }
                }
                break;
              case 3:
                GameScreen.drawAnimFrame(this.posX, this.posY + 12, this.facing, 126, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 28, this.facing, 127, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 18, this.facing, 128, 0);
                if (GameScreen.dialogState == 0)
                {
                  this.posX -= 3 * this.facing;
                  if (Level.checkFloor(this.posX, this.posY, this.kind0ProbeX, 50) == 0)
                  {
                    this.posX += 3 * this.facing;
                  }
                }
                break;
              case 4:
                GameScreen.drawAnimFrame(this.posX, this.posY + 12, this.facing, 126, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 28, this.facing, 127, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 18, this.facing, 128, 0);
                if (GameScreen.dialogState == 0)
                {
                  this.posX -= 3 * this.facing;
                  if (Level.checkFloor(this.posX, this.posY, this.kind0ProbeX, 50) == 0)
                  {
                    this.posX += 3 * this.facing;
                  }
                }
                break;
              case 5:
                GameScreen.drawAnimFrame(this.posX, this.posY + 12, this.facing, 126, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 28, this.facing, 127, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 18, this.facing, 128, 0);
                if (GameScreen.dialogState == 0)
                {
                  this.posX -= 3 * this.facing;
                  if (Level.checkFloor(this.posX, this.posY, this.kind0ProbeX, 50) == 0)
                  {
                    this.posX += 3 * this.facing;
                  }
                }
                break;
              case 6:
                GameScreen.drawAnimFrame(this.posX, this.posY + 12, this.facing, 126, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 28, this.facing, 127, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 18, this.facing, 128, 0);
                if (GameScreen.dialogState == 0)
                {
                  this.posX -= 3 * this.facing;
                  if (Level.checkFloor(this.posX, this.posY, this.kind0ProbeX, 50) == 0)
                  {
                    this.posX += 3 * this.facing;
                  }
                }
                break;
              case 7:
                GameScreen.drawAnimFrame(this.posX, this.posY - 4, this.facing, 121, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 12, this.facing, 122, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 15, this.facing, 123, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 19, this.facing, 124, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 45, this.facing, 125, 0);
                // Frame 7 moves 15 per call back, which undoes the 3 per call of frames 2 to 6
                // when every frame is shown for the same number of calls: 5 frames times 3 is 15.
                // A move undone at a ledge is not made up.
                if (GameScreen.dialogState == 0)
                {
                  this.posX += 15 * this.facing;
                  if (Level.checkFloor(this.posX, this.posY, this.kind0ProbeX, 50) == 0)
                  {
                    this.posX -= 15 * this.facing;
                  }
                }
                break;
              case 8:
                GameScreen.drawAnimFrame(this.posX, this.posY + 6, this.facing, 94, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 34, this.facing, 95, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 27, this.facing, 96, 0);
                break;
            }
            // Frames change every second counted call. Strikes on frames 3 and 5 use the wide band
            // and set LevelScene.action to 4 with dead cleared, and frame 9 ends the lunge.
            if (this.tickWait(1))
            {
              this.advanceFrame(10);
              this.dx = this.posX - LevelScene.x;
              if ((this.frame == 3 || this.frame == 5) && ((this.dx <= 72 && this.dx >= 15 && this.facing == 1) || (this.dx <= (-26) && this.dx >= (-84) && this.facing == -1)))
              {
                if (LevelScene.action == 3 || LevelScene.action == 4 || LevelScene.action == 6 || LevelScene.action == 7)
                {
                  return;
                }
                LevelScene.dead = false;
                LevelScene.action = 4;
                LevelScene.adjustCounter(0, -5);
                LevelScene.frame = 0;
              }
              if (this.frame == 9)
              {
                this.phase = 0;
                this.frame = 0;
              }
            }
            return;
          // Variant 2 is kind 0's longest attack: nine drawn frames of layered parts, with regions
          // of images[10] drawn directly on frames 2 to 4.
          case 2:
            switch (this.frame)
            {
              case 0:
                GameScreen.drawAnimFrame(this.posX, this.posY + 6, this.facing, 94, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 34, this.facing, 95, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 27, this.facing, 96, 0);
                break;
              case 1:
                GameScreen.drawAnimFrame(this.posX, this.posY + 1, this.facing, 104, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY - 13, this.facing, 105, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 25, this.facing, 106, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY - 22, this.facing, 107, 0);
                break;
              case 2:
                GameScreen.drawAnimFrame(this.posX, this.posY + 1, this.facing, 108, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 25, this.facing, 109, 0);
                // setClip marks the box on screen, and drawImage shifts images[10] so that the
                // wanted region falls inside the box, with a flip or rotation chosen by facing.
                // Screen x is world x minus LevelScene.scrollX, while posY is used as it is.
                if (this.facing == 1)
                {
                  GameScreen.graphics.setClip(this.posX + 18 - LevelScene.scrollX, this.posY + 25, 19, 20);
                  GameScreen.directGraphics.drawImage(GameScreen.images[10], this.posX + 18 - LevelScene.scrollX - 124, this.posY + 25 - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
                }
                else
                {
                  GameScreen.graphics.setClip(this.posX - 9 - LevelScene.scrollX, this.posY + 24, 19, 20);
                  GameScreen.directGraphics.drawImage(GameScreen.images[10], this.posX - 9 - LevelScene.scrollX - 154, this.posY + 24 - 20, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL + DirectGraphics.FLIP_VERTICAL);
                }
                if (this.facing == 1)
                {
                  GameScreen.graphics.setClip(this.posX + 23 - LevelScene.scrollX, this.posY - 1, 27, 47);
                  GameScreen.directGraphics.drawImage(GameScreen.images[10], this.posX + 23 - LevelScene.scrollX - 53, this.posY - 1 - 134, Graphics.TOP | Graphics.LEFT, DirectGraphics.ROTATE_270);
                }
                else
                {
                  GameScreen.graphics.setClip(this.posX - 20 - LevelScene.scrollX, this.posY - 3, 27, 47);
                  GameScreen.directGraphics.drawImage(GameScreen.images[10], this.posX - 20 - LevelScene.scrollX - 48, this.posY - 3 - 134, Graphics.TOP | Graphics.LEFT, DirectGraphics.ROTATE_270 + DirectGraphics.FLIP_HORIZONTAL);
                }
                break;
              case 3:
                GameScreen.drawAnimFrame(this.posX, this.posY + 4, this.facing, 110, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 31, this.facing, 111, 0);
                if (this.facing == 1)
                {
                  GameScreen.graphics.setClip(this.posX - 28 - LevelScene.scrollX, this.posY + 36, 47, 27);
                  GameScreen.directGraphics.drawImage(GameScreen.images[10], this.posX - 28 - LevelScene.scrollX - 116, this.posY + 36 - 53, Graphics.TOP | Graphics.LEFT, DirectGraphics.ROTATE_180);
                }
                else
                {
                  GameScreen.graphics.setClip(this.posX + 9 - LevelScene.scrollX, this.posY + 35, 46, 26);
                  GameScreen.directGraphics.drawImage(GameScreen.images[10], this.posX + 9 - LevelScene.scrollX - 135, this.posY + 35 - 53, Graphics.TOP | Graphics.LEFT, DirectGraphics.FLIP_VERTICAL);
                }
                break;
              case 4:
                GameScreen.drawAnimFrame(this.posX, this.posY - 7, this.facing, 112, 0);
                // -this.facing draws this one part mirrored against the rest of the body.
                GameScreen.drawAnimFrame(this.posX, this.posY - 23, -this.facing, 113, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 19, this.facing, 114, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 45, this.facing, 115, 0);
                if (this.facing == 1)
                {
                  GameScreen.graphics.setClip(this.posX - 50 - LevelScene.scrollX, this.posY - 23, 27, 46);
                  GameScreen.directGraphics.drawImage(GameScreen.images[10], this.posX - 50 - LevelScene.scrollX - 48, this.posY - 23 - 117, Graphics.TOP | Graphics.LEFT, DirectGraphics.ROTATE_90);
                }
                else
                {
                  GameScreen.graphics.setClip(this.posX + 52 - LevelScene.scrollX, this.posY - 23, 27, 46);
                  GameScreen.directGraphics.drawImage(GameScreen.images[10], this.posX + 52 - LevelScene.scrollX - 53, this.posY - 23 - 117, Graphics.TOP | Graphics.LEFT, DirectGraphics.ROTATE_90 + DirectGraphics.FLIP_HORIZONTAL);
                }
                break;
              case 5:
                GameScreen.drawAnimFrame(this.posX, this.posY - 28, this.facing, 116, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 44, this.facing, 117, 0);
                if (this.facing == 1)
                {
                  GameScreen.drawAnimFrame(this.posX - 7, this.posY - 38, this.facing, 107, 0);
                }
                else
                {
                  GameScreen.drawAnimFrame(this.posX + 9, this.posY - 38, this.facing, 107, 0);
                }
                GameScreen.drawAnimFrame(this.posX, this.posY - 38, this.facing, 143, 0);
                break;
              case 6:
                GameScreen.drawAnimFrame(this.posX + 3 * this.facing, this.posY - 28, this.facing, 116, 0);
                GameScreen.drawAnimFrame(this.posX + 3 * this.facing, this.posY + 44, this.facing, 117, 0);
                if (this.facing == 1)
                {
                  GameScreen.drawAnimFrame(this.posX - 4, this.posY - 38, this.facing, 107, 0);
                }
                else
                {
                  GameScreen.drawAnimFrame(this.posX + 6, this.posY - 38, this.facing, 107, 0);
                }
                GameScreen.drawAnimFrame(this.posX, this.posY - 48, this.facing, 144, 0);
                break;
              case 7:
                GameScreen.drawAnimFrame(this.posX, this.posY - 3, this.facing, 118, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 2, this.facing, 119, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY - 25, this.facing, 120, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY - 54, this.facing, 145, 0);
                break;
              case 8:
                GameScreen.drawAnimFrame(this.posX, this.posY + 6, this.facing, 94, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 34, this.facing, 95, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 27, this.facing, 96, 0);
                break;
            }
            // The frame 9 reset runs before the strike test, and the test excludes frame 0, so a
            // strike can come only on frames 1 to 7. It needs dx from -36 to 48 on either side,
            // with no facing test.
            if (this.tickWait(1))
            {
              this.advanceFrame(10);
              if (this.frame == 9)
              {
                this.phase = 0;
                this.frame = 0;
              }
              this.dx = this.posX - LevelScene.x;
              if (this.frame != 0 && this.frame != 8 && this.dx <= 48 && this.dx >= (-36))
              {
                if (LevelScene.action != 4)
                {
                  // On top of the action 4 test above, actions 3, 6, 7 and 10 also block this
                  // strike.
                  if (LevelScene.action == 3 || LevelScene.action == 4 || LevelScene.action == 6 || LevelScene.action == 7 || LevelScene.action == 10)
                  {
                    return;
                  }
                  LevelScene.dead = false;
                  LevelScene.action = 4;
                  LevelScene.adjustCounter(0, -5);
                  LevelScene.frame = 0;
                }
              }
            }
            return;
          default:
            return;
          }
        case 3:
          // The hit reaction moves by +3 * facing, toward larger x when facing is 1, so the probe
          // sits at 35 on that side and at 0 for facing -1. Only frames 0 and 1 move.
          if (this.facing == -1)
          {
            this.kind0ProbeX = 0;
          }
          else
          {
            this.kind0ProbeX = 35;
          }
          // The clamp comes before the move, so a knock-back can go past 1590 or 1700 by one 3
          // step and is pulled back on the next call.
          if (this.posX < 1590)
          {
            this.posX = 1590;
          }
          if (this.posX > 1700)
          {
            this.posX = 1700;
          }
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY + 4, this.facing, 129, 0);
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX, this.posY - 27, this.facing, 79, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 12, this.posY - 27, this.facing, 79, 0);
              }
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind0ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY + 4, this.facing, 129, 0);
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX, this.posY - 26, this.facing, 80, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 12, this.posY - 26, this.facing, 80, 0);
              }
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind0ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY + 4, this.facing, 129, 0);
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY + 6, this.facing, 94, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 34, this.facing, 95, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 27, this.facing, 96, 0);
              break;
          }
          if (this.tickWait(2))
          {
            this.advanceFrame(5);
          }
          // The hit effect is drawn on the player's striking frames: frames 3 and 7 of action 2,
          // frame 4 of action 5, and frames 3 and 6 of actions 7 and 8. checkPlayerAttack also
          // strikes on frames 4 and 5 of actions 7 and 8, which draw no effect.
          if (LevelScene.action == 2 && (LevelScene.frame == 3 || LevelScene.frame == 7))
          {
            this.drawHitEffect();
          }
          else if (LevelScene.action == 5 && LevelScene.frame == 4)
          {
            this.drawHitEffect();
          }
          else if (LevelScene.action == 7 && (LevelScene.frame == 3 || LevelScene.frame == 6))
          {
            this.drawHitEffect();
          }
          else if (LevelScene.action == 8 && (LevelScene.frame == 3 || LevelScene.frame == 6))
          {
            this.drawHitEffect();
          }
          // Frame 4 is never drawn and ends the reaction after four frames of about three counted
          // calls each. A new hit during the reaction is refused by checkPlayerAttack.
          if (this.frame == 4)
          {
            this.phase = 0;
            this.frame = 0;
          }
          return;
        case 4:
          // The death sequence moves by +3 * facing on frames 0 to 4, so the probe sits at 50 when
          // facing 1. Frame 5 is drawn in place.
          if (this.facing == -1)
          {
            this.kind0ProbeX = 0;
          }
          else
          {
            this.kind0ProbeX = 50;
          }
          if (this.posX < 1590)
          {
            this.posX = 1590;
          }
          if (this.posX > 1700)
          {
            this.posX = 1700;
          }
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY + 3, this.facing, 129, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY - 28, this.facing, 79, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind0ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY + 50, this.facing, 132, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 5, this.facing, 130, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 23, this.facing, 131, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY - 23, this.facing, 80, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind0ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY + 50, this.facing, 132, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 18, this.facing, 130, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 36, this.facing, 131, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind0ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY + 34, this.facing, 133, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind0ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 4:
              GameScreen.drawAnimFrame(this.posX, this.posY + 45, this.facing, 132, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 20, this.facing, 130, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 38, this.facing, 131, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind0ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 5:
              GameScreen.drawAnimFrame(this.posX, this.posY + 34, this.facing, 133, 0);
              break;
          }
          if (this.tickWait(2))
          {
            this.advanceFrame(7);
          }
          // Frame 6 ends the sequence. The enemy is deactivated and LevelScene.subState goes back
          // to 0, while kinds 0 and 3 need a subState of 1 before they react.
          if (this.frame == 6)
          {
            this.deactivate();
            LevelScene.subState = 0;
            this.frame = 0;
            this.phase = 0;
          }
          return;
        default:
          return;
        }
      case 1:
        switch (this.phase)
        {
        case 0:
          // Kind 1 has no LevelScene.subState test, so it reacts whenever no dialog is open and
          // LevelScene.y is within 20.
          GameScreen.drawAnimFrame(this.posX, this.posY - 9, this.facing, 180, 0);
          if (GameScreen.dialogState != 0)
          {
            return;
          }
          if (Math.abs(this.posY - LevelScene.y) < 20)
          {
            this.dx = this.posX - LevelScene.x;
            if (this.dx >= -11)
            {
              this.facing = 1;
            }
            else
            {
              this.facing = -1;
            }
            // Kind 1's band runs from 8 to 74 with facing 1, or from -100 to -34 with facing -1.
            if ((this.dx <= 74 && this.dx >= 8 && this.facing == 1) || (this.dx <= (-34) && this.dx >= (-100) && this.facing == -1))
            {
              // tickWait(14) fires on the 15th counted call, so LevelScene.x has that long to
              // leave the band before the attack starts.
              if (this.tickWait(14))
              {
                this.phase = 2;
              }
              return;
            }
            this.tickIdle(this.idleMode);
            return;
          }
          this.tickIdle(this.idleMode);
          return;
        case 1:
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY - 14, this.facing, 181, 0);
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY - 15, this.facing, 182, 0);
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY - 16, this.facing, 183, 0);
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY - 15, this.facing, 184, 0);
              break;
            case 4:
              GameScreen.drawAnimFrame(this.posX, this.posY - 14, this.facing, 185, 0);
              break;
            case 5:
              GameScreen.drawAnimFrame(this.posX, this.posY - 15, this.facing, 184, 0);
              break;
            case 6:
              GameScreen.drawAnimFrame(this.posX, this.posY - 16, this.facing, 183, 0);
              break;
            case 7:
              GameScreen.drawAnimFrame(this.posX, this.posY - 15, this.facing, 182, 0);
              break;
            default:
              break;
          }
          if (GameScreen.dialogState != 0)
          {
            return;
          }
          if (this.tickWait(1))
          {
            // Walk frames 0 to 7 change every second counted call, and the pose is raised by one
            // or two on the middle frames.
            this.advanceFrame(8);
          }
          if (Math.abs(this.posY - LevelScene.y) < 20)
          {
            this.dx = this.posX - LevelScene.x;
            if ((this.dx <= 74 && this.dx >= 8 && this.facing == 1) || (this.dx <= (-34) && this.dx >= (-100) && this.facing == -1))
            {
              this.phase = 0;
              this.frame = 0;
            }
          }
          // Kind 1 walks 3 per call between 8 and 1680, a much wider range than kind 0 or kind 3.
          this.moveWithin(8, 1680);
          this.tickWalk();
          int step = -3;
          if (this.facing == -1)
          {
            step = 3;
          }
          this.posX += step;
          return;
        case 2:
          // The attack steps toward the facing side by -3 * facing on frame 2 only, so the probe
          // is at 55 when that step goes toward larger x.
          if (this.facing == 1)
          {
            this.kind1ProbeX = 0;
          }
          else
          {
            this.kind1ProbeX = 55;
          }
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY - 9, this.facing, 187, 0);
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY - 7, this.facing, 188, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY - 32, this.facing, 189, 0);
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY - 8, this.facing, 190, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY - 16, this.facing, 191, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX -= 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind1ProbeX, 50) == 0)
                {
                  this.posX += 3 * this.facing;
                }
              }
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY - 8, this.facing, 190, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY - 16, this.facing, 191, 0);
              break;
            case 4:
              GameScreen.drawAnimFrame(this.posX, this.posY - 8, this.facing, 190, 0);
              break;
            case 5:
              GameScreen.drawAnimFrame(this.posX, this.posY - 9, this.facing, 187, 0);
              break;
          }
          // Frames 2, 3 and 4 can strike, and only when LevelScene.action is 0, 1 or 2. When abs
          // of nextInt % 3 is 1, about one time in three, action becomes 4 with dead cleared;
          // otherwise it becomes 3. Both calls use adjustCounter(0, -6).
          if (this.tickWait(1))
          {
            this.advanceFrame(7);
            this.dx = this.posX - LevelScene.x;
            if ((this.frame == 2 || this.frame == 3 || this.frame == 4) && ((this.dx <= 74 && this.dx >= 8 && this.facing == 1) || (this.dx <= (-34) && this.dx >= (-100) && this.facing == -1)))
            {
              if ((LevelScene.action == 0 || LevelScene.action == 1 || LevelScene.action == 2) && Math.abs(this.random.nextInt() % 3) == 1)
              {
                LevelScene.dead = false;
                LevelScene.action = 4;
                LevelScene.adjustCounter(0, -6);
                LevelScene.frame = 0;
              }
              else if (LevelScene.action == 0 || LevelScene.action == 1 || LevelScene.action == 2)
              {
                LevelScene.action = 3;
                LevelScene.adjustCounter(0, -6);
                LevelScene.frame = 0;
              }
            }
          }
          // Frame 6 ends the attack. The test sits outside the tickWait block, but frame changes
          // only inside it, so the match comes on the same call that advances to 6.
          if (this.frame == 6)
          {
            this.phase = 0;
            this.frame = 0;
          }
          return;
        case 3:
          // Kind 1's reaction probes at 40 when facing 1 and moves on frames 0 to 2.
          if (this.facing == -1)
          {
            this.kind1ProbeX = 0;
          }
          else
          {
            this.kind1ProbeX = 40;
          }
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY - 13, this.facing, 186, 0);
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX, this.posY - 23, this.facing, 79, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 25, this.posY - 23, this.facing, 79, 0);
              }
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind1ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY - 13, this.facing, 186, 0);
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX, this.posY - 23, this.facing, 80, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 25, this.posY - 23, this.facing, 80, 0);
              }
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind1ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY - 13, this.facing, 186, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind1ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY - 13, this.facing, 186, 0);
              break;
          }
          if (this.tickWait(1))
          {
            this.advanceFrame(5);
          }
          if (LevelScene.action == 2 && (LevelScene.frame == 3 || LevelScene.frame == 7))
          {
            this.drawHitEffect();
          }
          else if (LevelScene.action == 5 && LevelScene.frame == 4)
          {
            this.drawHitEffect();
          }
          else if (LevelScene.action == 7 && (LevelScene.frame == 3 || LevelScene.frame == 6))
          {
            this.drawHitEffect();
          }
          else if (LevelScene.action == 8 && (LevelScene.frame == 3 || LevelScene.frame == 6))
          {
            this.drawHitEffect();
          }
          if (this.frame == 4)
          {
            this.phase = 0;
            this.frame = 0;
          }
          // Unlike kind 0, kind 1 also runs moveWithin(8, 1680) during its reaction, with no clamp
          // before it.
          this.moveWithin(8, 1680);
          return;
        case 4:
          if (this.facing == -1)
          {
            this.kind1ProbeX = 0;
          }
          else
          {
            this.kind1ProbeX = 65;
          }
          // The death sequence clamps to 10..1670 rather than the 8..1680 walk bounds. It moves on
          // frames 0 to 4 with a probe of 65 when facing 1.
          if (this.posX > 1670)
          {
            this.posX = 1670;
          }
          if (this.posX < 10)
          {
            this.posX = 10;
          }
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY - 9, this.facing, 186, 0);
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX, this.posY - 19, this.facing, 79, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 25, this.posY - 19, this.facing, 79, 0);
              }
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind1ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY - 9, this.facing, 186, 0);
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX, this.posY - 19, this.facing, 80, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 25, this.posY - 19, this.facing, 80, 0);
              }
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind1ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY - 2, this.facing, 192, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind1ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY + 25, this.facing, 193, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind1ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 4:
              GameScreen.drawAnimFrame(this.posX, this.posY + 12, this.facing, 193, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind1ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 5:
              GameScreen.drawAnimFrame(this.posX, this.posY + 25, this.facing, 193, 0);
              break;
          }
          if (this.tickWait(2))
          {
            this.advanceFrame(7);
          }
          // Frame 6 ends the sequence, and kind 1 leaves LevelScene.subState as it is.
          if (this.frame == 6)
          {
            this.deactivate();
            this.frame = 0;
            this.phase = 0;
            // Each kind's final sequence raises GameScreen.stageCleared on one level only: kind 1
            // on level 1, kind 2 on level 0, kind 3 on level 3. Kinds 0, 4, 5 and 6 never set it.
            if (GameScreen.level == 1)
            {
              GameScreen.stageCleared = true;
            }
          }
          return;
        default:
          return;
        }
      case 2:
        switch (this.phase)
        {
        case 0:
          // Kind 2 also has no subState test and uses a vertical window under 20.
          GameScreen.drawAnimFrame(this.posX, this.posY - 4, this.facing, 224, 0);
          if (GameScreen.dialogState != 0)
          {
            return;
          }
          if (Math.abs(this.posY - LevelScene.y) < 20)
          {
            this.dx = this.posX - LevelScene.x;
            // Kind 2 turns to facing -1 only when dx is below -29. Its bands run from 4 to 50 with
            // facing 1, or from -82 to -46 with facing -1.
            if (this.dx >= -29)
            {
              this.facing = 1;
            }
            else
            {
              this.facing = -1;
            }
            if ((this.dx <= 50 && this.dx >= 4 && this.facing == 1) || (this.dx <= (-46) && this.dx >= (-82) && this.facing == -1))
            {
              if (this.tickWait(14))
              {
                this.phase = 2;
              }
              return;
            }
            this.tickIdle(this.idleMode);
            return;
          }
          this.tickIdle(this.idleMode);
          return;
        case 1:
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY - 10, this.facing, 225, 0);
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY - 9, this.facing, 226, 0);
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY - 9, this.facing, 227, 0);
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY - 10, this.facing, 228, 0);
              break;
            case 4:
              GameScreen.drawAnimFrame(this.posX, this.posY - 10, this.facing, 229, 0);
              break;
            case 5:
              GameScreen.drawAnimFrame(this.posX, this.posY - 9, this.facing, 228, 0);
              break;
            case 6:
              GameScreen.drawAnimFrame(this.posX, this.posY - 9, this.facing, 227, 0);
              break;
            case 7:
              GameScreen.drawAnimFrame(this.posX, this.posY - 10, this.facing, 226, 0);
              break;
            default:
              break;
          }
          if (GameScreen.dialogState != 0)
          {
            return;
          }
          // Kind 2's walk frames change on every third counted call, while it still steps 3 per
          // call.
          if (this.tickWait(2))
          {
            this.advanceFrame(8);
          }
          if (Math.abs(this.posY - LevelScene.y) < 20)
          {
            this.dx = this.posX - LevelScene.x;
            // A sight of LevelScene.x in the band drops the walk to phase 0, just as for the other
            // kinds.
            if ((this.dx <= 50 && this.dx >= 4 && this.facing == 1) || (this.dx <= (-46) && this.dx >= (-82) && this.facing == -1))
            {
              this.phase = 0;
              this.frame = 0;
            }
          }
          this.moveWithin(8, 1680);
          this.tickWalk();
          int step = -3;
          if (this.facing == -1)
          {
            step = 3;
          }
          this.posX += step;
          return;
        case 2:
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY - 2, this.facing, 237, 0);
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY - 2, this.facing, 238, 0);
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY - 2, this.facing, 238, 0);
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY + 1, this.facing, 239, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 11, this.facing, 240, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 14, this.facing, 241, 0);
              break;
            case 4:
              GameScreen.drawAnimFrame(this.posX, this.posY + 1, this.facing, 239, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 11, this.facing, 240, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 23, this.facing, 242, 0);
              break;
            case 5:
              GameScreen.drawAnimFrame(this.posX, this.posY + 1, this.facing, 239, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 11, this.facing, 240, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 11, this.facing, 243, 0);
              break;
            case 6:
              GameScreen.drawAnimFrame(this.posX, this.posY - 2, this.facing, 237, 0);
              break;
          }
          // Seven frames are drawn and frame 7 ends the attack. Strikes on frames 2 to 4 follow
          // the same one-in-three rule as kind 1, with adjustCounter(0, -6).
          if (this.tickWait(1))
          {
            this.advanceFrame(8);
            this.dx = this.posX - LevelScene.x;
            if ((this.frame == 2 || this.frame == 3 || this.frame == 4) && ((this.dx <= 50 && this.dx >= 4 && this.facing == 1) || (this.dx <= (-46) && this.dx >= (-82) && this.facing == -1)))
            {
              if ((LevelScene.action == 0 || LevelScene.action == 1 || LevelScene.action == 2) && Math.abs(this.random.nextInt() % 3) == 1)
              {
                LevelScene.dead = false;
                LevelScene.action = 4;
                LevelScene.adjustCounter(0, -6);
                LevelScene.frame = 0;
              }
              else if (LevelScene.action == 0 || LevelScene.action == 1 || LevelScene.action == 2)
              {
                LevelScene.action = 3;
                LevelScene.adjustCounter(0, -6);
                LevelScene.frame = 0;
              }
            }
          }
          if (this.frame == 7)
          {
            this.phase = 0;
            this.frame = 0;
          }
          return;
        case 3:
          if (this.facing == -1)
          {
            this.kind2ProbeX = 0;
          }
          else
          {
            // As for kind 0, the floor probe sits on the edge the enemy is moving toward.
            this.kind2ProbeX = 54;
          }
          // Kind 2's reaction, death and dodge phases clamp posX to 10..1670 before moving.
          if (this.posX > 1670)
          {
            this.posX = 1670;
          }
          if (this.posX < 10)
          {
            this.posX = 10;
          }
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY - 7, this.facing, 231, 0);
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX + 10, this.posY - 25, this.facing, 79, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 10, this.posY - 25, this.facing, 79, 0);
              }
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind2ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY - 7, this.facing, 231, 0);
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX, this.posY - 25, this.facing, 80, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 10, this.posY - 25, this.facing, 80, 0);
              }
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind2ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY - 7, this.facing, 231, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind2ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY - 7, this.facing, 231, 0);
              break;
          }
          if (this.tickWait(1))
          {
            this.advanceFrame(5);
          }
          if (LevelScene.action == 2 && (LevelScene.frame == 3 || LevelScene.frame == 7))
          {
            this.drawHitEffect();
          }
          else if (LevelScene.action == 5 && LevelScene.frame == 4)
          {
            this.drawHitEffect();
          }
          else if (LevelScene.action == 7 && (LevelScene.frame == 3 || LevelScene.frame == 6))
          {
            this.drawHitEffect();
          }
          else if (LevelScene.action == 8 && (LevelScene.frame == 3 || LevelScene.frame == 6))
          {
            this.drawHitEffect();
          }
          if (this.frame == 4)
          {
            this.phase = 0;
            this.frame = 0;
          }
          this.moveWithin(8, 1680);
          return;
        case 4:
          if (this.facing == -1)
          {
            this.kind2ProbeX = 0;
          }
          else
          {
            // The death sequence probes at 60 when facing 1 and moves on frames 0 to 3. Frames 4
            // to 8 are drawn in place.
            this.kind2ProbeX = 60;
          }
          if (this.posX > 1670)
          {
            this.posX = 1670;
          }
          if (this.posX < 10)
          {
            this.posX = 10;
          }
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY + 44, this.facing, 233, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY - 10, this.facing, 232, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind2ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY + 44, this.facing, 235, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 10, this.facing, 234, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind2ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 2:
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX + 30, this.posY + 38, this.facing, 83, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX - 13, this.posY + 38, this.facing, 83, 0);
              }
              GameScreen.drawAnimFrame(this.posX, this.posY + 29, this.facing, 236, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind2ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 3:
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX + 10, this.posY + 38, this.facing, 84, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX - 5, this.posY + 38, this.facing, 84, 0);
              }
              GameScreen.drawAnimFrame(this.posX, this.posY + 44, this.facing, 235, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 10, this.facing, 234, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind2ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 4:
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX + 35, this.posY + 38, this.facing, 83, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX - 13, this.posY + 38, this.facing, 83, 0);
              }
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX + 5, this.posY + 38, this.facing, 85, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 20, this.posY + 38, this.facing, 85, 0);
              }
              GameScreen.drawAnimFrame(this.posX, this.posY + 29, this.facing, 236, 0);
              break;
            case 5:
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX + 10, this.posY + 38, this.facing, 84, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX - 13, this.posY + 38, this.facing, 84, 0);
              }
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX + 5, this.posY + 38, this.facing, 86, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 20, this.posY + 38, this.facing, 86, 0);
              }
              GameScreen.drawAnimFrame(this.posX, this.posY + 29, this.facing, 236, 0);
              break;
            case 6:
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX + 10, this.posY + 38, this.facing, 85, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX - 5, this.posY + 38, this.facing, 85, 0);
              }
              GameScreen.drawAnimFrame(this.posX, this.posY + 29, this.facing, 236, 0);
              break;
            case 7:
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX + 10, this.posY + 38, this.facing, 86, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX - 5, this.posY + 38, this.facing, 86, 0);
              }
              GameScreen.drawAnimFrame(this.posX, this.posY + 29, this.facing, 236, 0);
              break;
            case 8:
              GameScreen.drawAnimFrame(this.posX, this.posY + 29, this.facing, 236, 0);
              break;
          }
          // Frames change every second counted call, and frame 9 deactivates the enemy without
          // touching LevelScene.subState.
          if (this.tickWait(1))
          {
            this.advanceFrame(10);
          }
          if (this.frame == 9)
          {
            this.deactivate();
            this.frame = 0;
            this.phase = 0;
            // Kind 2 raises stageCleared only on level 0.
            if (GameScreen.level == 0)
            {
              GameScreen.stageCleared = true;
            }
          }
          return;
        case 5:
          // This backstep is entered only from checkPlayerAttack. It uses the same probe width as
          // the reaction and moves +3 * facing per call on frames 0 to 2, with health untouched.
          if (this.facing == -1)
          {
            this.kind2ProbeX = 0;
          }
          else
          {
            this.kind2ProbeX = 54;
          }
          if (this.posX > 1670)
          {
            this.posX = 1670;
          }
          if (this.posX < 10)
          {
            this.posX = 10;
          }
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY - 27, this.facing, 230, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind2ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY - 27, this.facing, 230, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind2ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY - 27, this.facing, 230, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind2ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
          }
          // tickWait(2) gives each backstep frame about three counted calls, and frame 3 ends the
          // dodge.
          if (this.tickWait(2))
          {
            this.advanceFrame(4);
          }
          if (this.frame == 3)
          {
            this.phase = 0;
            this.frame = 0;
          }
          this.moveWithin(8, 1680);
          return;
        default:
          return;
        }
      case 3:
        switch (this.phase)
        {
        case 0:
          // Kind 3's idle pose is drawn before the dialog and subState tests, as with kind 0.
          GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 194, 0);
          if (GameScreen.dialogState != 0)
          {
            return;
          }
          // Like kind 0, kind 3 needs LevelScene.subState to be 1 before anything else runs, so
          // its pause timer also stands still until then.
          if (LevelScene.subState != 1)
          {
            return;
          }
          if (Math.abs(this.posY - LevelScene.y) < 20)
          {
            this.dx = this.posX - LevelScene.x;
            if (this.dx >= -11)
            {
              this.facing = 1;
            }
            else
            {
              this.facing = -1;
            }
            if ((this.dx <= 47 && this.dx >= 5 && this.facing == 1) || (this.dx <= (-7) && this.dx >= (-55) && this.facing == -1))
            {
              // After tickWait(8), shorter than the 12 or 14 of most kinds, one of two attacks is
              // picked with abs of nextInt % 2.
              if (this.tickWait(8))
              {
                this.pickedAttack = Math.abs(this.random.nextInt() % 2);
                this.phase = 2;
              }
              return;
            }
            this.tickIdle(this.idleMode);
            return;
          }
          this.tickIdle(this.idleMode);
          return;
        case 1:
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 196, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 195, 0);
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 197, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 196, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 195, 0);
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 198, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 197, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 196, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 195, 0);
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 197, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 196, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 195, 0);
              break;
            case 4:
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 196, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 195, 0);
              break;
            case 5:
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 195, 0);
              break;
          }
          if (GameScreen.dialogState != 0)
          {
            return;
          }
          // Walk frames 0 to 5 change every second counted call, and each frame stacks up to four
          // parts at posY - 12.
          if (this.tickWait(1))
          {
            this.advanceFrame(6);
          }
          if (Math.abs(this.posY - LevelScene.y) < 20)
          {
            this.dx = this.posX - LevelScene.x;
            if ((this.dx <= 47 && this.dx >= 5 && this.facing == 1) || (this.dx <= (-7) && this.dx >= (-55) && this.facing == -1))
            {
              this.phase = 0;
              this.frame = 0;
            }
          }
          // Kind 3 walks 4 per call over nearly kind 0's area, but with 1588 as the low bound.
          this.moveWithin(1588, 1700);
          this.tickWalk();
          int step = -4;
          if (this.facing == -1)
          {
            step = 4;
          }
          this.posX += step;
          return;
        case 2:
          switch (this.pickedAttack)
          {
          case 0:
            // Attack 0 has no floor probe, so this clamp to 1588..1700 on every call is its only
            // bound.
            if (this.posX > 1700)
            {
              this.posX = 1700;
            }
            if (this.posX < 1588)
            {
              this.posX = 1588;
            }
            switch (this.frame)
            {
              case 0:
                GameScreen.drawAnimFrame(this.posX, this.posY - 11, this.facing, 199, 0);
                break;
              case 1:
                GameScreen.drawAnimFrame(this.posX, this.posY - 10, this.facing, 200, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 41, this.facing, 201, 0);
                // Frames 1 to 3 step 3 per call toward the facing side.
                if (GameScreen.dialogState == 0)
                {
                  this.posX -= 3 * this.facing;
                }
                break;
              case 2:
                GameScreen.drawAnimFrame(this.posX, this.posY - 10, this.facing, 200, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY - 6, this.facing, 202, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 41, this.facing, 203, 0);
                if (GameScreen.dialogState == 0)
                {
                  this.posX -= 3 * this.facing;
                }
                break;
              case 3:
                GameScreen.drawAnimFrame(this.posX, this.posY - 10, this.facing, 200, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 41, this.facing, 201, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY - 16, this.facing, 204, 0);
                if (GameScreen.dialogState == 0)
                {
                  this.posX -= 3 * this.facing;
                }
                break;
            }
            // The strike uses the 5 to 47 or -55 to -7 band and needs LevelScene.action to be 0, 1
            // or 2. It sets action to 3 and calls adjustCounter(0, -10).
            if (this.tickWait(1))
            {
              this.advanceFrame(5);
              this.dx = this.posX - LevelScene.x;
              if ((this.frame == 0 || this.frame == 1 || this.frame == 2 || this.frame == 3) && ((this.dx <= 47 && this.dx >= 5 && this.facing == 1) || (this.dx <= (-7) && this.dx >= (-55) && this.facing == -1)) && (LevelScene.action == 0 || LevelScene.action == 1 || LevelScene.action == 2))
              {
                LevelScene.action = 3;
                LevelScene.adjustCounter(0, -10);
                LevelScene.frame = 0;
              }
            }
            // Frame 4 is never drawn and ends attack 0.
            if (this.frame == 4)
            {
              this.phase = 0;
              this.frame = 0;
            }
            return;
          case 1:
            // Attack 1 stays in place through fourteen frames, repeating a three-part swing from
            // frame 3 to frame 11.
            switch (this.frame)
            {
              case 0:
                GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 205, 0);
                break;
              case 1:
                GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 206, 0);
                break;
              case 2:
                GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 205, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY - 6, this.facing, 207, 0);
                break;
              case 3:
                GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 206, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY - 5, this.facing, 208, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 12, this.facing, 209, 0);
                break;
              case 4:
                GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 205, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY - 6, this.facing, 207, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY - 19, this.facing, 210, 0);
                break;
              case 5:
                GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 206, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY - 5, this.facing, 208, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY - 47, this.facing, 211, 0);
                break;
              case 6:
                GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 206, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY - 5, this.facing, 208, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 12, this.facing, 209, 0);
                break;
              case 7:
                GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 205, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY - 6, this.facing, 207, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY - 19, this.facing, 210, 0);
                break;
              case 8:
                GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 206, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY - 5, this.facing, 208, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY - 47, this.facing, 211, 0);
                break;
              case 9:
                GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 206, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY - 5, this.facing, 208, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY + 12, this.facing, 209, 0);
                break;
              case 10:
                GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 205, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY - 6, this.facing, 207, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY - 19, this.facing, 210, 0);
                break;
              case 11:
                GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 206, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY - 5, this.facing, 208, 0);
                GameScreen.drawAnimFrame(this.posX, this.posY - 47, this.facing, 211, 0);
                break;
              case 12:
                GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 206, 0);
                break;
              case 13:
                GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 205, 0);
                break;
            }
            // After each advance, any frame other than 1, 2, 12 and 13 can strike. That covers 3
            // to 11 and also the closing step to 14. The reach is wider, 19 to 79 or -90 to -17,
            // and the call is adjustCounter(0, -8).
            if (this.tickWait(1))
            {
              this.advanceFrame(15);
              this.dx = this.posX - LevelScene.x;
              if (this.frame != 0 && this.frame != 1 && this.frame != 2 && this.frame != 12 && this.frame != 13 && ((this.dx <= 79 && this.dx >= 19 && this.facing == 1) || (this.dx <= (-17) && this.dx >= (-90) && this.facing == -1)) && (LevelScene.action == 0 || LevelScene.action == 1 || LevelScene.action == 2))
              {
                LevelScene.action = 3;
                LevelScene.adjustCounter(0, -8);
                LevelScene.frame = 0;
              }
            }
            if (this.frame == 14)
            {
              this.phase = 0;
              this.frame = 0;
            }
            return;
          default:
            return;
          }
        case 3:
          // Kind 3's reaction clamps to 1588..1700 and moves +3 * facing on frames 0 to 2 with no
          // floor probe.
          if (this.posX > 1700)
          {
            this.posX = 1700;
          }
          if (this.posX < 1588)
          {
            this.posX = 1588;
          }
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 213, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY, this.facing, 220, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
              }
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 213, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 3, this.facing, 221, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
              }
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 213, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
              }
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 213, 0);
              break;
          }
          if (this.tickWait(1))
          {
            this.advanceFrame(5);
          }
          if (LevelScene.action == 2 && (LevelScene.frame == 3 || LevelScene.frame == 7))
          {
            this.drawHitEffect();
          }
          else if (LevelScene.action == 5 && LevelScene.frame == 4)
          {
            this.drawHitEffect();
          }
          else if (LevelScene.action == 7 && (LevelScene.frame == 3 || LevelScene.frame == 6))
          {
            this.drawHitEffect();
          }
          else if (LevelScene.action == 8 && (LevelScene.frame == 3 || LevelScene.frame == 6))
          {
            this.drawHitEffect();
          }
          if (this.frame == 4)
          {
            this.phase = 0;
            this.frame = 0;
          }
          // moveWithin(1588, 1700) follows the reaction, so walls, gaps and bounds are still
          // tested for kind 3 here.
          this.moveWithin(1588, 1700);
          return;
        case 4:
          // The death sequence is clamped but never moves itself, so the clamp only matters when
          // posX is already out of range.
          if (this.posX > 1700)
          {
            this.posX = 1700;
          }
          if (this.posX < 1588)
          {
            this.posX = 1588;
          }
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 213, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY, this.facing, 220, 0);
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 213, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 3, this.facing, 221, 0);
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 213, 0);
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY - 8, this.facing, 214, 0);
              break;
            case 4:
              GameScreen.drawAnimFrame(this.posX, this.posY - 3, this.facing, 215, 0);
              break;
            case 5:
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX - 5, this.posY + 43, this.facing, 83, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX - 21, this.posY + 43, this.facing, 83, 0);
              }
              GameScreen.drawAnimFrame(this.posX, this.posY + 1, this.facing, 216, 0);
              break;
            case 6:
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX - 5, this.posY + 43, this.facing, 84, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX - 21, this.posY + 43, this.facing, 84, 0);
              }
              GameScreen.drawAnimFrame(this.posX, this.posY - 2, this.facing, 217, 0);
              break;
            case 7:
              GameScreen.drawAnimFrame(this.posX, this.posY - 2, this.facing, 217, 0);
              break;
            case 8:
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX - 21, this.posY + 43, this.facing, 85, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX - 3, this.posY + 43, this.facing, 85, 0);
              }
              GameScreen.drawAnimFrame(this.posX, this.posY - 2, this.facing, 217, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 5, this.facing, 222, 0);
              break;
            case 9:
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX - 21, this.posY + 43, this.facing, 86, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX - 3, this.posY + 43, this.facing, 86, 0);
              }
              GameScreen.drawAnimFrame(this.posX, this.posY - 2, this.facing, 217, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 11, this.facing, 223, 0);
              break;
            case 10:
              GameScreen.drawAnimFrame(this.posX, this.posY - 2, this.facing, 217, 0);
              break;
            case 11:
              GameScreen.drawAnimFrame(this.posX, this.posY + 15, this.facing, 218, 0);
              break;
            case 12:
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX - 40, this.posY + 43, this.facing, 83, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 10, this.posY + 43, this.facing, 83, 0);
              }
              GameScreen.drawAnimFrame(this.posX, this.posY + 33, this.facing, 219, 0);
              break;
            case 13:
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX - 40, this.posY + 43, this.facing, 84, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 10, this.posY + 43, this.facing, 84, 0);
              }
              GameScreen.drawAnimFrame(this.posX, this.posY + 33, this.facing, 219, 0);
              break;
            case 14:
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX - 56, this.posY + 43, this.facing, 85, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 28, this.posY + 43, this.facing, 85, 0);
              }
              GameScreen.drawAnimFrame(this.posX, this.posY + 33, this.facing, 219, 0);
              break;
            case 15:
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX - 56, this.posY + 43, this.facing, 86, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 28, this.posY + 43, this.facing, 86, 0);
              }
              GameScreen.drawAnimFrame(this.posX, this.posY + 33, this.facing, 219, 0);
              break;
            case 16:
              GameScreen.drawAnimFrame(this.posX, this.posY + 33, this.facing, 219, 0);
              break;
          }
          // Seventeen frames are drawn, one per two counted calls. Frame 17 deactivates the enemy
          // and sets LevelScene.subState back to 0.
          if (this.tickWait(1))
          {
            this.advanceFrame(18);
          }
          if (this.frame == 17)
          {
            this.deactivate();
            LevelScene.subState = 0;
            this.frame = 0;
            this.phase = 0;
            // Kind 3 raises stageCleared only on level 3.
            if (GameScreen.level == 3)
            {
              GameScreen.stageCleared = true;
            }
          }
          return;
        case 5:
          // Kind 3's dodge matches kind 2's backstep but has no floor probe. The clamp above and
          // moveWithin below bound it.
          if (this.posX > 1700)
          {
            this.posX = 1700;
          }
          if (this.posX < 1588)
          {
            this.posX = 1588;
          }
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 212, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
              }
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 212, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
              }
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY - 12, this.facing, 212, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
              }
              break;
          }
          if (this.tickWait(2))
          {
            this.advanceFrame(4);
          }
          if (this.frame == 3)
          {
            this.phase = 0;
            this.frame = 0;
          }
          this.moveWithin(1588, 1700);
          return;
        default:
          return;
        }
      case 4:
        switch (this.phase)
        {
        case 0:
          // Kind 4 has no subState test. It reacts within 20 vertically, as most kinds do.
          GameScreen.drawAnimFrame(this.posX, this.posY + 4, this.facing, 244, 0);
          if (GameScreen.dialogState != 0)
          {
            return;
          }
          // Kind 4 uses the same 5 to 47 and -55 to -7 bands as kind 3, but waits for
          // tickWait(14).
          if (Math.abs(this.posY - LevelScene.y) < 20)
          {
            this.dx = this.posX - LevelScene.x;
            if (this.dx >= -11)
            {
              this.facing = 1;
            }
            else
            {
              this.facing = -1;
            }
            if ((this.dx <= 47 && this.dx >= 5 && this.facing == 1) || (this.dx <= (-7) && this.dx >= (-55) && this.facing == -1))
            {
              if (this.tickWait(14))
              {
                this.phase = 2;
              }
              return;
            }
            this.tickIdle(this.idleMode);
            return;
          }
          this.tickIdle(this.idleMode);
          return;
        case 1:
          // Walk frames 0 to 6 each use their own sprite, and the frames change every second
          // counted call.
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY + 5, this.facing, 245, 0);
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY + 5, this.facing, 246, 0);
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY + 4, this.facing, 247, 0);
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY + 4, this.facing, 248, 0);
              break;
            case 4:
              GameScreen.drawAnimFrame(this.posX, this.posY + 5, this.facing, 249, 0);
              break;
            case 5:
              GameScreen.drawAnimFrame(this.posX, this.posY + 5, this.facing, 250, 0);
              break;
            case 6:
              GameScreen.drawAnimFrame(this.posX, this.posY + 5, this.facing, 251, 0);
              break;
            default:
              break;
          }
          if (GameScreen.dialogState != 0)
          {
            return;
          }
          if (this.tickWait(1))
          {
            this.advanceFrame(7);
          }
          if (Math.abs(this.posY - LevelScene.y) < 20)
          {
            this.dx = this.posX - LevelScene.x;
            if ((this.dx <= 47 && this.dx >= 5 && this.facing == 1) || (this.dx <= (-7) && this.dx >= (-55) && this.facing == -1))
            {
              this.phase = 0;
              this.frame = 0;
            }
          }
          // Kind 4 walks 4 per call between 8 and 1680.
          this.moveWithin(8, 1680);
          this.tickWalk();
          int step = -4;
          if (this.facing == -1)
          {
            step = 4;
          }
          this.posX += step;
          return;
        case 2:
          // The attack steps toward the facing side on frame 1 only, with the probe at 28 when
          // that step goes toward larger x.
          if (this.facing == 1)
          {
            this.kind4ProbeX = 0;
          }
          else
          {
            this.kind4ProbeX = 28;
          }
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY - 9, this.facing, 252, 0);
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY - 14, this.facing, 253, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX -= 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind4ProbeX, 50) == 0)
                {
                  this.posX += 3 * this.facing;
                }
              }
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY + 6, this.facing, 254, 0);
              break;
          }
          // advanceFrame(4) with the end at frame 3 gives three drawn frames. The strike test runs
          // after the advance, so frames 1 to 3 can strike, the last on the same call that ends
          // the attack, each with adjustCounter(0, -3).
          if (this.tickWait(1))
          {
            this.advanceFrame(4);
            this.dx = this.posX - LevelScene.x;
            if ((this.frame == 0 || this.frame == 1 || this.frame == 2 || this.frame == 3) && ((this.dx <= 47 && this.dx >= 5 && this.facing == 1) || (this.dx <= (-7) && this.dx >= (-55) && this.facing == -1)) && (LevelScene.action == 0 || LevelScene.action == 1 || LevelScene.action == 2))
            {
              LevelScene.action = 3;
              LevelScene.adjustCounter(0, -3);
              LevelScene.frame = 0;
            }
          }
          if (this.frame == 3)
          {
            this.phase = 0;
            this.frame = 0;
          }
          return;
        case 3:
          // Kind 4's reaction has no clamp and no moveWithin. The floor probe at 28 when facing 1
          // is its only bound.
          if (this.facing == -1)
          {
            this.kind4ProbeX = 0;
          }
          else
          {
            this.kind4ProbeX = 28;
          }
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY + 6, this.facing, 255, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 8, this.facing, 256, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind4ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY + 6, this.facing, 255, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 5, this.facing, 257, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind4ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY + 6, this.facing, 255, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind4ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY + 6, this.facing, 255, 0);
              break;
          }
          if (this.tickWait(1))
          {
            this.advanceFrame(5);
          }
          if (LevelScene.action == 2 && (LevelScene.frame == 3 || LevelScene.frame == 7))
          {
            this.drawHitEffect();
          }
          else if (LevelScene.action == 5 && LevelScene.frame == 4)
          {
            this.drawHitEffect();
          }
          else if (LevelScene.action == 7 && (LevelScene.frame == 3 || LevelScene.frame == 6))
          {
            this.drawHitEffect();
          }
          else if (LevelScene.action == 8 && (LevelScene.frame == 3 || LevelScene.frame == 6))
          {
            this.drawHitEffect();
          }
          if (this.frame == 4)
          {
            this.phase = 0;
            this.frame = 0;
          }
          return;
        case 4:
          // Kind 4's death sequence draws eight frames in place, with no move and no clamp.
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY + 6, this.facing, 255, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 8, this.facing, 256, 0);
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY + 6, this.facing, 255, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 5, this.facing, 257, 0);
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY + 5, this.facing, 258, 0);
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY + 15, this.facing, 259, 0);
              break;
            case 4:
              GameScreen.drawAnimFrame(this.posX, this.posY + 34, this.facing, 260, 0);
              break;
            case 5:
              GameScreen.drawAnimFrame(this.posX, this.posY + 40, this.facing, 261, 0);
              break;
            case 6:
              GameScreen.drawAnimFrame(this.posX, this.posY + 40, this.facing, 262, 0);
              break;
            case 7:
              GameScreen.drawAnimFrame(this.posX, this.posY + 40, this.facing, 263, 0);
              break;
          }
          if (this.tickWait(1))
          {
            this.advanceFrame(9);
          }
          // Kind 4's final sequence changes neither subState nor stageCleared.
          if (this.frame == 8)
          {
            this.deactivate();
            this.frame = 0;
            this.phase = 0;
          }
          return;
        default:
          return;
        }
      case 5:
        switch (this.phase)
        {
        case 0:
          // Kind 5 has no subState test. Its idle pose is drawn lower than the other kinds', at
          // posY + 24.
          GameScreen.drawAnimFrame(this.posX, this.posY + 24, this.facing, 265, 0);
          if (GameScreen.dialogState != 0)
          {
            return;
          }
          if (Math.abs(this.posY - LevelScene.y) < 20)
          {
            this.dx = this.posX - LevelScene.x;
            if (this.dx >= -11)
            {
              this.facing = 1;
            }
            else
            {
              this.facing = -1;
            }
            // Kind 5's band runs from 8 to 50 with facing 1, or from -72 to -24 with facing -1.
            if ((this.dx <= 50 && this.dx >= 8 && this.facing == 1) || (this.dx <= (-24) && this.dx >= (-72) && this.facing == -1))
            {
              if (this.tickWait(14))
              {
                this.phase = 2;
              }
              return;
            }
            this.tickIdle(this.idleMode);
            return;
          }
          this.tickIdle(this.idleMode);
          return;
        case 1:
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY + 25, this.facing, 266, 0);
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY + 25, this.facing, 267, 0);
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY + 23, this.facing, 268, 0);
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY + 24, this.facing, 269, 0);
              break;
            case 4:
              GameScreen.drawAnimFrame(this.posX, this.posY + 24, this.facing, 270, 0);
              break;
            case 5:
              GameScreen.drawAnimFrame(this.posX, this.posY + 24, this.facing, 271, 0);
              break;
            case 6:
              GameScreen.drawAnimFrame(this.posX, this.posY + 23, this.facing, 272, 0);
              break;
            default:
              break;
          }
          if (GameScreen.dialogState != 0)
          {
            return;
          }
          // Walk frames 0 to 6 change every second counted call, and the enemy steps 4 per call
          // between 8 and 1680.
          if (this.tickWait(1))
          {
            this.advanceFrame(7);
          }
          if (Math.abs(this.posY - LevelScene.y) < 20)
          {
            this.dx = this.posX - LevelScene.x;
            if ((this.dx <= 50 && this.dx >= 8 && this.facing == 1) || (this.dx <= (-24) && this.dx >= (-72) && this.facing == -1))
            {
              this.phase = 0;
              this.frame = 0;
            }
          }
          this.moveWithin(8, 1680);
          this.tickWalk();
          int step = -4;
          if (this.facing == -1)
          {
            step = 4;
          }
          this.posX += step;
          return;
        case 2:
          // The probe sits at 67 when the lunge goes toward larger x, the widest body among the
          // kinds.
          if (this.facing == 1)
          {
            this.kind5ProbeX = 0;
          }
          else
          {
            this.kind5ProbeX = 67;
          }
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY + 25, this.facing, 273, 0);
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY + 18, this.facing, 274, 0);
              if (GameScreen.dialogState == 0)
              {
                // Frames 1 and 2 lunge 10 per call toward the facing side. Each move is undone
                // when the probe finds no floor.
                this.posX -= 10 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind5ProbeX, 50) == 0)
                {
                  this.posX += 10 * this.facing;
                }
              }
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY + 7, this.facing, 275, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX -= 10 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind5ProbeX, 50) == 0)
                {
                  this.posX += 10 * this.facing;
                }
              }
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY + 25, this.facing, 276, 0);
              break;
          }
          // Only frame 2 strikes, with adjustCounter(0, -3), and frame 4 ends the attack.
          if (this.tickWait(1))
          {
            this.advanceFrame(5);
            this.dx = this.posX - LevelScene.x;
            if (this.frame == 2 && ((this.dx <= 50 && this.dx >= 8 && this.facing == 1) || (this.dx <= (-24) && this.dx >= (-72) && this.facing == -1)) && (LevelScene.action == 0 || LevelScene.action == 1 || LevelScene.action == 2))
            {
              LevelScene.action = 3;
              LevelScene.adjustCounter(0, -3);
              LevelScene.frame = 0;
            }
          }
          if (this.frame == 4)
          {
            this.phase = 0;
            this.frame = 0;
          }
          return;
        case 3:
          // Kind 5's reaction clamps to 10..1670 as kinds 1 and 2 do, and moves on frames 0 to 2.
          if (this.facing == -1)
          {
            this.kind5ProbeX = 0;
          }
          else
          {
            this.kind5ProbeX = 67;
          }
          if (this.posX > 1670)
          {
            this.posX = 1670;
          }
          if (this.posX < 10)
          {
            this.posX = 10;
          }
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY + 10, this.facing, 277, 0);
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX, this.posY - 2, this.facing, 79, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 12, this.posY - 2, this.facing, 79, 0);
              }
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind5ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY + 10, this.facing, 277, 0);
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX, this.posY, this.facing, 80, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 12, this.posY, this.facing, 80, 0);
              }
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind5ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY + 10, this.facing, 277, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind5ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY + 10, this.facing, 277, 0);
              break;
          }
          if (this.tickWait(1))
          {
            this.advanceFrame(5);
          }
          if (LevelScene.action == 2 && (LevelScene.frame == 3 || LevelScene.frame == 7))
          {
            this.drawHitEffect();
          }
          else if (LevelScene.action == 5 && LevelScene.frame == 4)
          {
            this.drawHitEffect();
          }
          else if (LevelScene.action == 7 && (LevelScene.frame == 3 || LevelScene.frame == 6))
          {
            this.drawHitEffect();
          }
          else if (LevelScene.action == 8 && (LevelScene.frame == 3 || LevelScene.frame == 6))
          {
            this.drawHitEffect();
          }
          if (this.frame == 4)
          {
            this.phase = 0;
            this.frame = 0;
          }
          return;
        case 4:
          // The death sequence moves +3 * facing only on frames 1 and 2, with no clamp. Frame 7
          // deactivates the enemy.
          if (this.facing == -1)
          {
            this.kind5ProbeX = 0;
          }
          else
          {
            this.kind5ProbeX = 67;
          }
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY + 10, this.facing, 277, 0);
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX, this.posY - 2, this.facing, 79, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 12, this.posY - 2, this.facing, 79, 0);
              }
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY, this.facing, 278, 0);
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX, this.posY - 13, this.facing, 80, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 12, this.posY - 13, this.facing, 80, 0);
              }
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind5ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY, this.facing, 278, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
                if (Level.checkFloor(this.posX, this.posY, this.kind5ProbeX, 50) == 0)
                {
                  this.posX -= 3 * this.facing;
                }
              }
              break;
            case 3:
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX + 30, this.posY + 40, this.facing, 83, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX - 13, this.posY + 40, this.facing, 83, 0);
              }
              GameScreen.drawAnimFrame(this.posX, this.posY + 33, this.facing, 279, 0);
              break;
            case 4:
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX + 10, this.posY + 40, this.facing, 84, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX - 5, this.posY + 40, this.facing, 84, 0);
              }
              GameScreen.drawAnimFrame(this.posX, this.posY + 33, this.facing, 279, 0);
              break;
            case 5:
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX + 5, this.posY + 40, this.facing, 85, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 20, this.posY + 40, this.facing, 85, 0);
              }
              GameScreen.drawAnimFrame(this.posX, this.posY + 33, this.facing, 279, 0);
              break;
            case 6:
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX + 5, this.posY + 40, this.facing, 86, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 20, this.posY + 40, this.facing, 86, 0);
              }
              GameScreen.drawAnimFrame(this.posX, this.posY + 33, this.facing, 279, 0);
              break;
          }
          if (this.tickWait(1))
          {
            this.advanceFrame(8);
          }
          if (this.frame == 7)
          {
            this.deactivate();
            this.frame = 0;
            this.phase = 0;
          }
          return;
        default:
          return;
        }
      case 6:
        switch (this.phase)
        {
        case 0:
          // Kind 6's idle pose animates through frames 0 to 4 instead of holding one sprite.
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY - 37, this.facing, 280, 0);
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY - 19, this.facing, 281, 0);
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY - 22, this.facing, 282, 0);
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY - 21, this.facing, 283, 0);
              break;
            case 4:
              GameScreen.drawAnimFrame(this.posX, this.posY - 22, this.facing, 284, 0);
              break;
            default:
              break;
          }
          if (GameScreen.dialogState != 0)
          {
            return;
          }
          // This advance runs on every call without tickWait, so the idle frames change each call.
          // tickIdle later sets frame 0 before the walk starts.
          this.advanceFrame(5);
          // Kind 6 reacts across a vertical gap of up to 59, the same reach that checkPlayerAttack
          // gives action 7 against it.
          if (Math.abs(this.posY - LevelScene.y) <= 59)
          {
            this.dx = this.posX - LevelScene.x;
            if (this.dx >= -11)
            {
              this.facing = 1;
            }
            else
            {
              this.facing = -1;
            }
            // The band runs from 10 to 34 with facing 1, or from -48 to -4 with facing -1.
            // tickWait(10) fires on the 11th counted call.
            if ((this.dx <= 34 && this.dx >= 10 && this.facing == 1) || (this.dx <= (-4) && this.dx >= (-48) && this.facing == -1))
            {
              if (this.tickWait(10))
              {
                this.phase = 2;
              }
              return;
            }
            this.tickIdle(this.idleMode);
            return;
          }
          this.tickIdle(this.idleMode);
          return;
        case 1:
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY - 37, this.facing, 285, 0);
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY - 21, this.facing, 286, 0);
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY - 21, this.facing, 287, 0);
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY - 22, this.facing, 288, 0);
              break;
            case 4:
              GameScreen.drawAnimFrame(this.posX, this.posY - 23, this.facing, 289, 0);
              break;
            case 5:
              GameScreen.drawAnimFrame(this.posX, this.posY - 22, this.facing, 288, 0);
              break;
            case 6:
              GameScreen.drawAnimFrame(this.posX, this.posY - 21, this.facing, 287, 0);
              break;
            case 7:
              GameScreen.drawAnimFrame(this.posX, this.posY - 21, this.facing, 286, 0);
              break;
            default:
              break;
          }
          if (GameScreen.dialogState != 0)
          {
            return;
          }
          if (this.tickWait(1))
          {
            this.advanceFrame(8);
          }
          if (Math.abs(this.posY - LevelScene.y) <= 59)
          {
            this.dx = this.posX - LevelScene.x;
            if ((this.dx <= 34 && this.dx >= 10 && this.facing == 1) || (this.dx <= (-4) && this.dx >= (-48) && this.facing == -1))
            {
              this.phase = 0;
              this.frame = 0;
            }
          }
          // Kind 6 patrols 690 to 850. moveWithin skips its wall and floor probes, so only these
          // bounds turn it.
          this.moveWithin(690, 850);
          this.tickWalk();
          int step = -4;
          if (this.facing == -1)
          {
            step = 4;
          }
          this.posX += step;
          return;
        case 2:
          // The attack draws seven frames in place.
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY - 37, this.facing, 290, 0);
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY - 21, this.facing, 291, 0);
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY - 8, this.facing, 303, 0);
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY - 4, this.facing, 304, 0);
              break;
            case 4:
              GameScreen.drawAnimFrame(this.posX, this.posY + 4, this.facing, 305, 0);
              break;
            case 5:
              GameScreen.drawAnimFrame(this.posX, this.posY - 11, this.facing, 292, 0);
              break;
            case 6:
              GameScreen.drawAnimFrame(this.posX, this.posY - 14, this.facing, 293, 0);
              break;
          }
          // Frames 1 to 3 can strike, with adjustCounter(0, -3), and frame 7 ends the attack.
          if (this.tickWait(1))
          {
            this.advanceFrame(8);
            this.dx = this.posX - LevelScene.x;
            if ((this.frame == 1 || this.frame == 2 || this.frame == 3) && ((this.dx <= 34 && this.dx >= 10 && this.facing == 1) || (this.dx <= (-4) && this.dx >= (-48) && this.facing == -1)) && (LevelScene.action == 0 || LevelScene.action == 1 || LevelScene.action == 2))
            {
              LevelScene.action = 3;
              LevelScene.adjustCounter(0, -3);
              LevelScene.frame = 0;
            }
          }
          if (this.frame == 7)
          {
            this.phase = 0;
            this.frame = 0;
          }
          return;
        case 3:
          // Kind 6's reaction moves +3 * facing on frames 0 to 2 with no probe, no clamp and no
          // moveWithin.
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX, this.posY - 20, this.facing, 294, 0);
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX, this.posY - 42, this.facing, 79, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 12, this.posY - 42, this.facing, 79, 0);
              }
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
              }
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY - 20, this.facing, 294, 0);
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX, this.posY - 41, this.facing, 80, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 12, this.posY - 41, this.facing, 80, 0);
              }
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
              }
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY - 20, this.facing, 294, 0);
              if (GameScreen.dialogState == 0)
              {
                this.posX += 3 * this.facing;
              }
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY - 20, this.facing, 294, 0);
              break;
          }
          if (this.tickWait(1))
          {
            this.advanceFrame(5);
          }
          if (LevelScene.action == 2 && (LevelScene.frame == 3 || LevelScene.frame == 7))
          {
            this.drawHitEffect();
          }
          else if (LevelScene.action == 5 && LevelScene.frame == 4)
          {
            this.drawHitEffect();
          }
          else if (LevelScene.action == 7 && (LevelScene.frame == 3 || LevelScene.frame == 6))
          {
            this.drawHitEffect();
          }
          else if (LevelScene.action == 8 && (LevelScene.frame == 3 || LevelScene.frame == 6))
          {
            this.drawHitEffect();
          }
          if (this.frame == 4)
          {
            this.phase = 0;
            this.frame = 0;
          }
          return;
        case 4:
          // The death sequence draws nine frames in place.
          switch (this.frame)
          {
            case 0:
              GameScreen.drawAnimFrame(this.posX + 7, this.posY - 20, this.facing, 294, 0);
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX + 7, this.posY - 42, this.facing, 79, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 5, this.posY - 42, this.facing, 79, 0);
              }
              break;
            case 1:
              GameScreen.drawAnimFrame(this.posX, this.posY - 24, this.facing, 295, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY - 29, this.facing, 296, 0);
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX - 15, this.posY - 30, this.facing, 80, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX + 20, this.posY - 30, this.facing, 80, 0);
              }
              break;
            case 2:
              GameScreen.drawAnimFrame(this.posX, this.posY - 9, this.facing, 297, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY - 19, this.facing, 298, 0);
              break;
            case 3:
              GameScreen.drawAnimFrame(this.posX, this.posY + 3, this.facing, 297, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY - 17, this.facing, 299, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY + 46, this.facing, 300, 0);
              break;
            case 4:
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX + 5, this.posY + 40, this.facing, 83, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX - 14, this.posY + 40, this.facing, 83, 0);
              }
              GameScreen.drawAnimFrame(this.posX, this.posY + 27, this.facing, 301, 0);
              GameScreen.drawAnimFrame(this.posX, this.posY - 7, this.facing, 302, 0);
              break;
            case 5:
              GameScreen.drawAnimFrame(this.posX, this.posY + 45, this.facing, 300, 0);
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX, this.posY + 40, this.facing, 84, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX - 16, this.posY + 40, this.facing, 84, 0);
              }
              GameScreen.drawAnimFrame(this.posX, this.posY + 9, this.facing, 295, 0);
              break;
            case 6:
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX - 16, this.posY + 40, this.facing, 85, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX - 3, this.posY + 40, this.facing, 85, 0);
              }
              GameScreen.drawAnimFrame(this.posX, this.posY + 27, this.facing, 301, 0);
              break;
            case 7:
              if (this.facing == 1)
              {
                GameScreen.drawAnimFrame(this.posX - 16, this.posY + 40, this.facing, 86, 0);
              }
              else
              {
                GameScreen.drawAnimFrame(this.posX - 3, this.posY + 40, this.facing, 86, 0);
              }
              GameScreen.drawAnimFrame(this.posX, this.posY + 27, this.facing, 301, 0);
              break;
            case 8:
              GameScreen.drawAnimFrame(this.posX, this.posY + 27, this.facing, 301, 0);
              break;
          }
          // Frame 9 deactivates the enemy.
          if (this.tickWait(1))
          {
            this.advanceFrame(10);
          }
          if (this.frame == 9)
          {
            this.deactivate();
            this.frame = 0;
            this.phase = 0;
          }
          return;
        default:
          return;
        }
      case 7:
        // Kind 7 has no phases. Its upper part cycles frames 0 to 2, drawn with facing 1 whatever
        // the enemy's facing, over base sprite 306 drawn with the enemy's facing. Frame 3 is reset
        // to 0 on the same call, so it is never drawn.
        switch (this.frame)
        {
        case 0:
          GameScreen.drawAnimFrame(this.posX, this.posY - 24, 1, 307, 0);
          break;
        case 1:
          GameScreen.drawAnimFrame(this.posX, this.posY - 21, 1, 308, 0);
          break;
        case 2:
          GameScreen.drawAnimFrame(this.posX, this.posY - 24, 1, 309, 0);
          break;
        }
        GameScreen.drawAnimFrame(this.posX, this.posY, this.facing, 306, 0);
        if (this.tickWait(1))
        {
          this.advanceFrame(4);
        }
        if (this.frame == 3)
        {
          this.frame = 0;
        }
        return;
      default:
        return;
      }
    }
  }
  /**
   * Moves frame one step and wraps it to 0 at frameCount, so frames run from 0 to frameCount - 1,
   * and nothing changes during a dialog. Most phases test for frameCount - 1 right after calling
   * this and leave the phase, so that last frame is never drawn. Example: advanceFrame(5) from 3
   * gives 4, which ends a reaction.
   */
  public void advanceFrame(int frameCount)
  {
    if (GameScreen.dialogState == 0)
    {
      this.frame = (byte) (this.frame + 1);
      if (this.frame == frameCount)
      {
        this.frame = 0;
      }
    }
  }
  /**
   * Returns true once waitCounter has gone past delay and restarts it at 0, so with steady calls
   * it fires on every (delay + 1)th call. The counter rises only while no dialog is open, but the
   * test still runs. Example: a counter of 10 left from tickWait(12) makes a later tickWait(2)
   * fire at once.
   */
  public boolean tickWait(int delay)
  {
    if (GameScreen.dialogState == 0)
    {
      this.waitCounter = (byte) (this.waitCounter + 1);
    }
    if (this.waitCounter > delay)
    {
      this.waitCounter = 0;
      return true;
    }
    return false;
  }
  /**
   * Clears active only. Callers reset frame and phase afterwards, and update skips the instance
   * until init sets active again.
   */
  public void deactivate()
  {
    this.active = false;
  }
  /**
   * Keeps the player out of the enemy's body. Within 25 vertically, the player x is held at least 25
   * left of posX (15 for kind 2) or at least 20 right of it (50 for kind 5). Example: posX 1600
   * and player x 1590 move the player to 1575. Equal x counts as the player being on the right.
   * Kind 7 never pushes.
   */
  public void pushPlayerAway()
  {
    // The vertical window of 25 is wider than the 16 or 20 that most kinds use, so the push also
    // acts at heights where those kinds neither attack nor react.
    if (this.kind != 7)
    {
      if (Math.abs(this.posY - LevelScene.y) <= 25)
      {
        if (this.posX > LevelScene.x)
        {
          int limitX;
          if (this.kind == 2)
          {
            limitX = this.posX - 15;
          }
          else
          {
            limitX = this.posX - 25;
          }
          if (LevelScene.x > limitX)
          {
            LevelScene.x = limitX;
          }
        }
        else
        {
          int limitX;
          if (this.kind == 5)
          {
            limitX = this.posX + 50;
          }
          else
          {
            limitX = this.posX + 20;
          }
          if (LevelScene.x < limitX)
          {
            LevelScene.x = limitX;
          }
        }
      }
    }
  }
  /**
   * Applies the player's current attack to this enemy. Each player action hits only on some of its
   * frames, within a box measured from posX. An enemy already in phase 3 or 4 is not hit again. A
   * hit sets frame 0 and lets takeDamage choose the phase, except that kinds 2 and 3 may take
   * phase 5 instead, with no loss of health.
   */
  public void checkPlayerAttack()
  {
    // distX is measured after pushPlayerAway has run in the same update call.
    int distY = Math.abs(this.posY - LevelScene.y);
    int distX = this.posX - LevelScene.x;
    // Only actions 2, 5, 7 and 8 can strike the enemy; any other action returns at once.
    switch (LevelScene.action)
    {
      case 2:
        if (distY < 20)
        {
          // Action 2 hits on player frames 3 and 7 within distX -54..44 for most kinds (-75 for
          // kind 5, -57 for kind 1), whichever way the player faces. The damage is 15 for kinds
          // 4 and 5, 10 for kinds 1, 2 and 6, and 5 for kinds 0 and 3.
          if (this.kind == 4 && distX <= 44 && distX >= (-54) && (LevelScene.frame == 3 || LevelScene.frame == 7) && this.phase != 3 && this.phase != 4)
          {
            this.frame = 0;
            // takeDamage below overwrites this phase in every case, so what stays in effect
            // here is the frame reset.
            this.phase = 3;
            this.takeDamage(15);
          }
          if (this.kind == 5 && distX <= 44 && distX >= (-75) && (LevelScene.frame == 3 || LevelScene.frame == 7) && this.phase != 3 && this.phase != 4)
          {
            this.frame = 0;
            this.phase = 3;
            this.takeDamage(15);
          }
          if (this.kind == 6 && distX <= 44 && distX >= (-54) && (LevelScene.frame == 3 || LevelScene.frame == 7) && this.phase != 3 && this.phase != 4)
          {
            this.frame = 0;
            this.phase = 3;
            this.takeDamage(10);
          }
          if (this.kind == 0 && distX <= 44 && distX >= (-54) && (LevelScene.frame == 3 || LevelScene.frame == 7) && this.phase != 3 && this.phase != 4)
          {
            this.frame = 0;
            this.phase = 3;
            this.takeDamage(5);
          }
          if (this.kind == 1 && distX <= 44 && distX >= (-57) && (LevelScene.frame == 3 || LevelScene.frame == 7) && this.phase != 3 && this.phase != 4)
          {
            this.frame = 0;
            this.phase = 3;
            this.takeDamage(10);
          }
          if (this.kind == 2 && distX <= 44 && distX >= (-54) && this.phase != 3 && this.phase != 4 && this.phase != 5 && (LevelScene.frame == 3 || LevelScene.frame == 7))
          {
            // Kinds 2 and 3 dodge half the time: phase 5 without takeDamage, so health is
            // unchanged.
            if (Math.abs(this.random.nextInt() % 2) == 1)
            {
              this.frame = 0;
              this.phase = 5;
            }
            else
            {
              this.frame = 0;
              this.phase = 3;
              this.takeDamage(10);
            }
          }
          if (this.kind == 3 && distX <= 44 && distX >= (-54) && this.phase != 3 && this.phase != 4 && this.phase != 5 && (LevelScene.frame == 3 || LevelScene.frame == 7))
          {
            if (Math.abs(this.random.nextInt() % 2) == 1)
            {
              this.frame = 0;
              this.phase = 5;
            }
            else
            {
              this.frame = 0;
              this.phase = 3;
              this.takeDamage(5);
            }
          }
        }
        return;
      case 5:
        if (distY > 25)
        {
          return;
        }
        // Action 5 strikes only on player frame 4 and only on one side for each LevelScene.facing:
        // distX from -2 to 30 when it is 1, or from -40 to -8 when it is -1. An enemy in phase 3
        // or 4 is skipped.
        if ((distX > 30 || distX < (-2) || LevelScene.facing != 1) && (distX > (-8) || distX < (-40) || LevelScene.facing != -1) || LevelScene.frame != 4 || this.phase == 3 || this.phase == 4)
        {
          return;
        }
        // Kinds 2 and 3 take phase 5 with no damage when abs of nextInt % 2 is 1. Otherwise every
        // kind takes 5 through takeDamage.
        if ((this.kind == 2 || this.kind == 3) && Math.abs(this.random.nextInt() % 2) == 1)
        {
          this.frame = 0;
          this.phase = 5;
          return;
        }
        this.frame = 0;
        this.phase = 3;
        this.takeDamage(5);
        return;
      case 7:
        // Action 7 hits any kind with distY under 20, distX -50..45, on player frames 3 to 6, for
        // a damage of 20. Between 20 and 59 vertically, only kind 6 is hit.
        if (distY < 20)
        {
          if (distX <= 45 && distX >= (-50) && (LevelScene.frame == 3 || LevelScene.frame == 4 || LevelScene.frame == 5 || LevelScene.frame == 6) && this.phase != 3 && this.phase != 4)
          {
            this.frame = 0;
            this.phase = 3;
            this.takeDamage(20);
          }
          return;
        }
        if (distY > 59)
        {
          return;
        }
        if (this.kind != 6 || distX > 45 || distX < (-50) || ((LevelScene.frame != 3 && LevelScene.frame != 4 && LevelScene.frame != 5 && LevelScene.frame != 6) || this.phase == 3 || this.phase == 4))
        {
          return;
        }
        this.frame = 0;
        this.phase = 3;
        this.takeDamage(20);
        return;
      case 8:
        if (distY >= 20)
        {
          return;
        }
        // Action 8 reaches farther: distX from 15 to 78 when LevelScene.facing is 1, or from -78
        // to -24 when it is -1, on player frames 3 to 6 and under 20 vertically.
        if ((distX > 78 || distX < 15 || LevelScene.facing != 1) && (distX > (-24) || distX < (-78) || LevelScene.facing != -1) || (LevelScene.frame != 3 && LevelScene.frame != 4 && LevelScene.frame != 5 && LevelScene.frame != 6) || this.phase == 3 || this.phase == 4)
        {
          return;
        }
        if ((this.kind == 2 || this.kind == 3) && Math.abs(this.random.nextInt() % 2) == 1)
        {
          this.frame = 0;
          this.phase = 5;
          return;
        }
        this.frame = 0;
        this.phase = 3;
        // The damage is 10 for kinds below 4 and 15 for the rest.
        if (this.kind < 4)
        {
          this.takeDamage(10);
          return;
        }
        this.takeDamage(15);
        return;
      default:
        return;
    }
  }
  /**
   * Applies one hit of the given size to health and picks the next phase; every branch sets
   * phase. Example: health 30 and damage 5 leave 24.
   */
  public void takeDamage(int damage)
  {
    // adding ~damage subtracts damage + 1
    this.health = (short) (this.health + (~damage));
    // For kind 0 this method never gives phase 4. At 20 or below, each hit sends kind 0 back to
    // phase 0 and, when LevelScene.kind is 0, sets dialogMode 1 and dialogStep 6. Example: 30
    // minus a 5 hit leaves 24, still phase 3; the next hit leaves 18 and sets the dialog.
    if (this.kind == 0)
    {
      if (this.health <= 20)
      {
        this.frame = 0;
        this.phase = 0;
        if (LevelScene.kind == 0)
        {
          GameScreen.dialogMode = 1;
          GameScreen.dialogStep = 6;
        }
      }
      else
      {
        this.phase = 3;
      }
    }
    else if (this.health <= 0)
    {
      this.phase = 4;
    }
    else
    {
      this.phase = 3;
    }
  }
  /**
   * Draws sprite 310 ten to the left of posX, at posY + 5, or at posY - 37 for kind 6, whose
   * sprites are drawn higher. Each kind's phase 3 calls it on the player's striking frames.
   */
  public void drawHitEffect()
  {
    if (this.kind != 6)
    {
      GameScreen.drawAnimFrame(this.posX - 10, this.posY + 5, this.facing, 310, 0);
    }
    else
    {
      GameScreen.drawAnimFrame(this.posX - 10, this.posY - 37, this.facing, 310, 0);
    }
  }
}
