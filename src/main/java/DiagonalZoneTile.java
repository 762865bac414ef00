public class DiagonalZoneTile extends Entity {

	// constructors
    public DiagonalZoneTile( char kind, int tag, int state ) {
    	super(kind, tag, state);
    }

    public final void onPress(int x,int y)
    {
    	Images.collectTarget(1);
    }

    public final boolean isOutsideShape(int x,int y)
    {
    	// Returns false only inside the diamond whose corners are the midpoints of the tile's edges;
    	// any other point returns true.
    	return  y > 32 - x && y < 96 - x && y > x - 32 && y < x + 32 ? false : true;
    }
}
