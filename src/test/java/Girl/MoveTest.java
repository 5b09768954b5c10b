/*
 * Plays a new game, walks right for a second and jumps with 2. It checks that the camera trails
 * the player by 68 px and that the jump lands back at y 121 on the same x.
 */
package Girl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 9, move: walk, jump, land; the camera follows. */
public class MoveTest extends JobTest
{
	@Test
	public void playerWalksJumpsAndLandsWithTheCameraFollowing()
	{
		game.play();
		game.hold('6', 1000);
		int x = game.num("LevelScene", "x");
		assertTrue(x > 68);
		assertEquals(x - 68, game.num("LevelScene", "scrollX"));
		game.press('2');
		Game.waitFor(() -> game.num("LevelScene", "y") < 110, 2000);
		Game.waitFor(() -> game.num("LevelScene", "action") == 0, 3000);
		assertEquals(121, game.num("LevelScene", "y"));
		assertEquals(x, game.num("LevelScene", "x"));
	}
}
