package Girl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 16, level 3 and ending: the pan, dialogue, fight, ending text, back to the menu. */
public class LevelThreeTest extends JobTest
{
	@Test
	public void levelThreeEndsInTheEndingTextAndRightSoftGoesToTheMenu()
	{
		continueAtAndPan(3);
		game.readDialogue();
		Game.waitFor(() -> game.num("GameScreen", "dialogState") == 0, 3000);
		game.beat(game.enemy(3));
		game.hold('6', 2000);
		Game.waitFor(() -> state() == 11, 3000);
		assertEquals(0, game.num("GameScreen", "level"));
		game.press(Game.RIGHT_SOFT);
		assertEquals(1, state());
	}
}
