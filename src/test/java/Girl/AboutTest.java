package Girl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 6, about: its text, right soft back to the menu. */
public class AboutTest extends JobTest
{
	@Test
	public void aboutShowsAndRightSoftGoesBack()
	{
		game.choose(3);
		assertEquals(9, state());
		game.press(Game.RIGHT_SOFT);
		assertEquals(1, state());
	}
}
