//a box that wanders the tile grid toward the focus point, filling open tiles
public class Walker
{
	//state
	public int x;
	public int y;
	public int dx;
	public int dy;
	public int heading;
	
	//tile that is filled when moving onto it
	public char fillTile;
	
	//if the walker has been somewhat confined at some point
	public boolean touchedWall;
	public boolean dead;
	
	//fills and collects tiles under the walker
	public boolean eatsTiles;
	public boolean drawsOutline;
	/**
	 * Pixels moved per step; move multiplies DX and DY by it.
	 */
	public int speed;
	public int ticks;
	public int tickStep;
	/**
	 * Mode 0 makes chooseDirection fall back to random turns more often than any other mode.
	 */
	public int mode;
	
	public int width;
	public int height;
	
	public Walker()
	{}
	
	////////////////////////////////////////////////////////////////////////////
	public Walker( int x, int y, int scale, int mode )
	{
		//snap position to the tile grid
		this.x = x + ( Rockz.viewport.tileWidth >> 1 ) & ( ~Rockz.viewport.tileMaskX );
		// + binds tighter than &, so half a tile is added before masking, which rounds to the
		// nearest tile; e.g. with 64-pixel tiles and mask 63, y 100 becomes 132 & ~63 = 128.
		this.y = y + ( Rockz.viewport.tileHeight >> 1 ) & ( ~Rockz.viewport.tileMaskY );
		
		this.speed = scale;
		
		this.mode = mode;
		
		// reset clears motion state and ends with onInit, so an overriding subclass sees x, y,
		// speed and mode already set.
		reset();
	}
	
