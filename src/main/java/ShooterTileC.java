/**
 * Pressing spawns a tile effect at the press point, with 1 as the last argument.
 */
public class ShooterTileC extends Entity {
    public ShooterTileC(char kind, int tag) {
        super(kind, tag);
    }

    public final void onPress(int x, int y) {
        TileEffectPool.spawn(x, y, 1, 2, 1);
    }
}
