/*
 * Waits in splash state 2 until both logos are loaded, then checks that the menu comes up with the
 * first logo cleared to null.
 */
package Girl;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Job 1, start: two splash logos, then the main menu. */
public class StartTest extends JobTest
{
	@Test
	public void startShowsBothLogosThenTheMenu()
	{
		Game.waitFor(() -> state() == 2 && game.get("GameScreen", "splashLogo0") != null, 3000);
		assertNotNull(game.get("GameScreen", "splashLogo"));
		game.menu();
		assertNull(game.get("GameScreen", "splashLogo0"));
	}
}
