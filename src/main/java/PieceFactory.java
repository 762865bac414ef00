// Pool that reuses ImageSprite instances.

public class PieceFactory extends EffectPool2 {

	/**
	 * Slots are reused in order. A slot that already holds an instance is set up again instead of
	 * being allocated, and effectCount must stay below effects.length.
	 */
	public final Walker createEffect(int i, int j, int k, int l) {
		if (effects[effectCount] == null)
			effects[effectCount++] = new ImageSprite(i, j, k, l);
		else
			effects[effectCount++].setup(i, j, k, l);

		return effects[effectCount - 1];
	}

}
