/*
 * Checks start-up and the menu: the logo, title and sound-prompt screens come in order, and
 * pausing then starting again keeps the same GameView. The menu highlight wraps over its six
 * items. Exit saves the sound setting in the gameRMS record store, and the next start reads it
 * back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartUpTest
{
	@Test
	public void logoAndTitleLeadToTheSoundPromptAndItsAnswerToTheMenu() throws Exception
	{
		// Host.start rather than atMenu, so the logo screen can still be seen before the loop
		// moves on.
		Host host = Host.start();
		assertEquals(GameView.COMPANYLOGO_SCREEN, host.game.state);
		host.waitFor("the title", () -> host.game.state == GameView.TITLE_SCREEN);
		host.waitFor("the sound prompt", () -> host.game.state == GameView.ENABLE_SOUND_SCREEN);
		host.key(-7);
		host.waitFor("the menu", () -> host.game.state == GameView.MENU_SCREEN);
		assertFalse(host.game.soundOn);
		host.waitFor("the menu painted", () -> host.pixel(1, 1) == 0x141e5a);

		// the host pauses and starts the MIDlet again when its window is hidden and shown
		MIDletBridge.getMIDletAccess(host.midlet).pauseApp();
		MIDletBridge.getMIDletAccess(host.midlet).startApp();
		Thread.sleep(500);
		// CandyBlobs makes its GameView only while display is null, so the second startApp keeps
		// the one already showing.
		assertSame(host.game, host.midlet.display.getCurrent());

		Host sound = Host.atMenu(-6);
		assertTrue(sound.game.soundOn);
	}

	@Test
	public void menuHighlightMovesAndWrapsBothWays() throws Exception
	{
		Host host = Host.atMenu(-7);
		host.key(-1);
		// Item 5 is Exit: up from Start wraps to it, and down from it wraps back to 0.
		host.waitFor("up to wrap to Exit", () -> host.game.menuIndex == 5);
		host.key(56);
		host.waitFor("down to wrap to Start", () -> host.game.menuIndex == 0);
		host.key(-2);
		host.waitFor("down to Select Level", () -> host.game.menuIndex == 1);
		host.key(50);
		host.waitFor("up to Start", () -> host.game.menuIndex == 0);
	}

	@Test
	public void exitSavesTheSoundSettingThatTheNextStartReadsBack() throws Exception
	{
		Host host = Host.atMenu(-6);
		host.choose(5);
		host.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != host.midlet);
		assertEquals("1#", saved());

		// restart keeps the record store, so the new GameView reads sound on before the prompt is
		// answered.
		Host next = Host.restart();
		assertNotSame(host.game, next.game);
		next.waitFor("the sound prompt", () -> next.game.state == GameView.ENABLE_SOUND_SCREEN);
		assertTrue(next.game.soundOn);
		next.key(-7);
		next.waitFor("the menu", () -> next.game.state == GameView.MENU_SCREEN);
		next.choose(5);
		next.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != next.midlet);
		assertEquals("0#", saved());

		Host last = Host.restart();
		last.waitFor("the sound prompt", () -> last.game.state == GameView.ENABLE_SOUND_SCREEN);
		assertFalse(last.game.soundOn);
	}

	static String saved() throws Exception
	{
		// false means the store must already exist. It is expected to hold one record, with id 1,
		// the first id an RMS store gives.
		RecordStore store = RecordStore.openRecordStore("gameRMS", false);
		assertEquals(1, store.getNumRecords());
		String record = new String(store.getRecord(1));
		store.closeRecordStore();
		return record;
	}
}
