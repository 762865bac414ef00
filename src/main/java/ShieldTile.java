/**
 * A tile that, when pressed, collects a target worth 2 points.
 */
public class ShieldTile extends Entity {
    public ShieldTile(char symbol, int kind, int extra) {
        super(symbol, kind, extra);
    }

    public final void onPress(int x, int y) {
        Images.collectTarget(2);
    }
}
