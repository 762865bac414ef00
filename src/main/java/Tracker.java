/*
 * Runs a snake-like enemy whose head and tail travel along track tiles, with x, y as the head's
 * tile and tailX, tailY as the tail's. step moves the head one tile every third call, writing a
 * track piece for the turn it makes and marking the cell behind it, and draws in-between frames
 * otherwise. advance moves the tail, also every third call, clearing its old mark and following
 * the track at its new cell. When the head cannot move, head and tail state swap so the snake
 * reverses. setTail and placeAt set the starting tail and heading after creation.
 */
import java.awt.Image;

public class Tracker extends Walker {
	/**
	 * Tail position in tile coordinates; it moves one tile along tailDir each time tailPhase wraps
	 * to 0.
	 */
	public int tailX;

	public int tailY;

	/**
	 * Direction the tail moves next, 0 to 3 as for heading, or -1 when no connecting exit was
	 * found.
	 */
	public int tailDir;

	/**
	 * Cell last marked by markAt at the tail; clearMark destroys it if it still holds the mark
	 * type.
	 */
	public int markX;

	public int markY;

	/**
	 * Cell last marked by markPrev behind the head; swapped with markX, markY when head and tail
	 * trade places.
	 */
	public int prevX;

	public int prevY;

	/**
	 * Three-step counters: the head moves when phase becomes 0, the tail when tailPhase becomes 0.
	 */
	public int phase;

	public int tailPhase;

	/**
	 * Set when step swaps head and tail, so the following advance call is skipped once.
	 */
	public boolean skipAdvance;

	public Tracker(int posX, int posY, int speed, int mode) {
		this.x = posX;
		this.y = posY;
		this.speed = speed;
		this.mode = mode;
		this.reset();
	}

	public final void setup(int posX, int posY, int speed, int mode) {
		this.x = posX;
		this.y = posY;
		this.speed = speed;
		this.mode = mode;
		this.reset();
	}

	/**
	 * Tail fields and marks are left untouched here; setTail and placeAt supply them.
	 */
	public final void reset() {
		this.dx = 0;
		this.dy = 0;
		this.ticks = 0;
		this.tickStep = 1;
		this.touchedWall = false;
		this.dead = false;
		this.eatsTiles = true;
		this.phase = 0;
		this.tailPhase = 0;
		this.heading = 0;
		this.resetSize();
	}

	/**
	 * Headings 0 and 2 are vertical; every other value, including -1, picks the horizontal image.
	 */
	public final Image pickImage(final int heading, final Image verticalImage,
			final Image horizontalImage) {
		switch (heading) {
		case 0:
		case 2: {
			return verticalImage;
		}
		default: {
			return horizontalImage;
		}
		}
	}

