/*
 * Continues at level 2 and reads the dialogue, which stops at step 5. It then fights the kind-0
 * enemy until dialogue returns, and checks that level 3 is saved.
 */
package Girl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 15, level 2: the pan, the dialogue that waits for the fight, level 3 saved. */
public class LevelTwoTest extends JobTest
{
	@Test
	public void levelTwoDialogueWaitsForTheFightThenSavesLevelThree() throws Exception
	{
		continueAtAndPan(2);
		game.readDialogue();
		assertEquals(5, game.num("GameScreen", "dialogStep"));
		Object girl = game.enemy(0);
		long end = System.currentTimeMillis() + 20000;
		// Dialogue reopens only once her health is 20 or less; each pass puts the player 30 px to
		// her left and refills energy to 61.
		while (game.num("GameScreen", "dialogMode") != 1 && System.currentTimeMillis() < end)
		{
			game.set("LevelScene", "x", game.num(girl, "posX") - 30);
			game.set("LevelScene", "energy", 61);
			game.press('5');
			Game.sleep(200);
		}
		assertTrue(game.num(girl, "health") <= 20);
		game.readDialogue();
		Game.waitFor(() -> state() == 3 && game.num("GameScreen", "level") == 3, 5000);
		assertEquals(3, saved());
	}
}
