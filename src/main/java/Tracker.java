import java.awt.Image;

public class Tracker extends Walker {
	public int nextX;

	public int nextY;

	public int nextDir;

	public int markX;

	public int markY;

	public int prevX;

	public int prevY;

	public int phase;

	public int phaseDir;

	public boolean finished;

	/**
	 * Does not call the Walker constructor's setup; fields are set here and reset clears the rest.
	 */
	public Tracker(int posX, int posY, int amount, int type) {
		this.x = posX;
		this.y = posY;
		this.speed = amount;
		this.mode = type;
		this.reset();
	}

	public final void setup(int posX, int posY, int amount, int type) {
		this.x = posX;
		this.y = posY;
		this.speed = amount;
		this.mode = type;
		this.reset();
	}

	public final void reset() {
		this.dx = 0;
		this.dy = 0;
		this.ticks = 0;
		this.tickStep = 1;
		this.touchedWall = false;
		this.dead = false;
		this.eatsTiles = true;
		this.phase = 0;
		this.phaseDir = 0;
		this.heading = 0;
		this.resetSize();
	}

	public final Image pickImage(final int heading, final Image case0Data,
			final Image elseData) {
		switch (heading) {
		case 0:
		case 2: {
			return case0Data;
		}
		default: {
			return elseData;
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
				// Key is old heading * 16 + new heading, e.g. old 1 new 2 gives 18, which picks
				// the corner tile joining both directions.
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
				// Marks the new cell so it counts as part of the track behind the head.
				this.markPrev(this.x, this.y);
				// Flips the heading to its opposite so the drawn piece points back along the
				// track.
				this.heading ^= 0x2;
				imageData = pickImage(this.heading, Images.snakeTail0N,
						Images.snakeTail0W);
				this.drawAt(this.heading, this.x, this.y, imageData);
			} else {
				// no way forward: swap the head and tail state
				this.x ^= this.nextX;
				this.nextX ^= this.x;
				this.x ^= this.nextX;
				this.y ^= this.nextY;
				this.nextY ^= this.y;
				this.y ^= this.nextY;
				this.heading = this.nextDir;
				this.nextDir = oldHeading;
				this.phase ^= this.phaseDir;
				this.phaseDir ^= this.phase;
				this.phase ^= this.phaseDir;
				this.prevX ^= this.markX;
				this.markX ^= this.prevX;
				this.prevX ^= this.markX;
				this.prevY ^= this.markY;
				this.markY ^= this.prevY;
				this.prevY ^= this.markY;
				// Makes the next advance skip once so the swapped tail is not moved in the same
				// frame.
				this.finished = true;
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
		this.drawAt(this.heading, this.x, this.y, imageData);
	}

	public final void advance() {
		if (this.finished) {
			this.finished = false;
		} else {
			Image imageData = null;
			// phaseDir cycles 0 -> 2 -> 1 -> 0
			this.phaseDir = ((this.phaseDir == 0) ? 2
					: ((this.phaseDir == 1) ? 0 : 1));
			if (this.phaseDir == 0) {
				// nextDir -1 means no connected track was found from the tail.
				if (this.nextDir >= 0) {
					// Clears the previous tail mark before the tail moves, then marks its new
					// cell.
					this.clearMark();
					Renderer.markDirty(this.nextX, this.nextY);
					final int velX = Tracker.DX[this.nextDir];
					final int velY = Tracker.DY[this.nextDir];
					this.nextX += velX;
					this.nextY += velY;
					this.nextDir = TrackerFactory.directionAt(this.nextX,
							this.nextY);
					this.markAt(this.nextX, this.nextY);
				} else {
					Tracker.log("Extension problem....");
				}
				imageData = pickImage(this.nextDir, Images.snakeTail2N,
						Images.snakeTail2W);
				this.drawAt(this.nextDir, this.nextX, this.nextY, imageData);
			} else {
				switch (this.phaseDir) {
				case 1: {
					imageData = pickImage(this.nextDir,
							Images.snakeTail0N, Images.snakeTail0W);
					break;
				}
				case 2: {
					imageData = pickImage(this.nextDir,
							Images.snakeTail1N,
							Images.snakeTail1W);
					break;
				}
				}
				Renderer.markDirty(this.nextX, this.nextY);
				this.drawAt(this.nextDir, this.nextX, this.nextY, imageData);
			}
		}
	}

	public final void markAt(final int mapX, final int mapY) {
		Rockz.grid.orTileNotify(this.markX = mapX, this.markY = mapY, '\u00be');
	}

	public final void clearMark() {
		// Only destroys the cell while it still holds the mark tile, so a cell changed since is
		// left alone.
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

	public final void refresh() {
		if (this.overlapsPlayer()) {
			PlayerStatsPool.pool[0].board.startDeath();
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

	public final void setNext(int posX, int posY) {
		this.nextX = posX;
		this.nextY = posY;
		this.nextDir = TrackerFactory.initialDirection(this.nextX,
				this.nextY);
		// Marks the tail cell with '*', which isOpenAt treats as open.
		Rockz.grid.orTile(this.nextX, this.nextY, '*');
	}

	public final void placeAt(int posX, int posY) {
		this.x = posX;
		this.y = posY;
		// Later checks override earlier ones, so with several connections the last matching of up,
		// right, down, left wins.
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
