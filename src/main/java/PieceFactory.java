// Pool that reuses ImageSprite instances.

public class PieceFactory extends WalkerPool {

	/**
	 * Reuses the object already in slot effectCount through setup, or creates one there, then
	 * returns it with effectCount advanced.
	 */
	public final Walker createEffect(int x, int y, int speed, int mode) {
		if (effects[effectCount] == null)
			effects[effectCount++] = new ImageSprite(x, y, speed, mode);
		else
			effects[effectCount++].setup(x, y, speed, mode);

		return effects[effectCount - 1];
	}

}
