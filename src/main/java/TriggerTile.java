public class TriggerTile extends Entity {

	// constructors
    public TriggerTile( char kind, int tag, int state ) {
    	super(kind, tag, state);
    }

	public final boolean onTouch(Actor actor)
	{
		// Touching adds a piece (ImageSprite) with speed 8 and mode 0 at the actor's position.
		// Returning true reports the touch as handled.
		PlayerStatsPool.pool[0].level.current.entities.addEffect( actor.x, actor.y, 8, 0 );
		return true;
	}
}
