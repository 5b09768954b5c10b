/*
 * Plays a new game and drives the player's attacks with keys: 5 beside a kind-4 enemy lowers its
 * health, fire runs action 10 and returns to 0, and # takes 10 from 61 energy, leaving 51 with
 * action 7.
 */
package Girl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 10, attack: a hit in the enemy's window, the combo, # for 10 energy. */
public class AttackTest extends JobTest
{
	@Test
	public void attackHitsTheEnemyComboChainsAndHashCostsEnergy()
	{
		game.play();
		Object enemy = game.enemy(4);
		int strength = game.num(enemy, "health");
		game.set("LevelScene", "x", game.num(enemy, "posX") - 30);
		game.press('5');
		Game.waitFor(() -> game.num(enemy, "health") < strength, 2000);
		game.press(Game.FIRE);
		Game.waitFor(() -> game.num("LevelScene", "action") == 10, 2000);
		// Waiting for action 0 first matters, since only a standing player starts a new action on
		// a key press.
		Game.waitFor(() -> game.num("LevelScene", "action") == 0, 2000);
		game.set("LevelScene", "x", 8);
		game.set("LevelScene", "energy", 61);
		game.press('#');
		assertEquals(51, game.num("LevelScene", "energy"));
		assertEquals(7, game.num("LevelScene", "action"));
	}
}
