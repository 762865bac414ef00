/*
 * Draws and moves an enemy that walks straight through open tiles on one of four main headings
 * and, when blocked, stands still while stepping through the sixteen headings in between. At tile
 * boundaries move checks the four neighbours and then either sets a velocity or turns. It then
 * kills the first pool player's avatar on overlap and shifts the position. onStep picks and draws
 * the frame for the current heading. The shared static random supplies the turn direction.
 */
import java.awt.Image;

public class Spinner extends Walker {
	public int turnDir;
	public static LcgRandom random = new LcgRandom();

	public Spinner(int posX, int posY, int speed, int mode) {
		super(posX, posY, speed, mode);
	}

	public final void resetSize() {
		this.width = 32;
		this.height = 32;
	}

	public final void onStep() {
		Image imageData = null;
		// Heading has 16 steps; frames mirror every quarter, e.g. headings 3 and 5 share frame3,
		// and the quarter chooses the half turn or the mirror image.
		switch (this.heading & 0xF) {
		case 0:
		case 8: {
			imageData = Images.spider0;
			break;
		}
		case 1:
		case 7:
		case 9:
		case 15: {
			imageData = Images.spider1;
			break;
		}
		case 2:
		case 6:
		case 10:
		case 14: {
			imageData = Images.spider2;
			break;
		}
		case 3:
		case 5:
		case 11:
		case 13: {
			imageData = Images.spider3;
			break;
		}
		case 4:
		case 12: {
			imageData = Images.spider4;
			break;
		}
		}
		this.width = imageData.getWidth(null);
		this.height = imageData.getHeight(null);
		// Centres the frame in a 64-pixel box at (x, y): a 24-pixel-wide frame is drawn at x + 32
		// - 12 = x + 20.
		final int drawX = this.x + 32 - (this.width >> 1);
		final int drawY = this.y + 32 - (this.height >> 1);
		// Bits 2-3 of heading pick the transform, e.g. heading 6 uses spider2 drawn with
		// drawTileImageDown.
		switch (this.heading >> 2 & 0x3) {
		case 0: {
			Renderer.drawImage(drawX, drawY, imageData);
			break;
		}
		case 1: {
			Renderer.drawTileImageDown(drawX, drawY, imageData);
			break;
		}
		case 2: {
			Renderer.drawRotated180(drawX, drawY, imageData);
			break;
		}
		case 3: {
			Renderer.drawFlipped(drawX, drawY, imageData);
			break;
		}
		}
	}

	public final void move() {
		
		if (Rockz.viewport.isTileAligned(this.x, this.y)) {
			final int mapX = Rockz.viewport.pixelToTileX(this.x);
			final int mapY = Rockz.viewport.pixelToTileY(this.y);
			this.openUp = isOpenAt(mapX, mapY, 0, -1);
			this.openDown = isOpenAt(mapX, mapY, 0, 1);
			this.openLeft = isOpenAt(mapX, mapY, -1, 0);
			this.openRight = isOpenAt(mapX, mapY, 1, 0);
			boolean foundPath = false;
			// Only headings 0, 4, 8 and 12 can move; any other heading is mid-turn and leaves
			// foundPath false.
			if (this.heading == 0 && this.openUp) {
				foundPath = true;
			}
			if (this.heading == 4 && this.openRight) {
				foundPath = true;
			}
			if (this.heading == 8 && this.openDown) {
				foundPath = true;
			}
			if (this.heading == 12 && this.openLeft) {
				foundPath = true;
			}
			if (foundPath) {
				// heading >> 2 maps 0, 4, 8 and 12 to table index 0..3, e.g. heading 4 reads
				// DX[1].
				this.dx = Walker.DX[this.heading >> 2] * this.speed;
				this.dy = Walker.DY[this.heading >> 2] * this.speed;
				// Clearing turnDir makes the next blockage draw a fresh direction.
				this.turnDir = 0;
			} else {
				this.dx = 0;
				this.dy = 0;
				// pick a random turn direction of -1, 0 or 1
				if (this.turnDir == 0) {
					// When the two top bits are equal, turnDir stays 0 and heading does not
					// change, so the next aligned call draws again.
					this.turnDir = (Spinner.random.nextInt() >>> 31)
							- (Spinner.random.nextInt() >>> 31);
				}
				// Turns one step only on odd frame counts.
				if ((Rockz.frameCount & 0x1) != 0x0) {
					this.heading = (this.heading + this.turnDir & 0xF);
				}
			}
		}
		if (this.overlapsPlayer()) {
			PlayerStatsPool.pool[0].avatar.startDeath();
		}
		super.updateTouchedWall();
		this.x += this.dx;
		this.y += this.dy;
	}

}
