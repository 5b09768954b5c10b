/*
 * Chooses new game and checks that level 0 loads with three enemies and its dialogue in mode 1.
 * Reading through switches to mode 2. Once dialogState is 0, holding 6 moves the player past x 8.
 */
package Girl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 3, new game: level 0 with its opening dialogue, the girl walks off, play. */
public class NewGameTest extends JobTest
{
	@Test
	public void newGameOpensLevelZeroWithItsDialogue()
	{
		game.choose(0);
		Game.waitFor(() -> state() == 3, 5000);
		assertEquals(0, game.num("GameScreen", "level"));
		assertEquals(1, game.num("GameScreen", "dialogMode"));
		assertEquals(3, game.enemies().length);
		game.readDialogue();
		assertEquals(2, game.num("GameScreen", "dialogMode"));
		Game.waitFor(() -> game.num("GameScreen", "dialogState") == 0, 5000);
		game.hold('6', 400);
		assertTrue(game.num("LevelScene", "x") > 8);
	}
}
