/*
 * Represents a stationary object on a 16-pixel grid, drawn as one frame of a shared sprite strip
 * chosen by its kind. The constructor turns row and column into pixels. The draw method loads the
 * strip into the static image on first use, and drawRegion clips the canvas to cut out one frame.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Blob {

	int kind = 0;

	int row = 0;

	int column = 0;

	short state = 0;

	int pixelX = 0;

	int pixelY = 0;

	int spareCounter = 0;

	short maxAge = 99;

	boolean active = false;

	/**
	 * Shared by every Blob and also read by MovingSprite, so it stays null until some Blob is
	 * drawn.
	 */
	static Image objectImage = null;

	private GameView owner;
	
	int index=0;

	public Blob(GameView owner, int kind, short row, short column) {
		super();
		this.owner = owner;
		this.kind = kind;
		this.row = row;
		this.column = column;
		// Cells are 16 pixels with the grid origin at (17, 27), so column 2 gives pixelX 17 + 32 =
		// 49.
		this.pixelX = 17 + this.column * 16;
		this.pixelY = 27 + this.row * 16;
	}
	
	public Image loadImage(String name) {
		Image myImage = null;
		try {
			myImage = Image.createImage(name);
		} catch (Exception e) {
			System.out.println("Error in Create Image" + name + " "
					+ e.toString());
		}
		return myImage;
	}

	 public void drawRegion(Graphics g, int x, int y, Image image, int imageX, int imageY,
			  int regionWidth, int regionHeight){
	   try{
	    g.setClip(x, y, regionWidth, regionHeight);
	    // Offsetting the image by the frame position puts that frame at (x, y), and the clip hides
	    // the rest; the clip is then reset to 128 by 160.
	    g.drawImage(image, x-imageX, y-imageY, 0);
	    g.setClip(0, 0, 128, 160);
	   }catch(Exception e){System.out.println("exception: " + e);}
	  
	  }

	public void draw(Graphics g) {
		try {
			if (this.objectImage == null) {
				// object.png holds ten frames stacked vertically
				this.objectImage = this.loadImage("/object.png");
			}
			// Only state 0 draws anything, and kinds outside 1 to 4 draw nothing.
			switch (this.state) {
			case 0:
				
				switch (this.kind) {
				case 1:
					// Kind k uses frame k + 5, so in a 160-pixel strip kind 1 starts at y 96.
					this.drawRegion(g,this.pixelX, this.pixelY, objectImage,
							0, (objectImage.getHeight()/10) * 6, objectImage.getWidth(), (objectImage.getHeight()/10));
					break;
				case 2:
					this.drawRegion(g,this.pixelX, this.pixelY, objectImage,
							0, (objectImage.getHeight()/10) * 7, objectImage.getWidth(), (objectImage.getHeight()/10));
					break;
				case 3:
					this.drawRegion(g,this.pixelX, this.pixelY, objectImage,
							0, (objectImage.getHeight()/10) * 8, objectImage.getWidth(), (objectImage.getHeight()/10));
					break;
				case 4:
					this.drawRegion(g,this.pixelX, this.pixelY, objectImage,
							0, (objectImage.getHeight()/10) * 9, objectImage.getWidth(), (objectImage.getHeight()/10));
					break;
					
				}
				break;
			}
		} catch (Exception e) {
			System.out.println("error in draw blob");
		}
	}

}
