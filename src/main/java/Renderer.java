import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.Toolkit;

/**
 * Runs the game frame and draws on the frame's Graphics. Callers pass world pixels (a tile is 64)
 * or tile coordinates of the main view; ViewMap turns them into screen pixels at the zoom. The
 * canvas keeps its picture between frames: the map is drawn in full only when needsRepaint is set
 * or the view moves, and the pools erase and redraw their own things each tick.
 */
public class Renderer
{
	public static Graphics graphics;
	public static boolean offscreenEnabled;
	/**
	 * This starts true so that the first frame draws the whole map.
	 */
	public static boolean needsRepaint = true;
	// The game-over sequence is running: set at death tick 57 with no lives left, cleared when a
	// level is entered again.
	public static boolean gameOver;
	/**
	 * These are keyMask bits: 1 Enter, 2 left, 4 right, 8 up, 16 down. lastKeys holds the previous
	 * tick's mask, so pressedKeys & ~lastKeys gives new presses.
	 */
	public static int pressedKeys;
	public static int lastKeys;
	/**
	 * The offset is in world pixels and is added to the view origin after refreshView. lazy clamps
	 * it while scrolling is not centred.
	 */
	public static int cameraX;
	public static int cameraY;
	public static int renderState;
	public static int levelStarts;

	/**
	 * This is in world pixels per tick, so a 64-pixel tile takes 8 ticks. Arrival is found by
	 * equality, so the tile size must be a multiple of SPEED.
	 */
	private static final int SPEED = 8;
	/**
	 * This is the origin last drawn, and any change to it forces a full repaint.
	 */
	private static int lastOriginX;
	private static int lastOriginY;
	/**
	 * This is true while a camera offset is applied, so refreshView runs once more after the
	 * offset returns to 0 and drops the old one.
	 */
	private static boolean shifted;

	public static void setupRenderer()
	{
		graphics = null;
		offscreenEnabled = false;
		needsRepaint = true;
		gameOver = false;
		pressedKeys = lastKeys = 0;
		cameraX = cameraY = 0;
		levelStarts = 0;
		renderState = 1;
	}

	/**
	 * A new world is loaded. A game over stays in force until the next level is entered.
	 */
	public static void startRendering()
	{
		pressedKeys = lastKeys = 0;
		needsRepaint = true;
	}

	public static void beginLevel()
	{
		gameOver = false;
		pressedKeys = lastKeys = 0;
		PlayerStatsPool.pool[0].avatar.clearEdges();
		Rockz.viewport.scrollX = Rockz.viewport.scrollY = 0;
		needsRepaint = true;
	}

	public static void redrawView()
	{
		needsRepaint = true;
	}

	/**
	 * One frame: frameMask + 1 ticks, so the tick count Rockz.run waits on stays aligned. While
	 * paused nothing advances, but a pending repaint and the editor's changes are still drawn.
	 */
	public static void render(Graphics g)
	{
		graphics = g;
		// It returns before clipTo, which would use the null graphics.
		if (g == null)
			return;
		clipTo(Rockz.main);
		if (!Rockz.paused)
		{
			// This runs at least one tick and stops once frameCount is a multiple of frameMask +
			// 1. If each tick adds 1, frameMask 3 gives four ticks from a count of 0.
			do
				tick();
			while ((Rockz.frameCount & Rockz.frameMask) != 0);
		}
		else
			repaintIfNeeded();
		updateDisplay();
		present();
	}

	private static void tick()
	{
		// lastKeys must be taken before pressedKeys is overwritten.
		lastKeys = pressedKeys;
		pressedKeys = keyMask();
		PlayerStats player = PlayerStatsPool.pool[0];
		Level level = player.level.current;
		Avatar avatar = player.avatar;
		// During a game over the player neither moves nor is drawn, but the world and the pools
		// keep running.
		if (!gameOver)
			stepPlayer(level, avatar);
		// The level is read again after stepPlayer, so the pools below use the level that is
		// current after the step.
		level = player.level.current;
		repaintIfNeeded();
		// Each group below starts with the background colour, whatever colour the previous group
		// left set.
		Color back = Rockz.main.backColor;
		graphics.setColor(back);
		// The call order is the layering: rocks come first, then effects, particles and sprites,
		// and the avatar is drawn last on top.
		level.world.updateRocks();
		BubbleField.updateBubbles();
		EffectPool.updateAll();
		TileEffectPool.updateAll();
		level.effects.updateEffects();
		level.items.updateEffects();
		level.spinners.updateEffects();
		level.entities.updateEffects();
		level.trackers.updateEffects();
		ItemSpawner.spawnItems();
		ItemSpawner.updateParticles();
		ParticlePool.updateAndDraw();
		graphics.setColor(back);
		ImageParticleSystem.updateAll();
		SpriteManager.updateAndDraw();
		graphics.setColor(back);
		if (!gameOver)
			avatar.draw(graphics);
		// resetState parks the timer at -999; startDeath sets it to 80, also during a game over.
		if (avatar.timer >= 0)
			avatar.tick();
		Rockz.updateFps();
	}

