/**
 * Presses spawn an effect with last argument 0.
 */
public class ShooterTileA extends Entity {
    public ShooterTileA(char symbol, int kind, int extra) {
        super(symbol, kind, extra);
    }

    public final void onPress(int x, int y) {
        TileEffectPool.spawn(x, y, 1, 2, 0);
    }
}
