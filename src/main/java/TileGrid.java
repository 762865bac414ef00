/**
 * Stores a level's tiles as chars that pack a type, background bits and underground bits, using
 * masks copied from Images. Reads outside the grid return defaultTile or its masked part, and
 * writes outside are ignored, though orTileNotify still redraws. canStep judges a surface step
 * from per-type direction bits and flags; canMove chooses between that test and the underground
 * connection test and records which one passed in the shared undergroundMove.
 */
public class TileGrid {
    /**
     * These are copied from Images once, when TileGrid is initialised; later changes to those
     * Images fields are not seen here.
     */
    public static char backgroundShift = Images.shiftBits;
    public static char backgroundMask = Images.indexMask;
    public static char typeMask = Images.cellMask;
    public static char undergroundMask = Images.highBit;
    public static char keepMask = Images.inverseCellMask;
    public static char keepHighMask = Images.inverseIndexMask;
    public static char keepLowMask = Images.inverseHighBit;
    /**
     * Every read outside the grid returns this, whole or masked.
     */
    public char defaultTile;
    /**
     * It is shared by all grids; canMove sets it to show which test allowed the last move.
     */
    public static boolean undergroundMove;
    public int allocWidth = -1;
    public int allocHeight = -1;
    public int width;
    public int height;
    public char[][] tiles;

    public TileGrid(int width, int height) {
        resize(width, height);
    }

    public final void resize(int newWidth, int newHeight) {
        // The grid reallocates, losing the old contents, only when a dimension exceeds the
        // allocation; shrinking keeps the old array and its cells. For example, a 64x64 grid
        // resized to 32,80 allocates 32x80 because the height grew.
        if (tiles == null || newWidth > allocWidth || newHeight > allocHeight) {
            tiles = new char[newWidth][newHeight];
            allocWidth = newWidth;
            allocHeight = newHeight;
        }
        width = newWidth;
        height = newHeight;
    }

    public final char getTile(int x, int y) {
        if (x < 0 || x >= width || y < 0 || y >= height) {
            return defaultTile;
        }
        return tiles[x][y];
    }

    public final char getType(int x, int y) {
        if (x < 0 || x >= width || y < 0 || y >= height) {
            // Off the grid, defaultTile is returned without typeMask applied, unlike the in-grid
            // branch.
            return defaultTile;
        }
        return (char) (tiles[x][y] & typeMask);
    }

    public final char getBackgroundBits(int x, int y) {
        if (x < 0 || x >= width || y < 0 || y >= height) {
            return (char) (defaultTile & backgroundMask);
        }
        return (char) (tiles[x][y] & backgroundMask);
    }

    public final char getUndergroundBits(int x, int y) {
        if (x < 0 || x >= width || y < 0 || y >= height) {
            return (char) (defaultTile & undergroundMask);
        }
        return (char) (tiles[x][y] & undergroundMask);
    }

    public final void setTile(int x, int y, char value) {
        if (x >= 0 && x < width && y >= 0 && y < height) {
            tiles[x][y] = value;
        }
    }

    public final void orTile(int x, int y, char value) {
        if (x >= 0 && x < width && y >= 0 && y < height) {
            // placeTile and Wanderer.eatTiles write through here, so the bits keepMask retains
            // survive their writes.
            tiles[x][y] = (char) (tiles[x][y] & keepMask | value);
        }
    }

    /**
     * redrawTile runs even when the coordinates are off the grid and nothing was written.
     */
    public final void orTileNotify(int x, int y, char value) {
        if (x >= 0 && x < width && y >= 0 && y < height) {
            tiles[x][y] = (char) (tiles[x][y] & keepMask | value);
        }
        Renderer.redrawTile(x, y);
    }

    /**
     * Only the backgroundMask part of value is stored; bits kept by keepHighMask stay as they were.
     */
    public final void setBackgroundBits(int x, int y, char value) {
        if (x >= 0 && x < width && y >= 0 && y < height) {
            tiles[x][y] = (char) (tiles[x][y] & keepHighMask | value & backgroundMask);
        }
    }

    public final void setUndergroundBits(int x, int y, char value) {
        if (x >= 0 && x < width && y >= 0 && y < height) {
            // Only the undergroundMask part of value is stored; bits kept by keepLowMask stay as
            // they were.
            tiles[x][y] = (char) (tiles[x][y] & keepLowMask | value & undergroundMask);
        }
    }

