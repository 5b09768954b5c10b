package Girl;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The real MIDlet, started in MicroEmulator's headless mode in this JVM: keys go in through the
 * emulator's display, the game's state is read through the MIDlet's own class loader. One start a
 * JVM (surefire forks one for each test class): the emulator does not start a second MIDlet in the
 * same JVM cleanly.
 */
final class Game
{
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	final MIDlet midlet;
	final ClassLoader loader;

	private Game(MIDlet midlet)
	{
		this.midlet = midlet;
		this.loader = midlet.getClass().getClassLoader();
	}

	/** The emulator running the game from the built classes; returns while the splash runs. */
	static Game start() throws Exception
	{
		Headless.main(new String[] { "--quiet", "--classpath",
				new File("target/classes").toURI().toString(), "Girl.cMIDlet" });
		Game game = new Game(MIDletBridge.getCurrentMIDlet());
		// The emulator makes the MIDlet current only after startApp returns. A first splash frame
		// painted before that finds no MIDlet to load the logos through; that frame is run again.
		sleep(200);
		if (game.num("GameScreen", "state") == 2 && game.get("GameScreen", "splashLogo0") == null)
			game.set(game.screen(), "stepCounter", 0);
		return game;
	}

	Class<?> type(String name)
	{
		try
		{
			return Class.forName("Girl." + name, true, loader);
		}
		catch (ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
	}

	private static Field field(Class<?> type, String name)
	{
		for (Class<?> c = type; c != null; c = c.getSuperclass())
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			}
			catch (NoSuchFieldException e)
			{
			}
		throw new AssertionError("no field " + name);
	}

	/** A static field of a game class, or a field of a game object. */
	Object get(Object owner, String name)
	{
		try
		{
			return owner instanceof String ? field(type((String) owner), name).get(null)
					: field(owner.getClass(), name).get(owner);
		}
		catch (IllegalAccessException e)
		{
			throw new AssertionError(e);
		}
	}

	int num(Object owner, String name)
	{
		Object value = get(owner, name);
		return value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Number) value).intValue();
	}

	/** Sets a field, converting a number to the field's own type. */
	void set(Object owner, String name, Object value)
	{
		try
		{
			Field f = owner instanceof String ? field(type((String) owner), name) : field(owner.getClass(), name);
			Object target = owner instanceof String ? null : owner;
			Class<?> t = f.getType();
			if (t == byte.class)
				f.setByte(target, ((Number) value).byteValue());
			else if (t == short.class)
				f.setShort(target, ((Number) value).shortValue());
			else if (t == int.class)
				f.setInt(target, ((Number) value).intValue());
			else
				f.set(target, value);
		}
		catch (IllegalAccessException e)
		{
			throw new AssertionError(e);
		}
	}

	/** Calls a static method of a game class, or a method of a game object, by name. */
	Object call(Object owner, String name, Object... args)
	{
		Class<?> c = owner instanceof String ? type((String) owner) : owner.getClass();
		for (Method m : c.getDeclaredMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length)
				try
				{
					m.setAccessible(true);
					return m.invoke(owner instanceof String ? null : owner, args);
				}
				catch (ReflectiveOperationException e)
				{
					throw new AssertionError(e);
				}
		throw new AssertionError("no method " + name);
	}

	Object screen()
	{
		return get("cMIDlet", "gameScreen");
	}

	/** The enemies of the loaded stage. */
	Object[] enemies()
	{
		return (Object[]) get("GameScreen", "objects");
	}

	Object enemy(int kind)
	{
		for (Object e : enemies())
			if (num(e, "kind") == kind)
				return e;
		throw new AssertionError("no enemy of kind " + kind);
	}

	/** Holds a key across at least one 65 ms frame, then lets it go. */
	void press(int key)
	{
		hold(key, 100);
	}

	void hold(int key, int millis)
	{
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
		sleep(millis);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
		sleep(100);
	}

	void menu()
	{
		waitFor(() -> num("GameScreen", "state") == 1, 10000);
	}

	/** Chooses a main menu item: 6 until the cursor is on it, then 5. */
	void choose(int item)
	{
		menu();
		for (int i = 0; i < 6 && num(screen(), "selectedItem") != item; i++)
			press('6');
		press('5');
	}

	/** New game, its opening dialogue read through with 5, until the girl has walked off. */
	void play()
	{
		choose(0);
		waitFor(() -> num("GameScreen", "state") == 3, 5000);
		readDialogue();
		waitFor(() -> num("GameScreen", "dialogState") == 0, 5000);
	}

	void readDialogue()
	{
		for (int i = 0; i < 12 && num("GameScreen", "dialogMode") == 1; i++)
			press('5');
	}

	/** Keeps the player standing 30 px left of the wandering enemy until the condition holds. */
	void standBy(Object enemy, BooleanSupplier until)
	{
		waitFor(() -> {
			if (until.getAsBoolean())
				return true;
			set("LevelScene", "x", num(enemy, "posX") - 30);
			return false;
		}, 15000);
	}

	/**
	 * Stands the player 30 px left of the enemy and attacks with 5 until it is beaten, then waits
	 * for the player to stand: only then does a key start a new action.
	 */
	void beat(Object enemy)
	{
		long end = System.currentTimeMillis() + 20000;
		while ((Boolean) get(enemy, "active") && System.currentTimeMillis() < end)
		{
			set("LevelScene", "x", num(enemy, "posX") - 30);
			set("LevelScene", "energy", 61);
			press('5');
			sleep(200);
		}
		waitFor(() -> num("LevelScene", "action") == 0, 3000);
	}

	static void waitFor(BooleanSupplier condition, long millis)
	{
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			sleep(20);
		}
	}

	static void sleep(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			throw new AssertionError(e);
		}
	}
}
