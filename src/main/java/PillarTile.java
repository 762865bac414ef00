/**
 * A tile whose shape, for sparkles, is its central square.
 */
public class PillarTile extends Entity {
    public PillarTile(char kind, int tag, int state) {
        super(kind, tag, state);
    }

    public final void onPress(int x, int y) {
        Images.collectTarget(1);
    }

    public final boolean isOutsideShape(int x, int y) {
        // Inside the square 16 to 48 on both axes the point is on the tile.
        if (y > 16 && y < 48 && x > 16 && x < 48) {
            return false;
        }
        return true;
    }
}
