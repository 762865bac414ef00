//timed effect that swaps one tile type for another across the grid
public class TileEffect
{
    /**
     * advance adds speed to elapsed, and the effect counts as finished once elapsed reaches
     * lifetime.
     */
    public int speed;
    public int lifetime;
    public int elapsed;
    public int kind;
	
	/**
	 * Shared by all effects to vary the length of each queued tile change.
	 */
	public static XorShiftRandom rng = new XorShiftRandom();
	
	////////////////////////////////////////////////////////////////////////////
	public TileEffect( int x, int y, int strength, int lifetime, int tileKind )
	{
		this.speed = strength;
		this.kind = tileKind;
		this.lifetime = lifetime;
		this.elapsed = 0;
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	public final void reset( int x, int y, int strength, int lifetime, int tileKind )
	{
		this.speed = strength;
		this.kind = tileKind;
		this.lifetime = lifetime;
		this.elapsed = 0;
	}
	
	public final void convertTiles()
	{
		int x;
		int y;
		int fromTile;
		int toTile;
		
		TileGrid grid;
		MapLayer layer;
		
		grid = Rockz.main.grid;
		layer = Rockz.main;
		
		// kind picks the from/to tile pair; any kind other than 1, 2 or 3 uses the default pair.
		switch ( kind )
		{
			case 1: 
				fromTile = 0x8b;
				toTile = 0x8a;
				break;
			
			case 2: 
				fromTile = 0x8c;
				toTile = 0x4b;
				break;
			
			case 3: 
				fromTile = 0x95;
				toTile = 0x2a;
				break;
			
			default:
				fromTile = 0x90;
				toTile = 0x9c;
		}
		
		// Scans every allocated cell; each match is tagged with orTile and gets an EffectPool
		// entry whose length is 1024 plus rng.nextInt(64).
		for ( x = 0; x < grid.allocWidth; ++x )
		{
			for ( y = 0; y < grid.allocHeight; ++y )
			{
				if ( grid.getType( x, y ) == fromTile )
				{
					grid.orTile( x, y, '\u00be' );
					EffectPool.addEffect( layer, x, y, (char) fromTile, (char) toTile, 1024 + rng.nextInt( 64 ), 64, 14 );
				}
			}
		}
		
		// The same from/to pair is also passed to the current level's world through
		// replaceRockType.
		PlayerStatsPool.pool[0].level.current.world.replaceRockType( (char) fromTile, (char) toTile );
		
		//finish the effect after one pass
		elapsed = lifetime; 
	}
	
	////////////////////////////////////////////////////////////////////////////
	//advance the effect
	public final void advance()
	{
		// With a non-negative speed, an effect that has called convertTiles is finished after its
		// next advance.
		elapsed += speed;
	}
}