    /**
     * The checks run in order: the current tile's exit bits for the move direction (from
     * Images.cells state), the target's entry bits, then the target's type flags from
     * Images.getCellFlags; any failed check returns false.
     */
    public final boolean canStep(int x, int y, int dx, int dy) {
        char current = getType(x, y);
        int currentFlags = Images.cells[current].state;
        if (dx < 0 && (currentFlags & 0x1000000) != 0) {
            return false;
        }
        if (dx > 0 && (currentFlags & 0x2000000) != 0) {
            return false;
        }
        if (dy < 0 && (currentFlags & 0x8000000) != 0) {
            return false;
        }
        if (dy > 0 && (currentFlags & 0x4000000) != 0) {
            return false;
        }
        char target = getType(x + dx, y + dy);
        int targetFlags = Images.cells[target].state;
        if (dx < 0 && (targetFlags & 0x20000000) != 0) {
            return false;
        }
        if (dx > 0 && (targetFlags & 0x10000000) != 0) {
            return false;
        }
        if (dy < 0 && (targetFlags & 0x40000000) != 0) {
            return false;
        }
        if (dy > 0 && (targetFlags & 0x80000000) != 0) {
            return false;
        }
        int typeFlags = Images.getCellFlags(target);
        // For target type 190, a rock found there that sits off a horizontal tile boundary and
        // moves 16 or more pixels per step in the same horizontal direction allows the step at
        // once, skipping the checks below.
        if (target == 190) {
            Actor hit = PlayerStatsPool.pool[0].level.current.world.findRockAt(x + dx, y + dy);
            if (hit != null && (hit.x & Rockz.viewport.tileMaskX) != 0) {
                if (hit.dx <= -16 && dx < 0) {
                    return true;
                }
                if (hit.dx >= 16 && dx > 0) {
                    return true;
                }
            }
        }
        // Targets with flag 268435456 need flag 67108864, plus 524288 and no 64 for a vertical
        // move or no 128 for a horizontal one, and the tiles behind them are then checked.
        if ((typeFlags & 268435456) != 0) {
            if ((typeFlags & 67108864) == 0) {
                return false;
            }
            if (dy != 0) {
                if ((typeFlags & 524288) == 0) {
                    return false;
                }
                if ((typeFlags & 64) != 0) {
                    return false;
                }
            }
            if (dx != 0 && (typeFlags & 128) != 0) {
                return false;
            }
            // follow the line of tiles beyond the target until it ends or is blocked
            int distance = 2;
            // Moving right from (3,5), the tiles (5,5), (6,5) and onward are tested. A tile with
            // flag 33554432 ends the scan with true; one lacking 67108864 or 262144, blocked for
            // the axis, or lacking 524288 on a vertical move ends it with false, as does a target
            // without 262144.
            while (true) {
                target = getType(x + dx * distance, y + dy * distance);
                int stepFlags = Images.getCellFlags(target);
                if ((stepFlags & 33554432) != 0) {
                    return true;
                }
                if ((stepFlags & 67108864) == 0) {
                    return false;
                }
                if (dy != 0) {
                    if ((stepFlags & 64) != 0) {
                        return false;
                    }
                } else if ((stepFlags & 128) != 0) {
                    return false;
                }
                if ((stepFlags & 262144) == 0) {
                    return false;
                }
                if ((typeFlags & 262144) == 0) {
                    return false;
                }
                if (dy != 0 && (stepFlags & 524288) == 0) {
                    return false;
                }
                distance++;
            }
        }
        return true;
    }

    /**
     * True only when both this tile and the neighbour have nonzero underground bits.
     */
    public final boolean isConnected(int x, int y, int dx, int dy) {
        if (getUndergroundBits(x, y) == 0 || getUndergroundBits(x + dx, y + dy) == 0) {
            return false;
        }
        return true;
    }

    /**
     * underground picks which test is tried first; undergroundMove records which test actually
     * allowed the move. Types 104 to 107 may fall back to the other test, and undergroundMove is
     * flipped to match.
     */
    public final boolean canMove(boolean underground, int x, int y, int dx, int dy) {
        // The flag is set before any test, so a failed move leaves it equal to underground.
        undergroundMove = underground;
        char current = getType(x, y);
        if (underground) {
            if (isConnected(x, y, dx, dy)) {
                return true;
            }
            if ((current == 104 || current == 105 || current == 107 || current == 106)
                    && canStep(x, y, dx, dy)) {
                undergroundMove = false;
                return true;
            }
        } else {
            if (canStep(x, y, dx, dy)) {
                return true;
            }
            if ((current == 104 || current == 105 || current == 107 || current == 106)
                    && isConnected(x, y, dx, dy)) {
                undergroundMove = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Solid means flag 67108864, the same bit canStep requires of each tile in a scanned line.
     */
    public final boolean isSolid(int x, int y) {
        char type = getType(x, y);
        int flags = Images.getCellFlags(type);
        return (flags & 67108864) != 0;
    }
}
