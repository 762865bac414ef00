/**
 * A tile whose shape, for sparkles, is the central diamond.
 */
public class RingTile extends Entity {
    public RingTile(char kind, int tag, int state) {
        super(kind, tag, state);
    }

    public final void onPress(int x, int y) {
        Images.collectTarget(1);
    }

    public final boolean isOutsideShape(int x, int y) {
        // Same diamond test as SpikeTile: |x-32| + |y-32| < 32 is on the tile.
        if (y > 32 - x && y < 96 - x && y > x - 32 && y < x + 32) {
            return false;
        }
        return true;
    }
}
