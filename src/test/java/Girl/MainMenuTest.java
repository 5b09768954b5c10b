package Girl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 2, main menu: six items, wrapping at both ends; 5, fire or left soft chooses. */
public class MainMenuTest extends JobTest
{
	@Test
	public void menuCursorWrapsAndLeftSoftChooses()
	{
		game.menu();
		game.press('4');
		assertEquals(5, game.num(game.screen(), "selectedItem"));
		game.press(Game.RIGHT);
		assertEquals(0, game.num(game.screen(), "selectedItem"));
		game.press(Game.LEFT);
		game.press('4');
		game.press(Game.LEFT);
		assertEquals(3, game.num(game.screen(), "selectedItem"));
		game.press(Game.LEFT_SOFT);
		assertEquals(9, state());
	}
}