	public final void step() {
		Image imageData = null;
		// phase cycles 0 -> 1 -> 2 -> 0
		this.phase = ((this.phase == 0) ? 1 : ((this.phase == 1) ? 2 : 0));
		if (this.phase == 0) {
			int count = 0;
			final int oldHeading = this.heading;
			this.openUp = isOpenAt(this.x, this.y, 0, -1);
			this.openDown = isOpenAt(this.x, this.y, 0, 1);
			this.openLeft = isOpenAt(this.x, this.y, -1, 0);
			this.openRight = isOpenAt(this.x, this.y, 1, 0);
			// The open flags must be set before chooseDirection, which reads them.
			super.chooseDirection();
			boolean foundClear = true;
			// Rotates clockwise until the heading faces an open cell; after five tries it gives up.
			findClear: while (true) {
				switch (this.heading) {
				case 0: {
					if (this.openUp) {
						break findClear;
					}
					break;
				}
				case 1: {
					if (this.openRight) {
						break findClear;
					}
					break;
				}
				case 2: {
					if (this.openDown) {
						break findClear;
					}
					break;
				}
				case 3: {
					if (this.openLeft) {
						break findClear;
					}
					break;
				}
				}
				this.heading = (this.heading + 1 & 0x3);
				if (count++ >= 4) {
					foundClear = false;
					break;
				}
			}
			if (foundClear) {
				// The key pairs the side the head came from (oldHeading, reversed by the previous
				// move) with the side it leaves by, so both orders give the same piece. Example:
				// arriving upward stores heading 2; leaving right gives 1 | 2 << 4 = 33. Equal
				// headings match no case and write nothing.
				switch (this.heading | oldHeading << 4) {
				case 1:
				case 16: {
					Rockz.grid.orTileNotify(this.x, this.y, '\u0097');
					break;
				}
				case 2:
				case 32: {
					Rockz.grid.orTileNotify(this.x, this.y, '\u009b');
					break;
				}
				case 3:
				case 48: {
					Rockz.grid.orTileNotify(this.x, this.y, '\u0096');
					break;
				}
				case 18:
				case 33: {
					Rockz.grid.orTileNotify(this.x, this.y, '\u0099');
					break;
				}
				case 19:
				case 49: {
					Rockz.grid.orTileNotify(this.x, this.y, '\u009a');
					break;
				}
				case 35:
				case 50: {
					Rockz.grid.orTileNotify(this.x, this.y, '\u0098');
					break;
				}
				}
				this.dx = Tracker.DX[this.heading];
				this.dy = Tracker.DY[this.heading];
				this.x += this.dx;
				this.y += this.dy;
				this.markPrev(this.x, this.y);
				// Reverses the heading so it names the side the head entered from, which the next
				// move uses as oldHeading.
				this.heading ^= 0x2;
				imageData = pickImage(this.heading, Images.snakeTail0N,
						Images.snakeTail0W);
				this.drawAt(this.heading, this.x, this.y, imageData);
			} else {
				// no way forward: swap the head and tail state
				this.x ^= this.tailX;
				this.tailX ^= this.x;
				this.x ^= this.tailX;
				this.y ^= this.tailY;
				this.tailY ^= this.y;
				this.y ^= this.tailY;
				this.heading = this.tailDir;
				this.tailDir = oldHeading;
				this.phase ^= this.tailPhase;
				this.tailPhase ^= this.phase;
				this.phase ^= this.tailPhase;
				this.prevX ^= this.markX;
				this.markX ^= this.prevX;
				this.prevX ^= this.markX;
				this.prevY ^= this.markY;
				this.markY ^= this.prevY;
				this.prevY ^= this.markY;
				// advance runs after step in the same update, and this flag stops it from moving
				// the newly swapped tail.
				this.skipAdvance = true;
			}
			return;
		}
		switch (this.phase) {
		case 1: {
			imageData = pickImage(this.heading, Images.snakeTail1N,
					Images.snakeTail1W);
			break;
		}
		case 2: {
			imageData = pickImage(this.heading, Images.snakeTail2N,
					Images.snakeTail2W);
			break;
		}
		}
		// Intermediate phases redraw the head in place with the next animation frame.
		this.drawAt(this.heading, this.x, this.y, imageData);
	}

	public final void advance() {
		if (this.skipAdvance) {
			this.skipAdvance = false;
		} else {
			Image imageData = null;
			// tailPhase cycles 0 -> 2 -> 1 -> 0
			this.tailPhase = ((this.tailPhase == 0) ? 2
					: ((this.tailPhase == 1) ? 0 : 1));
			if (this.tailPhase == 0) {
				// tailDir -1 means no connected track was found from the tail.
				if (this.tailDir >= 0) {
					// The old mark is cleared and its tile redrawn before the tail moves, then the
					// new tail cell is marked.
					this.clearMark();
					Renderer.redrawTile(this.tailX, this.tailY);
					this.tailX += Tracker.DX[this.tailDir];
					this.tailY += Tracker.DY[this.tailDir];
					// Reads the exit of the track piece under the new tail cell; -1 if none
					// connects.
					this.tailDir = TrackerFactory.directionAt(this.tailX,
							this.tailY);
					this.markAt(this.tailX, this.tailY);
				} else {
					Tracker.log("Extension problem....");
				}
				imageData = pickImage(this.tailDir, Images.snakeTail2N,
						Images.snakeTail2W);
				this.drawAt(this.tailDir, this.tailX, this.tailY, imageData);
			} else {
				switch (this.tailPhase) {
				case 1: {
					imageData = pickImage(this.tailDir,
							Images.snakeTail0N, Images.snakeTail0W);
					break;
				}
				case 2: {
					imageData = pickImage(this.tailDir,
							Images.snakeTail1N,
							Images.snakeTail1W);
					break;
				}
				}
				Renderer.redrawTile(this.tailX, this.tailY);
				this.drawAt(this.tailDir, this.tailX, this.tailY, imageData);
			}
		}
	}

