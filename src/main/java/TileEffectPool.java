//pool of timed tile change effects
public class TileEffectPool
{
	/**
	 * Live effects sit in slots 0 to count-1; finished ones are swapped past the end so spawn can
	 * reuse their objects.
	 */
	public static TileEffect slots[] = new TileEffect[ 4 ];
	public static TileEffect expandedSlots[];
	public static TileEffect scratch;
	public static int maxCount = 16;
	public static int count = 0;
	public static int capacity = 4;
	
	////////////////////////////////////////////////////////////////////////////
	public static void spawn( int x, int y, int speed, int lifetime, int kind )
	{
		// With 16 live effects, new spawns are dropped.
		if ( count >= maxCount )
			return;
		
		if ( count >= capacity )
			grow();
		
		if ( slots[ count ] == null )
		{
			slots[ count++ ] = new TileEffect( x, y, speed, lifetime, kind );
		}
		else
		{
			slots[ count++].reset( x, y, speed, lifetime, kind );
		}
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	public static void grow()
	{
		expandedSlots = new TileEffect[ capacity + 4 ];
		System.arraycopy( slots, 0, expandedSlots, 0, capacity );
		slots = expandedSlots;
		capacity += 4;
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	public static void updateAll()
	{
		TileEffect effect;

		if ( count > 0 )
		{
			// Walking down from the top means the live effect swapped into slot j has already been
			// advanced this pass, so none is skipped or run twice.
			int j = count;

			while ( --j >= 0 )
			{
				effect = slots[ j ];

				effect.advance();

				// An effect whose lifetime is at most its speed retires on its first update
				// without converting anything; e.g. lifetime 0 and speed 0.
				if ( effect.elapsed >= effect.lifetime )
				{
					if ( j != count - 1 )
					{
						scratch = slots[ j ];
						slots[ j ] = slots[ count - 1 ];
						slots[ count - 1 ] = scratch;
					}

					count--;
					continue;
				}

				// convertTiles sets elapsed to lifetime, so the next update retires the effect.
				effect.convertTiles();
			}
		}
	}
}
