/*
 * Calls the game's own rule methods by reflection in one emulator started once for the class,
 * setting fields beforehand and reading results back. It covers tile probes, the camera and
 * end-of-stage pan, the right wall, counters, input, enemy damage, attack hits and the save store.
 */
package Girl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the jobs rest on, called in one running game. Before each test the game is parked in
 * state 5, which draws and updates nothing, so its thread leaves the rules alone.
 */
public class RulesTest
{
	/**
	 * Shared by all tests; the game's static fields carry over from one test to the next, so each
	 * test sets every field its call reads.
	 */
	static Game game;

	@BeforeClass
	public static void start() throws Exception
	{
		// menu() waits for state 1, so the splash is over before any test parks the game.
		game = Game.start();
		game.menu();
	}

	@Before
	public void park()
	{
		game.set("GameScreen", "state", 5);
		// 150 ms spans more than two 65 ms frames, so a frame begun before the switch to state 5
		// ends before the test writes fields.
		Game.sleep(150);
	}

	int num(String cls, String name)
	{
		return game.num(cls, name);
	}

	/** Level's map becomes one row of these tiles at row 5 (the feet row at y 120). */
	void map(int level, int tile)
	{
		// Six rows of two columns; only row 5 holds the tile, and every other cell stays 0.
		byte[][] tiles = new byte[6][2];
		tiles[5][0] = tiles[5][1] = (byte) tile;
		game.set("Level", "tiles", tiles);
		// A tile's meaning depends on the level, so the level is set along with the map.
		game.set("GameScreen", "level", level);
	}

	@Test
	public void wallFloorAndGroundTilesDependOnTheLevel()
	{
		// level, tile, checkWall, checkFloor
		int[][] cases = { { 0, 1, 0, 2 }, { 0, 33, 0, 2 }, { 0, 3, 0, 0 }, { 1, 4, 1, 2 }, { 1, 3, 0, 0 },
				{ 2, 8, 1, 2 }, { 2, 20, 1, 2 }, { 2, 12, 0, 0 }, { 2, 7, 0, 0 }, { 3, 4, 1, 2 }, { 3, 5, 1, 0 } };
		// x 0 and y 120 put the player's feet on the one filled row.
		game.set("LevelScene", "x", 0);
		game.set("LevelScene", "y", 120);
		game.set("LevelScene", "groundY", 179);
		for (int[] c : cases)
		{
			map(c[0], c[1]);
			String at = "level " + c[0] + " tile " + c[1];
			// Both probes run at x 0, y 160 with zero offsets; for example, on level 1, tile 4
			// gives wall 1 and floor 2, while tile 3 gives 0 for both.
			assertEquals(at, c[2], ((Number) game.call("Level", "checkWall", 0, 160, 0, 0)).intValue());
			assertEquals(at, c[3], ((Number) game.call("Level", "checkFloor", 0, 160, 0, 0)).intValue());
			// groundContact answers 3 where checkFloor gave 2 and 2 otherwise, and sets onGround
			// to match; on level 3, tile 5 is a wall with no floor, giving 2 and false.
			assertEquals(at, c[3] == 2 ? 3 : 2, ((Number) game.call("Level", "groundContact")).intValue());
			assertEquals(at, c[3] == 2, game.get("LevelScene", "onGround"));
		}
	}

	@Test
	public void offTheMapIsNoWallFloorProbesThrowAndOnlyFeetRowNineIsAFall()
	{
		map(3, 1);
		// A probe at x -64 lies left of the map; checkWall gives 0 there, but checkFloor indexes
		// outside the tile array.
		assertEquals(0, ((Number) game.call("Level", "checkWall", -64, 160, 0, 0)).intValue());
		try
		{
			game.call("Level", "checkFloor", -64, 160, 0, 0);
			fail();
		}
		catch (AssertionError e)
		{
			// Game.call wraps the InvocationTargetException in an AssertionError, so the array
			// error sits two causes down.
			assertTrue(e.getCause().getCause() instanceof ArrayIndexOutOfBoundsException);
		}
		game.set("GameScreen", "subState", 0);
		game.set("LevelScene", "dx", 12);
		game.set("LevelScene", "y", 180);
		// With the feet at y 180, below the six rows, groundContact gives 0 but subState stays 0.
		assertEquals(0, ((Number) game.call("Level", "groundContact")).intValue());
		assertEquals(0, num("GameScreen", "subState"));
		game.set("LevelScene", "y", 250);
		assertEquals(0, ((Number) game.call("Level", "groundContact")).intValue());
		// At y 250 it also gives 0, but now sets subState 1 and clears dx.
		assertEquals(1, num("GameScreen", "subState"));
		assertEquals(0, num("LevelScene", "dx"));
	}

