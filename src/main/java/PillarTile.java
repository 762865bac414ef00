/**
 * A tile whose drag is blocked only inside its central square.
 */
public class PillarTile extends Entity {
    public PillarTile(char kind, int tag, int state) {
        super(kind, tag, state);
    }

    public final void onPress(int x, int y) {
        Images.collectTarget(1);
    }

    public final boolean onDrag(int x, int y) {
        // Refuses the drag inside the square 16 to 48 on both axes.
        if (y > 16 && y < 48 && x > 16 && x < 48) {
            return false;
        }
        return true;
    }
}
