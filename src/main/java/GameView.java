/*
 * Runs a full-screen MIDP puzzle game on a fixed 128x160 canvas. A background thread requests a
 * repaint and sleeps 150 ms in a loop, and paint both draws and advances the screen chosen by
 * state, while keyPressed routes keys by the same state. In the game state, subState picks level
 * start, play, game over, level cleared or game complete. Play uses a 6x6 grid of Blob tiles whose
 * kind runs 0 to 4; a drop or a MovingSprite reaching kind 4 empties the cell and sends four new
 * sprites out, so bursts can chain. Images and MMAPI players are created lazily, and the sound
 * setting is stored as one record in the store gameRMS.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public class GameView extends GameCanvas implements Runnable
{
	/**
	 * Holds an open store only inside loadSaveData and saveData; both set it back to null once the
	 * store is closed.
	 */
	RecordStore recordStore = null;
	
	
	/**
	 * Set true when the player leaves a level for the menu mid-game. drawMainMenu then uses the
	 * resume layout, and the Select Level entry returns straight to the game instead of opening
	 * the level list.
	 */
	boolean fromGame = false;
	boolean ready = true;
	
	CandyBlobs midlet;
	Thread thread;
	Font font;
	
	/**
	 * INITIAL is the starting value of soundEvent, and it shares the value 0 with
	 * COMPANYLOGO_SCREEN. The screen values below are compared with state by both paint and
	 * keyPressed.
	 */
	static final short INITIAL=0;
	static final short COMPANYLOGO_SCREEN = 0;
	static final short TITLE_SCREEN 	  = 1;
	static final short LOGO_STATE		  = 3;
	static final short MENU_SCREEN        = 4;
	static final short GAME_SCREEN        = 5;
	static final short OPTIONS_SCREEN 	  = 6;
	static final short ABOUT_SCREEN 	  = 7;	
	static final short INSTRUCTIONS_SCREEN 	  = 8;
	/**
	 * Sound prompt shown after the title screen; its key handler sets soundOn and then opens the
	 * menu.
	 */
	static final short ENABLE_SOUND_SCREEN		  = 10;
	
	/**
	 * Only the length, 6, is read here: it gives the wrap-around range for menuIndex and the
	 * divisor for menuStripFrameHeight. The visible labels come from rows of menu_text_strip.png.
	 */
	String[] menuItems = { "Start", "Select Level", "Options", "Instructions", "About", "Exit" };
	String[] menuItemsSpanish = { "Retomar", "Comenzar", "Opciones", "Instrucciones","Acerca de", "Salir" };
		
	String[] uiStrings = { "Play Sound", "ON", "OFF", "Select", "Menu", "Back", "Change","Start","Next","Course ","Time: ","Game Over"};
	String[] uiStringsSpanish = { "Reproducir sonido", "Encendido", "Apagado", "Seleccionar", "Menú", "Atrás", "Cambiar","Comenzar","Siguiente","Curso ","Tiempo: ","Juego Terminado"};
	
	
	static final short SOUND_OFF = 0;
	static final short SOUND_ON = 1;

	

	/**
	 * One passcode per level, and level n uses index n - 1. selectLevelByCode searches this table
	 * for a typed code, and drawLevelStart shows the entry for levels above 1.
	 */
	static int[] levelCodes = { 43256, 12345, 56725, 22253, 67517, 32479,
		56743, 87543, 34563, 56345, 29873, 87653, 45678, 45623, 87635,
		45454, 75755, 54742, 80211, 15629, 15692, 65777, 33523, 33734, 12167 };

	/**
	 * Screen selector read by paint, keyPressed and loadStateImages.
	 */
	short state = COMPANYLOGO_SCREEN;
	// 0 level start, 2 playing, 3 game over, 4 level cleared, 5 game complete
	int subState = 0;

	/**
	 * Persisted as the first field of the save record; when it is false, no sound is started
	 * anywhere.
	 */
	boolean soundOn = false;
	
	int menuIndex = 0;

	/**
	 * Stays -1 until Start or a passcode picks a level. drawLevelState draws nothing for values
	 * outside 1 to 25.
	 */
	int level=-1;

	/**
	 * Source y offset for the digit strips. It is not changed in this class, so digits come from
	 * the top row of the strip.
	 */
	int digitRowOffset = 0;

	// frame counters used to stop the short sound effects
	int timer1=0;
	int timer2=0;
	int timer3=0;
	int timer4=0;
	/**
	 * drawGameplay stops effect N once timerN reaches limitN / 100000. With a limit of 0 the
	 * threshold is 0, so the effect is stopped on the first gameplay frame after it starts.
	 */
	int limit1=0;
	int limit2=0;
	int limit3=0;
	int limit4=0;

	/**
	 * When false, loadStateImages reloads game_bg.png for the playing subState. Leaving a level
	 * sets it back to false.
	 */
	public boolean loaded = false;
	public boolean pendingLoad = false;
	
	/**
	 * Set when the sound setting is written on exit or on backing out of play. The Start branch of
	 * the menu also reads it.
	 */
	public boolean saveRequested = false;
	public boolean saveEnabled = true;
	
	/**
	 * Set by selectLevelByCode, so the next start key resets dropsLeft to 10 instead of adding the
	 * one-drop bonus. That key clears it again.
	 */
	public boolean fromLevelSelect=false;

	boolean continueAllowed= false;
	
	/**
	 * Switched between SOUND_OFF and SOUND_ON by handleConfirmKey.
	 */
	short soundChoice=0;

	MenuList menuList;
	   
	
	/**
	 * Indexed [row][col]. Every cell is filled by resetLevel, and drawGameplay calls draw on every
	 * cell, so resetLevel must run before the first gameplay frame. Kind 0 is an empty cell, and
	 * kind 4 bursts when hit.
	 */
	Blob[][] tiles = new Blob[6][6];

	//Animation objects
	MovingSprite blobs[] = new MovingSprite[30];
	
	
	/**
	 * Grid cell of the sprite being processed in drawGameplay, derived from its pixel position
	 * each frame.
	 */
	int col=0;
	int row=0;
	
	
	/**
	 * Counts frames after all sprites have stopped. Praise images show while it is below 10, and
	 * after that the level-end checks run on every such frame.
	 */
	int clearedFrames=0;
	
	
	int newTile;//new selected tile no 
	/**
	 * Kind-4 cells burst by sprites during the current drop. The fire key resets it to 0.
	 * onTileHit grants bonus drops at set counts, and drawGameplay chooses the praise image from
	 * it.
	 */
	int matchCount;
	/**
	 * Counts of kind 4 and kind 3 placed while resetLevel deals a board; past the limits the
	 * remaining cells are dealt from kinds 0 to 3.
	 */
	int fourCount = 0;
	int threeCount = 0;
	
	/**
	 * Frames the level-cleared screen has been drawn; reset when it hands back to the level-start
	 * subState.
	 */
	int levelClearedFrames=0;
	int spareCount=0;
	int spareCounter=0;
	
	/**
	 * Drops the player may still use. Each drop costs one, and chain bursts and the level-start
	 * bonus add more.
	 */
	int dropsLeft=10;
	
	//Keys locked
	boolean upHeld = false;
	/**
	 * Held-direction flags: a press sets one, and any key or pointer release clears all four.
	 * drawCursor moves the cursor one cell per frame while a flag stays set.
	 */
	boolean downHeld = false;
	boolean rightHeld = false;
	boolean leftHeld = false;
	
	//to check idle mode
	boolean dropRequested=false;
	/**
	 * True when the fire key may start a new drop. The key sets it false, and the end-of-turn code
	 * or a plain grow in onTileActivated sets it back.
	 */
	boolean idle = true;
	//Image properties
	static Image spareImage1 = null;
	static Image spareImage2 = null;
	static Image spareImage3 = null;
	static Image spareImage4 = null;
	static Image spareImage5 = null;
	static Image companyLogo;

	static Image helpMenuBackground = null;
	static Image mainMenuBackground = null;
	static Image titleImage = null;
	static Image gameBackground = null;
	static Image soundMenuBackground = null;
	static Image logoEffect = null;
	//variables for menu
	Image menuTextStrip = null;
	static Image buttonsImage;
	/**
	 * Set to null when leaving play or while the cleared screen shows, so drawGameplay loads it
	 * again on the next play frame.
	 */
	static Image chanceDigitsImage = null;
	
	static Image gameOverImage = null;
	static Image passcodeImage = null;
	static Image chanceImage = null;
	static Image congratulationImage = null;
	static Image levelDigitsImage = null;
	static Image soundStrip = null;
	
	static Image dropperImage = null;
	//end Images
	
	static Image levelScoreImage = null;
	static Image levelBackground = null;
	//for instruction screen
	static Image instructionBackground = null;
	static Image instructionPanel = null;
	static Image instructionOffsetImage = null;//offset image for scroll help instruction 
	
	static Image levelClearedImage = null;
	static Image goodWorkImage = null;
	static Image excellentWorkImage = null;
	static Image spareImage6 = null;
	
	Image spareImage7 = null;
	Image spareImage8 = null;
	
	boolean spareFlag1 = false;
	boolean spareFlag2 = false;
	boolean spareFlag3 = false;
	boolean spareFlag4 = false;
	boolean spareFlag5 = false;
	static Image scrollCursorInstr = null;
	static Image scrollCursor = null;
	// variables for  game screen

	
	int frameCount;
	/**
	 * Sweep position on the logo screen: it starts at the logo's left edge and moves 10 px per
	 * frame.
	 */
	int logoX;
	int levelScoreWidth;
	int spareInt1 = 0;
	int displayedLevel;
	
	
	int spareInt2 = 0;
	/**
	 * Last passcode typed into selectLevelByCode or shown by drawLevelStart.
	 */
	int levelCode;
	
	int levelIndex = 0;
	int spareInt3 = 0;
	
	
	
	int spareInt4 = 0;
	int spareInt5 = 0;
	
	
	/**
	 * Goes up by one every 11 frames, because frameTick runs 1 to 11 before it is reset.
	 * elapsedMinutes and elapsedSeconds split it by 60; for example, 75 gives 1 and 15.
	 */
	int elapsedFrames=0;
	int frameTick = 0;
	int elapsedMinutes=0;
	int elapsedSeconds=0;
	
	int spareInt6 = 0;
	int spareInt7 = 0;
	
	//info for drawnum
	int dropsDisplay;
	/**
	 * Cursor cell, kept within 0 to 5 on both axes by drawCursor. Each drop is applied at this
	 * cell.
	 */
	int cursorCol;
	int cursorRow;

	/**
	 * Last effect started. drawGameplay counts timers for values 1 to 4 and sets 99 once an effect
	 * has been stopped. Value 5 is set by a direct burst, and 0 is set when menu music starts.
	 */
	short soundEvent=INITIAL;
	/**
	 * Gate for the one-shot sounds on the result screens. drawMainMenu sets it true again on every
	 * menu frame.
	 */
	boolean sfxReady=true;
	/**
	 * While this is true and sound is on, drawMainMenu starts the background music once and clears
	 * the flag.
	 */
	boolean musicReady=true;
	boolean restartFlag = true;
	
	int spareInt8 = 0;
	
	int[][] layoutPattern = {
		/*1 */{ 0,0,0,0,0,0 },
		/*2 */{ 0,0,4,0,0,0 },
		/*3 */{ 0,0,0,0,0,0 }, 
		/*4 */{ 4,0,4,0,0,4 },
		/*5 */{ 0,0,0,0,0,0 },
		/*6 */{ 0,0,4,0,0,0 }
	};
		
	/**
	 * Set once dropsLeft falls to 0 after a drop. It sends play to game over and blocks resuming
	 * from the menu.
	 */
	boolean outOfDrops = false;
	
	int spareInt9 = 0;
	
	//for drawNum use
	int[] digits = new int[10];
	
	int spareInt10 = 0;
	int spareInt11 = 0;
	/**
	 * Each effect has its own stream and player pair. stopSound closes the player and nulls the
	 * stream, so the next playSound for that effect builds a new player.
	 */
	public InputStream bgMusicStream;
	public Player bgMusicPlayer;
	
	public InputStream failAltStream;
	public Player failAltPlayer;
		
	public InputStream failStream;
	public Player failPlayer;
	
	public InputStream completeStream;
	public Player completePlayer;
	
	public InputStream completeAltStream;
	public Player completeAltPlayer;
	
	public InputStream blobStream;
	public Player blobPlayer;
	
	public InputStream burstStream;
	public Player burstPlayer;
	
	//instruction and about display
	String helpText=null;
	
	/**
	 * Scroll steps for the text screens; drawHelpText moves text up 7 px per step.
	 */
	int scrollOffset=0;
	/**
	 * Layout cursor for drawHelpText: letters in the current word, the saved copy of that count,
	 * and the index into helpText. drawHelpText resets textIndex to 0 after each frame.
	 */
	int charCount=0;
	int lineCharCount=0;
	int textIndex=0;
	
	int measuredX=0;
	
	/**
	 * State for a centred block between two '~' marks: first and last character indexes, the
	 * measured pen position and the number of marks seen so far. colorDepth counts '#' marks.
	 */
	int quoteStart=0;
	int quoteEnd=0;
	int quoteWidth=0;
	int quoteDepth=0;
	int colorDepth=0;
	
	/**
	 * X where the first text line starts; later lines start at 10.
	 */
	int textMarginLeft=5;
	int spareInt12 = 125;
	/**
	 * Font height plus 5, set by drawHelpText on each frame.
	 */
	int lineHeight=0;
	
	int penX=0;
	int penY=0;
	/**
	 * Y just below the last laid-out line. The scroll-down keys only act while it is below the
	 * screen bottom, which is y 160.
	 */
	int textBottom;

	
	/**
	 * menuStripWidth is the menu strip's width, and menuStripFrameHeight is the strip height
	 * divided by twice the menu length, 12.
	 */
	int menuStripWidth=0;
	int menuStripFrameHeight=0;
	int spareInt13 = 0;
	
	/**
	 * Top-left corner of the menu column; drawMainMenu recomputes both on every frame.
	 */
	int menuX=8;
	int menuY=45;
	int menuSpacing=15;

	int textPadding=14;
	int spareInt14 = 88;
	int spareInt15 = 14;
	
	/**
	 * Right-hand buttons are drawn at x = 128 - width + 17, so part of the strip lies past the
	 * screen edge.
	 */
	int buttonRightOffset=17;
	int buttonYOffset = 0;
	
	int spareInt16 = 0;
	
	Random random = new Random();   
	
	/* ////////MIDLet startup methods */
	public GameView(CandyBlobs midlet)
	{
		// Passing false keeps key events flowing to keyPressed and keyReleased instead of
		// suppressing them.
		super(false);
		
		setFullScreenMode(true);
	
		this.midlet = midlet; 
		state = COMPANYLOGO_SCREEN;
		// The render thread starts before the constructor returns, so paint may run before the
		// midlet shows this canvas.
		thread = new Thread(this);
		
		thread.start();
	}

	//For print information
	public static void log(String txt)
	{
		System.out.println(txt);
	}
	

	/**
	 * Loops until sleep throws, and that exception is logged. An exception from repaint is ignored
	 * so the loop keeps going.
	 */
	public void run()
	{
		try
		{
			while (true)
			{
				try
				{
					// Only queues a paint. The game advances inside paint on the UI thread, so
					// game speed follows this 150 ms cadence and the device's paint rate.
					repaint();
				}
				catch (Exception ex)
				{
				}

				Thread.sleep(150);

			}

		}
		catch (Exception ex)
		{
			log("Error in Run method : " + ex.toString());
		}
	}
	

	public void tick()
	{
	}

	
	//Image Shifter ===============================================
	void loadStateImages()
	{
		// Loads the images the current screen needs, each only while its field is null. The
		// exception is game_bg.png, which is reloaded whenever loaded is false.
		switch (state)
		{
			case COMPANYLOGO_SCREEN:
				break;
			case TITLE_SCREEN:
				break;
			case MENU_SCREEN:
				if (mainMenuBackground == null)
				mainMenuBackground = loadImage("/menu_bg.png");
				if (scrollCursor == null)
					scrollCursor = loadImage("/scrollcursor.png");
				break;
			case GAME_SCREEN:
				switch(subState)
				{
					case 0:
						if (mainMenuBackground == null)
							mainMenuBackground = loadImage("/menu_bg.png");
						break;
					case 2:
						// The result is discarded, but drawing it advances random, which changes
						// the next board resetLevel deals.
						randomInt(5);
						if (!loaded)
						{
								gameBackground = loadImage("/game_bg.png");
						}
						break;
					case 3:
						if (levelBackground == null)
							levelBackground = loadImage("/menu_bg.png");
						break;
					case 4:
						if (levelBackground == null)
							levelBackground = loadImage("/menu_bg.png");
						break;
				}
				break;
			case OPTIONS_SCREEN:
				if (mainMenuBackground == null)
					mainMenuBackground = loadImage("/menu_bg.png");
				break;
			// There is no break here: the instructions screen falls through so it also loads the
			// about-screen background.
			case INSTRUCTIONS_SCREEN:
				if (scrollCursorInstr == null)
					scrollCursorInstr = loadImage("/scrollcursor.png");
			case ABOUT_SCREEN:
				if (instructionBackground == null)
					instructionBackground = loadImage("/Instructionbg.png");
				break;
		}
	}

	/////Image Load Helper ===============================================
	Image loadImage(String filename)
	{
		// Returns null and logs when the resource cannot be read. Callers that read width or
		// height straight after this call expect the file to exist.
		try
		{
			return Image.createImage(filename);
		}
		catch (Exception ex)
		{
			log( "Error in Create Image"+filename+" "+ex.toString());
		}
		return null;
	}

	////////Painting methods ==============================================================
	void clearScreen(Graphics g)
	{
		// All layout in this class assumes a 128x160 screen.
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, 128, 160);
	}

	
	public void paint(Graphics g)
	{
		clearScreen(g);
		// The font is set again on each frame because several draw methods leave a different font
		// on the Graphics.
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC,Font.SIZE_MEDIUM);
		g.setFont(font);
		
		// A state with no case here, such as LOGO_STATE, shows only the white fill.
		switch (state)
		{
			case COMPANYLOGO_SCREEN:
				drawLogoScreen(g);
				break;
			case TITLE_SCREEN:
				drawTitleScreen(g);
				break;
			case MENU_SCREEN:
				drawMainMenu(g);
				break;
			case GAME_SCREEN:
				drawLevelState(g);
				break;
			case OPTIONS_SCREEN:
				drawOptionsScreen(g);	
				break;
			case ABOUT_SCREEN:
				drawHelpText(g);
				break;
			case INSTRUCTIONS_SCREEN:
				drawHelpText(g);
				break;
			case ENABLE_SOUND_SCREEN:
				drawEnableSoundScreen(g);
				break;
		}
		
   }

	 /**
	  * Lifting the pointer stops cursor movement in the same way as releasing a key.
	  */
	 protected void pointerReleased(int x, int y)
	 {
		 upHeld = false;
		 downHeld = false;
		 rightHeld = false;
		 leftHeld = false;
	 }    
	
	
	/**
	 * Draws a blue box behind the logo and moves logoX right 10 px per frame. Once it reaches the
	 * logo's right edge minus half the effect width, 10 more frames pass before the title screen.
	 * For a logo 80 px wide and an effect 20 px wide, logoX goes 24, 34 and so on up to 94.
	 */
	void drawLogoScreen(Graphics g)
	{
		if (companyLogo == null)
		{
			companyLogo = loadImage("/companyLogo.png");
		}

		if (logoEffect == null)
		{
			logoEffect = loadImage("/logoEffect.png");
			// logoX is set only when the effect image is first loaded; the effect image itself is
			// not drawn, only its width is used.
			logoX =(128 - companyLogo.getWidth()) / 2;						
		}

		g.setColor(0);
		g.fillRect(0, 0, 128, 160);			

		g.setColor(3, 137, 226);
		g.fillRect((128 - companyLogo.getWidth()) / 2,
				(160 - companyLogo.getHeight()) / 2, companyLogo.getWidth(),
				companyLogo.getHeight());
		
		if (logoX < (128 - companyLogo.getWidth()) / 2
				+ companyLogo.getWidth() - logoEffect.getWidth() / 2)
		{
			logoX += 10;
		}
		g.drawImage(companyLogo, (128 - companyLogo.getWidth()) / 2,
				(160 - companyLogo.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		if (logoX >= (128 - companyLogo.getWidth()) / 2
				+ companyLogo.getWidth() - logoEffect.getWidth() / 2)
		{
			frameCount++;
			if (frameCount >= 10)
			{
				frameCount = 0;
				state = TITLE_SCREEN;
				// Setting the logo to null lets the image be freed once the title screen takes
				// over.
				companyLogo = null;
			}
		}
	}

	
	/**
	 * Reads the saved sound setting on each of its 15 frames, then opens the sound prompt. The
	 * prompt's answer then replaces that setting.
	 */
	void drawTitleScreen(Graphics g)
	{
		loadSaveData();
		
		if (titleImage == null)
		{
			titleImage = loadImage("/title.png");
		}
		g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		frameCount++;
		
		if (frameCount >= 15)
		{
			frameCount = 0;
			state = ENABLE_SOUND_SCREEN ;
			titleImage = null;
		}
		
		
		
	}

	void drawEnableSoundScreen(Graphics g)
	{

		if (helpMenuBackground == null)
			helpMenuBackground = loadImage("/menu_bg.png");
		g.drawImage(helpMenuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,Font.SIZE_SMALL);
		g.setFont(font);
		g.setColor(255,255,0);
		// Centred on x 64 with its baseline one font height above the middle, y 80. The Yes and No
		// labels sit in the bottom corners that match keys -6 and -7.
		g.drawString("Enable Sound ?",(128/2)-(font.stringWidth("Enable Sound ?")/2),(160/2)-font.getHeight(),Graphics.TOP|Graphics.LEFT);
		//add yes(-6)
		g.drawString("Yes",0+2,160-font.getHeight(),Graphics.TOP|Graphics.LEFT);
		//add No(-7)
		g.drawString("No",128-font.stringWidth("No"),160-font.getHeight(),Graphics.TOP|Graphics.LEFT);
		    
	}
	
	/**
	 * Only keys -6 (yes) and -7 (no) act here; any other key leaves the prompt showing.
	 */
	void handleEnableSoundKey(int key)
	{
		switch(key)
		{
			case -7:
				soundOn=false;
				state = MENU_SCREEN;
				loadStateImages();
				break;
	
			case -6:
				soundOn = true;
				state = MENU_SCREEN;
				loadStateImages();
				break;
		}
	}
	
	
	// interface between levelselect and game
	void drawLevelStart(Graphics g)
	{
		// Fills with whatever colour the previous drawing left set, before the background covers
		// it.
		g.fillRect(0, 0, 128, 160);
		
		try
		{
			if (levelBackground == null)
				levelBackground = loadImage("/menu_bg.png");
			g.drawImage(levelBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

		}
		catch (Exception ex)
		{
			log("menu_bg image not found :" + ex.toString());
		}

		int centerX = 128 / 2;
		int centerY = 160/2;
		
		try
		{
			if (levelScoreImage == null)
			{
				levelScoreImage = loadImage("/level_score.png");
				levelScoreWidth = levelScoreImage.getWidth();
			
			}
		}
		catch (Exception ex)
		{
			log("level_score image not found :" + ex.toString());
		}
		
		try
		{
			if (levelDigitsImage == null)
			{
				levelDigitsImage = loadImage("/level_num.png");
				
			
			}
		}
		catch (Exception ex)
		{
			log("level_num image not found :" + ex.toString());
		}
		if (passcodeImage == null)
		{
			passcodeImage = loadImage("/passcode.png");
			
		}
		// displayedLevel is the level about to be played; the cleared path has already incremented
		// level and dealt the board.
		displayedLevel = level;
			
		g.drawImage(levelScoreImage, centerX - levelScoreImage.getWidth() / 2-7, centerY
	            - levelScoreImage.getHeight() ,
	            Graphics.TOP | Graphics.LEFT);
				
		drawNumberByWidth(displayedLevel, centerX + levelScoreImage.getWidth()/2-5, centerY
					- levelDigitsImage.getHeight() / 2-6, levelDigitsImage,g);
		
		
		// Level 1 has no passcode. For later levels, the code at index level - 1 is drawn at x 44
		// under the passcode label.
		if (level > 1)
		{
			
			g.drawImage(passcodeImage, centerX - passcodeImage.getWidth()/2+5, centerY
		            - passcodeImage.getHeight()/2 -levelScoreImage.getHeight()/2 +10+2, Graphics.TOP | Graphics.LEFT);
				
			levelCode = levelCodes[level - 1];
			drawNumber(levelCode, 17 + 27 ,centerY
		            + passcodeImage.getHeight()/2+10, levelDigitsImage,g);
			
		}

		// Opcode 12 draws the bottom-left start button and opcode 13 the bottom-right one; see
		// drawButton.
		drawButton(12,g);//Start
		
		drawButton(13,g);//select

	}

	/**
	 * Levels 1 to 24 go to drawGameSubState. Level 25 goes to drawPlayState, which adds the
	 * game-complete subState 5.
	 */
	void drawLevelState(Graphics g)
	{
		switch (level)
		{
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
				drawGameSubState(g);
			    break;
			    
			case 25:
				drawPlayState(g);
				break;
		}
	}
	
	
	void drawLevelCleared(Graphics g)
	{
		if (levelBackground == null)
			levelBackground = loadImage("/menu_bg.png");
		g.drawImage(levelBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

		g.drawImage(levelBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

		if (levelClearedImage == null)
			levelClearedImage = loadImage("/level_cleared.png");
		g.drawImage(levelClearedImage,35,80, Graphics.TOP | Graphics.LEFT);
				    
		
		
		// Checked before the increment, so 16 frames are drawn before control returns to the
		// level-start subState for the next level.
		if (levelClearedFrames >= 15)
		{
			subState = 0;
			levelClearedFrames = 0;
		}
		
		// sfxReady is set true again at the end of this method, so while sound is on this branch
		// runs on every frame the cleared screen is shown.
		if (soundOn&&sfxReady)
		{
			soundEvent=3;
			sfxReady=false;
			stopSound(7);
			playSound(3);  
		}
		
		levelClearedFrames++;
		sfxReady=true;
	}

	/**
	 * Shows the game-over image and the bottom-right button, and plays effect 4 once until
	 * drawMainMenu sets sfxReady true again.
	 */
	void drawGameOver(Graphics g)
	{

		
		if (levelBackground == null)
			levelBackground = loadImage("/menu_bg.png");
		g.drawImage(levelBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		if (gameOverImage == null)
			gameOverImage = loadImage("/GAME OVER.png");	
		g.drawImage(gameOverImage,  (128)/2 - gameOverImage.getWidth()/2, (160)/2 - gameOverImage.getHeight()/2,  Graphics.TOP | Graphics.LEFT);
		
		drawButton(13,g);
		if (soundOn&&sfxReady)
		{
			soundEvent=4;
			sfxReady=false;
			System.out.println("in level incomplete sound");
			stopSound(7);
			playSound(4);
		}
		
	}

	
	/**
	 * subState 1 has no case and draws nothing beyond the white clear.
	 */
	void drawGameSubState(Graphics g)
	{
		switch(subState)
		{
			case 0:
				drawLevelStart(g);
				break;
			case 2:
				drawGameplay(g);
				break;
			case 3:
				drawGameOver(g);
				break;
			case 4:
				// Clearing the drop-count digits here makes drawGameplay reload them for the next
				// level.
				chanceDigitsImage = null;
				drawLevelCleared(g);
				break;
		}
		
	
	
	}

	/**
	 * Used for level 25. It matches drawGameSubState, and its subState 5 shows the congratulation
	 * image, plays effect 1 once and offers the bottom-right button.
	 */
	public void drawPlayState(Graphics g)
	{
		switch(subState)
		{
			case 0:
				drawLevelStart(g);
				break;
			case 2:
				drawGameplay(g);
				break;
			case 3:
				drawGameOver(g);
				break;
			case 4:
				drawLevelCleared(g);
				break;
			
			case 5://for game complete
				loadStateImages();
				if (levelBackground == null)
					levelBackground = loadImage("/menu_bg.png");
				g.drawImage(levelBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			
			
				if (congratulationImage == null)
					congratulationImage = loadImage("/congratulation.png");
				g.drawImage(congratulationImage, 128/2 - congratulationImage.getWidth()/2, 160/2 - congratulationImage.getHeight()/2, Graphics.TOP | Graphics.LEFT);
				
				if (soundOn&&sfxReady)
				{
					sfxReady=false;
					stopSound(7);
					playSound(1);
				}
			    
				
				drawButton(13,g);
			    break;
		 }
						
	}
	
	
	
	//Media  RMS METHODS===============================================

	int addRecord(RecordStore rs, String pPlayerInfo)
	{
		// Returns 1 when the record was added and 0 on any failure. The text is encoded with the
		// platform's default charset.
		try
		{
			byte pData[] = pPlayerInfo.getBytes();
			try
			{
				rs.addRecord(pData, 0, pData.length);
				return 1;
			}
			catch (Exception e)
			{
				return 0;
			}
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	int updateRecord(RecordStore rs, String pPlayerInfo)
	{
		// RMS record IDs start at 1, so this overwrites the first record that addRecord created in
		// a new store.
		int recordId = 1;

		try
		{
			byte pData[] = pPlayerInfo.getBytes();
			try
			{
				rs.setRecord(recordId, pData, 0, pData.length);
				return 1;
			}
			catch (Exception e)
			{
				return 0;
			}
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/**
	 * Reads records with IDs 1 to n, where n is the record count. A record that cannot be read
	 * leaves a null entry, and an empty store returns null instead of an empty array.
	 */
	String[] readRecords(RecordStore rs)
	{
		String[] playerData = null;
		byte data[];

		int len = 0, i = 0;

		try
		{
			try
			{
				len = rs.getNumRecords();

			}
			catch (Exception e)
			{
				log("Recordstore .getNum "+e.toString());
			}
			if (len > 0)
			{
				playerData = new String[len];

				try
				{
					for (i = 1; i <= len; ++i)
					{
						try
						{
							data = new byte[rs.getRecordSize(i)];
							int rf = rs.getRecord(i, data, 0);
							playerData[i - 1] = new String(data, 0, rf);
						}
						catch (Exception e)
						{
						}
					}
				}
				catch (Exception e)
				{
					System.out.println(i);
				}
			}
		}
		catch (Exception e)
		{
			log("Error in Sting Array "+e.toString());
		}

		
		return playerData;
	}

	
	/**
	 * Reads the text before the first '#': "1#" turns sound on, and any other number turns it off.
	 * Text with no '#' makes substring throw, and loadSaveData catches and logs that.
	 */
	void parseSaveData(String saveData)
	{
		int s=saveData.indexOf('#');
  
		String part=null;
		int data=0;
			
		part=saveData.substring(0,s);
		
		data=Integer.parseInt(part);
		if (data==1)
		{
			soundOn = true;
		}
		else
		{
			soundOn = false;
		}
	
	}

	void buildSaveData()
	{
		String saveData = "";

		if (soundOn)
		{
			// 1 + "#" is string concatenation, so the record is "1#" or "0#".
			saveData +=1+"#";
		}
		else
		{
			 saveData +=0+"#";
		}
		
		saveData(saveData);
	}

	//Media  RMS METHODS===============================================

	public void selectLevelByCode(String levelCode)
	{
		// This flag is set even when no level matches the code.
		fromLevelSelect=true;
		// A non-numeric code throws NumberFormatException to the caller.
		this.levelCode = Integer.parseInt(levelCode);
		
		// Linear search of the 25 codes; with no match, state and level stay as they were.
		for (int i = 0; i < levelCodes.length; i++)
		{
			if (levelCodes[i] == this.levelCode)
			{
				level = i + 1;
				
				state = GAME_SCREEN;
				subState = 0;
				loadStateImages();
				
				// Level 1 gets its 10 drops from resetLevel, so both paths start with 10.
				if(level>1)
					dropsLeft = 10;
				
				resetLevel();

				levelIndex = i;
				break;
				}
			}	
		
	}

	/**
	 * Returns to the menu at the level-start subState and restarts the background music when sound
	 * is on.
	 */
	public void returnToMenu()
	{
		state = MENU_SCREEN;
		
		if (soundOn)
  	   	{
  	   		stopSound(7);
  	   		playSound(0);
  	   	}
		
	    subState = 0; // reset to start play
	}

	
	/**
	 * One game step per paint: count effect timers, move sprites and resolve their hits, draw
	 * tiles and cursor, apply a pending drop, then, once no sprite is moving, decide praise and
	 * the level result. Finally it draws the drop counter and the back button.
	 */
	void drawGameplay(Graphics g)
	{
		//Game Background
		if (gameBackground == null)
		{
			gameBackground = loadImage("/game_bg.png");
		}
		g.drawImage(gameBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		switch(soundEvent)
		{
			
			case 1:
			timer1++;
			if(timer1>=(limit1/100000))
			{
				timer1=0;
				soundEvent=99;
				stopSound(7);
			}
						
			break;
			case 2:
				timer2++;
				if(timer2>=(limit2/100000))
				{
					timer2=0;
					soundEvent=99;
					stopSound(7);
				}
							
				break;
			case 3:
				
				timer3++;
				if(timer3>=(limit3/100000))
				{
					timer3=0;
					soundEvent=99;
					stopSound(7);
				}
				break;
			// The last case has no break, so nothing follows it.
			case 4:
				timer4++;
				if(timer4>=(limit4/100000))
				{
					timer4=0;
					soundEvent=99;
					stopSound(7);
				}
							
				
		}
		
		//Draw the animation objects
		for (int i = 0; i < 30; i++)
		{
			// Only sprites still moving are advanced and drawn; stopped ones are freed by the slot
			// scan below.
			if (blobs[i] != null)
			{
				if (blobs[i].moving)
				{
					blobs[i].move();
					blobs[i].draw(g);

					// Cells are 16 px, with the grid origin at (17, 27). For example, pixelX 49
					// gives column (49 - 17) / 16 = 2.
					col = (blobs[i].pixelX - 17) / 16;
					row = (blobs[i].pixelY - 27) / 16;
					// The hit runs before the edge check, so a sprite entering a kind 1 to 4 cell
					// is stopped there. A sprite crossing empty cells keeps moving.
					onTileHit(row, col, i);
					
					// A sprite is hidden when it reaches the outer row or column checked for its
					// direction code: 0 at row 0, 1 at row 5, 2 at column 0, 3 at column 5.
					switch (blobs[i].direction)
					{
						case 0:
							if (row == 0)
							{
								blobs[i].visible = false;
							}
							break;
						case 1:
							if (row == 5)
							{
								blobs[i].visible = false;
							}
							break;
						case 2:
							if (col == 0)
							{
								blobs[i].visible = false;
							}
							break;
						case 3:
							if (col == 5)
							{
								blobs[i].visible = false;
							} 
					}
				}
			}
		}
		
		// This needs all 36 cells filled, which resetLevel does.
		for (int i = 0; i < 6; ++i)
		{
			for (int k = 0; k < 6; ++k)
			{
				tiles[i][k].draw(g);
			}
		}
		
		// This also applies held direction keys, so the cursor moves before the drop below lands.
		drawCursor(g);
		
		frameTick++;
		// Runs at most once per frame, because it resets frameTick to 0.
		while(frameTick>10)
		{
			frameTick=0;
			elapsedFrames++;
			
			elapsedMinutes=elapsedFrames/60;
			elapsedSeconds=elapsedFrames%60;
		
		}
		
		// A drop asked for by the fire key is applied to the cursor tile on the next frame, and
		// costs one of dropsLeft.
		if (dropRequested)
		{
			onTileActivated(cursorRow, cursorCol);
			
			// Charged after the tile changes. When the count reaches 0, game over starts at once,
			// even if this drop set off bursts.
			dropsLeft--;
			if (dropsLeft <= 0)
			{
				outOfDrops = true;
				idle = true;
				dropRequested = false;
			}
			
			if (outOfDrops)
			{
				subState = 3;
			}
		}
		
		// Both scans give true only when every cell has kind 0.
		boolean boardEmpty = true;
		boolean boardEmptyReverse = true;
		
		for (int i = 0; i < 6; ++i)
		{
			for (int k = 0; k < 6; ++k)
			{
				if (tiles[i][k].kind != 0)
				{
					boardEmpty = false;
				}
			}
		}
		
		for (int i = 5; i >= 0; --i)
		{
			for (int k = 5; k >= 0; --k)
			{
				if (tiles[i][k].kind != 0)
				{
					boardEmptyReverse = false;
				}
			}
		}
		
		// Frees stopped sprites slot by slot and stops at the first moving one. The end-of-turn
		// block runs only when the scan reaches slot 29 and finds it null, so a stopped sprite in
		// slot 29 delays it by one frame.
		int i=0;
		for (i = 0; i < 30; ++i)
		{
			if (blobs[i] == null)
			{
				if(i==29)
				{
		
					// Game cleared condition
					g.setColor(238, 44, 44);
					font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,Font.SIZE_LARGE);
					g.setFont(font);

					clearedFrames++;
					
					if (goodWorkImage == null) {
						goodWorkImage = loadImage("/GOOD_WORK.png");
					}
					
					if (excellentWorkImage == null) {
						excellentWorkImage = loadImage("/EXCELENT_WORK.png");
					}

					if(clearedFrames<10)
					{
						// Fewer than 4 bursts in one drop shows nothing; 4 or 5 shows good work,
						// and 6 or more shows excellent work.
						if (matchCount >= 4 && matchCount < 6)
						{
							g.drawImage(goodWorkImage,
									64 - goodWorkImage.getWidth() / 2,
									80 - goodWorkImage.getHeight() / 2,
									Graphics.TOP | Graphics.LEFT);
						}
						else if (matchCount >= 6) {
							g.drawImage(excellentWorkImage,
									64 - excellentWorkImage.getWidth() / 2,
									80 - excellentWorkImage.getHeight() / 2,
									Graphics.TOP | Graphics.LEFT);
						}
					}
					else
					{
						
						// Runs on every frame after the first 10 with no moving sprite, so the
						// fire key is accepted again from here on.
						idle = true;
						dropRequested = false;
						
						// Clearing a level below 25 moves to the cleared screen, advances level
						// and deals a new board straight away. dropsLeft carries over.
						if (boardEmpty && boardEmptyReverse&&level<25) // level cleared
						{
							subState=4;
							loaded = false;
							idle=true;
							dropRequested=false;
							level++;
							
							resetLevel();
						}
						else if (boardEmpty && boardEmptyReverse && level == 25) // game complete
						{
							// subState 5 is drawn only by drawPlayState, which is the level-25
							// path.
							idle=true;
													
							subState=5;
						}
						else if(dropsLeft==0)
						{
							// Reached when the board is not empty and no drops remain.
							subState=3;
						}
						
					}
					
			
				}
			}
			else
			{
				// A moving sprite means the turn has not finished, so the slots after it are left
				// alone this frame.
				if (blobs[i].moving)
					break;
				blobs[i] = null;
			}
		}
		// The drop counter sits at the bottom left: the chance label, then the digits of
		// dropsLeft. For example, 12 draws "1" and then "2" 7 px to its right.
		if (chanceImage == null)
			chanceImage = loadImage("/chance.png");
		
		if (chanceDigitsImage == null){
			chanceDigitsImage = loadImage("/level_num.png");
			
			}
		dropsDisplay = dropsLeft;
		g.drawImage(chanceImage, 32 - chanceImage.getWidth()/2-8,
				(160)-chanceImage.getHeight() , Graphics.TOP | Graphics.LEFT); 
			
	
		drawNumberByHeight(dropsDisplay, 32 +chanceImage.getWidth()/2-8 ,
				 160 - chanceDigitsImage.getHeight() ,chanceDigitsImage,g);
		
		// Opcode 10 is the bottom-right back button.
		drawButton(10,g);//Back
		
		applyTextStyle(g);
	
	}
	
	/**
	 * Called for each moving sprite on every frame. A kind 1 to 3 cell grows by one and stops the
	 * sprite. A kind 4 cell is emptied, counts toward matchCount and sends four sprites out from
	 * it. A kind 0 cell leaves the sprite moving.
	 */
	void onTileHit(int row, int col, int index)
	{
		if (tiles[row][col].kind < 4 && tiles[row][col].kind != 0)
		{
			tiles[row][col].kind++;
			blobs[index].moving = false;
		}
		else if (tiles[row][col].kind == 4)
		{
			//Here Blows this blob

			blobs[index].moving = false;
		
			tiles[row][col].kind = 0;
			
			// Calculate score and time left
			matchCount++;
			// Bonus drops by burst count in one drop: +1 at the 3rd, +2 at the 5th, 7th and 9th,
			// +3 at the 11th and 13th, and +4 at the 15th. Five bursts give 3 extra drops.
			switch(matchCount)
			{
				case 3:
					dropsLeft+=1;
					break;
				case 5:
					dropsLeft+=2;
					break;
				case 7:
					dropsLeft+=2;
					break;
				case 9:
					dropsLeft+=2;
					break;
				case 11:
					dropsLeft+=3;
					break;
				case 13:
					dropsLeft+=3;
					break;
				case 15:
					dropsLeft+=4;
					break;
			}
			
			try
			{
				// Each direction takes the first slot that is empty or holds a stopped sprite, so
				// the sprite that just stopped can be reused. With all 30 slots moving, that
				// direction gets no sprite.
				for (int i = 0; i < 30; ++i)
				{
					if (blobs[i] == null || !blobs[i].moving) //moving
					{
						blobs[i] = new MovingSprite(this, row, col,
								MovingSprite.UP);
						break;
					}
				}
				for (int i = 0; i < 30; ++i)
				{
					if (blobs[i] == null || !blobs[i].moving) //moving
					{
						blobs[i] = new MovingSprite(this, row, col,
								MovingSprite.DOWN);
						break;
					}
				}
				for (int i = 0; i < 30; ++i)
				{
					if (blobs[i] == null || !blobs[i].moving) //moving
					{
						blobs[i] = new MovingSprite(this, row, col,
								MovingSprite.LEFT);
						break;
					}
				}
				for (int i = 0; i < 30; ++i)
				{
					if (blobs[i] == null || !blobs[i].moving) //moving
					{
						blobs[i] = new MovingSprite(this, row, col,
								MovingSprite.RIGHT );
						break;
					}
				}

			}
			catch (Exception ex)
			{
				System.out.println("Exception in creating animation objects"
						+ ex.toString());
			}
		}
	}

	/**
	 * Applies a player drop to the tile at row, col. A full tile (kind 4) bursts at once
	 * with the blob sound. Any other tile, including an empty one, grows by one and ends the turn.
	 */
	void onTileActivated(int row, int col)
	{
				
		// A burst here keeps idle false, so further fire presses are ignored until the end-of-turn
		// code in drawGameplay runs.
		if (tiles[row][col].kind == 4)
		{
			dropRequested = false; 
			
			if (soundOn)
			{
				// Value 5 has no timer in drawGameplay, so this effect plays until another
				// stopSound call ends it.
				soundEvent=5;
				musicReady=false;
				
				stopSound(7);
				playSound(5);		
			}
			

			tiles[row][col].kind = 0;

			try
			{
				for (int i = 0; i < 30; ++i)
				{
					if (blobs[i] == null || !blobs[i].moving) //moving
					{
						blobs[i] = new MovingSprite(this, row, col,
								MovingSprite.UP);
						break;
					}
				}
				for (int i = 0; i < 30; ++i)
				{
					if (blobs[i] == null || !blobs[i].moving) //moving
					{
						blobs[i] = new MovingSprite(this, row, col,
								MovingSprite.DOWN);
						break;
					}
				}
				for (int i = 0; i < 30; ++i)
				{
					if (blobs[i] == null || !blobs[i].moving) //moving
					{
						blobs[i] = new MovingSprite(this, row, col,
								MovingSprite.LEFT);
						break;
					}
				}
				for (int i = 0; i < 30; ++i)
				{
					if (blobs[i] == null || !blobs[i].moving) //moving
					{
						blobs[i] = new MovingSprite(this, row, col,
								MovingSprite.RIGHT );
						break;
					}
				}

			}
			catch (Exception ex)
			{
				System.out.println("Exception in creating animation objects"
						+ ex.toString());
			}
		}
		else
		{
			// An empty cell goes from kind 0 to 1, and the next drop may be requested at once.
			tiles[row][col].kind++;
			idle = true;
			dropRequested = false; // stop dropper flashing.
			
		}
		
	}

	/**
	 * Leaves a medium italic font and dark blue on the Graphics.
	 */
	void applyTextStyle(Graphics g)
	{
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC,Font.SIZE_MEDIUM);
		g.setFont(font);
		
		g.setColor(0,0,139);
		
	}

	/**
	 * Deals a new random board and clears all fragments and turn counters. dropsLeft is reset only
	 * for level 1; later levels keep what the player has left.
	 */
	void resetLevel()
	{
		
		
		fourCount=0;
		threeCount=0;
		
		outOfDrops = false;
		cursorCol = 0;
		cursorRow = 0;
		clearedFrames = 0;
		matchCount=0;
		
		if(level==1){
			dropsLeft=10;
		}
		
		for (int i = 0; i < 6; ++i)
		{
			for (int k = 0; k < 6; ++k)
			{
				// Fresh Blob objects are built for each board; their kinds are set in the dealing
				// loop below.
				tiles[i][k] = new Blob(this, 0, (short) i, (short) k);
				
			}
		}
		
		// Dropping all sprites means no animation from the previous board carries over.
		for (int i = 0; i < 30; ++i)
		{
			blobs[i] = null;
		}
				
		// Create the tiles

		for (int i = 0; i < 6; ++i)
		{
			for (int k = 0; k < 6; ++k)
			{
				// After the 5th kind 4 is dealt (fourCount 5) or the 10th kind 3 (threeCount 10),
				// the remaining cells are dealt from 0 to 3. Kind 3 can still appear after that
				// switch because the counters are no longer updated, but kind 4 cannot.
				if (fourCount>4||threeCount>9)
				{
					newTile = randomInt(4);
				}
				else
				{
					newTile = randomInt(5); // get a new value for a graphics type
					if (newTile == 4)
						fourCount++;
					
					if (newTile == 3)
						threeCount++;
				}
				
				tiles[i][k].kind = newTile;
				// Blob state is set to 0 only for non-empty cells.
				if(tiles[i][k].kind!=0)
					 tiles[i][k].state=0;
					
			}
		}

	}
	
	/**
	 * Splits the number into digits from least to most significant. For example, 345 gives digits
	 * 5,4,3 and powerOfTen 2. The digits are then drawn from most significant, the first with its
	 * top left at x,y and each next 7 px to the right, each taken from a strip of ten equal cells.
	 */
	public void drawNumber(int number, int x, int y,Image image,Graphics c)
	{
		int powerOfTen = 0;
		// Fills digits from the least significant end; powerOfTen ends as the index of the most
		// significant digit.
		while (number != 0) {
			digits[powerOfTen] = number % 10;
			number = number / 10;
			if (number != 0)
		    powerOfTen++;
		}
		
		for (int i = powerOfTen; i >= 0; --i)
		{
			drawClipped(c, x, y, image, image.getWidth()/10
					* digits[i], digitRowOffset, image.getWidth()/10, image.getWidth());
			x += 7;
		}
		
	}
	
 /**
  * Same as drawNumber, but the clip height is the strip's height, and 0 is drawn from the first
  * cell. The strip holds ten equal cells, so a 70 px strip has 7 px cells and digit 3 starts at
  * source x 21.
  */
 public void drawNumberByHeight(int number, int x, int y,Image image,Graphics c)
	{
		int powerOfTen = 0;
		// Zeroing this first makes the number 0 draw a single "0" instead of a leftover digit.
		digits[0] = 0;
		
		
		while (number != 0) {
			digits[powerOfTen] = number % 10;
			number = number / 10;
			if (number != 0)
		    powerOfTen++;
		}
		
		for (int i = powerOfTen; i >= 0; --i)
		{
			if(digits[i]!=0)
				drawClipped(c, x, y, image, image.getWidth()/10
						* digits[i], digitRowOffset, image.getWidth()/10, image.getHeight());
			else
				drawClipped(c, x, y, image, 0, digitRowOffset, image.getWidth()/10, image.getHeight());
			   
			   
				x += 7;
		}
		
	}
	


	/**
	 * Same layout as drawNumberByHeight, but the clip height is the strip's width. drawLevelStart
	 * uses it for the level number.
	 */
	public  void drawNumberByWidth(int number, int x, int y,Image image,Graphics c)
	{
		int powerOfTen = 0;
		
		
		while (number != 0) {
			digits[powerOfTen] = number % 10;
			number = number / 10;
			if (number != 0)
		    powerOfTen++;
		}
		
		for (int i = powerOfTen; i >= 0; --i)
		{
			if(digits[i]!=0)
				drawClipped(c, x, y, image, image.getWidth()/10
						* digits[i], digitRowOffset, image.getWidth()/10, image.getWidth());
			else
				drawClipped(c, x, y, image, 0, digitRowOffset, image.getWidth()/10, image.getWidth());
			   
			   
				x += 7;
		}
		
	}
	
	
	/**
	 * Codes: 0 looping background music, 1 and 3 game complete, 2 and 4 unsuccessful, 5 blob, 6
	 * burst. Codes 1 and 3, and 2 and 4, play the same file through separate players. A missing
	 * resource or a player failure is logged and nothing plays.
	 */
	public void playSound(int seq)
	{
		
		
		try
		{
		switch (seq)
		{
		
			case 0:
				// A player is built when either field is null. stopSound nulls the stream after
				// close, so a closed player is never started again.
				if (bgMusicStream == null || bgMusicPlayer == null)
				{
					bgMusicStream = this.getClass().getResourceAsStream(
							"/sound/background music.mid");
					bgMusicPlayer = Manager.createPlayer(bgMusicStream,
							"audio/midi");
				}
				// Realize and prefetch return at once on a player already in those states, so
				// repeat plays only pay for start.
				bgMusicPlayer.realize();
				bgMusicPlayer.prefetch();
				// A loop count of -1 repeats the music until it is stopped.
				bgMusicPlayer.setLoopCount(-1);
				bgMusicPlayer.start();
				break;

			case 1:
				if (completeStream == null || completePlayer == null)
				{
					completeStream = this.getClass().getResourceAsStream(
							"/sound/gamecomplete.mid");
					
					completePlayer = Manager.createPlayer(completeStream,
							"audio/midi");
				}
				
				completePlayer.realize();
				completePlayer.prefetch();
				completePlayer.start();
				break;

			case 2:
				if (failStream == null || failPlayer == null)
				{
					failStream = this.getClass().getResourceAsStream(
							"/sound/gameunsuccesful.mid");
					failPlayer = Manager.createPlayer(failStream, "audio/midi");
				}
				failPlayer.realize();
				failPlayer.prefetch();
				failPlayer.start();
				break;

			case 3:

				if (completeAltStream == null || completeAltPlayer == null)
				{
					completeAltStream = this.getClass().getResourceAsStream(
							"/sound/gamecomplete.mid");
					completeAltPlayer = Manager.createPlayer(completeAltStream,
							"audio/midi");
				}
				completeAltPlayer.realize();
				completeAltPlayer.prefetch();
				completeAltPlayer.start();
				break;
			
			case 4:
				if(failAltStream==null||failAltPlayer==null)
				{
					failAltStream=this.getClass().getResourceAsStream("/sound/gameunsuccesful.mid");
					failAltPlayer=Manager.createPlayer(failAltStream,"audio/midi");
				}
				failAltPlayer.realize();
				failAltPlayer.prefetch();
				failAltPlayer.start();
			
			
				break;
			
			case 5:
				if(blobStream==null||blobPlayer==null)
				{
					blobStream=this.getClass().getResourceAsStream("/sound/blob.mid");
					blobPlayer=Manager.createPlayer(blobStream,"audio/midi");
				}
				blobPlayer.realize();
				blobPlayer.prefetch();
				blobPlayer.start();
			
				break;
			
			case 6:
				if(burstStream==null||burstPlayer==null)
				{
					burstStream=this.getClass().getResourceAsStream("/sound/burst.mid");
					burstPlayer=Manager.createPlayer(burstStream,"audio/midi");
				}
				burstPlayer.realize();
				burstPlayer.prefetch();
				burstPlayer.start();
			
				break;
			
			
		}

		}
                catch (Exception ex)
		{
                   log("error in play sound "+ex.toString());
				
		}

	}
	
	void stopSound(int seq)
	{
		try
		{
			// Codes 0 to 6 stop the matching player only while it is started; the stream is then
			// nulled so playSound rebuilds the player.
			switch(seq)
			{
				
				//main Theme
				case 0:
					// Only a playing player is stopped and released. A player that was never
					// created throws here, and the empty catch swallows it.
					if(bgMusicPlayer.getState()==Player.STARTED)
					{
						bgMusicPlayer.stop();
						bgMusicPlayer.close();
						bgMusicStream=null;
					}
					break;
				
				
				//game complete
				case 1:
					if(completePlayer.getState()==Player.STARTED)
					{
						completePlayer.stop();
						completePlayer.close();
						completeStream=null;
					}
					break;
				
				//level incomplete
				case 2:
					if(failPlayer.getState()==Player.STARTED)
					{
						failPlayer.stop();
						failPlayer.close();
						failStream=null;
					}
					break;
			
				//level cleared
				case 3:
					if(completeAltPlayer.getState()==Player.STARTED)
					{
						completeAltPlayer.stop();
						completeAltPlayer.close();
						completeAltStream=null;
					}
					break;
				
				case 4:
					if(failAltPlayer.getState()==Player.STARTED)
					{
						failAltPlayer.stop();
						failAltPlayer.close();
						failAltStream=null;
					}
					break;
					
				case 5:
					
					if(blobPlayer.getState()==Player.STARTED)
					{
						blobPlayer.stop();
						blobPlayer.close();
						blobStream=null;
					}
					break;
					
				case 6:
					if(burstPlayer.getState()==Player.STARTED)
					{
						burstPlayer.stop();
						burstPlayer.close();
						burstStream=null;
					}
					break;
							
					
				// Callers use this before playSound so that a new sound replaces the one already
				// playing.
				case 7:
					// stops the first player found started
					if(bgMusicPlayer.getState()==Player.STARTED)
					{
						bgMusicPlayer.stop();
						bgMusicPlayer.close();
						bgMusicStream=null;
					}
					else if(failPlayer!=null&&failPlayer.getState()==Player.STARTED)
					{
						failPlayer.stop();
						failPlayer.close();
						failStream=null;
					}
					else if(completePlayer!=null&&completePlayer.getState()==Player.STARTED)
					{
						completePlayer.stop();
						completePlayer.close();
						completeStream=null;
					}
					else if(failAltPlayer!=null&&failAltPlayer.getState()==Player.STARTED)
					{
						failAltPlayer.stop();
						failAltPlayer.close();
						failAltStream=null;
					}
					else if(completeAltPlayer!=null&&completeAltPlayer.getState()==Player.STARTED)
					{
						completeAltPlayer.stop();
						completeAltPlayer.close();
						completeAltStream=null;
					}
					
					else if(blobPlayer!=null&&blobPlayer.getState()==Player.STARTED)
					{
						blobPlayer.stop();
						blobPlayer.close();
						blobStream=null;
					}
					else if(burstPlayer.getState()==Player.STARTED)
					{
						burstPlayer.stop();
						burstPlayer.close();
						burstStream=null;
					}
			break;
			}
		}
		
		catch(Exception ex)
		{}
	
	}
	
	/* //////////Input methods */

    public void keyReleased(int keyCode) 
    {
		upHeld = false;
		downHeld = false;
		rightHeld = false;
		leftHeld = false;
	}
    
	/**
	 * The logo and title screens have no case here, so keys do nothing while they show.
	 */
	public void keyPressed(int kCode)
	{
		switch (state)
		{
			case LOGO_STATE:
				handleConfirmKey(kCode);
				break;
			case MENU_SCREEN:
				handleMainMenuKey(kCode);
				break;
			case GAME_SCREEN:
				handleGameKey(kCode);
				break;
			case OPTIONS_SCREEN:
				handleOptionsKey(kCode);
				break;
			case ABOUT_SCREEN:
				handleAboutKey(kCode);
				break;
			case INSTRUCTIONS_SCREEN:
				handleInstructionsKey(kCode);
				break;
			case ENABLE_SOUND_SCREEN:
				handleEnableSoundKey(kCode);
				break;
		}
	}
	
	void handleConfirmKey(int kCode)
	{
		switch (kCode) 
		{
		// -5 is fire, and -1 and -2 are up and down.
		case -5: // Go back to menu screen
		case -6:
		case KEY_NUM5:
				state = MENU_SCREEN;

				// Setting buttonsImage to null makes drawButton load buttons.png again on its next
				// use.
				buttonsImage = null;
				
				loadStateImages();

				break;
				
			case -1:
			case -2:
			case KEY_NUM2:
			case KEY_NUM8:
			// Up or down switches between SOUND_OFF and SOUND_ON.
			if (soundChoice == SOUND_OFF)
				soundChoice = SOUND_ON;
			else
				soundChoice = SOUND_OFF;
			break;
		}
		
	}
	
	
	/**
	 * Down moves the text up only while textBottom is below the screen; up stops at offset 0.
	 * drawHelpText also advances the offset on each frame, so these keys adjust an auto-scroll.
	 */
	void handleAboutKey(int keyCode)
	{
		switch (keyCode)
		{
			case KEY_NUM8:
			case -2:
				
				//offset added for about screen scroll
				if(textBottom>160)
					scrollOffset++;
				break;
			case KEY_NUM2:
			case -1:
				if(scrollOffset>0)
					scrollOffset--;
				
				break;
			// Going back resets the offset, so the text starts from the bottom next time.
			case -7:
			
				state = MENU_SCREEN;
				loadStateImages();
				scrollOffset=0;
				break;
		}
	}
	/**
	 * Same keys and limits as the about screen.
	 */
	void handleInstructionsKey(int keyCode)
	{
		switch (keyCode)
		{
			case KEY_NUM8:
			case -2:
				if(textBottom>160)
					scrollOffset++;
				break;
			case KEY_NUM2:
			case -1:
				if(scrollOffset>0)
					scrollOffset--;
				break;
			case -7:
				state = MENU_SCREEN;
				loadStateImages();
				scrollOffset=0;
				break;
		}
	}
	
	/**
	 * -6 toggles sound: turning it off stops the current player, and turning it on starts the
	 * background music. -7 returns to the menu. The new setting is saved only when the game later
	 * writes its save record.
	 */
	void handleOptionsKey(int key)
	{
		switch(key)
		{
			case -7:
				state = MENU_SCREEN;
			
				loadStateImages();
				
				if(!soundOn)
					{
						stopSound(7);
					}
				break;
			case -6:
				if(soundOn)
				{
					soundOn=false;
					stopSound(7);
				}
				
				else
				{
					soundOn=true;
					
					if(soundOn)
					{
						stopSound(7);
						playSound(0);
						musicReady=false;
					}
					// musicReady ends true, so the next menu frame restarts the background music
					// after the player returns.
					musicReady=true;
				}
				break;
		}
	}
	
	/**
	 * Up and down wrap around the six entries; for example, up from index 0 goes to 5. -5 and -6
	 * select the highlighted entry.
	 */
	void handleMainMenuKey(int keyCode)
	{
		switch (keyCode)
		{
			// Go to prev menu item
			case KEY_NUM2:
			case -1:
				if (menuIndex > 0)
				{
					menuIndex--;
				}
				else
				{
					menuIndex = menuItems.length - 1;
				}
				break;
			// Go to next menu item
			case KEY_NUM8:
			case -2:
				if (menuIndex < menuItems.length - 1)
				{
					menuIndex++;
				}
				else
				{
					menuIndex = 0;
				}
				break;

			// Select menu item
			case -5:
			case -6:
				switch (menuIndex)
				{
					case 0: // Start
						try
						{
								level = 1;
								state = GAME_SCREEN;
								dropsLeft = 10;
								saveEnabled=true;
								
								// Either branch leaves level 1 with a new board, 10 drops and the
								// level-start subState.
								if (saveRequested&&!outOfDrops)
								{
									subState=0;
									resetLevel();
								}
								
								else
								{
									resetLevel(); 
									level = 1; 
									dropsLeft = 10;
									subState=0;
									
									outOfDrops = false;
								}
								stopSound(7);
								break;
						}
						
						catch (Exception ex)
						{
							System.out.println("REsume----"+ex);
						}
						// on failure continues with the level selection below
					case 1: // Select level
						{
							// From a fresh menu this opens the level list screen. After leaving a
							// level that still has drops, it returns to the game without resetting
							// the board.
							if (!fromGame)
							{
								menuList = new MenuList(midlet,this);// load levellist
								midlet.display.setCurrent(menuList);
							}	
								
							
							if(fromGame&&!outOfDrops)
							{
								state=GAME_SCREEN;
								stopSound(7);
							}	
							
						}
						break;
					case 2: // Options
					    
							state = OPTIONS_SCREEN;
							loadStateImages();					
					
						break;
					case 3: // Instructions
						loadTextFile("Instructions.txt");
						state = INSTRUCTIONS_SCREEN;
						break;	
					case 4: // About
						loadTextFile("About.txt");				
						state = ABOUT_SCREEN;
						break;	
					case 5: // Exit
						// The setting is saved unless saving is off or the level is 10. Both the
						// last-started sound and the music are then stopped before the midlet is
						// destroyed.
						if (saveEnabled&&level!=10)
						{
							saveRequested=true;
							buildSaveData();
						}
						stopSound(7);
						stopSound(0);
						midlet.destroyApp(false);
						break;
				}
		}
	}
	
	/**
	 * Keys are read by subState. The level-cleared subState has no case, so keys wait until it
	 * hands back to level start.
	 */
	void handleGameKey(int keyCode)
	{
		switch(subState)
		{
			case 0: // level start
			
				switch (keyCode)
				{
					case -5: 
					case -6:
						{
						//Proceed to game
							if(level<=25)
							{
								subState=2;
								if(fromLevelSelect)
								{
									dropsLeft=10;
									fromLevelSelect=false;
								}
								else
								{
									// Starting any level after the first without a passcode adds
									// one drop; for example, 4 drops left become 5.
									if(level>1)
									{
										dropsLeft++;
									}
									
								}
							}
						}
						break;
					// Leaving from the level-start screen keeps the level resumable (fromGame
					// true) and does not save.
					case -7:
						state = MENU_SCREEN;
						fromGame=true;
						loaded=false;
						loadStateImages();
						
						if(soundOn)
						{
							stopSound(7);
							restartFlag=true;
							musicReady=true;
						}
						musicReady=true;
						break;
				}
				break;
			case 2: // playing
						
				switch (keyCode)
				{
					case -5: 
					case KEY_NUM5:
						// A drop is queued only when idle, and drawGameplay applies it on the next
						// frame. Resetting matchCount and clearedFrames makes bonuses and praise
						// count per drop.
						if (idle)
						{
							dropRequested = true;

							idle = false;
							matchCount = 0;
							clearedFrames = 0;
							
						}
						break;
						
					//return to menu
					case -7:
						
						// Backing out of play saves the sound setting and keeps the level
						// resumable.
						if (saveEnabled&&level!=10)
						{
						
							saveRequested=true;
							buildSaveData();
						
						}
						state = MENU_SCREEN;
						fromGame=true;
						loadStateImages();
						
						if(soundOn)
						{
							stopSound(7);
							restartFlag=true;
							musicReady=true;
						}
						
						chanceDigitsImage = null;
						break;
						
					case -2://Down row++
					case KEY_NUM8://Down row++
						// Direction keys only set held flags; drawCursor moves one cell per frame
						// until a release clears them.
						downHeld = true;
						break;
					case -1://up row--
					case KEY_NUM2://up 
						upHeld = true;
						break;	
					case -4://Right col++
					case KEY_NUM6://Right col++
						rightHeld = true;
						break;
					case -3://Left col--
					case KEY_NUM4://Left col--
						leftHeld = true;
						break;
					
				}
				break;
			case 3://Game over
				switch (keyCode)
				{
					case -7:

						state = MENU_SCREEN;
						// fromGame false means the menu offers a fresh start instead of resuming
						// the lost level.
						fromGame=false;
						
						loadStateImages();					
						if(soundOn)
						{
							stopSound(7);
							stopSound(2);
							musicReady=true;
						}
						
						break;
					

			    }
				
				break;
			
			// Only -7 acts: it stops the completion and current sounds and returns to a fresh
			// menu.
			case 5://Game complete
				switch(keyCode)
				{
					case -7:
						if(soundOn)
						{
							stopSound(1);
							stopSound(7);
							restartFlag=true;
							musicReady=true;
							sfxReady=true;
						}				
							
						state = MENU_SCREEN;	
						fromGame=false;
						loadStateImages();
						musicReady=true;
						break;
				}
				break;
		}
	}

	
	void loadTextFile(String fileName)
	{
		try
		{
			// Open up a reader
			
			InputStream is = this.getClass().getResourceAsStream(
			"/" + fileName);
			// Decodes with the platform's default charset and reads the whole resource in
			// 32-character chunks.
			InputStreamReader in = new InputStreamReader(is);
			char buffer[] = new char[32];
			StringBuffer aboutData = new StringBuffer();			
	 		
			// Read in the file and dump the contents to a string
			int n;
			while ((n = in.read(buffer, 0, buffer.length)) > -1)
			{
				aboutData.append(buffer, 0, n);
			}
			in.close();
			helpText = aboutData.toString();
	
		
		}
		catch (IOException ex)
		{	
			// A read failure shows this text. Other exceptions, including a missing resource, only
			// log and leave helpText unchanged.
			helpText =  "Failed to load text";
		}
		catch (Exception ex)
		{
			System.out.println("Exception in readfile==>"+ex.toString());
		}
	}

	/**
	 * Lays out helpText again on every frame inside the panel. '*' breaks the line, '#' switches
	 * between yellow and green, and text between two '~' marks is centred on its own line. Words
	 * are measured first, then drawn in place or moved to the next line when they would pass x
	 * 118.
	 */
	public void drawHelpText(Graphics g)
	{
		//Render about screen
		int lineCount = 0;
		
		if (helpMenuBackground == null)
			helpMenuBackground = loadImage("/menu_bg.png");
		g.drawImage(helpMenuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

		if(instructionPanel==null)
		{					
			instructionPanel = loadImage("/Instructionbg.png");	
		}
		
		// The panel is centred horizontally on x 64.
		int panelX = 64 - instructionPanel.getWidth()/2;
		int panelY=80-instructionPanel.getHeight()/8-30;
		if(menuIndex==2)
		{	
			panelY = 80 - instructionPanel.getHeight()/8+instructionOffsetImage.getHeight()/2;			
		}
		g.drawImage(instructionPanel, panelX, panelY, Graphics.TOP | Graphics.LEFT);
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,Font.SIZE_SMALL);
		g.setFont(font);
		g.setColor(255,255,255);
		g.setColor(255,250,240);
		// Clips to the panel with a 2 px inset so scrolled text is cut off at the panel edges.
		g.setClip( panelX+2 , panelY+2 , instructionPanel.getWidth()-4 , instructionPanel.getHeight()-4 );

	

		penX=textMarginLeft;
		// Text starts near the bottom, y 132, and each scroll step lifts it 7 px; offset 10 puts
		// the first line at y 62.
		penY=160-textPadding*2;
	
		lineHeight = font.getHeight()+5;
		
		if(scrollOffset>=0)
			penY-=scrollOffset*7;
		// Each pass takes one word, up to the next space, and then draws that space.
		while (textIndex < helpText.length())
		{		
			// measure the next word, handling the markup characters
			while ((textIndex<helpText.length())&&(helpText.charAt(textIndex) != ' '))
			{					
												
				// Markup characters are consumed here without adding to charCount or to the pen
				// position.
				switch (helpText.charAt(textIndex))
				{
					case '*':
						// line break
						penX = 10;		
						penY += lineHeight;
						lineCount++;
						textIndex++;
						continue;
					case '~':
						//center align
						quoteDepth++;
						switch (quoteDepth)
						{
							case 1:
								penX=10;
								// Start and end skip two characters, so a block is written as "~
								// text ~". For "~ Hello ~", quoteStart is 2 and quoteEnd is 6,
								// which selects "Hello".
								quoteStart=textIndex+2;
								break;
							case 2:
								// The pen position at the closing mark gives the block's measured
								// width, plus the starting x of 10.
								quoteWidth=penX;
								quoteEnd=textIndex-2;
								break;
						}
						textIndex++;
						continue;
					case '#':
						// colour toggle
						colorDepth++;
						switch (colorDepth)
						{
							case 1:
								g.setColor(255,255,0);
								break;
							case 2:
								g.setColor(124,252,0);
								colorDepth=0;
								break;
						}
						textIndex++;
						continue;
					default:
						charCount++;
						penX+=font.charWidth(helpText.charAt(textIndex));
						textIndex++;
						continue;
				}
			}
			// measuredX is the right edge of the word; it lets the fitting case draw the letters
			// right to left.
			lineCharCount=charCount;
			measuredX=penX;
			if(quoteDepth==0)
			{
				// This steps back onto the word's last letter. For "ab " the letters at 1 and 0
				// are drawn, textIndex falls to -1, and adding 3 brings it back to the space at 2.
				textIndex--;
				if(penX<118)
				{
					while(charCount>=1)
					{
						measuredX-=font.charWidth(helpText.charAt(textIndex));
						g.drawChar(helpText.charAt(textIndex),measuredX, penY,Graphics.TOP|Graphics.LEFT);
						textIndex--;	
						charCount--;
					}
					textIndex+=lineCharCount+1;
				}
				else 
				{			
					// word does not fit, wrap to the next line
					penX=10;
					penY+=lineHeight;
					lineCount++;
					// Wrapping rewinds to the word's first letter and draws forward from x 10 on
					// the next line, leaving textIndex on the space.
					textIndex-=lineCharCount-1;
					while(charCount>=1)
					{
						g.drawChar(helpText.charAt(textIndex),penX,penY,Graphics.TOP|Graphics.LEFT);
						penX+=font.charWidth(helpText.charAt(textIndex));
						textIndex++;	
						charCount--;
					}
						
				}
			}
			if(quoteDepth==2)
			{
				// Centres the block on x 64 using its measured width minus the starting 10.
				penX=64-(quoteWidth-10)/2;
				penY+=lineHeight;
				lineCount++;
				while(quoteStart<=quoteEnd)
				{
					g.drawChar(helpText.charAt(quoteStart),penX,penY,Graphics.TOP|Graphics.LEFT);
					penX+=font.charWidth(helpText.charAt(quoteStart));
					quoteStart++;	
				}
				quoteDepth=0;
				penX=10;
				// Another line break is added unless the next character opens a further centred
				// block.
				if(textIndex+1>=helpText.length()||helpText.charAt(textIndex+1)!='~')
				{
					penY+=lineHeight;
					lineCount++;
				}
				
			}
			

			// Draws the separator after the word and moves the pen past it.
			if(textIndex<helpText.length())
			{
				g.drawChar(helpText.charAt(textIndex),penX, penY,Graphics.TOP|Graphics.LEFT);	
				penX+=font.charWidth(helpText.charAt(textIndex));	
			}
			textIndex++;	
            lineCharCount=0;
            charCount=0;
		}
				
		textBottom=penY+font.getHeight()+5;
		g.setColor(0);
		
		
		// Resetting textIndex makes the next frame lay the text out from the start again.
		penX=10;
		penY=lineHeight;
		textIndex=0;
		
		// The full clip is restored so the button below is not cut to the panel.
		g.setClip(0,0,128,160);
		
		// Keeps scrolling while the text's bottom lies below the first line height. Once it rises
		// above that, the offset goes back to 0 and the text starts again from the bottom.
		if(textBottom>penY)
			scrollOffset++;
		else
		{
			scrollOffset=0;
			penY=160-textPadding*2;
		}
		
		drawButton(13,g);
	}
	
	
	
	/**
	 * Uses SOUND.png as three equal rows: row 0 always at (32, 80), then row 1 when sound is on or
	 * row 2 when it is off, drawn to its right.
	 */
	void drawOptionsScreen(Graphics g)
	{
		
		if (soundMenuBackground == null)
			soundMenuBackground = loadImage("/menu_bg.png");
	    g.drawImage(soundMenuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
	    
	    if(soundStrip==null)
	    	soundStrip=loadImage("/SOUND.png");
		
	    drawClipped(g, 32, 80, soundStrip, 0, 0, soundStrip
		.getWidth(), soundStrip.getHeight() / 3);
	    
		if (soundOn)
		{
			drawClipped(g, 32 + soundStrip.getWidth()/2 + 4, 80, soundStrip, 0, soundStrip.getHeight() / 3 * 1, soundStrip.getWidth(), soundStrip.getHeight() / 3);
		}
		else
		{
			drawClipped(g, 32 + soundStrip.getWidth()/2 + 4, 80, soundStrip, 0,soundStrip.getHeight() / 3 * 2, soundStrip.getWidth(), soundStrip.getHeight() / 3);
		}
		
		
		
		// The bottom-right button and the bottom-left back button; see drawButton.
		drawButton(13,g);
		drawButton(8,g);//back
		
		
	}
				
	public void drawMainMenu(Graphics g)
	{

		if (mainMenuBackground == null)
			mainMenuBackground = loadImage("/menu_bg.png");
		g.drawImage(mainMenuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		
		// Each menu frame rearms the result-screen sounds for the next game.
		sfxReady=true;
		
		
		
		if(soundOn&&musicReady)
		{
			soundEvent=0;
			musicReady=false;
			
			stopSound(7);
			playSound(0);				
		}
		
		// The strip is cut into 14 equal rows. Rows 0 to 6 are normal labels, with row 0 used when
		// resuming, and rows 7 to 13 are highlighted versions.
		if (menuTextStrip == null)
			try
			{
				menuTextStrip = loadImage("/menu_text_strip.png");
				menuStripWidth = menuTextStrip.getWidth();
				menuStripFrameHeight = menuTextStrip.getHeight() / (menuItems.length * 2);
			} 
		
		catch (Exception ex)
		{
			System.out.println("error in create menuTextImg");
		}
		
	
		// With a 140 px strip, the resume layout puts menuY at (160 - 70) / 2 - 10 = 35, and the
		// fresh layout at (160 - 60) / 2 - 10 = 40.
		if (fromGame)
			menuY = (160-menuTextStrip.getHeight()/2)/2-10; 
		else 
			menuY = (160-menuTextStrip.getHeight()/14*6)/2-10; 
			
		// The strip is centred horizontally on the 128 px screen.
		menuX = (128-menuTextStrip.getWidth())/2;
		
			if(fromGame)
			{
				// Position 1 shows row 0 when resuming and row 2 otherwise. Positions 0 and 2 to 5
				// use rows 1 and 3 to 6.
				drawClipped(g,menuX,menuY + menuSpacing * 1 , menuTextStrip, 0 , 0 , menuStripWidth, menuTextStrip.getHeight()/14);//resume;
			}
			if(!fromGame)
				drawClipped(g,menuX,menuY + menuSpacing * 1 , menuTextStrip, 0 ,menuTextStrip.getHeight()/14*2, menuStripWidth, menuTextStrip.getHeight()/14);//gray start
			drawClipped(g,menuX,menuY  , menuTextStrip, 0 ,menuTextStrip.getHeight()/14*1 , menuStripWidth, menuTextStrip.getHeight()/14);//gray resume;
			drawClipped(g,menuX,menuY + menuSpacing * 2 , menuTextStrip, 0 ,menuTextStrip.getHeight()/14*3 , menuStripWidth, menuTextStrip.getHeight()/14);//gray select
			drawClipped(g,menuX,menuY + menuSpacing * 3 , menuTextStrip, 0 ,menuTextStrip.getHeight()/14*4 , menuStripWidth, menuTextStrip.getHeight()/14);//option
			drawClipped(g,menuX,menuY + menuSpacing * 4 , menuTextStrip, 0 ,menuTextStrip.getHeight()/14*5 , menuStripWidth, menuTextStrip.getHeight()/14);//gray help
			drawClipped(g,menuX,menuY + menuSpacing * 5 , menuTextStrip, 0 ,menuTextStrip.getHeight()/14*6 , menuStripWidth, menuTextStrip.getHeight()/14);//gray exit
				
			// highlighted item
			switch (menuIndex)
			{
				
				// The highlight overdraws the selected position with rows 8, 7 or 9 (position 1,
				// by fromGame), 10, 11, 12 and 13.
				case 0:
						drawClipped(g,menuX,menuY , menuTextStrip, 0 , menuTextStrip.getHeight() / 14*8, menuStripWidth, menuTextStrip.getHeight()/14);//resume;
					break;
				case 1:
					if(fromGame)
						drawClipped(g,menuX,menuY + menuSpacing * 1, menuTextStrip, 0 , menuTextStrip.getHeight()/14 * 7 , menuStripWidth, menuTextStrip.getHeight()/14);//select 7
					if(!fromGame)
						drawClipped(g,menuX,menuY + menuSpacing * 1, menuTextStrip, 0 , menuTextStrip.getHeight()/14 * 9 , menuStripWidth, menuTextStrip.getHeight()/14);	
					break;
				case 2:
					drawClipped(g,menuX, menuY + menuSpacing * 2, menuTextStrip, 0 , menuTextStrip.getHeight()/14 * 10 , menuStripWidth, menuTextStrip.getHeight()/14);//option10
					break;
				case 3:
					drawClipped(g,menuX,menuY + menuSpacing * 3, menuTextStrip, 0 , menuTextStrip.getHeight()/14 * 11, menuStripWidth, menuTextStrip.getHeight()/14);//help 11
					break;
				case 4:
					drawClipped(g,menuX,menuY + menuSpacing * 4, menuTextStrip, 0 , menuTextStrip.getHeight()/14 * 12, menuStripWidth, menuTextStrip.getHeight()/14);
					break;
				case 5:
					drawClipped(g,menuX,menuY + menuSpacing * 5, menuTextStrip, 0 , menuTextStrip.getHeight()/14 * 13, menuStripWidth, menuTextStrip.getHeight()/14);//exit
					break;
			}
		
		drawButton(11,g);//enter button
		
	}

	/**
	 * buttons.png holds six equal rows. The opcode picks the row and the corner: 8 is row 2, 9 is
	 * row 5, 11 is row 1 and 12 is row 3, all at the bottom left; 10 is row 0 and 13 is row 4 at
	 * the bottom right. Other opcodes draw nothing.
	 */
	void drawButton(int opcode,Graphics g)
	{
		  
        if(buttonsImage==null)
		{
        	buttonsImage = loadImage("/buttons.png");
		}
		switch (opcode)
		{
			case 8://back sound option
				drawClipped(g, 0, (160- buttonsImage.getHeight()/6) ,buttonsImage, 0,(buttonsImage.getHeight()/6)*2, buttonsImage.getWidth(),buttonsImage.getHeight()/6);
				break;
			case 9:
				drawClipped(g, 0, (160- buttonsImage.getHeight()/6) ,buttonsImage, 0,(buttonsImage.getHeight()/6)*5, buttonsImage.getWidth(),buttonsImage.getHeight()/6);
				break;
			
			case 10://back gameplay
			drawClipped(g, 128-buttonsImage.getWidth()+buttonRightOffset,(160-  buttonsImage.getHeight()/6+buttonYOffset) , buttonsImage, 0, 0, buttonsImage.getWidth(),buttonsImage.getHeight()/6);
			break;
		
			case 11:
				drawClipped(g, -1, 160- buttonsImage.getHeight()/6,buttonsImage, 0,buttonsImage.getHeight()/6+buttonYOffset, buttonsImage.getWidth(),buttonsImage.getHeight()/6);
				break;
			
			case 12://resume
				
			drawClipped(g, -1, 160- buttonsImage.getHeight()/6,buttonsImage, 0,(buttonsImage.getHeight()/6)*3, buttonsImage.getWidth(),buttonsImage.getHeight()/6);
				
				break;
			
			case 13:
				
				drawClipped(g, 128-buttonsImage.getWidth()+buttonRightOffset,(160-  buttonsImage.getHeight()/6) ,buttonsImage, 0, (buttonsImage.getHeight()/6)*4, buttonsImage.getWidth(),buttonsImage.getHeight()/6);
				 break;
		}
	
	}
	

	int randomInt(int amount)
	{
		// The unsigned shift clears the sign bit, so the result lies in 0 to amount - 1. An amount
		// of 0 throws ArithmeticException.
		return (random.nextInt() >>> 1) % amount;
	}

	////////Drawing helper method
	public void drawCursor(Graphics g)
	{
		if (dropperImage == null)
		{
			dropperImage = loadImage("/droper.png");
		}
		
		// All four flags are tested, so two held directions move diagonally, and each axis stays
		// within 0 to 5.
		if (downHeld&&cursorRow<5)
		{
			cursorRow++;
		}
			
		if (leftHeld&&cursorCol>0)
		{
			cursorCol--;
		}

		if (rightHeld&&cursorCol<5)
		{
			cursorCol++;
		}

		if (upHeld&&cursorRow>0)
		{
			cursorRow--;
		}

		// The dropper sits at x = col * 16 + 24 and y = row * 16 + 27; column 2, row 1 gives (56,
		// 43).
		g.drawImage(dropperImage, cursorCol * 16 + 16+7+1, cursorRow * 16 + 26+1, Graphics.TOP | Graphics.LEFT);
	}

	
	/**
	 * Called by the platform when the canvas is hidden. It stops the current and result sounds.
	 * During play it also saves and moves to a resumable menu, the same as the back key.
	 */
	protected void hideNotify()// when midlet is hidden
	{
		if (soundOn)
		{
			stopSound(7);
			stopSound(3);
			stopSound(4);
		}
		
		if(subState==2)
		{
			if (saveEnabled&&level!=10)
			{
				saveRequested=true;
				buildSaveData();
			
			}
			state = MENU_SCREEN;
			fromGame=true;
			loadStateImages();
			
			if(soundOn)
			{
				stopSound(7);
				stopSound(3);
				stopSound(4);
				restartFlag=true;
				musicReady=true;
			}
			
			chanceDigitsImage = null;
		}
	}
	
	
	
/**
 * Draws part of an image: it clips to the target rectangle and shifts the image so that (clipX,
 * clipY) lands at (x, y). For example, digit 3 of a 70 px strip is drawn with the image at x - 21.
 * Afterwards the clip is reset to the full screen, which replaces any clip the caller set.
 */
void drawClipped(Graphics g,int x,int y,Image image,int clipX,int clipY,int clipWidth,int clipHeight)
{

	try
	{
		g.setClip(x,y,clipWidth,clipHeight);
		g.drawImage(image,x-clipX,y-clipY,Graphics.TOP|Graphics.LEFT);
		g.setClip(0,0,128,160);
	}
	catch(Exception e)
	{
		log("exception: "+e);
	}
}
 
	void loadSaveData()
	{
		String info[] = null;

		try
		{

			// Passing true creates the store when it does not exist yet.
			recordStore = RecordStore.openRecordStore("gameRMS", true);
			
			
		    // Only a store with exactly one record is read; an empty store or one with more
		    // records leaves soundOn unchanged.
		    switch (recordStore.getNumRecords())
		    {
			case 1:
				info=readRecords(recordStore);
				parseSaveData(info[0]);				
				break;				
			default:
				break;
			}
					
		recordStore.closeRecordStore();
		recordStore = null;
		
		}
	
		catch (Exception e)
		{
			log("Exception in retriveSaveData().."+e.toString());
			e.printStackTrace();
		}
	
		
	}
	void saveData(String saveData)
	{
		 
			try
			{
					 
				recordStore= RecordStore.openRecordStore( "gameRMS", true );
					
				// The first save adds a record; later saves overwrite record 1. Failures inside
				// addRecord or updateRecord are only shown by return values that this method
				// ignores.
				if (recordStore.getNumRecords() == 0) // Add if table is Empty
					{
						addRecord(recordStore, saveData);
					}
					else
					{
						updateRecord(recordStore, saveData);
					}
					
					recordStore.closeRecordStore();
					recordStore = null;
				
				}
			catch (Exception aException)
			{
				recordStore = null;
			}

	 }

}
