package Girl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 5, help: two pages, down and up, right soft back to the menu. */
public class HelpTest extends JobTest
{
	@Test
	public void helpHasTwoPagesAndRightSoftGoesBack()
	{
		game.choose(2);
		assertEquals(8, state());
		game.press(Game.DOWN);
		assertEquals(1, game.num(game.screen(), "menuPage"));
		game.press(Game.DOWN);
		assertEquals(1, game.num(game.screen(), "menuPage"));
		game.press(Game.UP);
		assertEquals(0, game.num(game.screen(), "menuPage"));
		game.press(Game.RIGHT_SOFT);
		assertEquals(1, state());
	}
}
