/*
 * Moves a sprite in half-cell steps over the grid Blob uses and draws it with frames from Blob's
 * shared image. Each move shifts pixelX or pixelY by 8 within fixed bounds, and draw picks a frame
 * by direction. Clearing visible makes the next draw show one last frame and clear moving, after
 * which move and draw do nothing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MovingSprite {
	
	GameView game;
	Blob blob;
	
	/**
	 * These match the direction values tested in move and draw: 0 up, 1 down, 2 left, 3 right.
	 */
	static short UP = 0;
	static short DOWN = 1;
	static short LEFT = 2;
	static short RIGHT = 3;
	static short KIND_FOUR = 4;
	static short KIND_FIVE = 5;
	
	int pixelX = 0;
	 
	int pixelY = 0;
	 
	int column = 0;
	 
	int row = 0;
	 
	int direction = 0;
	 
	boolean moving = false;
	 
	boolean visible = true;
	
	public MovingSprite(GameView game, int row, int column, int direction) {
		super();
		this.game = game;
		this.column = column;
		this.row = row;
		this.moving = true;
		this.direction = direction;
		this.pixelX = 17 + this.column * 16;
		this.pixelY = 27 + this.row * 16;
	}
	
	public void move() {
		 if (this.moving) {
			 
			 switch(this.direction) {
			 case 0:
				 // Each step is 8 pixels, half a cell, so two calls cross one cell.
				 if (pixelY > 27) {
					 pixelY = pixelY - 8;
				 }
				 break;
			 case 1:
				 // The bound is tested before adding, so from a grid position the lowest pixelY
				 // reached is 107 + 8 = 115.
				 if (pixelY <= 107) {
					 pixelY = pixelY + 8;
				 }
				 break;
			 case 2:
				 if (pixelX > 17) {
					 pixelX = pixelX - 8;
			     }
				 break;
			 case 3:
				 // As with down, the largest pixelX reached is 97 + 8 = 105.
				 if (pixelX <= 97) {
					 pixelX = pixelX + 8;
				 }
				 break;
			 }
		 }
	}
	
	 public void draw(Graphics g) {
		 if (visible) {
			 if (moving) {
				 
				 // Frames 0 to 3 of the strip are left, right, up and down; nothing is drawn while
				 // stopped.
				 switch(this.direction) {
				 case 0:
					 // This needs the shared image already loaded by a Blob, or the call fails.
					 this.drawRegion(g, pixelX, pixelY, Blob.objectImage, 0, Blob.objectImage.getHeight()/10 * 2, Blob.objectImage.getWidth(), Blob.objectImage.getHeight()/10);
					 break;
				 case 1:
					 this.drawRegion(g, pixelX, pixelY, Blob.objectImage, 0, Blob.objectImage.getHeight()/10 * 3, Blob.objectImage.getWidth(), Blob.objectImage.getHeight()/10);
					 break;
				 case 2:
					 this.drawRegion(g, pixelX, pixelY, Blob.objectImage, 0, 0, Blob.objectImage.getWidth(), Blob.objectImage.getHeight()/10);
					 break;
				 case 3:
					 this.drawRegion(g, pixelX, pixelY, Blob.objectImage, 0, Blob.objectImage.getHeight()/10 * 1, Blob.objectImage.getWidth(), Blob.objectImage.getHeight()/10);
					 break;
				 } 
			 }
		} else if (!visible) {
			 // draw the last frame one step back, then stop
			 if (moving) {
				 // Down and right draw 8 pixels back, undoing the last step, while up and left
				 // draw in place; clearing moving ends both movement and drawing.
				 switch(this.direction) {
				 case 0:
					 this.drawRegion(g, pixelX, pixelY, Blob.objectImage, 0, Blob.objectImage.getHeight()/10 * 2, Blob.objectImage.getWidth(), Blob.objectImage.getHeight()/10);
					 moving = false;
					 break;
				 case 1:
					 this.drawRegion(g, pixelX, pixelY-8, Blob.objectImage, 0, Blob.objectImage.getHeight()/10 * 3, Blob.objectImage.getWidth(), Blob.objectImage.getHeight()/10);
					 moving = false;
					 break;
				 case 2:
					 this.drawRegion(g, pixelX, pixelY, Blob.objectImage, 0, 0, Blob.objectImage.getWidth(), Blob.objectImage.getHeight()/10);
					 moving = false;
					 break;
				 case 3:
					 this.drawRegion(g, pixelX-8, pixelY, Blob.objectImage, 0, Blob.objectImage.getHeight()/10 * 1, Blob.objectImage.getWidth(), Blob.objectImage.getHeight()/10);
					 moving = false;
					 break;
				 } 
			 }
		}
	 }
	 
	 public void drawRegion(Graphics g, int x, int y, Image image, int imageX, int imageY,
			  int regionWidth, int regionHeight){
	   try{
	    // This is the same clip-and-offset cut as Blob.drawRegion.
	    g.setClip(x, y, regionWidth, regionHeight);
	    g.drawImage(image, x-imageX, y-imageY, 0);
	    g.setClip(0, 0, 128, 160);
	   }catch(Exception e){System.out.println("exception: " + e);}  
	  }
	
}
