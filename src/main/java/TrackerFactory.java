/*
 * Pools Tracker enemies and supplies the track-tile logic they use. spawnTracers scans the grid
 * for dead-end track cells and follows each track to its other end with walkToEnd. It places one
 * Tracker per track, head at one end and tail at the other. connects, connectsOneWay, directionAt
 * and initialDirection encode which sides each of the six track tile types links to. updateEffects
 * runs every tracker's step before any advance, so heads move before tails in each update.
 */
import java.awt.Point;

public class TrackerFactory extends WalkerPool {

	public final Walker createEffect(int posX, int posY, int speed,
			int mode) {
		if (this.effects[this.effectCount] == null) {
			this.effects[this.effectCount++] = new Tracker(posX, posY, speed,
					mode);
		} else {
			this.effects[this.effectCount++]
					.setup(posX, posY, speed, mode);
		}
		return this.effects[this.effectCount - 1];
	}

	public final void spawnTracers(final TileGrid grid) {
		super.clear();
		int width = grid.allocWidth;
		int cellY = grid.allocHeight;
		while (--cellY >= 0) {
			int cellX;
			for (cellX = width; --cellX >= 0;) {
				if (!isDeadEnd(grid, cellX, cellY)) {
					continue;
				}
				final Point endPt = walkToEnd(grid, cellX, cellY);
				// only one of the two dead ends of a track spawns a tracker
				if ((cellX ^ cellY << 16) >= (endPt.x ^ endPt.y << 16)) {
					continue;
				}
				// The tracker is created with speed 3 and mode 0; its tail is set before placeAt
				// picks the heading from the head cell's links.
				final Tracker e = (Tracker) PlayerStatsPool.pool[0].level.current.trackers
						.addEffect(cellX, cellY, 3, 0);
				e.setTail(endPt.x, endPt.y);
				e.placeAt(cellX, cellY);
			}
		}
	}

	public final boolean isTrack(final char type) {
		if (type > '\u009b') {
			return false;
		}
		if (type >= '\u0096') {
			return true;
		}
		return false;
	}

	public final boolean isDeadEnd(final TileGrid grid, final int cellX,
			final int cellY) {
		int connections = 0;
		final char type = grid.getType(cellX, cellY);
		if (!isTrack(type)) {
			return false;
		}
		if (connects(cellX, cellY, cellX, cellY - 1)) {
			++connections;
		}
		if (connects(cellX, cellY, cellX, cellY + 1)) {
			++connections;
		}
		if (connects(cellX, cellY, cellX - 1, cellY)) {
			++connections;
		}
		if (connects(cellX, cellY, cellX + 1, cellY)) {
			++connections;
		}
		// Exactly one linked neighbour makes a dead end; a middle piece of a track has two.
		return connections == 1;
	}

	/**
	 * Returns the first exit from this cell that meets a matching piece, checked up, down, left,
	 * right and returned as 0, 2, 3, 1; -1 if none.
	 */
	public static int directionAt(int mapX, int mapY) {
		switch (Rockz.grid.getType(mapX, mapY)) {
		case '\u0096':
		case '\u0097':
		case '\u009b': {
			switch (Rockz.grid.getType(mapX, mapY - 1)) {
			case '\u0098':
			case '\u0099':
			case '\u009b': {
				return 0;
			}
			}
			break;
		}
		}
		switch (Rockz.grid.getType(mapX, mapY)) {
		case '\u0098':
		case '\u0099':
		case '\u009b': {
			switch (Rockz.grid.getType(mapX, mapY + 1)) {
			case '\u0096':
			case '\u0097':
			case '\u009b': {
				return 2;
			}
			}
			break;
		}
		}
		switch (Rockz.grid.getType(mapX, mapY)) {
		case '\u0096':
		case '\u0098':
		case '\u009a': {
			switch (Rockz.grid.getType(mapX - 1, mapY)) {
			case '\u0097':
			case '\u0099':
			case '\u009a': {
				return 3;
			}
			}
			break;
		}
		}
		switch (Rockz.grid.getType(mapX, mapY)) {
		case '\u0097':
		case '\u0099':
		case '\u009a': {
			switch (Rockz.grid.getType(mapX + 1, mapY)) {
			case '\u0096':
			case '\u0098':
			case '\u009a': {
				return 1;
			}
			}
			break;
		}
		}
		return -1;
	}

