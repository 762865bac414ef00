/*
 * Paints a texture tiled over the whole visible area, with an advert image centred horizontally on
 * top, advertY pixels down from the top edge. The constructor loads both images through Images and
 * calls layout. On each call, update copies the component's current size into the static fields,
 * reruns layout only if that size differs from the last one seen, then tiles and draws. paint
 * hands off to update, so both repaint paths draw the same way. All sizing state is static, so
 * every instance shares it.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class AdvertCanvas extends Canvas
{
	/**
	 * Top margin of the advert in pixels; advertHeight counts it twice, once above and once below
	 * the image.
	 */
	public static int advertY = 2;
	
	public static Dimension viewSize;
	public static int viewWidth;
	public static int viewHeight;
	
	public static Image advertImage;
	public static Image tileImage;
	
	/**
	 * These stay at 444 until the first update copies the real component size in.
	 */
	public static int canvasWidth = 444;
	public static int canvasHeight = 444;
	
	/**
	 * -1 never matches a real size, so the first update always counts as a change and runs layout.
	 */
	public static int lastWidth = -1;
	public static int lastHeight = -1;
	
	////////////////////////////////////////////////////////////////////////////
	//constructor
	public AdvertCanvas()
	{
		advertImage = Images.loadImage( "advert" );
		
		tileImage = Images.loadTexture( "sfnbw.jpeg" );
		
		layout();
	}
	
	////////////////////////////////////////////////////////////////////////////
	public final void layout()
	{
		// layout only puts 511 in place of a width or height below 1; drawing itself still uses
		// viewWidth and viewHeight.
		if ( canvasWidth < 1 )
			canvasWidth = 511;

		if ( canvasHeight < 1 )
			canvasHeight = 511;

		return;
	}
	
	////////////////////////////////////////////////////////////////////////////
	public final void update( Graphics graphics )
	{
		int advertW;
		int tileW;
		int tileH;
		int y;
		int x;
		
		viewSize  = getSize();
		viewWidth = viewSize.width;
		viewHeight= viewSize.height;
		canvasWidth = viewWidth;
		canvasHeight = viewHeight;
		
		if ( canvasWidth != lastWidth || canvasHeight != lastHeight )
		{
			lastWidth = canvasWidth;
			lastHeight = canvasHeight;
			
			layout();
		}
		
		// AWT's getWidth(null) returns -1 while the image size is not yet known.
		advertW = advertImage.getWidth( null );
		
		tileW = tileImage.getWidth( null );
		tileH = tileImage.getHeight( null );
		
		// A tile width of zero or less would stop x from ever passing the bound, so tiling is
		// skipped in that case.
		if ( tileW > 0 )
		{
			y = 0;
			
			do
			{
				x = 0;
				
				// Each do/while draws at least one tile and runs until it is 10 pixels past the
				// view edge; e.g. width 100 with 64-pixel tiles draws at x 0 and 64, then stops at
				// 128.
				do
				{
					graphics.drawImage( tileImage, x, y, null );
					x += tileW;
				}
				while ( x < viewWidth + 10 );
				
				y += tileH;
			}
			while ( y < viewHeight + 10 );
		}
		
		// Unsigned shift halves the free space; e.g. view 444 and advert 400 place the advert at x
		// 22.
		graphics.drawImage( advertImage, 
		  ( viewWidth - advertW ) >>> 1 , advertY, null );
		
		return;
	}
	
	////////////////////////////////////////////////////////////////////////////
	public static int advertWidth()
	{
		return advertImage.getWidth( null );
	}
	
	////////////////////////////////////////////////////////////////////////////
	public static int advertHeight()
	{
		// Image height plus the margin on both sides; e.g. a 60-pixel image with advertY 2 gives
		// 64.
		return advertImage.getHeight( null ) + ( advertY << 1 );
	}
	
	////////////////////////////////////////////////////////////////////////////
	public final void paint( Graphics graphics )
	{
		// update is overridden, so AWT's default background clear never runs; the full-area tiling
		// covers the old frame instead.
		update( graphics );
		return;
	}
}
