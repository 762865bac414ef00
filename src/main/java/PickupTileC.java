/**
 * Touching adds a spirit with speed 16 and mode 0 at the actor.
 */
public class PickupTileC extends Entity {
    public PickupTileC(char kind, int tag, int state) {
        super(kind, tag, state);
    }

    public final boolean onTouch(Actor actor) {
        PlayerStatsPool.pool[0].level.current.items.addEffect(actor.x, actor.y, 16, 0);
        return true;
    }
}