	/**
	 * Unlike directionAt, ignores the cell's own type and returns the first neighbour whose piece
	 * opens toward it, so it suits a dead-end tail cell.
	 */
	public static int initialDirection(int mapX, int mapY) {
		switch (Rockz.grid.getType(mapX, mapY - 1)) {
		case '\u0098':
		case '\u0099':
		case '\u009b': {
			return 0;
		}
		}
		switch (Rockz.grid.getType(mapX, mapY + 1)) {
		case '\u0096':
		case '\u0097':
		case '\u009b': {
			return 2;
		}
		}
		switch (Rockz.grid.getType(mapX - 1, mapY)) {
		case '\u0097':
		case '\u0099':
		case '\u009a': {
			return 3;
		}
		}
		switch (Rockz.grid.getType(mapX + 1, mapY)) {
		case '\u0096':
		case '\u0098':
		case '\u009a': {
			return 1;
		}
		}
		return -1;
	}

	public static boolean connects(final int srcX, final int srcY,
			final int destX, final int destY) {
		// connectsOneWay handles only a source directly above or left of the destination, so
		// testing both orders covers all four neighbour pairs.
		return connectsOneWay(srcX, srcY, destX, destY)
				|| connectsOneWay(destX, destY, srcX, srcY);
	}

	public static boolean connectsOneWay(final int srcX, final int srcY,
			final int destX, final int destY) {
		if (srcX == destX && srcY == destY - 1) {
			switch (Rockz.grid.getType(srcX, srcY)) {
			case '\u0098':
			case '\u0099':
			case '\u009b': {
				switch (Rockz.grid.getType(destX, destY)) {
				case '\u0096':
				case '\u0097':
				case '\u009b': {
					return true;
				}
				}
				break;
			}
			}
		}
		if (srcY == destY && srcX == destX - 1) {
			switch (Rockz.grid.getType(srcX, srcY)) {
			case '\u0097':
			case '\u0099':
			case '\u009a': {
				switch (Rockz.grid.getType(destX, destY)) {
				case '\u0096':
				case '\u0098':
				case '\u009a': {
					return true;
				}
				}
				break;
			}
			}
		}
		return false;
	}

	public final Point walkToEnd(final TileGrid grid, final int x,
			final int y) {
		int cur_tx = x;
		int cur_ty = y;
		int prev_tx = cur_tx;
		int prev_ty = cur_ty;
		// Each pass tries down, up, right, left in turn from the updated position, skipping the
		// cell just left; a do-while is needed because the start is itself a dead end.
		do {
			if (connects(cur_tx, cur_ty, cur_tx, cur_ty + 1)
					&& prev_ty != cur_ty + 1) {
				prev_tx = cur_tx;
				prev_ty = cur_ty;
				++cur_ty;
			}
			if (connects(cur_tx, cur_ty, cur_tx, cur_ty - 1)
					&& prev_ty != cur_ty - 1) {
				prev_tx = cur_tx;
				prev_ty = cur_ty;
				--cur_ty;
			}
			if (connects(cur_tx, cur_ty, cur_tx + 1, cur_ty)
					&& prev_tx != cur_tx + 1) {
				prev_tx = cur_tx;
				prev_ty = cur_ty;
				++cur_tx;
			}
			if (!connects(cur_tx, cur_ty, cur_tx - 1, cur_ty)
					|| prev_tx == cur_tx - 1) {
				continue;
			}
			prev_tx = cur_tx;
			prev_ty = cur_ty;
			--cur_tx;
		} while (!isDeadEnd(grid, cur_tx, cur_ty));
		return new Point(cur_tx, cur_ty);
	}

	public final void updateEffects() {
		if (this.effectCount > 0) {
			// loopIndex is an inherited field; trackers run from the last to the first.
			loopIndex = this.effectCount;
			while (--loopIndex >= 0) {
				((Tracker) this.effects[loopIndex]).step();
			}
			loopIndex = this.effectCount;
			while (--loopIndex >= 0) {
				// advance follows every step, so a skipAdvance set during step is consumed in the
				// same update.
				final Tracker eff = (Tracker) this.effects[loopIndex];
				eff.advance();
				eff.checkPlayerHit();
			}
		}
	}
}
