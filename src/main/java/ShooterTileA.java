/**
 * Pressing spawns a tile effect at the press point, with 0 as the last argument.
 */
public class ShooterTileA extends Entity {
    public ShooterTileA(char kind, int tag, int state) {
        super(kind, tag, state);
    }

    public final void onPress(int x, int y) {
        TileEffectPool.spawn(x, y, 1, 2, 0);
    }
}
