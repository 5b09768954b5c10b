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
		Object boss = game.enemy(3);
		// Kind 3's walk lasts a frame here (its probes turn it at every step on level 3). A pause
		// menu open while it walks holds it where it is.
		game.press(Game.RIGHT_SOFT);
		game.set(boss, "phase", 1);
		int x = game.num(boss, "posX");
		Game.sleep(500);
		assertEquals(1, game.num(boss, "phase"));
		assertEquals(x, game.num(boss, "posX"));
		game.press('5');
		game.beat(boss);
		game.hold('6', 2000);
		Game.waitFor(() -> state() == 11, 3000);
		assertEquals(0, game.num("GameScreen", "level"));
		game.press(Game.RIGHT_SOFT);
		assertEquals(1, state());
	}
}
