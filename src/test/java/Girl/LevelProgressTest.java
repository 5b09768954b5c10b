package Girl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 14, levels 0 to 2: beating the level's enemy, then the right wall, saves and loads the next. */
public class LevelProgressTest extends JobTest
{
	/** Reaches the right wall once the level's last enemy is beaten. */
	void beatBossAndReachTheWall(int kind)
	{
		game.beat(game.enemy(kind));
		assertTrue((Boolean) game.get("GameScreen", "stageCleared"));
		game.set("LevelScene", "x", 1700);
		game.hold('6', 500);
	}

	@Test
	public void beatingEachBossLeadsFromLevelZeroToTwoAndSaves() throws Exception
	{
		game.play();
		beatBossAndReachTheWall(2);
		Game.waitFor(() -> state() == 3 && game.num("GameScreen", "level") == 1, 5000);
		assertEquals(1, saved());
		game.readDialogue();
		Game.waitFor(() -> game.num("GameScreen", "dialogState") == 0, 5000);
		beatBossAndReachTheWall(1);
		Game.waitFor(() -> state() == 3 && game.num("GameScreen", "level") == 2, 5000);
		assertEquals(2, saved());
	}
}
