/*
 * Plays levels through the running MIDlet and checks the game through its fields or painted
 * pixels, waiting each time because GameView's own loop moves the game on. Each test reaches the
 * menu with Host.atMenu, writes tile kinds straight into GameView's board and then presses keys.
 * The tests cover cursor moves, growing and bursting blobs, bonus drops, level advance, game over,
 * pause and resume, and the sound players made along the way.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;

public class PlayTest
{
	/** Holds the key down until the condition is met, as a player holds a key. */
	static void hold(Host host, int code, BooleanSupplier moved)
	{
		host.display().keyPressed(code);
		host.waitFor("the dropper to move", moved);
		host.display().keyReleased(code);
	}

	static int[][] kinds(GameView game)
	{
		// A fresh copy, so a board taken before leaving play can later be compared by value with
		// assertArrayEquals.
		int[][] kinds = new int[6][6];
		for (int i = 0; i < 6; ++i)
		{
			for (int k = 0; k < 6; ++k)
			{
				kinds[i][k] = game.tiles[i][k].kind;
			}
		}
		return kinds;
	}

	@Test
	public void startGivesLevelOnesStartScreenThenPlayWithTenDrops() throws Exception
	{
		Host host = Host.atMenu(-7);
		host.choose(0);
		host.waitFor("the start screen", () -> host.game.state == GameView.GAME_SCREEN && host.game.subState == 0);
		assertEquals(1, host.game.level);
		host.key(-5);
		host.waitFor("play", () -> host.game.subState == 2);
		assertEquals(10, host.game.dropsLeft);
		// Painting happens on GameView's loop, so the test waits for the pixel rather than reading
		// it once.
		host.waitFor("the board painted", () -> host.pixel(1, 1) == 0x004628);
	}

	@Test
	public void dropperMovesAndDropsGrowAndBurstBlobs() throws Exception
	{
		Host host = Host.atMenu(-7);
		host.play();
		GameView game = host.game;
		// Each direction is tried with both of its keys: 54 and -4 move right, -3 and 52 left, -2
		// and 56 down, 50 and -1 up. The last holds leave the cursor at row 0, column 0, where the
		// drops below land.
		hold(host, 54, () -> game.cursorCol == 5);
		hold(host, -3, () -> game.cursorCol == 0);
		hold(host, -4, () -> game.cursorCol > 0);
		hold(host, 52, () -> game.cursorCol == 0);
		hold(host, -2, () -> game.cursorRow == 5);
		hold(host, 50, () -> game.cursorRow == 0);
		hold(host, 56, () -> game.cursorRow > 0);
		hold(host, -1, () -> game.cursorRow == 0);

		int[][] board = new int[6][6];
		board[0][0] = 1;
		host.board(board);
		host.drop();
		assertEquals(2, game.tiles[0][0].kind);
		assertEquals(9, game.dropsLeft);

		// the full blob bursts; its fragments burst the full blob at (0,2) and grow the others they
		// meet first
		board[0][0] = 4;
		board[0][2] = 4;
		board[2][0] = 2;
		board[3][2] = 1;
		board[0][4] = 3;
		host.board(board);
		// As the expected board shows, the burst at (0,0) bursts (0,2) and grows (2,0) from 2 to
		// 3. Fragments of (0,2) then grow (3,2) from 1 to 2 and (0,4) from 3 to 4. Each drop costs
		// one: 10, 9, then 8.
		host.drop();
		int[][] after = new int[6][6];
		after[2][0] = 3;
		after[3][2] = 2;
		after[0][4] = 4;
		assertArrayEquals(after, kinds(game));
		assertEquals(1, game.matchCount);
		assertEquals(8, game.dropsLeft);
		assertEquals(8, game.dropsDisplay);
	}

	@Test
	public void bonusDropsAndRatingFollowTheBurstCount() throws Exception
	{
		Host host = Host.atMenu(-7);
		host.play();
		GameView game = host.game;
		// four bursts along row 0: one bonus drop on the third, "good work"
		host.board(row(4, 4, 4, 4, 4, 1));
		// host.drop is not used here: the bonus drop brings the count back to where it began, 10 -
		// 1 + 1 = 10, so a wait on the count changing could miss the turn.
		host.key(-5);
		host.waitFor("good work", () -> host.pixel(64, 80) == 0x3cc83c);
		host.waitFor("the end of the turn", () -> game.idle);
		assertEquals(4, game.matchCount);
		assertEquals(10, game.dropsLeft);

		// seven bursts, along row 0 and down column 5: bonus drops 1, 2 and 2, "excellent"
		int[][] board = row(4, 4, 4, 4, 4, 4);
		board[1][5] = 4;
		board[2][5] = 4;
		board[5][5] = 1;
		host.board(board);
		host.key(-5);
		host.waitFor("excellent", () -> host.pixel(64, 80) == 0x3c78e6);
		host.waitFor("the end of the turn", () -> game.idle);
		assertEquals(7, game.matchCount);
		// 10 - 1 for the drop, plus bonus drops of 1 + 2 + 2, gives 14.
		assertEquals(14, game.dropsLeft);
		int[][] after = new int[6][6];
		after[5][5] = 2;
		assertArrayEquals(after, kinds(game));
	}

	/**
	 * The given values become row 0 as they are. Host.board reads six columns, so fewer than six
	 * values throw ArrayIndexOutOfBoundsException.
	 */
	static int[][] row(int... first)
	{
		int[][] board = new int[6][6];
		board[0] = first;
		return board;
	}

	@Test
	public void levelsAdvanceWithTheirPassCodesToTheGameCompleteScreen() throws Exception
	{
		Host host = Host.atMenu(-6);
		GameView game = host.game;
		MenuListTest.enter(host, "33734");
		host.key(-5);
		host.waitFor("level 24", () -> game.subState == 2 && game.level == 24);
		host.board(row(4, 0, 0, 0, 0, 0));
		host.drop();
		// Bursting the lone full blob on level 24 clears the level, and level moves on to 25
		// before its start screen appears.
		host.waitFor("the level cleared screen", () -> game.subState == 4 && host.pixel(40, 85) == 0x3cc83c);
		assertEquals(25, game.level);
		host.waitFor("the level cleared sound", () -> game.completeAltPlayer != null);
		host.waitFor("level 25's start screen", () -> game.subState == 0);
		host.waitFor("its pass code", () -> game.levelCode == 12167);
		host.key(-5);
		host.waitFor("play", () -> game.subState == 2);
		assertEquals(10, game.dropsLeft);

		host.board(row(4, 0, 0, 0, 0, 0));
		host.drop();
		host.waitFor("the game complete screen", () -> game.subState == 5 && host.pixel(64, 80) == 0x3cc8c8);
		host.waitFor("the game complete sound", () -> game.completePlayer != null);
		host.key(-7);
		host.waitFor("the menu", () -> game.state == GameView.MENU_SCREEN);
		assertFalse(game.fromGame);
	}

	@Test
	public void gameOverWhenTheDropsRunOut() throws Exception
	{
		Host host = Host.atMenu(-7);
		host.play();
		int[][] board = new int[6][6];
		board[5][5] = 1;
		host.board(board);
		// Ten drops use up the level's ten. Play goes on after each of the first nine, and the
		// tenth gives subState 3 with none left.
		for (int i = 0; i < 9; i++)
		{
			host.drop();
			assertEquals(2, host.game.subState);
		}
		host.drop();
		assertEquals(3, host.game.subState);
		assertEquals(0, host.game.dropsLeft);
		host.waitFor("the game over screen", () -> host.pixel(64, 80) == 0xc82828);
		host.key(-7);
		host.waitFor("the menu", () -> host.game.state == GameView.MENU_SCREEN);
		assertFalse(host.game.fromGame);
	}

	@Test
	public void pauseAndHidingSaveAndShowTheMenuThatResumesTheBoard() throws Exception
	{
		Host host = Host.atMenu(-6);
		host.play();
		int[][] board = kinds(host.game);
		host.key(-7);
		host.waitFor("the menu", () -> host.game.state == GameView.MENU_SCREEN);
		assertEquals("1#", StartUpTest.saved());
		host.choose(1);
		host.waitFor("the game again", () -> host.game.state == GameView.GAME_SCREEN);
		assertEquals(2, host.game.subState);
		assertArrayEquals(board, kinds(host.game));

		// Making another screen current sends the game to the menu. Bringing the game view back
		// and choosing item 1 resumes the same board.
		host.midlet.display.setCurrent(new Form("another screen"));
		host.waitFor("the menu", () -> host.game.state == GameView.MENU_SCREEN);
		host.midlet.display.setCurrent(host.game);
		host.waitFor("the game view", () -> host.midlet.display.getCurrent() == host.game);
		host.choose(1);
		host.waitFor("the game again", () -> host.game.state == GameView.GAME_SCREEN);
		assertArrayEquals(board, kinds(host.game));
	}

	@Test
	public void soundPlaysTheMenuMusicTheBurstAndGameOver() throws Exception
	{
		Host host = Host.atMenu(-6);
		GameView game = host.game;
		host.waitFor("the music", () -> game.bgMusicPlayer != null && game.bgMusicPlayer.getState() == Player.STARTED);
		host.play();
		int[][] board = row(4, 0, 0, 0, 0, 0);
		board[5][5] = 1;
		host.board(board);
		host.drop();
		assertNotNull(game.blobPlayer);
		// Setting one drop left makes the next drop the last, so the game-over sound can be
		// checked without ten drops.
		game.dropsLeft = 1;
		host.drop();
		host.waitFor("the game over sound", () -> game.failAltPlayer != null);
		host.key(-7);
		host.waitFor("the music again", () -> game.bgMusicPlayer.getState() == Player.STARTED);
		assertTrue(game.soundOn);
	}
}