	/**
	 * The player walks from tile to tile, SPEED world pixels a tick, each tick erasing where it
	 * stood. A step claims the next tile (markStartTile) and, once the focus arrives, empties the
	 * one left (markEndTile), draws the view again for the neighbours' new edges and checks the
	 * tile with placeTile. Solid tiles block; a player-proof tile is only released, which for
	 * the transporter runs the level's transporter line. Collecting is the tile's onPress.
	 */
	private static void stepPlayer(Level level, Avatar avatar)
	{
		ViewMap v = Rockz.viewport;
		if (Rockz.applyEdits || avatar.isDying() || avatar.frozen)
			return;
		if (v.scrollX != 0 || v.scrollY != 0)
		{
			// This erases the avatar's old cell before the focus moves on.
			fillRect(v.focusX, v.focusY, v.focusX + v.tileWidth, v.focusY + v.tileHeight);
			v.focusX += v.scrollX;
			v.focusY += v.scrollY;
			if (!Rockz.centredScroll)
			{
				// Moving the camera against the scroll keeps the view still, and lazy clamps it so
				// the view follows near the edge.
				cameraX = lazy(cameraX - v.scrollX, v.worldWidth - v.tileWidth);
				cameraY = lazy(cameraY - v.scrollY, v.worldHeight - v.tileHeight);
			}
			v.refreshView();
			// Arrival is an exact match, which holds only because the tile size is a multiple of
			// SPEED.
			if (v.focusX == v.tileToPixelX(level.cursorX) && v.focusY == v.tileToPixelY(level.cursorY))
			{
				v.scrollX = v.scrollY = 0;
				avatar.markEndTile();
				avatar.clearEdges();
				needsRepaint = true;
				// The camera offset is kept across placeTile.
				int keepX = cameraX, keepY = cameraY;
				level.placeTile();
				cameraX = keepX;
				cameraY = keepY;
			}
			return;
		}
		// Left beats right and horizontal beats vertical, so only one axis moves per step.
		int sx = GameControls.keyLeft ? -1 : GameControls.keyRight ? 1 : 0;
		int sy = sx != 0 ? 0 : GameControls.keyUp ? -1 : GameControls.keyDown ? 1 : 0;
		int nx = level.cursorX + sx, ny = level.cursorY + sy;
		if ((sx | sy) == 0 || !level.grid.canMove(TileGrid.undergroundMove, level.cursorX, level.cursorY, sx, sy) || level.grid.isSolid(nx, ny))
			return;
		char tile = level.grid.getType(nx, ny);
		// These are recorded before the release branch, so a blocked step onto a player-proof tile
		// still updates them.
		v.lastTileX = level.cursorX;
		v.lastTileY = level.cursorY;
		if ((Images.getCellFlags(tile) & 0x200) != 0)
		{
			Images.cells[tile].onRelease(nx, ny);
			if (Images.cells[tile] instanceof PointerTile)
			{
				avatar.markEndTile();
				Images.applyTransporterCommands();
			}
			return;
		}
		Images.cells[tile].onPress(nx, ny);
		// onPress runs before the move starts, and the scroll then carries the focus SPEED pixels
		// per tick.
		v.scrollX = sx * SPEED;
		v.scrollY = sy * SPEED;
		level.cursorX = nx;
		level.cursorY = ny;
		avatar.markStartTile();
		avatar.scanEdges();
		avatar.checkEdgeAhead();
	}

