/*
 * Visits the Options, Instructions and About screens from the menu and checks each through
 * GameView's fields. Options toggles sound and the music; the other two show help text that
 * GameView lays out and scrolls by itself. The right soft key, -7, leaves each screen for the
 * menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class ScreensTest
{
	@Test
	public void optionsTurnsSoundAndTheMusicOnAndOff() throws Exception
	{
		Host host = Host.atMenu(-7);
		host.choose(2);
		host.waitFor("the options screen", () -> host.game.state == GameView.OPTIONS_SCREEN);
		host.key(-6);
		host.waitFor("sound on", () -> host.game.soundOn);
		host.waitFor("the music", () -> host.game.bgMusicPlayer != null && host.game.bgMusicPlayer.getState() == Player.STARTED);
		host.key(-6);
		host.waitFor("sound off", () -> !host.game.soundOn);
		// The music player is still there after sound goes off, but it is no longer STARTED.
		assertTrue(host.game.bgMusicPlayer.getState() != Player.STARTED);
		host.key(-7);
		host.waitFor("the menu", () -> host.game.state == GameView.MENU_SCREEN);
		assertFalse(host.game.soundOn);
	}

	@Test
	public void instructionsAreLaidOutAndScrollWithTheLoopAndTheKeys() throws Exception
	{
		Host host = Host.atMenu(-7);
		host.choose(3);
		host.waitFor("the instructions", () -> host.game.state == GameView.INSTRUCTIONS_SCREEN);
		assertTrue(host.game.helpText.startsWith("#~ HOW TO PLAY ~"));
		host.waitFor("the text to scroll", () -> host.game.scrollOffset > 30);
		// the whole text was laid out: the parse index went back to the start and the text runs
		// on below the screen
		host.waitFor("a whole layout", () -> host.game.textIndex == 0);
		// The host's device is 128 by 160, so a bottom past 160 means the laid-out text runs on
		// below the screen.
		assertTrue(host.game.textBottom > 160);

		int before = host.game.scrollOffset;
		for (int i = 0; i < 25; i++)
		{
			host.key(-1);
		}
		// The loop keeps scrolling down all the while, so each wait asks only for a clear move
		// from where its run of 25 presses began.
		host.waitFor("up to scroll back", () -> host.game.scrollOffset < before - 15);
		int back = host.game.scrollOffset;
		for (int i = 0; i < 25; i++)
		{
			host.key(56);
		}
		host.waitFor("down to scroll on", () -> host.game.scrollOffset > back + 20);

		host.key(-7);
		host.waitFor("the menu", () -> host.game.state == GameView.MENU_SCREEN);
		// Leaving the screen sets the scroll back to the top.
		assertEquals(0, host.game.scrollOffset);
	}

	@Test
	public void aboutIsLaidOutAndRightSoftKeyReturns() throws Exception
	{
		Host host = Host.atMenu(-7);
		host.choose(4);
		host.waitFor("the about screen", () -> host.game.state == GameView.ABOUT_SCREEN);
		assertTrue(host.game.helpText.startsWith("#~ CandyBlobs ~ #Version 1.0"));
		host.waitFor("the text to scroll", () -> host.game.scrollOffset > 3);
		host.waitFor("a whole layout", () -> host.game.textIndex == 0);
		// a text whose last character is not a space is laid out to its end and scrolls through
		host.game.helpText = host.game.helpText.trim();
		host.waitFor("the text to scroll to its end", () -> host.game.scrollOffset > 25);
		host.key(-7);
		host.waitFor("the menu", () -> host.game.state == GameView.MENU_SCREEN);
	}
}
