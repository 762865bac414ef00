/**
 * Converts between tile indices, world pixels and screen pixels for one zoomable view.
 * recomputeShifts fixes tiles at 64 world pixels (shift 6), and zoomLevel is a power-of-two scale:
 * zoom 6 gives one screen pixel per world pixel, zoom 5 half that. setScreenSize then derives the
 * margins, the visible world size and an origin that centres focusX and focusY. Every conversion
 * and visibility test reads those fields, so they reflect focus or screen changes only after
 * refreshView or setScreenSize runs.
 */
public class ViewMap
{
	public int zoomX;
	public int zoomY;
	
	public int zoomLevel;
	public int zoomShiftY;
	
	public int tileShiftX;
	public int tileShiftY;
	
	public int tileWidth;
	public int tileHeight;
	
	public int halfTileWidth;
	public int halfTileHeight;

	public int tileMaskX;
	public int tileMaskY;
	
	public int maskX;
	public int maskY;
	
	public int originX;
	public int originY;
	
	public int scrollX;
	public int scrollY;
	
	public int offsetX;
	public int offsetY;
	
	public int focusX;
	public int focusY;
	
	public int pixelOffsetX;
	public int pixelOffsetY;
	
	public int marginX = 0;
	public int marginY = 0;
	
	public int viewWidth = 99;
	public int viewHeight = 99;
	
	public int usableWidth;
	public int usableHeight;
	
	public int worldWidth;
	public int worldHeight;
	
	public int subdivisions;
	
	public int subTileWidth;
	public int subTileHeight;

	public int tileCountX;
	public int tileCountY;
	
	public int visibleTilesX;
	public int visibleTilesY;
	
	public int cellWidth;
	public int cellHeight;
	
	public int screenWidth;
	public int screenHeight;
	
	public int widthChanged;
	public int heightChanged;
	
	public int lastTileX;
	public int lastTileY;
	
	public int clipX;
	public int clipY;
	
	public static int tileData[];
	public static int tileFlags[];
	public static int tileCache[];
	
	public final void resetZoom ()
	{
		setZoom (6);
	}
		
	public final void setZoom (int zoomLevel)
	{
		this.zoomLevel = zoomLevel;
		recomputeShifts ();
	}
	
	public final void recomputeShifts ()
	{
		zoomShiftY = zoomLevel;
		
		zoomX = 1 << zoomLevel;
		zoomY = 1 << zoomShiftY;
		
		tileShiftX = 6;
		tileShiftY = tileShiftX;
		
		tileWidth = 1 << tileShiftX;
		tileHeight = 1 << tileShiftY;
		
		tileMaskX = tileWidth - 1;
		tileMaskY = tileHeight - 1;
		
		halfTileWidth = tileWidth >> 1;
		halfTileHeight = tileHeight >> 1;
		
		maskX = 0xffffffff ^ tileMaskX;
		maskY = 0xffffffff ^ tileMaskY;
		
		subdivisions = 4;
		subTileWidth = tileWidth / subdivisions;
		subTileHeight = tileHeight / subdivisions;
		
		// These arrays are static, so any ViewMap that recomputes replaces the 4096-entry buffers
		// shared by all instances.
		tileData = new int[tileWidth * tileHeight];
		tileFlags = new int[tileWidth * tileHeight];
		tileCache = new int[tileWidth * tileHeight];
		
		refreshView ();
	}
	
	public final void refreshView ()
	{
		setScreenSize (screenWidth, screenHeight);
	}
	
	/**
	 * Moves the shared viewport's focus to the given tile and resets the camera.
	 */
	public final void centerOn (int tx, int ty)
	{
		// Converts with this instance's shift but writes Rockz.viewport, then zeroes the renderer
		// camera.
		Rockz.viewport.focusX = tileToPixelX (tx);
		Rockz.viewport.focusY = tileToPixelY (ty);
		
		Rockz.viewport.refreshView ();
		
		Renderer.cameraX = 0;
		Renderer.cameraY = 0;
	}
	
