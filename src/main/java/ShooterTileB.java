/**
 * Pressing spawns a tile effect at the press point, with 2 as the last argument.
 */
public class ShooterTileB extends Entity {
    public ShooterTileB(char kind, int tag) {
        super(kind, tag);
    }

    public final void onPress(int x, int y) {
        TileEffectPool.spawn(x, y, 1, 2, 2);
    }
}
