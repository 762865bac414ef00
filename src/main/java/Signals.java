/**
 * RockList's hooks. keepOrder chooses the order-keeping rock removal; the signals draw again the
 * strip of a neighbour whose edge bits were just set when the cell at world pixels (x,y) was
 * consumed, t pixels deep.
 */
public class Signals
{
	public static int keepOrder = 0;

	/**
	 * (x, y) becomes the tile that holds it, so any pixel inside a cell gives the same strip. t is
	 * the strip depth in world pixels.
	 */
	public static void signalUp( int x, int y, int t )
	{
		Renderer.eraseTop( Rockz.viewport.pixelToTileX( x ), Rockz.viewport.pixelToTileY( y ), t );
	}

	public static void signalRight( int x, int y, int t )
	{
		Renderer.eraseRight( Rockz.viewport.pixelToTileX( x ), Rockz.viewport.pixelToTileY( y ), t );
	}

	public static void signalDown( int x, int y, int t )
	{
		Renderer.eraseBottom( Rockz.viewport.pixelToTileX( x ), Rockz.viewport.pixelToTileY( y ), t );
	}

	public static void signalLeft( int x, int y, int t )
	{
		Renderer.eraseLeft( Rockz.viewport.pixelToTileX( x ), Rockz.viewport.pixelToTileY( y ), t );
	}
}