	@Test
	public void cameraFollowsInsideItsClampsAndHoldsTheLeftEdge()
	{
		game.set("GameScreen", "level", 0);
		game.set("LevelScene", "scrollX", 0);
		game.set("LevelScene", "x", 500);
		game.call("LevelScene", "updateCamera");
		// From scroll 0, x 500 brings the camera straight to 432, which is x minus 68, with tiles
		// 11 to 22 in view.
		assertEquals(432, num("LevelScene", "scrollX"));
		assertEquals(11, num("LevelScene", "firstTile"));
		assertEquals(22, num("LevelScene", "lastTile"));
		game.set("LevelScene", "x", 1700);
		game.call("LevelScene", "updateCamera");
		// x 1700 would give 1632, so scrollX clamps at 1580.
		assertEquals(1580, num("LevelScene", "scrollX"));
		game.set("LevelScene", "scrollX", 0);
		game.set("LevelScene", "x", 2);
		game.call("LevelScene", "updateCamera");
		// At the left edge the camera stays at 0 and pushes x from 2 up to 4.
		assertEquals(0, num("LevelScene", "scrollX"));
		assertEquals(4, num("LevelScene", "x"));
	}

	@Test
	public void endOfStagePanLocksInputThenKeepsThePlayerPastIt()
	{
		// Level 2 with no dialogue and the pan not yet reached; x 1600 with scroll 1504 starts the
		// pan.
		game.set("GameScreen", "level", 2);
		game.set("GameScreen", "dialogState", 0);
		game.set("LevelScene", "subState", 0);
		game.set("LevelScene", "reachedEnd", false);
		game.set("LevelScene", "jumpPhase", 0);
		game.set("LevelScene", "scrollX", 1504);
		game.set("LevelScene", "x", 1600);
		game.call("LevelScene", "updateCamera");
		// The first call moves 4 px, from 1504 to 1508, enters subState 2 and locks input through
		// dialogState 99.
		assertEquals(1508, num("LevelScene", "scrollX"));
		assertEquals(2, num("LevelScene", "subState"));
		assertEquals(99, num("GameScreen", "dialogState"));
		// The loop stops once subState leaves 2 or after 30 calls.
		for (int i = 0; i < 30 && num("LevelScene", "subState") == 2; i++)
			game.call("LevelScene", "updateCamera");
		assertEquals(1580, num("LevelScene", "scrollX"));
		// The pan ends at the clamp 1580 with subState 1.
		assertEquals(1, num("LevelScene", "subState"));
		game.set("LevelScene", "x", 1500);
		game.call("LevelScene", "updateCamera");
		// After the pan, x 1500 is pushed to 1576, 4 px short of scroll 1580.
		assertEquals(1576, num("LevelScene", "x"));
	}

	@Test
	public void rightWallWaitsForTheBossThenSavesTheNextLevelOrEnds() throws Exception
	{
		game.set("GameScreen", "level", 0);
		game.set("GameScreen", "stageCleared", false);
		game.set("LevelScene", "x", 1720);
		game.call("LevelScene", "updateCamera");
		// Before stageCleared, the wall holds x 1720 back to 1715, and level and the parked state
		// 5 stay as they were.
		assertEquals(1715, num("LevelScene", "x"));
		assertEquals(0, num("GameScreen", "level"));
		assertEquals(5, num("GameScreen", "state"));
		game.set("GameScreen", "stageCleared", true);
		game.call("LevelScene", "updateCamera");
		// Reaching the wall once cleared loads the next level, so park() puts state 5 back before
		// the checks.
		park();
		assertEquals(1, num("GameScreen", "level"));
		RecordStore store = RecordStore.openRecordStore("Hero", false);
		// Byte 3 of record 1 is the low byte of the big-endian int that JobTest.saved reads with
		// readInt.
		assertEquals(1, store.getRecord(1)[3]);
		store.closeRecordStore();
		game.set("GameScreen", "level", 3);
		game.set("GameScreen", "stageCleared", true);
		game.set("LevelScene", "reachedEnd", true);
		game.call("LevelScene", "updateCamera");
		// Clearing level 3 at its end gives state 11 with the level reset to 0.
		assertEquals(11, num("GameScreen", "state"));
		assertEquals(0, num("GameScreen", "level"));
	}

