public class Actor {
    public int x;
    public int y;
    public int dx;
    public int dy;
    public char tile;
    public short phase;
    public byte speed;
    public boolean onLadder;
    public boolean fresh;

    public Actor(int tx, int ty, char tile) {
        reset(tx, ty, tile);
    }

    /**
     * Converts tile coordinates to pixels by multiplying by the tile size, so tile (3, 2) with
     * 16x16 tiles becomes (48, 32). It also stops motion and marks the covered cells; cells
     * counted for an earlier position are not unmarked here.
     */
    public final void reset(int tx, int ty, char tile) {
        x = tx * Rockz.viewport.tileWidth;
        y = ty * Rockz.viewport.tileHeight;
        dx = 0;
        dy = 0;
        this.tile = tile;
        onLadder = false;
        fresh = true;
        markArea();
    }

    public static void advanceTile(int tx, int ty) {
        char cell = Rockz.grid.getType(tx, ty);
        if (cell >= '\u00BF' && cell <= '\u00C2') {
            Rockz.grid.orTile(tx, ty, (char)(cell + 1));
        } else {
            Rockz.grid.orTile(tx, ty, '\u00BF');
        }
    }

    public static void retreatTile(int tx, int ty) {
        char cell = Rockz.grid.getType(tx, ty);
        if (cell > '\u00BF') {
            Rockz.grid.orTile(tx, ty, (char)(cell - 1));
        } else {
            PlayerStatsPool.pool[0].level.current.world.destroyCell(tx, ty);
        }
    }

    public static void retreatOrClear(int tx, int ty) {
        char cell = Rockz.grid.getType(tx, ty);
        if (cell > '\u00BF') {
            Rockz.grid.orTile(tx, ty, (char)(cell - 1));
        } else {
            PlayerStatsPool.pool[0].level.current.world.clearCell(tx, ty);
        }
    }

    /**
     * Walks every tile from the top-left corner to the corner offset by tileMaskX and
     * tileMaskY, both ends inclusive. An actor straddling a boundary therefore touches several
     * cells.
     */
    public final void unmarkArea() {
        int minCol = Rockz.viewport.pixelToTileX(x);
        int minRow = Rockz.viewport.pixelToTileY(y);
        int maxCol = Rockz.viewport.pixelToTileX(x + Rockz.viewport.tileMaskX);
        int maxRow = Rockz.viewport.pixelToTileY(y + Rockz.viewport.tileMaskY);
        for (int tx = minCol; tx <= maxCol; tx++) {
            for (int ty = minRow; ty <= maxRow; ty++) {
                char cell = Rockz.grid.getType(tx, ty);
                if (cell >= '\u00BF' && cell <= '\u00C2') {
                    if (dx == 0 && dy == 0 && minCol == maxCol && minRow == maxRow) {
                        retreatOrClear(tx, ty);
                    } else {
                        retreatTile(tx, ty);
                    }
                }
            }
        }
    }

    public final void touchTiles() {
        int minCol = Rockz.viewport.pixelToTileX(x);
        int minRow = Rockz.viewport.pixelToTileY(y);
        int maxCol = Rockz.viewport.pixelToTileX(x + Rockz.viewport.tileMaskX);
        int maxRow = Rockz.viewport.pixelToTileY(y + Rockz.viewport.tileMaskY);
        for (int tx = minCol; tx <= maxCol; tx++) {
            for (int ty = minRow; ty <= maxRow; ty++) {
                char cell = Rockz.grid.getType(tx, ty);
                if (cell != '\u00C3') {
                    if ((Images.getCellFlags(cell) & 0x8000) != 0) {
                        PlayerStatsPool.pool[0].level.current.world.drawMovingRock(tx, ty, this);
                    }
                    advanceTile(tx, ty);
                }
            }
        }
    }

    public final void markArea() {
        int minCol = Rockz.viewport.pixelToTileX(x);
        int minRow = Rockz.viewport.pixelToTileY(y);
        int maxCol = Rockz.viewport.pixelToTileX(x + Rockz.viewport.tileMaskX);
        int maxRow = Rockz.viewport.pixelToTileY(y + Rockz.viewport.tileMaskY);
        for (int tx = minCol; tx <= maxCol; tx++) {
            for (int ty = minRow; ty <= maxRow; ty++) {
                if (Rockz.grid.getType(tx, ty) != '\u00C3') {
                    advanceTile(tx, ty);
                }
            }
        }
    }

