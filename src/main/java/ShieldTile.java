/**
 * A tile that, when pressed, collects a target worth 2 points.
 */
public class ShieldTile extends Entity {
    public ShieldTile(char kind, int tag, int state) {
        super(kind, tag, state);
    }

    public final void onPress(int x, int y) {
        Images.collectTarget(2);
    }
}
