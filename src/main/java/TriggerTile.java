public class TriggerTile extends Entity {

	// constructors
    public TriggerTile( char image1, int mask0, int mask1 ) {
    	super(image1, mask0, mask1);
    }

	public final boolean onTouch(Actor player)
	{
		// Touching adds an entity of kind 8 at the player's position. Returning true reports the
		// touch as handled.
		PlayerStatsPool.pool[0].level.current.entities.addEffect( player.x, player.y, 8, 0 );
		return true;
	}
}
