package Girl;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Before;

/** A job of ../shared/JOBS.md, played with the phone's keys in a game of its own. */
public abstract class JobTest
{
	Game game;

	@Before
	public void start() throws Exception
	{
		game = Game.start();
	}

	int state()
	{
		return game.num("GameScreen", "state");
	}

	int saved() throws Exception
	{
		RecordStore store = RecordStore.openRecordStore("Hero", false);
		byte[] data = store.getRecord(1);
		store.closeRecordStore();
		return new DataInputStream(new ByteArrayInputStream(data)).readInt();
	}

	/** Continues at a level saved by the game's own saveData, then walks into the end-of-stage pan. */
	void continueAtAndPan(int level)
	{
		game.menu();
		game.set("GameScreen", "level", level);
		game.call("GameScreen", "saveData");
		game.choose(1);
		Game.waitFor(() -> state() == 3 && game.num("GameScreen", "level") == level, 5000);
		assertEquals(0, game.num("GameScreen", "dialogMode"));
		game.set("LevelScene", "x", 1560);
		game.hold('6', 300);
		Game.waitFor(() -> game.num("GameScreen", "dialogMode") == 1, 5000);
		assertEquals(1580, game.num("LevelScene", "scrollX"));
	}
}
