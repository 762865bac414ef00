/** Entity that, when touched, triggers the level's entities at the
 * toucher's position.
 */
public class ClickableEntity extends Entity {

	public ClickableEntity(char kind, int tag, int state) {
		super(kind, tag, state);
	}

	public final boolean onTouch(Actor who) {
		int posX = who.x, posY = who.y;

		Level level = PlayerStatsPool.pool[0].level.current;

		// The trigger fires at the toucher's position, not at this entity's.
		level.entities.addEffect(posX, posY, 16, 1);
		return true;
	}
}
