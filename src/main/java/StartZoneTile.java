public class StartZoneTile extends Entity {

	// constructors
    public StartZoneTile( char image1, int mask0, int mask1 ) {
    	super(image1, mask0, mask1);
    }

    public final void onPress(int absolutePressX,int absolutePressY)
    {
    	Images.collectTarget(1);
    }

    public final boolean onDrag(int absoluteDragX,int absoluteDragY)
    {
    	// Returns true once the drag leaves the open square between 16 and 48 on either axis.
    	return  absoluteDragY <= 16 || absoluteDragY >= 48 || absoluteDragX <= 16 || absoluteDragX >= 48 ? true : false;
    }
}
