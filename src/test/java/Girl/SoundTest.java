/*
 * Toggles sound in state 10: left and right change the label text, and after 4 and right soft the
 * menu returns with soundOn 0. A new game then leaves the music prefetched, and the pause menu's
 * second item sets soundOn to 1 and starts it.
 */
package Girl;

import static org.junit.Assert.assertEquals;

import javax.microedition.media.Player;

import org.junit.Test;

/** Job 7, sound: On/Off from the menu or the pause menu, and the music follows. */
public class SoundTest extends JobTest
{
	@Test
	public void soundTogglesAndTheMusicFollows()
	{
		game.choose(4);
		assertEquals(10, state());
		game.press(Game.LEFT);
		assertEquals("关闭", game.get(game.screen(), "soundLabelText"));
		game.press(Game.RIGHT);
		assertEquals("开启", game.get(game.screen(), "soundLabelText"));
		game.press('4');
		game.press(Game.RIGHT_SOFT);
		assertEquals(1, state());
		assertEquals(0, game.num("GameScreen", "soundOn"));
		game.play();
		Player music = (Player) game.get("GameScreen", "musicPlayer");
		assertEquals(Player.PREFETCHED, music.getState());
		game.press(Game.RIGHT_SOFT);
		game.press(Game.DOWN);
		game.press('5');
		assertEquals(1, game.num("GameScreen", "soundOn"));
		assertEquals(Player.STARTED, music.getState());
	}
}
