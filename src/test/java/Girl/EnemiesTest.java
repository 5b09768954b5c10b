package Girl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 11, enemies: an enemy attacks, the player loses energy and is knocked; it is beaten. */
public class EnemiesTest extends JobTest
{
	@Test
	public void enemyAttacksKnocksThePlayerAndIsBeaten()
	{
		game.play();
		Object enemy = game.enemy(4);
		game.standBy(enemy, () -> game.num("LevelScene", "energy") < 61);
		int action = game.num("LevelScene", "action");
		assertTrue(action == 3 || action == 4);
		game.beat(enemy);
		assertFalse((Boolean) game.get(enemy, "active"));
	}
}
