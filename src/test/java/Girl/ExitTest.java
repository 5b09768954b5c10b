package Girl;

import org.junit.Test;

/** Job 8, exit: the game loop ends and the MIDlet is destroyed. */
public class ExitTest extends JobTest
{
	@Test
	public void exitEndsTheMidlet()
	{
		game.choose(5);
		Game.waitFor(() -> game.get("cMIDlet", "gameScreen") == null, 5000);
	}
}