	/** With lazy scroll the view stays put until the player comes within a tile of its edge. */
	private static int lazy(int camera, int span)
	{
		// Span 640 with tile 64 gives limit 320 - 64 = 256, so the camera stays within -256 to
		// 256. tileWidth is used for both axes, and a span of two tiles or less gives limit 0.
		int limit = Math.max(0, (span >> 1) - Rockz.viewport.tileWidth);
		return Math.max(-limit, Math.min(limit, camera));
	}

	private static int keyMask()
	{
		return (GameControls.keyEnter ? 1 : 0) | (GameControls.keyLeft ? 2 : 0) | (GameControls.keyRight ? 4 : 0)
				| (GameControls.keyUp ? 8 : 0) | (GameControls.keyDown ? 16 : 0);
	}

	/**
	 * Takes up the drag scroll, puts the camera offset on the centred view and draws everything
	 * again when the view moved or a full repaint is wanted.
	 */
	private static void repaintIfNeeded()
	{
		ViewMap v = Rockz.viewport;
		if (Rockz.scrollPos.x != 0 || Rockz.scrollPos.y != 0)
		{
			// Drag distances are in screen pixels and are scaled back to world pixels before they
			// move the camera.
			cameraX -= v.scaleXFromZoom(Rockz.scrollPos.x);
			cameraY -= v.scaleYFromZoom(Rockz.scrollPos.y);
			Rockz.scrollPos.x = Rockz.scrollPos.y = 0;
		}
		if (shifted || cameraX != 0 || cameraY != 0)
		{
			// refreshView sets the origin from the focus, so the camera offset must be added after
			// it each time.
			v.refreshView();
			v.originX += cameraX;
			v.originY += cameraY;
			shifted = cameraX != 0 || cameraY != 0;
		}
		if (v.originX != lastOriginX || v.originY != lastOriginY)
		{
			lastOriginX = v.originX;
			lastOriginY = v.originY;
			needsRepaint = true;
		}
		if (needsRepaint)
		{
			needsRepaint = false;
			// The clip is removed so the whole canvas, palettes included, is cleared, and the main
			// view's clip is set again at the end.
			graphics.setClip(null);
			graphics.setColor(Rockz.main.backColor);
			graphics.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
			drawLayer(Rockz.main);
			if (Rockz.applyEdits)
			{
				drawLayer(Palettes.toolsPalette);
				drawLayer(Palettes.frequencyPalette);
			}
			clipTo(Rockz.main);
		}
	}

	/**
	 * The editor's pass after the ticks: layers marked dirty are drawn again, and the main map
	 * gets its cursor box.
	 */
	public static void updateDisplay()
	{
		if (graphics == null || !Rockz.applyEdits)
			return;
		MapLayer[] layers = { Rockz.main, Palettes.toolsPalette, Palettes.frequencyPalette };
		for (MapLayer layer : layers)
		{
			if (layer.dirty || layer.needsRedraw)
				drawLayer(layer);
			// The flags are cleared on every layer, whether it was drawn or not.
			layer.dirty = layer.moved = layer.needsRedraw = layer.stateChanged = false;
		}
		clipTo(Rockz.main);
	}

	private static void clipTo(MapLayer layer)
	{
		ViewMap v = layer.viewport;
		// setClip takes a width, so viewWidth and viewHeight act as the right and bottom edges:
		// the clip runs from marginX to viewWidth.
		graphics.setClip(v.marginX, v.marginY, v.viewWidth - v.marginX, v.viewHeight - v.marginY);
	}