	////////////////////////////////////////////////////////////////////////////
	public void setup( int x, int y, int scale, int mode )
	{
		//snap position to the tile grid
		this.x = x + ( Rockz.viewport.tileWidth >> 1 ) & ( ~Rockz.viewport.tileMaskX );
		this.y = y + ( Rockz.viewport.tileHeight >> 1 ) & ( ~Rockz.viewport.tileMaskY );
		
		this.speed = scale;
		
		this.mode = mode;
		
		reset();
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	public void reset()
	{
		dx = 0;
		dy = 0;
		ticks = 0;
		tickStep = 1;
		
		touchedWall = false;
		
		dead = false;
		
		eatsTiles = true;
		drawsOutline = true;
		
		// isObstacle checks this literal value, not the fillTile field, so a subclass that changes
		// fillTile makes its fill solid for wall tests.
		fillTile = '\u00c5';
		
		heading = 0;
		
		// resetSize runs before onInit, so onInit can replace the default 50 by 50 box.
		resetSize();
		
		onInit();
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	public void resetSize()
	{
		width = 50;
		height = 50;
	}
	
	////////////////////////////////////////////////////////////////////////////
	public void onInit()
	{
		//override as needed
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	public void onStep()
	{
		//override as needed
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	public void drawOutline()
	{
		if ( drawsOutline )
		{
			// The box is centred on x + 32, y + 32; e.g. width 50 spans x + 7 to x + 57.
			Renderer.fillRect( 
			  ( ( x + 32 - ( width >> 1 ) ) ), 
			  ( ( y + 32 - ( height >> 1 ) ) ), 
			  ( ( x + 32 - ( width >> 1 ) ) ) + width, 
			  ( ( y + 32 - ( height >> 1 ) ) ) + height );
		}
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	public void eatTiles()
	{
		if ( eatsTiles )
		{
			// Covers the tiles under the width-by-height area starting at x, y; each open '*' tile
			// is marked with fillTile through orTile.
			int x0 = Rockz.viewport.pixelToTileX( x     );
			int y0 = Rockz.viewport.pixelToTileY( y     );
			int x1 = Rockz.viewport.pixelToTileX( x + width - 1 );
			int y1 = Rockz.viewport.pixelToTileY( y + height - 1 );
			
			for ( int a = x0; a <= x1; ++a )
			{
				for ( int b = y0; b <= y1; ++b )
				{
					if ( Rockz.grid.getType( a, b ) == '*' )
					{
						Rockz.grid.orTile( a, b, fillTile );
					}
				}
			}
		}
	}
	
	////////////////////////////////////////////////////////////////////////////
	public final void clearFillTiles()
	{
		if ( eatsTiles )
		{
			// Same area as eatTiles; every tile still holding fillTile is removed through the
			// current world's destroyCell.
			int x0 = Rockz.viewport.pixelToTileX( x     );
			int y0 = Rockz.viewport.pixelToTileY( y     );
			int x1 = Rockz.viewport.pixelToTileX( x + width - 1 );
			int y1 = Rockz.viewport.pixelToTileY( y + height - 1 );
			
			for ( int a = x0; a <= x1; ++a )
			{
				for ( int b = y0; b <= y1; ++b )
				{
					if ( Rockz.grid.getType( a, b ) == fillTile )
					{
						PlayerStatsPool.pool[0].level.current.world.destroyCell( a, b );
					}
				}
			}
		}
	}
	
	////////////////////////////////////////////////////////////////////////////
	public final void clearAndDraw()
	{
		// Filled tiles are cleared before the outline is drawn.
		clearFillTiles();
		drawOutline();
	}
	
	////////////////////////////////////////////////////////////////////////////
	public final void stepAndEat()
	{
		// onStep runs before eating, so a subclass can move or resize the box before tiles under
		// it are filled.
		onStep();
		eatTiles();
	}
	
	////////////////////////////////////////////////////////////////////////////
	public static boolean 
	openUp, 
	openRight, 
	openLeft, 
	openDown;
	
	////////////////////////////////////////////////////////////////////////////
	public void move()
	{
		int a;
		int b;
		int headAttempts;
		boolean foundPath;
		int oldHead;

		// Headings are only reconsidered when x, y sit on a tile boundary; between boundaries the
		// walker keeps its dx and dy.
		if ( Rockz.viewport.isTileAligned( x, y ) )
		{
			headAttempts = 0;

			a = Rockz.viewport.pixelToTileX( x );
			b = Rockz.viewport.pixelToTileY( y );

			// A heading of -1 is left by a dead end on an earlier step, so a random one is picked
			// first.
			if ( heading < 0 )
				heading = rng.nextInt( 4 );

			oldHead = heading;

			// These flags are static and shared by all walkers; they are filled here just before
			// chooseDirection reads them.
			openUp = 
				isOpenAt( a, b, 0, -1 );

			openDown = 
				isOpenAt( a, b, 0, 1 );

			openLeft = 
				isOpenAt( a, b, -1, 0 );

			openRight = 
				isOpenAt( a, b, 1, 0 );

			chooseDirection();

			// chooseDirection's random fallback can pick the reverse of the old heading; this
			// undoes that, so the walker keeps its old direction unless the search below turns it.
			if ( heading == ( ( oldHead + 2 ) & 3 ) )
				heading = oldHead;

			foundPath = true;

			//turn clockwise, never reversing, until the heading's flag is set
			search:
			while ( true )
			{

				switch ( heading )
				{
					case 0:
						if ( openUp )
							break search;

						break;

					case 1:
						if ( openRight )
							break search;

						break;

					case 2:
						if ( openDown )
							break search;

						break;

					case 3:
						if ( openLeft )
							break search;

						break;
				}

				// Failed headings turn clockwise, skipping the reverse; e.g. entering with heading
				// up and only down open, the checks run up, right, left, up, right and then stop.
				heading = ( heading + 1 ) & 3;

				if ( heading == ( ( oldHead + 2 ) & 3 ) )
				{
					heading = ( heading + 1 ) & 3;
				}

				// Up to four more headings (five in all) are tried before the walker stops in place.
				if ( headAttempts++ < 4 )
					continue;

				foundPath = false;
				break;
			}

			//reset direction on dead end
			if ( foundPath )
			{
				dx = ( DX[ heading ] * speed );
				dy = ( DY[ heading ] * speed );
			}
			else
			{
				// Zero velocity keeps the walker on the boundary, so the next move picks a random
				// heading from -1.
				heading = -1;
				dx = 0;
				dy = 0;
			}
		}

		// Overlapping the focus tile kills the player. Movement is still applied afterwards.
		if ( overlapsPlayer() )
		{
			PlayerStatsPool.pool[0].avatar.startDeath();
		}

		// Overlap and wall tests see the position before this step's movement is added.
		updateTouchedWall();
		
		
		//update
		ticks += tickStep;
		x += dx;
		y += dy;
	}
	
	////////////////////////////////////////////////////////////////////////////
	//mark when we touch a wall
	public final void updateTouchedWall()
	{
		int a;
		int b;
		
		// Samples the four corners of the centred box, from +32 minus half to +31 plus half; with
		// width 50 that is x + 7 and x + 56. touchedWall stays true once set, until reset.
		a = Rockz.viewport.pixelToTileX( x + 32 - ( width >> 1 ) );
		b = Rockz.viewport.pixelToTileY( y + 32 - ( height >> 1 ) );
		
		touchedWall = touchedWall || isObstacle( a, b );
		
		a = Rockz.viewport.pixelToTileX( x + 31 + ( width >> 1 ) );
		b = Rockz.viewport.pixelToTileY( y + 32 - ( height >> 1 ) );
		
		touchedWall = touchedWall || isObstacle( a, b );
		
		a = Rockz.viewport.pixelToTileX( x + 31 + ( width >> 1 ) );
		b = Rockz.viewport.pixelToTileY( y + 31 + ( height >> 1 ) );
		
		touchedWall = touchedWall || isObstacle( a, b );
		
		a = Rockz.viewport.pixelToTileX( x + 32 - ( width >> 1 ) );
		b = Rockz.viewport.pixelToTileY( y + 31 + ( height >> 1 ) );
		
		touchedWall = touchedWall || isObstacle( a, b );
	}
	
	////////////////////////////////////////////////////////////////////////////
	//true for any tile other than open space, \u00c3 and the default fill tile
	public boolean isObstacle( int a, int b )
	{
		char type;
		
		type = Rockz.grid.getType( a, b );
		
		if ( type == '*' )
			return false;
		
		if ( type == '\u00c3' )
			return false;
		
		if ( type == '\u00c5' ) //fill tile is noncolliding
			return false;
		
		return true;
	}
	
	//true when the walker's box overlaps the focus tile
	public boolean overlapsPlayer()
	{
		// The box spans x to x + width - 1 and the focus tile focusX to focusX + tileWidth - 1;
		// edges that only touch do not count.
		if ( x + width - 1 <= Rockz.viewport.focusX )
			return false;
		
		if ( x >= Rockz.viewport.focusX + Rockz.viewport.tileWidth - 1 )
			return false;
		
		if ( y + height - 1 <= Rockz.viewport.focusY )
			return false;
		
		return y < Rockz.viewport.focusY + Rockz.viewport.tileHeight - 1;
	}
	
	/**
	 * Direction offsets by heading: 0 is -y (up), 1 is +x, 2 is +y, 3 is -x.
	 */
	public final static int DX[] = { 0, 1, 0, -1 };
	public final static int DY[] = { -1, 0, 1, 0 };
	
	////////////////////////////////////////////////////////////////////////////
	public static boolean isOpenAt( int a, int b, int dx, int dy )
	{
		char type = Rockz.grid.getType( a + dx, b + dy );
		
		if ( type == '*' )
			return true;
		
		if ( type == '\u00c3' )
			return true;
		
		return false;
	}
	
	/**
	 * Shared by all walkers.
	 */
	public static LcgRandom rng = new LcgRandom();
	
	////////////////////////////////////////////////////////////////////////////
	public final void chooseDirection()
	{
		int distX = 0;
		int oldHead = heading;
		int r;
		
		// The chase toward the focus runs only when rng.nextInt(r) is nonzero; mode 0 uses r 2 and
		// every other mode uses r 8.
		if ( mode == 0 )
			r = 2;
		else
			r = 8;
		
		heading = -1;
		
		if ( rng.nextInt( r ) != 0 )
		{
			// Horizontal is chosen first and its gap stored in distX; vertical then wins if its
			// gap is larger or no horizontal was chosen. E.g. 100 left of and 300 below the focus,
			// with right and up open: right, then up. The reverse of oldHead is never picked here.
			if ( x < Rockz.viewport.focusX && openRight )
			{
				if ( oldHead != 3 )
				{
					heading = 1;
					distX = Rockz.viewport.focusX - x;
				}
			}
			if ( x > Rockz.viewport.focusX && openLeft )
			{
				if ( oldHead != 1 )
				{
					heading = 3;
					distX = x - Rockz.viewport.focusX;
				}
			}
			if ( y > Rockz.viewport.focusY )
			{
				if ( y - Rockz.viewport.focusY > distX || heading < 0 )
				{
					if ( openUp )
					{
						if ( oldHead != 2 )
						{
							heading = 0;
						}
					}
				}
			}
			if ( y < Rockz.viewport.focusY )
			{
				if ( Rockz.viewport.focusY - y > distX || heading < 0 )
				{
					if ( openDown )
					{
						if ( oldHead != 0 )
						{
							heading = 2;
						}
					}
				}
			}
		}
		// With no chase rule applying, a random heading is taken, which may be the reverse; move
		// turns that case back to the old heading.
		if ( heading < 0 )
		{
			heading = rng.nextInt( 4 );
		}
	}
}