	@Test
	public void energyCapsAt61DiesAtZeroOrOnByteOverflowAndStarsCapAtSeven()
	{
		game.set("LevelScene", "energy", 50);
		// Counter 0 is energy: 50 plus 20 caps at 61.
		game.call("LevelScene", "adjustCounter", 0, 20);
		assertEquals(61, num("LevelScene", "energy"));
		game.set("LevelScene", "dead", false);
		game.set("GameScreen", "subState", 0);
		// 61 plus 70 is 131, past a byte's 127, and counts as death: dead, action 4, GameScreen
		// subState 1.
		game.call("LevelScene", "adjustCounter", 0, 70);
		assertEquals(true, game.get("LevelScene", "dead"));
		assertEquals(4, num("LevelScene", "action"));
		assertEquals(1, num("GameScreen", "subState"));
		game.set("LevelScene", "dead", false);
		game.set("LevelScene", "energy", 5);
		// 5 minus 5 reaches 0 and also kills.
		game.call("LevelScene", "adjustCounter", 0, -5);
		assertEquals(true, game.get("LevelScene", "dead"));
		game.set("LevelScene", "stars", 6);
		game.set("LevelScene", "starProgress", 4);
		// Counter 1 feeds starProgress: 4 plus 3 adds a star, 6 to 7, and resets progress to 0; at
		// 7, progress 4 plus 1 adds none.
		game.call("LevelScene", "adjustCounter", 1, 3);
		assertEquals(7, num("LevelScene", "stars"));
		assertEquals(0, num("LevelScene", "starProgress"));
		game.set("LevelScene", "starProgress", 4);
		game.call("LevelScene", "adjustCounter", 1, 1);
		assertEquals(7, num("LevelScene", "stars"));
		game.set("LevelScene", "energy", 30);
		// Counter 2 at -1 trades a star for energy: 7 stars to 6, and 30 energy to 31; with 0
		// stars neither changes.
		game.call("LevelScene", "adjustCounter", 2, -1);
		assertEquals(6, num("LevelScene", "stars"));
		assertEquals(31, num("LevelScene", "energy"));
		game.set("LevelScene", "stars", 0);
		game.call("LevelScene", "adjustCounter", 2, -1);
		assertEquals(0, num("LevelScene", "stars"));
		assertEquals(31, num("LevelScene", "energy"));
	}

	@Test
	public void inputPrioritiesHashCostAndLocks()
	{
		Object world = game.get("GameScreen", "world");
		game.set("GameScreen", "dialogState", 0);
		game.set("GameScreen", "subState", 0);
		game.set("LevelScene", "subState", 0);
		game.set("LevelScene", "action", 0);
		// With both inputs at once, action 5 wins and dx stays 0.
		game.call(world, "handleInput", 1028 | 8256);
		assertEquals(5, num("LevelScene", "action"));
		assertEquals(0, num("LevelScene", "dx"));
		game.set("LevelScene", "action", 0);
		game.set("LevelScene", "energy", 10);
		// Input 524288 with 10 energy changes nothing; with 11 energy plus bit 512 it takes 10,
		// leaving 1, and starts action 8.
		game.call(world, "handleInput", 524288);
		assertEquals(10, num("LevelScene", "energy"));
		assertEquals(0, num("LevelScene", "action"));
		game.set("LevelScene", "energy", 11);
		game.call(world, "handleInput", 524288 | 512);
		assertEquals(1, num("LevelScene", "energy"));
		assertEquals(8, num("LevelScene", "action"));
		game.set("LevelScene", "action", 0);
		game.set("LevelScene", "subState", 2);
		// LevelScene subState 2, the pan, blocks this input, so action stays 0.
		game.call(world, "handleInput", 8256);
		assertEquals(0, num("LevelScene", "action"));
		game.set("LevelScene", "subState", 0);
		game.set("GameScreen", "subState", 1);
		// While GameScreen subState is 1, input 65536 leaves dialogState at 0.
		game.call(world, "handleInput", 65536);
		assertEquals(0, num("GameScreen", "dialogState"));
	}

