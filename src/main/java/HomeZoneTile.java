public class HomeZoneTile extends Entity {

	// constructors
    public HomeZoneTile( char kind, int tag, int state ) {
    	super(kind, tag, state);
    }

    public final void onPress(int x,int y)
    {
    	Images.collectTarget(1);
    }

    public final boolean isOutsideShape(int x,int y)
    {
    	// Returns true once the point leaves the open square between 16 and 48 on either axis.
    	return  y <= 16 || y >= 48 || x <= 16 || x >= 48 ? true : false;
    }
}
