/**
 * On release, stores the release point as Images.selectedPoint and redraws the view.
 */
public class PointerTile extends Entity {

	// constructors

	public PointerTile( char kind, int tag ) {
    	super(kind, tag);
    }

    public final void onRelease(int x,int y)
    {
    	Images.selectedPoint.x = x;
    	Images.selectedPoint.y = y;
		Renderer.redrawView();
    }
}
