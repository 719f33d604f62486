import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Assert;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Runs the real CandyBlobs MIDlet in MicroEmulator's headless host, where GameView's own paint
 * loop moves the game on. Keys and commands go in through the host's display access, as the host
 * sends them.
 */
class Host
{
	/**
	 * Static because Headless.main is called only once per test JVM; every later start re-inits
	 * the MIDlet inside the running host.
	 */
	static boolean hostStarted;

	CandyBlobs midlet;
	GameView game;

	/**
	 * Starts the MIDlet with an empty record store. The host is started once; after that the MIDlet
	 * is started again in it, which ends the one before, as the host does.
	 */
	static Host start() throws Exception
	{
		if (!hostStarted)
		{
			hostStarted = true;
			// Record stores are kept in memory, and the 128 by 160 screen is what the tests' pixel
			// coordinates assume, with 64,80 at the centre.
			Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory",
					"--resizableDevice", "128", "160", "CandyBlobs" });
			return new Host();
		}
		try
		{
			// Deleting the store makes each start begin with no saved sound setting; a store that
			// does not exist yet is not an error.
			RecordStore.deleteRecordStore("gameRMS");
		}
		catch (RecordStoreNotFoundException ex)
		{
		}
		return restart();
	}

	/** Starts the MIDlet again, with the record store as it is. */
	static Host restart()
	{
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		return new Host();
	}

	/** Starts, waits for the sound prompt and answers it: -6 sound on, -7 sound off. */
	static Host atMenu(int answer) throws Exception
	{
		Host host = start();
		host.waitFor("the sound prompt", () -> host.game.state == GameView.ENABLE_SOUND_SCREEN);
		host.key(answer);
		host.waitFor("the menu", () -> host.game.state == GameView.MENU_SCREEN);
		return host;
	}

	Host()
	{
		midlet = (CandyBlobs) MIDletBridge.getCurrentMIDlet();
		waitFor("the game view", () -> midlet.display.getCurrent() instanceof GameView);
		game = (GameView) midlet.display.getCurrent();
	}

	DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	void key(int code)
	{
		DisplayAccess display = display();
		display.keyPressed(code);
		display.keyReleased(code);
	}

	/** Moves the menu highlight to the item and chooses it with fire. */
	void choose(int item)
	{
		while (game.menuIndex != item)
		{
			int index = game.menuIndex;
			// -2 moves the highlight down, and the menu wraps, so repeated down presses reach any
			// item.
			key(-2);
			// The next key is only sent after this move is seen, so the loop cannot press past the
			// item.
			waitFor("the highlight to move", () -> game.menuIndex != index);
		}
		key(-5);
	}

	/** Chooses Start, then fire on level 1's start screen, and waits for play. */
	void play()
	{
		choose(0);
		waitFor("level 1's start screen", () -> game.state == GameView.GAME_SCREEN && game.subState == 0);
		key(-5);
		waitFor("play", () -> game.subState == 2 && game.idle);
	}

	/** Lays the board out: kinds[row][col], 0 empty, 1 to 4 growing, 4 full. */
	void board(int[][] kinds)
	{
		for (int i = 0; i < 6; ++i)
		{
			for (int k = 0; k < 6; ++k)
			{
				game.tiles[i][k].kind = kinds[i][k];
			}
		}
	}

	/** Drops on the cursor tile and waits until the turn is over and every fragment has stopped. */
	void drop()
	{
		int left = game.dropsLeft;
		key(-5);
		// The drop has counted once dropsLeft changes, or once the drop has left play for another
		// sub-state.
		waitFor("the drop", () -> game.dropsLeft != left || game.subState != 2);
		waitFor("the end of the turn", () -> game.idle || game.subState != 2);
	}

	/** RGB of a pixel on the screen the host painted last. */
	int pixel(int x, int y)
	{
		J2SEMutableImage screen = (J2SEMutableImage) DeviceImpl.getEmulatorContext().getDisplayComponent().getDisplayImage();
		// The mask drops the alpha byte so tests compare plain 0xRRGGBB values.
		return ((BufferedImage) screen.getImage()).getRGB(x, y) & 0xffffff;
	}

	void waitFor(String what, BooleanSupplier done)
	{
		// A condition not met within 20 seconds fails the test with the text "waited for" and what
		// was awaited.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean())
		{
			Assert.assertTrue("waited for " + what, System.currentTimeMillis() < end);
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException ex)
			{
				throw new AssertionError(ex);
			}
		}
	}
}
