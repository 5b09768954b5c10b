/*
 * Starts the game by making one GameScreen, showing it and running it on its own thread, and
 * releases it when the app is destroyed.
 */
package Girl;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class cMIDlet extends MIDlet
{
	static cMIDlet midlet;
	static GameScreen gameScreen;

	public cMIDlet()
	{
		midlet = this;
	}

	public void startApp()
	{
		// startApp may be called again after a pause, so this keeps a second screen and thread
		// from being created.
		if (gameScreen == null)
		{
			gameScreen = new GameScreen();
			Display.getDisplay(this).setCurrent(gameScreen);
			new Thread(gameScreen).start();
		}
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
		Display.getDisplay(this).setCurrent(null);
		notifyDestroyed();
		gameScreen = null;
		System.gc();
	}
}
