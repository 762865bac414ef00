public class ItemSpawner
{
	public static LcgRandom rng = new LcgRandom();
	
	public final static void initParticles()
	{
		ParticleSystem.initParticles();
		ShotPool.init();
	}

	public final static void resetParticles()
	{
		ParticleSystem.particleCount = 0;
		ShotPool.count = 0;
	}

	public static void updateParticles()
	{
		ParticleSystem.updateParticles();
		ShotPool.updateAndDraw();
	}

	public static void spawnItems()
	{
		int x;
		int y;
		int sx;
		int sy;
		char type;
		int firstTileX;
		int firstTileY;
		int tw;
		int th;
		Entity entity;

		if ( Rockz.applyEdits )
			return;

		// firstTileX and firstTileY are the first visible tile. tw and th are the visible tile
		// counts, with the far edge rounded up by the mask.
		firstTileX = Rockz.viewport.pixelToTileX( Rockz.viewport.originX );
		firstTileY = Rockz.viewport.pixelToTileY( Rockz.viewport.originY );
		tw = Rockz.viewport.pixelToTileX( Rockz.viewport.originX + Rockz.viewport.worldWidth + Rockz.viewport.tileMaskX );
		th = Rockz.viewport.pixelToTileY( Rockz.viewport.originY + Rockz.viewport.worldHeight + Rockz.viewport.tileMaskY );
		tw -= firstTileX;
		th -= firstTileY;

		// Twelve random tiles are sampled per call.
		for ( int itr = 0; itr < 12; ++itr )
		{
			x = firstTileX + rng.nextInt( tw );
			y = firstTileY + rng.nextInt( th );

			type = Rockz.grid.getType( x, y );

			// Only tile types with bit 0x200000 set can spawn anything.
			if ( ( Images.cells[ type ].state & 0x200000 ) == 0 )
				continue;

			entity = Images.cells[ type ];

			sx = rng.nextInt( Rockz.viewport.tileWidth );
			sy = rng.nextInt( Rockz.viewport.tileHeight );

			// A true result from isOutsideShape at the random point skips this sample.
			if ( entity.isOutsideShape( sx, sy ) )
				continue;

			sx += Rockz.viewport.tileToPixelX( x );
			sy += Rockz.viewport.tileToPixelY( y );

			if ( type == 'K' | ( type >= '\u009c' && type <= '\u00a1' ) )
			{
				// One sample in four, by the low bits of sy, spawns item 3. Half of those also
				// spawn item 2.
				if ( ( sy & 3 ) == 0 )
				{
					ShotPool.addItem( sx, sy, 3 );

					if ( ( sx & 4 ) == 0 )
						ShotPool.addItem( sx, sy, 2 );
				}
				else
					ShotPool.addItem( sx, sy, 2 );
			}
			else if ( BubbleField.isBubbleTile( type ) )
			{
				//create bubbles
				ParticleSystem.addParticle( sx, sy, 0 );
			}
			else if ( type == '\u00b8' )
			{
				if ( Rockz.grid.getType( x, y - 1 ) == '*' )
				{
					//near a tile edge the neighbouring tile above must be open too
					boolean alloc = true;

					// Points within 9 pixels of the tile's left edge, or 54 and beyond from it
					// (the right edge), need the diagonal tile above to be '*' as well.
					if ( ( sx & ( Rockz.viewport.tileMaskX ) ) <= 9 && Rockz.grid.getType( x - 1, y - 1 ) != '*' )
						alloc = false;

					if ( ( sx & ( Rockz.viewport.tileMaskX ) ) >= 54 && Rockz.grid.getType( x + 1, y - 1 ) != '*' )
						alloc = false;

					if ( alloc )
						ParticleSystem.addParticle( sx, sy & ( ~( Rockz.viewport.tileMaskY ) ), 1 );
				}
			}
		}
	}
}