	Object enemy(int kind, int strength) throws Exception
	{
		// A fresh enemy at x 500, y 120; init's arguments are passed as short because reflection
		// widens but never narrows an Integer.
		Object e = game.type("EnemyAi").getDeclaredConstructor().newInstance();
		game.call(e, "init", (short) 500, (short) 120, (short) kind, (short) strength, (short) 0);
		return e;
	}

	@Test
	public void countdownPhasesAndTheLevelTwoDialogueGate() throws Exception
	{
		Object girl = enemy(0, 40);
		// A hit of 5 takes strength 40 to health 34 and phase 3.
		game.call(girl, "takeDamage", 5);
		assertEquals(34, game.num(girl, "health"));
		assertEquals(3, game.num(girl, "phase"));
		game.set("GameScreen", "dialogMode", 2);
		game.set("LevelScene", "kind", 0);
		game.set(girl, "health", 26);
		// With dialogue in mode 2 and LevelScene kind 0, a hit from health 26 ends the phase and
		// reopens dialogue at step 6, the gate LevelTwoTest waits on.
		game.call(girl, "takeDamage", 5);
		assertEquals(0, game.num(girl, "phase"));
		assertEquals(1, num("GameScreen", "dialogMode"));
		assertEquals(6, num("GameScreen", "dialogStep"));
		game.set("GameScreen", "dialogMode", 2);
		game.set("LevelScene", "kind", 1);
		game.set(girl, "health", 26);
		// With LevelScene kind 1, the same hit ends the phase but leaves dialogue at mode 2.
		game.call(girl, "takeDamage", 5);
		assertEquals(0, game.num(girl, "phase"));
		assertEquals(2, num("GameScreen", "dialogMode"));
		game.set("LevelScene", "kind", 0);
		Object soldier = enemy(4, 7);
		// A kind-4 enemy of strength 7 goes to phase 3 on a hit of 5; a hit of 0 then moves it to
		// phase 4.
		game.call(soldier, "takeDamage", 5);
		assertEquals(3, game.num(soldier, "phase"));
		game.call(soldier, "takeDamage", 0);
		assertEquals(4, game.num(soldier, "phase"));
	}

	@Test
	public void attackHitsOnlyOnItsHitFramesInsideItsWindowAndNotTwice() throws Exception
	{
		Object soldier = enemy(4, 30);
		game.set("LevelScene", "y", 120);
		game.set("LevelScene", "action", 2);
		game.set("LevelScene", "x", 470);
		game.set("LevelScene", "frame", 2);
		// The player stands in action 2, 30 px left of the enemy at 500, but frame 2 deals no
		// damage.
		game.call(soldier, "checkPlayerAttack");
		assertEquals(30, game.num(soldier, "health"));
		game.set("LevelScene", "frame", 3);
		game.set("LevelScene", "x", 440);
		// Frame 3 hits, but at x 440, 60 px away, the enemy is outside the window.
		game.call(soldier, "checkPlayerAttack");
		assertEquals(30, game.num(soldier, "health"));
		game.set("LevelScene", "x", 470);
		game.call(soldier, "checkPlayerAttack");
		// At x 470 on frame 3 the hit lands, 30 to 14, with phase 3.
		assertEquals(14, game.num(soldier, "health"));
		assertEquals(3, game.num(soldier, "phase"));
		// A second check on the same frame takes nothing more.
		game.call(soldier, "checkPlayerAttack");
		assertEquals(14, game.num(soldier, "health"));
	}

	@Test
	public void saveAndLoadRoundTripThroughHeroAndNoSaveKeepsTheLevel()
	{
		try
		{
			// Any RecordStoreException, such as the store not existing, is ignored.
			RecordStore.deleteRecordStore("Hero");
		}
		catch (RecordStoreException e)
		{
		}
		game.set("GameScreen", "level", 2);
		// With no store, loadData leaves level 2 as it was.
		game.call("GameScreen", "loadData");
		assertEquals(2, num("GameScreen", "level"));
		game.call("GameScreen", "saveData");
		game.set("GameScreen", "level", 3);
		game.call("GameScreen", "saveData");
		game.set("GameScreen", "level", 0);
		game.call("GameScreen", "loadData");
		// Saving 2 and then 3, the load returns the last saved level, 3.
		assertEquals(3, num("GameScreen", "level"));
	}
}
