/*
 * Moves an enemy that keeps to its left through open tiles one tile at a time, and marks itself
 * dead on reaching one special tile type. At each tile boundary move reads the grid and prefers
 * turning left, then going straight, and otherwise rotates clockwise in place. turnCount counts
 * left turns since the last straight move and forces random headings once it reaches four.
 * Headings 0 to 3 mean up, right, down, left and index stepX and stepY. onStep animates from
 * ticks, which move advances.
 */
import java.awt.Image;

public class Spirit extends Walker {
	public int turnCount;

	public static LcgRandom random = new LcgRandom();

	/**
	 * Example: heading 3 gives stepX -1 and stepY 0, so dx = -speed and dy = 0.
	 */
	public static final int[] stepX = { 0, 1, 0, -1 };

	public static final int[] stepY = { -1, 0, 1, 0 };

	public Spirit(int posX, int posY, int speed, int mode) {
		super(posX, posY, speed, mode);
		this.turnCount = 0;
	}

	public final void onStep() {
		Image imageData = null;
		// ticks >> 1 & 7 runs 0..7, so the frame goes 0,1,2,3,4,3,2,1, each held for two ticks.
		switch (ticks >> 1 & 0x7) {
		case 0: {
			imageData = Images.spirit0;
			break;
		}
		case 1:
		case 7: {
			imageData = Images.spirit1;
			break;
		}
		case 2:
		case 6: {
			imageData = Images.spirit2;
			break;
		}
		case 3:
		case 5: {
			imageData = Images.spirit3;
			break;
		}
		case 4: {
			imageData = Images.spirit4;
			break;
		}
		}
		this.width = imageData.getWidth(null);
		this.height = imageData.getHeight(null);
		Renderer.drawRotated180(this.x + 32 - (this.width >> 1), this.y
				+ 32 - (this.height >> 1), imageData);
	}

	public final void resetSize() {
		this.width = 32;
		this.height = 32;
	}

	public final void move() {
		
		if (Rockz.viewport.isTileAligned(this.x, this.y)) {
			boolean foundPath = false;
			int mapX = Rockz.viewport.pixelToTileX(this.x);
			int mapY = Rockz.viewport.pixelToTileY(this.y);
			// Landing on this tile type changes the tile, spawns an effect and marks the walker
			// dead, yet the rest of this call still runs.
			if (Rockz.grid.getType(mapX, mapY) == '\u0093') {
				Rockz.grid.orTile(mapX, mapY, '\u00c5');
				EffectPool.addEffect(Rockz.main, mapX, mapY, '\u0093', 'K',
						1024 + Spirit.random.nextInt(64), 64, 14);
				this.touchedWall = true;
				this.dead = true;
			}
			this.openUp = isOpenAt(mapX, mapY, 0, -1);
			this.openDown = isOpenAt(mapX, mapY, 0, 1);
			this.openLeft = isOpenAt(mapX, mapY, -1, 0);
			this.openRight = isOpenAt(mapX, mapY, 1, 0);

			// after too many turns in a row pick a random heading
			if (turnCount >= 4) {
				// turnCount is not reset here, so while it stays at four or more every tile gets a
				// new random heading until a straight move clears it.
				heading =random.nextInt(4);
			}
			
			switch (this.heading) {
			// Example: heading 0 with left open becomes heading 3 and counts a turn; with only up
			// open it goes on and clears the count.
			case 0: {
				if (this.openLeft) {
					this.heading = 3;
					foundPath = true;
					turnCount++;
				} else if (this.openUp) {
					foundPath = true;
					turnCount = 0;
				}
				break;
			}
			case 1: {
				if (this.openUp) {
					this.heading = 0;
					foundPath = true;
					turnCount++;
				} else if (this.openRight) {
					foundPath = true;
					turnCount = 0;
				}
				break;
			}
			case 2: {
				if (this.openRight) {
					this.heading = 1;
					foundPath = true;
					turnCount++;
				} else if (this.openDown) {
					foundPath = true;
					turnCount = 0;
				}
				break;
			}
			case 3: {
				if (this.openDown) {
					this.heading = 2;
					foundPath = true;
					turnCount++;
				} else if (this.openLeft) {
					foundPath = true;
					turnCount = 0;
				}
				break;
			}
			}
			// If neither the left side nor the way ahead is open, the walker stops and rotates
			// clockwise one step per call until one is.
			if (foundPath) {
				this.dx = Spirit.stepX[this.heading] * this.speed;
				this.dy = Spirit.stepY[this.heading] * this.speed;
			} else {
				this.heading = this.heading + 1 & 0x3;
				this.dx = 0;
				this.dy = 0;
			}
		}
		// Runs on every step, not only on tile boundaries, since the player check does not
		// depend on the turning logic above.
		if (this.overlapsPlayer()) {
			PlayerStatsPool.pool[0].avatar.startDeath();
		}
		super.updateTouchedWall();
		// ticks advances on every call, driving the frame choice in onStep.
		this.ticks += this.tickStep;
		this.x += this.dx;
		this.y += this.dy;
	}

	/**
	 * Checks the neighbour offset by (dx, dy); only three tile types count as open.
	 */
	public static boolean isOpenAt(int mapX, int mapY, int dx, int dy) {
		final char type = Rockz.grid.getType(mapX + dx, mapY + dy);
		switch (type) {
		case '*': {
			return true;
		}
		case '\u00c3': {
			return true;
		}
		case '\u0093': {
			return true;
		}
		default: {
			return false;
		}
		}
	}

	/**
	 * Accepts one more tile type as passable than isOpenAt does.
	 */
	public final boolean isObstacle(final int mapX, final int mapY) {
		final char type = Rockz.grid.getType(mapX, mapY);
		switch (type) {
		case '*': {
			return false;
		}
		case '\u00c3': {
			return false;
		}
		case '\u00c5': {
			return false;
		}
		case '\u0093': {
			return false;
		}
		default: {
			return true;
		}
		}
	}
}
