public class DiagonalZoneTile extends Entity {

	// constructors
    public DiagonalZoneTile( char image1, int mask0, int mask1 ) {
    	super(image1, mask0, mask1);
    }

    public final void onPress(int absolutePressX,int absolutePressY)
    {
    	Images.collectTarget(1);
    }

    public final boolean onDrag(int absoluteDragX,int absoluteDragY)
    {
    	// Returns false only inside the diamond whose corners are the midpoints of the tile's edges;
    	// any other drag position returns true.
    	return  absoluteDragY > 32 - absoluteDragX && absoluteDragY < 96 - absoluteDragX && absoluteDragY > absoluteDragX - 32 && absoluteDragY < absoluteDragX + 32 ? false : true;
    }
}
