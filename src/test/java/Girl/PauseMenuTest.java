package Girl;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;

/** Job 13, pause menu: right soft or hiding opens it; the cursor wraps; resume, back to the menu. */
public class PauseMenuTest extends JobTest
{
	@Test
	public void pauseMenuWrapsResumesReopensWhenHiddenAndLeavesForTheMenu()
	{
		game.play();
		game.press(Game.RIGHT_SOFT);
		assertEquals(1, game.num("GameScreen", "dialogState"));
		game.press(Game.UP);
		assertEquals(3, game.num("LevelScene", "menuCursor"));
		game.press(Game.DOWN);
		assertEquals(0, game.num("LevelScene", "menuCursor"));
		game.press('5');
		assertEquals(0, game.num("GameScreen", "dialogState"));
		Player music = (Player) game.get("GameScreen", "musicPlayer");
		assertEquals(Player.STARTED, music.getState());
		Display display = Display.getDisplay(game.midlet);
		Displayable screen = display.getCurrent();
		display.setCurrent(new Form("hidden"));
		Game.waitFor(() -> game.num("GameScreen", "dialogState") == 1 && music.getState() == Player.PREFETCHED, 2000);
		// A phone with no MIDI leaves the player unset; showing the game again must still work.
		game.set("GameScreen", "musicPlayer", null);
		display.setCurrent(screen);
		game.press(Game.DOWN);
		game.press(Game.DOWN);
		game.press(Game.LEFT_SOFT);
		Game.waitFor(() -> state() == 1, 2000);
	}
}