	public final void setScreenSize (int width, int height)
	{
		widthChanged = width - screenWidth;
		heightChanged = height - screenHeight;
		screenWidth = width;
		screenHeight = height;
		
		// The margin comes off both ends: 800 wide with applyEdits gives viewWidth 795 and
		// usableWidth 790.
		marginX = Rockz.applyEdits ? 5 : 1;
		viewWidth = width - marginX;
		marginY = marginX;
		viewHeight = height - marginY;
		
		usableWidth = viewWidth - marginX;
		usableHeight = viewHeight - marginY;
		
		worldWidth = scaleXFromZoom (usableWidth);
		worldHeight = scaleYFromZoom (usableHeight);
		
		offsetX = (usableWidth - zoomX) >> 1;
		offsetY = (usableHeight - zoomY) >> 1;
		
		// Centres the focus tile. Example: focusX 640, worldWidth 790 at zoom 6 gives originX 277,
		// and worldToScreenX(640) is 368, so the tile spans 368 to 432 around the centre 400.
		originX = focusX - ((worldWidth - tileWidth) >> 1);
		originY = focusY - ((worldHeight - tileHeight) >> 1);
	}
	
	public final int pixelToTileX (int x)
	{
		// Arithmetic shift floors negatives, so pixel -1 falls in tile -1.
		return x >> tileShiftX;
	}
	
	public final int pixelToTileY (int y)
	{
		return y >> tileShiftY;
	}
	
	public final int tileToPixelX (int tx)
	{
		return tx << tileShiftX;
	}
	
	public final int tileToPixelY (int ty)
	{
		return ty << tileShiftY;
	}
	
	public final int tileToScreenX (int tx)
	{
		return worldToScreenX (tx << tileShiftX);
	}
	
	public final int tileToScreenY (int ty)
	{
		return worldToScreenY (ty << tileShiftY);
	}
	
	public final int worldToScreenX (int x)
	{
		// Shifting left before right keeps the low bits at zoom above 6; at zoom 5, 128 world
		// pixels past the origin land 64 screen pixels past the margin.
		return ((x - originX) << zoomLevel >> tileShiftX) + marginX;
	}
	
	public final int worldToScreenY (int y)
	{
		return ((y - originY) << zoomShiftY >> tileShiftY) + marginY;
	}
	
	public final int scaleXToZoom (int x)
	{
		return (x << zoomLevel) >> tileShiftX;
	}
		
	public final int scaleYToZoom (int y)
	{
		return (y << zoomShiftY) >> tileShiftY;
	}
	
	public final int scaleXFromZoom (int width)
	{
		return (width << tileShiftX) >> zoomLevel;
	}
	
	public final int scaleYFromZoom (int height)
	{
		return (height << tileShiftY) >> zoomShiftY;
	}
	
	public final int screenToTileX (int screenX)
	{
		// Undoes worldToScreenX, then floors the world pixel to a tile.
		return pixelToTileX (scaleXFromZoom (screenX - marginX) + originX);
	}
	
	public final int screenToTileY (int screenY)
	{
		return pixelToTileY (scaleYFromZoom (screenY - marginY) + originY);
	}
	
	public final boolean isTileAligned (int x, int y)
	{
		return isAlignedX (x) && isAlignedY (y);
	}
	
	public final boolean isAlignedX (int x)
	{
		return (x & tileMaskX) == 0;
	}
	
	public final boolean isAlignedY (int y)
	{
		return (y & tileMaskY) == 0;
	}
	
	public final boolean isTileVisible (int x, int y)
	{
		// Visible if either the top-left or the bottom-right corner is in view
		
		if (isPointVisible (tileToPixelX (x), tileToPixelY (y)))
			return true;
		
		// (x + 1, y + 1) is the tile's far corner; because the point window starts one tile before
		// the origin, tiles partly off the left or top still count.
		return isPointVisible (tileToPixelX (x + 1), tileToPixelY (y + 1));
	}
	
	public final boolean isPointVisible (int x, int y)
	{
		// The window spans originX minus one tile width to originX + worldWidth inclusive, and
		// likewise on y.
		if (x < originX - tileWidth)
			return false;
		
		if (x > originX + worldWidth)
			return false;
		
		if (y < originY - tileHeight)
			return false;
		
		if (y > originY + worldHeight)
			return false;
		
		return true;
	}
}
