/** Entity that, when touched, adds a piece (ImageSprite) with speed 16 and mode 1 at the
 * toucher's position.
 */
public class ClickableEntity extends Entity {

	public ClickableEntity(char kind, int tag, int state) {
		super(kind, tag, state);
	}

	public final boolean onTouch(Actor who) {
		// The trigger fires at the toucher's position, not at this entity's.
		PlayerStatsPool.pool[0].level.current.entities.addEffect(who.x, who.y, 16, 1);
		return true;
	}
}
