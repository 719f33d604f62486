import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. GameView runs every screen; the MIDlet only holds the display and starts it.
 */
public class CandyBlobs extends MIDlet
{
	/**
	 * Null until the first startApp, which is how startApp tells its first call from a resume
	 * after pauseApp.
	 */
	Display display;

	public void startApp()
	{
		// startApp is called again after pauseApp, so the one GameView and its thread are made
		// only on the first call.
		if (display == null)
		{
			display = Display.getDisplay(this);
			display.setCurrent(new GameView(this));
		}
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean unconditional)
	{
		notifyDestroyed();
	}
}
