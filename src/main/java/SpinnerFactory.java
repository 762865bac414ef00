/**
 * Pools Spinner enemies: createEffect builds a Spinner only in an empty slot, otherwise
 * reinitialises that slot's object with setup.
 */
public class SpinnerFactory extends WalkerPool {

	public final Walker createEffect(int posX, int posY, int speed,
			int mode) {
		if (this.effects[this.effectCount] == null) {
			this.effects[this.effectCount++] = new Spinner(posX, posY, speed,
					mode);
		} else {
			this.effects[this.effectCount++].setup(posX, posY, speed,
					mode);
		}
		return this.effects[this.effectCount - 1];
	}
}
