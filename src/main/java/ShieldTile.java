/**
 * A tile that only applies effect 2 when pressed.
 */
public class ShieldTile extends Entity {
    public ShieldTile(char symbol, int kind, int extra) {
        super(symbol, kind, extra);
    }

    public final void onPress(int x, int y) {
        Images.refreshPlayerCell(2);
    }
}
