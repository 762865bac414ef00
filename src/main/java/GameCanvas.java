/*
 * Draws the game through an AWT canvas and turns mouse input into queued Rockz commands, keeping
 * its buffer, size and mouse data in static fields shared with the rest of the program. Each
 * update measures the component, and on a size change drops the back buffer and resizes the main
 * viewport and, in edit mode, the two palette viewports below it. It then shows a loading bar,
 * renders straight to the screen, or copies the back buffer, creating it on the first pass. The
 * constructor and update both store the instance in myCanvas, which the static cursor methods use.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class GameCanvas extends Canvas
                         implements MouseListener,
                                    MouseMotionListener
{
	public static Image bufferImage;
	public static Graphics bufferGraphics;
	public static Canvas myCanvas;
	public static int modifiers;
	/** Where the back buffer is drawn on the component. */
	public static int drawX = 4, drawY = 4;
	public static int bufferWidth, bufferHeight;

	/** The drawable-area sizes available to the game. */
	public static Dimension dimension;
	public static int width, height;
  public static int viewWidth = 444, viewHeight = 444;
  public static int oldWidth = -1, oldHeight = -1;
	public static int forceScreenSwap;

	/** Mouse fields. */
	public static Point currentMouse = new Point();
	public static Point oldMouse = new Point();
	public static boolean justClicked;
	public static int margin = 4, spacing = 2;

	public GameCanvas(Rockz parent) {
	  myCanvas = this;
	  addMouseMotionListener(this);
	  addMouseListener(this);
  }

	public final void resetSize() {
		if (viewWidth < 1)
			viewWidth = 511;
		if (viewHeight < 1)
			viewHeight = 511;
		// The buffer also covers the palettes drawn below the view in edit mode.
		bufferWidth = viewWidth; bufferHeight = Math.max(viewHeight, height);
	  // Dropping the buffer makes the next back-buffer pass in update create one at the new size.
	  bufferGraphics = null;
	  bufferImage = null;
		Renderer.needsRepaint = true;
	}

	/** Fetches the graphics of bufferImage, if it exists. */
	public final static void initBufferGraphics() {
		// bufferGraphics stays null until update has created bufferImage.
		if (bufferImage != null)
			bufferGraphics = bufferImage.getGraphics();
	}

	public final static void setCrosshairCursor() {
		myCanvas.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
	}

	public final static void setMoveCursor() {
		myCanvas.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
	}
	
	public final void update(Graphics g) {
		myCanvas = this;
		dimension = getSize(); width = dimension.width; height = dimension.height;
		viewWidth = width;
		viewHeight = height;

		// Edit mode reserves a strip below the view: with zoomY 16, a 500-pixel-high component
		// leaves a viewHeight of 500 - 42 = 458.
		if (Rockz.applyEdits)
			viewHeight -= (Rockz.viewport.zoomY << 1) + 10;

		// oldWidth and oldHeight start at -1, so the first update always runs this block; later
		// ones run it only when the view size changes.
		if (viewWidth != oldWidth || viewHeight != oldHeight) {
			setCrosshairCursor();
			oldWidth = viewWidth; oldHeight = viewHeight;
			resetSize();
      Rockz.viewport.setScreenSize(viewWidth, viewHeight);
			if (Rockz.applyEdits) {
  		  // The frequency palette takes zoomX * margin + 10 pixels at the left, which is 74 with
  		  // zoomX 16, so the tools palette gets the remaining width and its marginX is moved right
  		  // by the same amount.
  		  Palettes.toolsPalette.viewport.setScreenSize(viewWidth -
  		      (Rockz.viewport.zoomX * margin) - 10,
  		      (Rockz.viewport.zoomY * spacing) + 10);
	 	    // Raising both marginY and viewHeight by the view height moves the palette below the
	 	    // game view.
	 	    Palettes.toolsPalette.viewport.marginY += viewHeight;
  		  Palettes.toolsPalette.viewport.viewHeight += viewHeight;
  		  Palettes.toolsPalette.viewport.marginX += (Rockz.viewport.zoomX *
  		      margin) + 10;
  		  Palettes.toolsPalette.viewport.viewWidth += (Rockz.viewport.zoomX *
  		      margin) + 10;
   		  Palettes.toolsPalette.viewport.originX = 0;
   		  Palettes.toolsPalette.viewport.originY = 0;
  		  Palettes.frequencyPalette.viewport.setScreenSize(
  		      (Rockz.viewport.zoomX * margin) + 10,
  	        (Rockz.viewport.zoomY * spacing) + 10);
  	  	Palettes.frequencyPalette.viewport.marginY += viewHeight;
  	  	Palettes.frequencyPalette.viewport.viewHeight += viewHeight;
   		  Palettes.frequencyPalette.viewport.originX = 0;
   		  Palettes.frequencyPalette.viewport.originY = 0;
      }
      GameControls.resLabel.setText("" +
      		Rockz.viewport.usableWidth + "x" + Rockz.viewport.usableHeight);
		}

		// The initial 4-pixel offsets are overridden here, so the buffer is drawn at the top-left
		// corner.
		drawX = 0; drawY = 0;
		if (Rockz.running) {
			g.setColor(Color.white);
			g.drawString("Images loading.", (viewWidth >> 1) - 80, viewHeight >> 1);
			g.drawString("Please be patient.", (viewWidth >> 1) - 88, (viewHeight >> 1) + 20);
			int loadedCount = 0, divisor = 0;
			boolean[] flags = ImageCache.loaded;
			if (ImageCache.images != null)
				for (int index = 0; index < ImageCache.count; index++)
					if (flags[index] == true) loadedCount++;
			// Adding 1 avoids division by zero when there are no images; with a count of 9 and all
			// loaded, the bar still reaches only viewWidth - viewWidth/10.
			divisor = ImageCache.count + 1;

			g.drawRect(3, (viewHeight >> 1) + 38, viewWidth - 6, 14);
			g.setColor(Color.red);
			g.fillRect(6, (viewHeight >> 1) + 40,
				  viewWidth - viewWidth * (divisor - loadedCount) / divisor, 10);
		} else if (!Renderer.offscreenEnabled) {
			// Without the offscreen buffer, each paint renders directly and runs any queued
			// commands.
			Renderer.render(g);
			if (Rockz.commandCount != 0) Rockz.processCommands();
		} else if (((Rockz.frameCount & Rockz.frameMask)) == 0 || Rockz.paused) {
			// Draw the back buffer.
			if (bufferImage != null)
				g.drawImage(bufferImage, drawX, drawY, null);
			else
				bufferImage = createImage(bufferWidth, bufferHeight);
		  // This runs on every drawing pass, so bufferGraphics is ready as soon as the first pass
		  // creates the buffer.
		  initBufferGraphics();
		}
	}

	/** Ensure that the screen will be marked dirty, during the next cycle. */
	public final void paint(Graphics g) {
		if(!Renderer.offscreenEnabled)
		  Renderer.needsRepaint = true;
		update(g);
	}

	public final void mouseReleased(MouseEvent e) {
		justClicked = false;
		if (Rockz.applyEdits) setCrosshairCursor();
	}

	public final void mousePressed(MouseEvent e) {
		modifiers = e.getModifiers();
		// justClicked lets one press queue only one CMD_MOUSE until a release or a move clears it.
		if (!justClicked) {
			Rockz.queueCommand(Rockz.CMD_MOUSE, e.getX(), e.getY());
  		justClicked = true;
		}
	}

	public final void mouseDragged(MouseEvent e) {
		// The old position is saved before the new one is stored, so the queued values are the
		// drag step: from (10,10) to (13,8) it queues 3 and -2.
		saveMousePos();
		modifiers = e.getModifiers();
		currentMouse.x = e.getX(); currentMouse.y = e.getY();
		Rockz.queueCommand(2, currentMouse.x - oldMouse.x,
	                     currentMouse.y - oldMouse.y);
	}

	// Mouse was clicked. Don't set justClicked.
	public final void mouseClicked(MouseEvent e) {
		// Clicks only record the position and queue nothing.
		modifiers = e.getModifiers();
		currentMouse.x = e.getX(); currentMouse.y = e.getY();
	}

	// Cursor entered screen area.

	public final void mouseEntered(MouseEvent e) {
		if (Rockz.applyEdits) setCrosshairCursor();
	}

	// Cursor exited screen area.

	public final void mouseExited(MouseEvent e) {
		if (Rockz.applyEdits) setCrosshairCursor();
	}

	// Mouse moved; record new point.

	public final void mouseMoved(MouseEvent e) {
		justClicked = false;
		currentMouse.x = e.getX(); currentMouse.y = e.getY();
	}

	public final void saveMousePos() {
		oldMouse.x = currentMouse.x; oldMouse.y = currentMouse.y;
	}

}
