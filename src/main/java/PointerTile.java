public class PointerTile extends Entity {

	// constructors

	public PointerTile( char image1, int mask0 ) {
    	super(image1, mask0);
    }

    public final void onRelease(int absoluteReleaseX,int absoluteReleaseY)
    {
    	// Stores the release point for Images, then redraws the view.
    	Images.selectedPoint.x = absoluteReleaseX;
    	Images.selectedPoint.y = absoluteReleaseY;
		Renderer.redrawView();
    }
}
