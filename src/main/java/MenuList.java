import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Select Level: the pass code shown on a level's start screen is typed here. OK hands it to
 * GameView.selectLevelByCode and Back returns to the menu; both make the GameView current again.
 */
public class MenuList extends TextBox implements CommandListener
{
	CandyBlobs midlet;
	GameView game;

	Command okCommand = new Command("OK", Command.OK, 1);
	Command backCommand = new Command("Back", Command.BACK, 1);

	public MenuList(CandyBlobs midlet, GameView game)
	{
		// At most five characters with numeric input, enough for a code such as 12345.
		super("Pass Code", "", 5, TextField.NUMERIC);
		this.midlet = midlet;
		this.game = game;
		addCommand(okCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d)
	{
		if (c == okCommand)
		{
			try
			{
				// A code that matches no level leaves the game on the menu.
				game.selectLevelByCode(getString());
			}
			catch (NumberFormatException ex)
			{
				// an empty code leaves the menu too
			}
		}
		else
		{
			game.returnToMenu();
		}
		// Runs after either command and after a code that failed to parse, so the GameView always
		// comes back.
		midlet.display.setCurrent(game);
	}
}