	/**
	 * Draws every visible cell of a layer, then in edit mode its grid lines, its border and its
	 * cursor box (highlighted while the layer is active; none on a hidden layer).
	 */
	private static void drawLayer(MapLayer layer)
	{
		ViewMap v = layer.viewport;
		clipTo(layer);
		// The tile range is inclusive from the first to the last visible pixel, so a partly shown
		// tile at either edge is drawn.
		int x0 = v.screenToTileX(v.marginX), x1 = v.screenToTileX(v.viewWidth - 1);
		int y0 = v.screenToTileY(v.marginY), y1 = v.screenToTileY(v.viewHeight - 1);
		for (int ty = y0; ty <= y1; ty++)
			for (int tx = x0; tx <= x1; tx++)
				drawCell(layer, tx, ty);
		if (!Rockz.applyEdits)
			return;
		if (Rockz.showGrid)
		{
			graphics.setColor(layer.gridColor);
			for (int tx = x0; tx <= x1; tx++)
				graphics.drawLine(v.tileToScreenX(tx), v.marginY, v.tileToScreenX(tx), v.viewHeight);
			for (int ty = y0; ty <= y1; ty++)
				graphics.drawLine(v.marginX, v.tileToScreenY(ty), v.viewWidth, v.tileToScreenY(ty));
		}
		graphics.setColor(layer.wallColor);
		graphics.drawRect(v.tileToScreenX(0), v.tileToScreenY(0), v.zoomX * layer.grid.width, v.zoomY * layer.grid.height);
		if (!layer.hidden)
			box(layer, layer.position.x, layer.position.y, layer.active ? layer.highlightColor : layer.cursorColor);
	}

	private static void drawCell(MapLayer layer, int tx, int ty)
	{
		ViewMap v = layer.viewport;
		graphics.drawImage(Images.getCellImage(layer.grid.getTile(tx, ty)), v.tileToScreenX(tx), v.tileToScreenY(ty), v.zoomX, v.zoomY, null);
	}

	private static void box(MapLayer layer, int tx, int ty, Color color)
	{
		ViewMap v = layer.viewport;
		Color old = graphics.getColor();
		graphics.setColor(color);
		// drawRect covers width + 1 pixels, so zoomX - 1 keeps the box inside the tile.
		graphics.drawRect(v.tileToScreenX(tx), v.tileToScreenY(ty), v.zoomX - 1, v.zoomY - 1);
		graphics.setColor(old);
	}

	public static void present()
	{
		// Without an offscreen buffer, sync pushes the drawn frame to the screen now.
		if (!offscreenEnabled)
			Toolkit.getDefaultToolkit().sync();
	}

	/**
	 * Ends every running tile transition, so no cell keeps an in-between tile into the next life.
	 */
	public static void flushEffects()
	{
		// Only the first count slots are live.
		for (int i = 0; i < EffectPool.count; i++)
			EffectPool.effects[i].release();
		EffectPool.count = 0;
	}

	// Drawing. Coordinates are world pixels of the main view unless named tx/ty (tiles).

	private static int sx(int x)
	{
		return Rockz.viewport.worldToScreenX(x);
	}

	private static int sy(int y)
	{
		return Rockz.viewport.worldToScreenY(y);
	}

	/** Fills the rectangle between two corners in the current colour. */
	public static void fillArea(int x1, int y1, int x2, int y2)
	{
		// Both corners go through the view transform, so x2 and y2 are exclusive and adjoining
		// areas meet without gaps at any zoom.
		if (graphics != null)
			graphics.fillRect(sx(x1), sy(y1), sx(x2) - sx(x1), sy(y2) - sy(y1));
	}

	public static void drawBrightRect(int x1, int y1, int x2, int y2)
	{
		if (graphics == null)
			return;
		Color old = graphics.getColor();
		graphics.setColor(Color.white);
		fillArea(x1, y1, x2, y2);
		graphics.setColor(old);
	}

	/** Draws the map again under one tile, now. */
	public static void redrawTile(int tx, int ty)
	{
		if (graphics != null && Rockz.viewport.isTileVisible(tx, ty))
			drawCell(Rockz.main, tx, ty);
	}

	/** Erases: draws the map again under a rectangle between two corners, now. */
	public static void fillRect(int x1, int y1, int x2, int y2)
	{
		if (graphics == null)
			return;
		ViewMap v = Rockz.viewport;
		Shape clip = graphics.getClip();
		// clipRect narrows the current clip so the whole tiles redrawn below paint only inside the
		// rectangle, and the old clip is restored afterwards.
		graphics.clipRect(sx(x1), sy(y1), sx(x2) - sx(x1), sy(y2) - sy(y1));
		// x2 - 1 and y2 - 1 are used because the far corner is exclusive: with a 64-pixel tile, x1
		// 0 and x2 64 redraw tile 0 only.
		for (int ty = v.pixelToTileY(y1); ty <= v.pixelToTileY(y2 - 1); ty++)
			for (int tx = v.pixelToTileX(x1); tx <= v.pixelToTileX(x2 - 1); tx++)
				redrawTile(tx, ty);
		graphics.setClip(clip);
	}

