/**
 * A tile whose shape is a region bounded by four slanted lines scaled to the cell
 * height.
 */
public class SpinnerTile extends Entity {
    public SpinnerTile(char kind, int tag, int state) {
        super(kind, tag, state);
    }

    public final void onPress(int x, int y) {
        Images.collectTarget(5);
    }

    public final boolean isOutsideShape(int x, int y) {
        // The four bounds slope at 3/2 and 1/2, so the shape is a lopsided quadrilateral,
        // not a diamond.
        if (y < ((7 * Rockz.viewport.tileHeight) >> 2) - ((x * 3) >> 1) && y < (Rockz.viewport.tileHeight >> 2) + ((x * 3) >> 1)
                && y > (Rockz.viewport.tileHeight >> 2) - (x >> 1) && y > (x >> 1) - (Rockz.viewport.tileHeight >> 2)) {
            return false;
        }
        return true;
    }
}
