package Girl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 4, continue: the level saved in record store "Hero" loads. */
public class ContinueTest extends JobTest
{
	@Test
	public void continueLoadsTheSavedLevel()
	{
		game.menu();
		game.set("GameScreen", "level", 1);
		game.call("GameScreen", "saveData");
		game.set("GameScreen", "level", 0);
		game.choose(1);
		Game.waitFor(() -> state() == 3, 5000);
		assertEquals(1, game.num("GameScreen", "level"));
		assertEquals(1, game.num("GameScreen", "dialogMode"));
	}
}
