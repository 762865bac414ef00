/**
 * A tile whose shape, for sparkles, is the central diamond.
 */
public class SpikeTile extends Entity {
    public SpikeTile(char kind, int tag, int state) {
        super(kind, tag, state);
    }

    public final void onPress(int x, int y) {
        Images.collectTarget(1);
    }

    public final boolean isOutsideShape(int x, int y) {
        // Inside the diamond |x-32| + |y-32| < 32 the point is on the tile.
        if (y > 32 - x && y < 96 - x && y > x - 32 && y < x + 32) {
            return false;
        }
        return true;
    }
}