	// The n-pixel strip of a neighbour of (tx,ty) that borders it is drawn again.

	public static void eraseTop(int tx, int ty, int n)
	{
		ViewMap v = Rockz.viewport;
		// The strip lies n pixels above the tile, one tile wide, and ends at the tile's top edge.
		fillRect(v.tileToPixelX(tx), v.tileToPixelY(ty) - n, v.tileToPixelX(tx + 1), v.tileToPixelY(ty));
	}

	public static void eraseBottom(int tx, int ty, int n)
	{
		ViewMap v = Rockz.viewport;
		fillRect(v.tileToPixelX(tx), v.tileToPixelY(ty + 1), v.tileToPixelX(tx + 1), v.tileToPixelY(ty + 1) + n);
	}

	public static void eraseLeft(int tx, int ty, int n)
	{
		ViewMap v = Rockz.viewport;
		fillRect(v.tileToPixelX(tx) - n, v.tileToPixelY(ty), v.tileToPixelX(tx), v.tileToPixelY(ty + 1));
	}

	public static void eraseRight(int tx, int ty, int n)
	{
		ViewMap v = Rockz.viewport;
		fillRect(v.tileToPixelX(tx + 1), v.tileToPixelY(ty), v.tileToPixelX(tx + 1) + n, v.tileToPixelY(ty + 1));
	}

	/** A box round one tile of the main view, in its cursor colour. */
	public static void drawCursor(int tx, int ty)
	{
		if (graphics != null)
			box(Rockz.main, tx, ty, Rockz.main.cursorColor);
	}

	/** Draws an image at its own size, scaled to the zoom. */
	public static void drawImage(int x, int y, Image img)
	{
		if (graphics != null && img != null)
			graphics.drawImage(img, sx(x), sy(y), Rockz.viewport.scaleXToZoom(img.getWidth(null)), Rockz.viewport.scaleYToZoom(img.getHeight(null)), null);
	}

	/** Draws an image w by h screen pixels large. */
	public static void drawImage(int x, int y, int w, int h, Image img)
	{
		// A size of zero or less draws nothing.
		if (graphics != null && img != null && w > 0 && h > 0)
			graphics.drawImage(img, sx(x), sy(y), w, h, null);
	}

	public static void drawFlipped(int x, int y, Image img)
	{
		// fx -1 mirrors left to right, while drawTileImageDown uses fy -1 to mirror top to bottom.
		drawTurned(x, y, img, 0, -1, 1);
	}

	public static void drawTileImageDown(int x, int y, Image img)
	{
		drawTurned(x, y, img, 0, 1, -1);
	}

	/** The alternate frame of a blinking sprite: its mirror image. */
	public static void drawImageAlternate(int x, int y, Image img)
	{
		drawFlipped(x, y, img);
	}

	public static void drawRotated90(int x, int y, Image img)
	{
		drawTurned(x, y, img, 1, 1, 1);
	}

	public static void drawRotated180(int x, int y, Image img)
	{
		drawTurned(x, y, img, 2, 1, 1);
	}

	public static void drawRotated270(int x, int y, Image img)
	{
		drawTurned(x, y, img, 3, 1, 1);
	}

	/**
	 * Draws an image turned clockwise by quarters about its centre, then mirrored by the signs of
	 * fx and fy.
	 */
	private static void drawTurned(int x, int y, Image img, int quarters, int fx, int fy)
	{
		if (graphics == null || img == null)
			return;
		int w = Rockz.viewport.scaleXToZoom(img.getWidth(null));
		int h = Rockz.viewport.scaleYToZoom(img.getHeight(null));
		// The transform goes on a copy of graphics, so the shared graphics is unchanged after
		// dispose.
		Graphics2D g = (Graphics2D) graphics.create();
		// Turning about the centre keeps the image in place. At 90 and 270 degrees a non-square
		// image covers h by w about the same centre.
		g.translate(sx(x) + w / 2.0, sy(y) + h / 2.0);
		g.rotate(quarters * Math.PI / 2);
		g.scale(fx, fy);
		g.drawImage(img, -w / 2, -h / 2, w, h, null);
		g.dispose();
	}
}