    /**
     * Clears the bits of x and y that are not set in maskX and maskY, then writes the actor's own
     * tile into the cell holding the new top-left corner.
     */
    public final void snapToGrid() {
        x &= Rockz.viewport.maskX;
        y &= Rockz.viewport.maskY;
        int tx = Rockz.viewport.pixelToTileX(x);
        int ty = Rockz.viewport.pixelToTileY(y);
        Rockz.grid.orTile(tx, ty, tile);
    }

    /**
     * Clears one tile-sized rectangle at the position from before the move. On a ladder, when x
     * equals focusX or y equals focusY, the rectangle is shifted by scrollX and scrollY.
     */
    public final void eraseBounds() {
        if (onLadder) {
            if (x == Rockz.viewport.focusX || y == Rockz.viewport.focusY) {
                int shiftedX = x + Rockz.viewport.scrollX;
                int shiftedY = y + Rockz.viewport.scrollY;
                Renderer.fillRect(shiftedX, shiftedY, shiftedX + Rockz.viewport.tileWidth, shiftedY + Rockz.viewport.tileHeight);
            } else {
                Renderer.fillRect(x, y, x + Rockz.viewport.tileWidth, y + Rockz.viewport.tileHeight);
            }
        } else {
            Renderer.fillRect(x, y, x + Rockz.viewport.tileWidth, y + Rockz.viewport.tileHeight);
        }
    }

    public final void drawSprite() {
        Renderer.drawImage(x, y, Images.cells[tile].frame);
    }

    public final void advanceFrame() {
        x += dx;
        y += dy;
        int maxPhase;
        if (tile >= '\u009C' && tile <= '\u00A1') {
            maxPhase = 96;
        } else if (tile >= '\u0010' && tile <= '\u001B') {
            maxPhase = 192;
        } else {
            maxPhase = 208;
        }
        if (speed != 0) {
            phase += speed;
            while (phase < 0) {
                phase += maxPhase;
            }
            while (phase >= maxPhase) {
                phase -= maxPhase;
            }
            // every 16 phase steps select the next tile of the animation range
            if (tile >= '\u001D' && tile <= ')') {
                tile = (char)(29 + (phase >> 4));
            } else if (tile >= '\u0010' && tile <= '\u001B') {
                tile = (char)(16 + (phase >> 4));
            } else if (tile >= '\u009C' && tile <= '\u00A1') {
                tile = (char)(156 + (phase >> 4));
            }
        }
    }

    /**
     * Old marks are removed before the move and new ones added after it, so each counter matches
     * the current box. fresh stays true until the first full update.
     */
    public final void update() {
        unmarkArea();
        eraseBounds();
        advanceFrame();
        drawSprite();
        touchTiles();
        fresh = false;
    }

    /**
     * Without unmarkArea, the cells marked by the previous frame keep their raised counters.
     */
    public final void updateNoCollide() {
        eraseBounds();
        advanceFrame();
        drawSprite();
        touchTiles();
        fresh = false;
    }

    /**
     * dy is left alone on a ladder or when the tile's flags have bit 32. Acceleration is
     * tileHeight/32 with a minimum of 1, but only 1 while |dy| is below it. Flag 524288 caps dy at
     * 3/8 of a tile and forces an acceleration of 1, and flag 256 reverses the acceleration. The
     * clamp comes before the add, so dy can pass the cap by one step. Example: tileHeight 16 gives
     * an acceleration of 1 and a cap of 16; with 524288 the cap is 8-2 = 6.
     */
    public final void applyGravity() {
        int maxDy = Rockz.viewport.tileHeight;
        if (!onLadder) {
            int flags = Images.getCellFlags(tile);
            if ((flags & 32) == 0) {
                int accel = Rockz.viewport.tileHeight / 32;
                if (accel < 1) {
                    accel = 1;
                }
                if (dy < accel && dy > -accel) {
                    accel = 1;
                }
                if ((flags & 524288) != 0) {
                    maxDy = (maxDy >> 1) - (maxDy >> 3);
                    accel = 1;
                }
                if ((flags & 256) != 0) {
                    accel = -accel;
                }
                if (dy > maxDy) {
                    dy = maxDy;
                } else if (dy < -maxDy) {
                    dy = -maxDy;
                }
                dy += accel;
            }
        }
    }
}
