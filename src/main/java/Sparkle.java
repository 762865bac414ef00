/**
 * A small sparkle particle drawn in one of four styles: a single bright pixel, a growing
 * rectangle, a four-point cross, or a four-point diagonal star. The constructor and init set the
 * position and type and start frame at 13. decrementFrame counts the frame down one step per call.
 * draw reads the offsets for the current frame from the static tables.
 */
public class Sparkle
{
	public int x;
	public int y;
	public int frame;
	public int sparkleType;
	/**
	 * Read at frame >> 2; e.g. frame 13 reads index 3, so the style-1 rectangle reaches 2 pixels
	 * right and 1 down.
	 */
	public static final int dx[] = { 
		0, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 4, 5, 5, 5 };
	public static final int dy[] = { 
		0, 0, 1, 1, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5 };
	/**
	 * Style-2 arm distance per frame, rising to 5 and back to 0; e.g. frame 9 puts the four dots 3
	 * pixels from the centre.
	 */
	public static final int crossOffsets[] = { 0, 1, 2, 3, 4, 5, 5, 5, 4, 3, 2, 1, 0 };
	/**
	 * Style-3 diagonal distance per frame; e.g. frame 6 puts the corner dots 5 pixels out on each
	 * axis.
	 */
	public static final int diagonalOffsets[] = { 0, 1, 2, 3, 4, 4, 5, 4, 4, 3, 2, 1, 0 };
	private static XorShiftRandom rng = new XorShiftRandom();
	
	////////////////////////////////////////////////////////////////////////////
	public Sparkle( int x, int y, int type )
	{
		this.x = x;
		this.y = y;
		frame = 13;
		sparkleType = type;
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	public final void init( int x, int y, int type )
	{
		this.x = x;
		this.y = y;
		frame = 13;
		sparkleType = type;
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	//draw current sparkle particle frame
	public final void draw()
	{
		switch ( sparkleType )
		{
			case 0:
				Renderer.drawBrightRect( x, y, x + 1, y + 1 );
				return;
				
			case 1:
				Renderer.drawBrightRect( x, y, 
				  x + dx[ frame >> 2 ], 
				  y + dy[ frame >> 2 ] );
				
				return;
			
			case 2:
				int c;
				
				c = crossOffsets[ frame ];
				
				// The frame counts down, so frames above 6 (early life) draw bright dots and
				// frames 6 and below use plain fillRect.
				if ( frame > 6 )
				{
					Renderer.drawBrightRect( x + c, y, x + c + 1, y + 1 );
					Renderer.drawBrightRect( x - c, y, x - c + 1, y + 1 );
					Renderer.drawBrightRect( x, y + c, x + 1, y + c + 1 );
					Renderer.drawBrightRect( x, y - c, x + 1, y - c + 1 );
				}
				else
				{
					Renderer.fillRect( x + c, y, x + c + 1, y + 1 );
					Renderer.fillRect( x - c, y, x - c + 1, y + 1 );
					Renderer.fillRect( x, y + c, x + 1, y + c + 1 );
					Renderer.fillRect( x, y - c, x + 1, y - c + 1 );
				}
				break;
				
			case 3:
				int c2;
				
				c2 = diagonalOffsets[ frame ];
				
				if ( frame > 6 )
				{
					Renderer.drawBrightRect( x + c2, y + c2, x + c2 + 1, y + c2 + 1 );
					Renderer.drawBrightRect( x - c2, y - c2, x - c2 + 1, y - c2 + 1 );
					Renderer.drawBrightRect( x + c2, y - c2, x + c2 + 1, y - c2 + 1 );
					Renderer.drawBrightRect( x - c2, y + c2, x - c2 + 1, y + c2 + 1 );
				}
				else
				{
					Renderer.fillRect( x + c2, y + c2, x + c2 + 1, y + c2 + 1 );
					Renderer.fillRect( x - c2, y - c2, x - c2 + 1, y - c2 + 1 );
					Renderer.fillRect( x + c2, y - c2, x + c2 + 1, y - c2 + 1 );
					Renderer.fillRect( x - c2, y + c2, x - c2 + 1, y + c2 + 1 );
				}
				break;
		}
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	//advance particle
	public final void decrementFrame()
	{
		--frame;
	}
}
