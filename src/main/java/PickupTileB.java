/**
 * Touching adds a Wanderer with speed 8 and direction 0 at the actor.
 */
public class PickupTileB extends Entity {
    public PickupTileB(char kind, int tag, int state) {
        super(kind, tag, state);
    }

    public final boolean onTouch(Actor actor) {
        PlayerStatsPool.pool[0].level.current.effects.addEffect(actor.x, actor.y, 8, 0);
        return true;
    }
}
