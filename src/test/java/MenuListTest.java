/*
 * Drives the pass-code screen the way the host does: enter opens it from menu item 1, types a
 * code, fires OK through the host's display access, then waits for GameView to be current again.
 * One test checks that a matching code opens its level. The other checks that a wrong code, an
 * empty code and Back all leave the game on the menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuListTest
{
	/** Chooses Select Level, types the code and gives the OK command, as the host does. */
	static void enter(Host host, String code)
	{
		host.choose(1);
		host.waitFor("the pass-code screen", () -> host.midlet.display.getCurrent() instanceof MenuList);
		MenuList codes = (MenuList) host.midlet.display.getCurrent();
		codes.setString(code);
		host.display().commandAction(codes.okCommand, codes);
		host.waitFor("the game again", () -> host.midlet.display.getCurrent() == host.game);
	}

	@Test
	public void rightCodeStartsItsLevelWithTenDrops() throws Exception
	{
		Host host = Host.atMenu(-7);
		enter(host, "12345");
		assertEquals(GameView.GAME_SCREEN, host.game.state);
		assertEquals(2, host.game.level);
		assertEquals(0, host.game.subState);
		host.key(-5);
		host.waitFor("play", () -> host.game.subState == 2);
		assertEquals(10, host.game.dropsLeft);
	}

	@Test
	public void wrongOrEmptyCodeAndBackLeaveTheMenu() throws Exception
	{
		Host host = Host.atMenu(-7);
		enter(host, "11111");
		assertEquals(GameView.MENU_SCREEN, host.game.state);
		assertEquals(-1, host.game.level);
		// An empty string makes MenuList's parse throw NumberFormatException, which MenuList
		// catches before it makes the game current again.
		enter(host, "");
		assertEquals(GameView.MENU_SCREEN, host.game.state);

		host.choose(1);
		host.waitFor("the pass-code screen", () -> host.midlet.display.getCurrent() instanceof MenuList);
		MenuList codes = (MenuList) host.midlet.display.getCurrent();
		host.display().commandAction(codes.backCommand, codes);
		host.waitFor("the game again", () -> host.midlet.display.getCurrent() == host.game);
		assertEquals(GameView.MENU_SCREEN, host.game.state);
	}
}
