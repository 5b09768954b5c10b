package Girl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 12, death and retry: energy at 0 shows game over; right soft reloads with full energy. */
public class DeathAndRetryTest extends JobTest
{
	@Test
	public void deathShowsGameOverAndRightSoftRetriesWithFullEnergy()
	{
		game.play();
		Object enemy = game.enemy(4);
		game.set("LevelScene", "energy", 3);
		game.standBy(enemy, () -> game.num("GameScreen", "subState") == 1);
		assertTrue((Boolean) game.get("LevelScene", "dead"));
		game.press(Game.RIGHT_SOFT);
		Game.waitFor(() -> state() == 3 && game.num("LevelScene", "energy") == 61, 3000);
		assertEquals(0, game.num("GameScreen", "subState"));
		assertEquals(8, game.num("LevelScene", "x"));
	}
}