	public final void markAt(final int mapX, final int mapY) {
		Rockz.grid.orTileNotify(this.markX = mapX, this.markY = mapY, '\u00be');
	}

	public final void clearMark() {
		// Destroys the cell only if it still holds exactly the mark type; a cell whose type has
		// changed is kept.
		if (Rockz.grid.getType(this.markX, this.markY) == '\u00be') {
			PlayerStatsPool.pool[0].level.current.world.destroyCell(
					this.markX, this.markY);
		}
	}

	public final void markPrev(int mapX, int mapY) {
		Rockz.grid.orTile(this.prevX = mapX, this.prevY = mapY, '\u00be');
	}

	public final void drawAt(final int dir, final int mapX, final int mapY,
			final Image imageData) {
		final int drawX = Rockz.viewport.tileToPixelX(mapX);
		final int drawY = Rockz.viewport.tileToPixelY(mapY);
		// Any dir outside 0..3, such as a tailDir of -1, draws nothing.
		switch (dir) {
		case 0: {
			Renderer.drawRotated270(drawX, drawY, imageData);
			break;
		}
		case 1: {
			Renderer.drawRotated90(drawX, drawY, imageData);
			break;
		}
		case 2:
		case 3: {
			Renderer.drawRotated180(drawX, drawY, imageData);
			break;
		}
		}
	}

	public final void checkPlayerHit() {
		if (this.overlapsPlayer()) {
			PlayerStatsPool.pool[0].avatar.startDeath();
		}
	}

	public static boolean isOpenAt(int mapX, int mapY, int dx, int dy) {
		final char type = Rockz.grid.getType(mapX + dx, mapY + dy);
		switch (type) {
		case '\u00c3': {
			return true;
		}
		case '*': {
			return true;
		}
		default: {
			return false;
		}
		}
	}

	/**
	 * Returns true only when the tracker's head overlaps the player's tile, with 63 pixels of
	 * margin on the low sides.
	 */
	public final boolean overlapsPlayer() {
		final int screenX = Rockz.viewport.tileToPixelX(this.x);
		final int screenY = Rockz.viewport.tileToPixelY(this.y);
		// Example with focusX 200 and tileWidth 64: screenX from 138 to 262 passes both horizontal
		// checks.
		if (screenX + 63 <= Rockz.viewport.focusX) {
			return false;
		}
		if (screenX >= Rockz.viewport.focusX
				+ Rockz.viewport.tileWidth - 1) {
			return false;
		}
		if (screenY + 63 <= Rockz.viewport.focusY) {
			return false;
		}
		if (screenY >= Rockz.viewport.focusY
				+ Rockz.viewport.tileHeight - 1) {
			return false;
		}
		return true;
	}

	public final void setTail(int posX, int posY) {
		this.tailX = posX;
		this.tailY = posY;
		// initialDirection reads only the neighbours, looking for one whose piece opens toward
		// this cell.
		this.tailDir = TrackerFactory.initialDirection(this.tailX,
				this.tailY);
		// Marks the tail cell with '*', which isOpenAt treats as open.
		Rockz.grid.orTile(this.tailX, this.tailY, '*');
	}

	public final void placeAt(int posX, int posY) {
		this.x = posX;
		this.y = posY;
		// Checks run up, right, down, left and each match overwrites heading, so the last
		// connecting side wins; with none, heading keeps its earlier value.
		if (TrackerFactory.connects(this.x, this.y, this.x,
				this.y - 1)) {
			this.heading = 0;
		}
		if (TrackerFactory.connects(this.x, this.y, this.x + 1,
				this.y)) {
			this.heading = 1;
		}
		if (TrackerFactory.connects(this.x, this.y, this.x,
				this.y + 1)) {
			this.heading = 2;
		}
		if (TrackerFactory.connects(this.x, this.y, this.x - 1,
				this.y)) {
			this.heading = 3;
		}
	}

	public static void log(String str) {
		System.out.println(str);
	}
}
