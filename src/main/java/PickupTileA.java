/**
 * Touching adds a Spinner with speed 16 and mode 0 at the actor.
 */
public class PickupTileA extends Entity {
    public PickupTileA(char kind, int tag, int state) {
        super(kind, tag, state);
    }

    public final boolean onTouch(Actor actor) {
        PlayerStatsPool.pool[0].level.current.spinners.addEffect(actor.x, actor.y, 16, 0);
        return true;
    }
}
