/*
 * Keeps a static, growable list of named textures. loadAll registers a fixed set of image files
 * plus a few images taken from Images, and getImage looks one up by name. addFile and addImage
 * share the same slot logic: stop silently at maxCount, grow by 8 when full, and refill an entry
 * already sitting in the next slot instead of allocating a new one.
 */
import java.awt.Image;

//all textures used in the map window
public class TextureRegistry
{
	//register a texture image
	public static TextureEntry entries[] = new TextureEntry[ 8 ];
	
	//scratch space for resizing the array
	public static TextureEntry expandedEntries[];
	
	//hard cap on possible entries
	public static int maxCount = 512;
	/**
	 * Number of live entries; slots from count upward may still hold objects, which addFile and
	 * addImage reuse.
	 */
	public static int count = 0;
	/**
	 * Tracks entries.length; grow keeps the two in step.
	 */
	public static int capacity = 8;
	
	////////////////////////////////////////////////////////////////////////////
	public static final void loadAll()
	{
		addFile( "JIGS", "jigsaw.gif" );
		addFile( "Y_GRV", "yellow_groove.gif" );
		addFile( "WD_T", "wood_tiles.jpeg" );
		addFile( "MAR_P", "pink_marble.jpeg" );
		addFile( "PEB_S", "slant_pebbles.jpeg" );
		addFile( "DARK", "bumpy_dark.jpeg" );
		addFile( "BRK_D", "distant_bricks.jpeg" );
		addFile( "RK_P", "pastel_rock.jpeg" );
		addFile( "RK_M", "multi_rocks.jpeg" );
		addFile( "RK_L", "lrock.jpeg" );
		addFile( "RK_S", "solid_rock.jpeg" );
		addFile( "PSYCH", "psychedelic.jpeg" );
		addFile( "TMPL", "temple_symbols.jpeg" );
		addFile( "BRK_F", "fine_bricks.jpeg" );
		addFile( "RAIN", "blue_rain.jpeg" );
		addFile( "BRK_T", "neat_bricks.jpeg" );
		addFile( "BRK_N", "nice_bricks.jpeg" );
		addFile( "BRK_R", "wall_rock.jpeg" );
		addFile( "BRK_W", "bricked_wall.jpeg" );
		addFile( "BRK_S", "shiny_bricks.jpeg" );
		addFile( "BRK_G", "good_bricks.jpeg" );
		addFile( "BRK_C", "coarse_bricks.jpeg" );
		addFile( "BRK_P", "thin_pointing_brick.jpeg" );
		addFile( "SQ_P", "purple_squares.jpeg" );
		addFile( "SQ_Y", "yellow_squares.jpeg" );
		addFile( "WD_D", "wood_diamond.jpeg" );
		addFile( "HONEY", "honeycomb.jpeg" );
		addFile( "GREEN", "green_symbol.jpeg" );
		addFile( "PEB_T", "smallish_pebbles.jpeg" );
		addFile( "CAR", "car_seat_cover.jpeg" );
		addFile( "PP", "pea_pods.jpeg" );
		addFile( "Y_MUD", "yellow_mud.jpeg" );
		addFile( "MAR_B", "blue_marble.jpeg" );
		addFile( "BLUES", "blue_smudge.jpeg" );
		addFile( "WW", "wavey_wiggles.jpeg" );
		addFile( "BUMPS", "dark_bumps.jpeg" );
		
		//populate some registry entries with some individual existing images
		addImage( "TRAN", Images.cells[ '+' ].frame );
		
		addImage( "BG0", Images.charImages[ 0 ] );
		addImage( "BG1", Images.charImages[ 1 ] );
		addImage( "BG2", Images.charImages[ 2 ] );
		addImage( "BG3", Images.charImages[ 3 ] );
	}
	
	////////////////////////////////////////////////////////////////////////////
	public static void addFile( String name, String location )
	{
		// Once 512 entries exist, further additions are dropped without any message.
		if ( count >= maxCount )
			return;
		
		// E.g. the ninth addition sees count 8 equal to capacity 8, grows the array to 16, then
		// fills slot 8.
		if ( count >= capacity )
			grow();
		
		// A slot that still holds an entry is refilled in place rather than replaced.
		if ( entries[ count ] == null )
		{
			entries[ count++] = new TextureEntry( name, location );
		}
		else
		{
			entries[ count++].setFile( name, location );
		}
	}
	
	////////////////////////////////////////////////////////////////////////////
	public static void addImage( String name, Image image )
	{
		if ( count >= maxCount )
			return;
		
		if ( count >= capacity )
			grow();
		
		if ( entries[ count ] == null )
		{
			entries[ count++] = new TextureEntry( name, image );
		}
		else
		{
			entries[ count++].setImage( name, image );
		}
	}
	
	////////////////////////////////////////////////////////////////////////////
	public static void grow()
	{
		// Copies every slot up to capacity, including reusable entries past count, into an array 8
		// larger; expandedEntries keeps pointing at the same array.
		expandedEntries = new TextureEntry[ capacity + 8 ];
		System.arraycopy( entries, 0, expandedEntries, 0, capacity );
		entries = expandedEntries;
		capacity += 8;
	}
	
	////////////////////////////////////////////////////////////////////////////
	public static Image getImage( String textureName )
	{
		// Linear scan in insertion order, so with duplicate names the first registered entry is
		// the one returned.
		for ( int itr = 0; itr < count; ++itr )
		{
			if ( entries[ itr ].name.equals( textureName ) )
			{
				return entries[ itr ].image;
			}
		}
		
		// Unknown names are printed and return null, which callers must handle.
		log( "UNKNOWN TEXTURE:" + textureName );
		return null;
	}
	
	public final static void log( String message )
	{
		System.out.println( message );
	}
}
