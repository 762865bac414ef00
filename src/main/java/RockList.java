/**
 * Keeps a growable pool of falling rock actors, steps their motion against the tile grid each
 * frame, and turns changes to grid cells into new rocks, explosions, sparks and neighbour signals.
 * The live rocks fill rocks[0..rockCount). removeRock parks each removed actor just past the live
 * count, and addRock later reuses it with reset instead of allocating. updateRocks moves each
 * rock, resolves collisions and bounces, and drops rocks that come to rest tile-aligned.
 * consumeCell, destroyCell and the activate methods OR '*' into cells or react to cells already
 * marked that way. They then call maybeCreateRock on the surrounding cells, so rocks that lose
 * their support start to fall. All of this goes through the shared Rockz.viewport and Rockz.grid,
 * and spark randomness comes from the static rng.
 */
public class RockList {

    /**
     * Live rocks occupy indexes below rockCount; slots from rockCount up to capacity may still
     * hold spare actors waiting to be reused.
     */
    public Actor[] rocks;
    /**
     * Scratch reference to the array built in growCapacity; after growth it points to the same
     * array as rocks.
     */
    public Actor[] grownRocks;
    public int rockCount;
    /**
     * Kept equal to rocks.length by resetList and growCapacity; addRock grows the array when
     * rockCount reaches it.
     */
    public int capacity;
    /**
     * Set per rock in updateRocks when the ground under it blocks but the rock has not settled; it
     * drives the small hop that lands the rock on a row boundary.
     */
    public boolean blockedFlag;
    public static int growStep = 16;
    public static XorShiftRandom rng = new XorShiftRandom();

    /**
     * Drops every actor, including spares, by swapping in a zero-length array, so the next addRock
     * grows the array to growStep slots.
     */
    public final void resetList() {
        capacity = 0;
        rocks = new Actor[capacity];
        resetCount();
    }

    /**
     * Empties the list but keeps the actors in the array so addRock can reuse them.
     */
    public final void resetCount() {
        rockCount = 0;
    }

    /**
     * Grows first when full, so rocks[rockCount] is always a valid index. A slot left over from a
     * removal or resetCount is reset in place; an empty slot gets a new Actor. The post-increment
     * returns the actor just filled.
     */
    public final Actor addRock(int x, int y, char tile) {
        if (rockCount >= capacity) {
            growCapacity();
        }
        if (rocks[rockCount] == null) {
            rocks[rockCount] = new Actor(x, y, tile);
        } else {
            rocks[rockCount].reset(x, y, tile);
        }
        return rocks[rockCount++];
    }

    /**
     * Copies all capacity slots, spare actors included, so objects parked past rockCount survive
     * growth. Example: capacity 16 becomes 32, with indexes 0 to 15 copied.
     */
    public final void growCapacity() {
        grownRocks = new Actor[capacity + growStep];
        System.arraycopy(rocks, 0, grownRocks, 0, capacity);
        rocks = grownRocks;
        capacity += growStep;
    }

    // Tiles flagged 0x2000000 are ones a rock can pass through.
    public final void updateRocks() {
        // An empty list returns at once.
        if (rockCount <= 0) {
            return;
        }
        int rockNumber = rockCount;
        // Walks from the last rock down. removeRock moves only rocks from higher indexes, which
        // were already visited, into the freed slot, so no rock is skipped or stepped twice.
        while (--rockNumber >= 0) {
            Actor currentRock = rocks[rockNumber];
            currentRock.unmarkArea();
            int oldOnLadder = 0;
            int flags = Images.getCellFlags(currentRock.tile);
            // Rocks whose flags have 0x100 fall toward smaller y, so fallDir is -1 for them.
            int upsideDown = (flags & 0x100) != 0 ? 1 : 0;
            int fallDir = upsideDown != 0 ? -1 : 1;
            int deleteThisRock = 0;
            int leftX = Rockz.viewport.pixelToTileX(currentRock.x);
            int topY = Rockz.viewport.pixelToTileY(currentRock.y);
            int localBlocked = 0;
            blockedFlag = false;
            int rightX = Rockz.viewport.pixelToTileX(currentRock.x + Rockz.viewport.tileMaskX);
            // An upright rock probes the row just under its bottom edge (y + tileHeight); an
            // upside-down one probes the row one pixel above its top (y - 1).
            int checkY = upsideDown != 0 ? -1 : Rockz.viewport.tileHeight;
            int bottomY = Rockz.viewport.pixelToTileY(currentRock.y + checkY);
            char belowRight = Rockz.grid.getType(rightX, bottomY);
            char belowLeft = Rockz.grid.getType(leftX, bottomY);
            // When either cell across the rock's width in the fall direction is not passable and
            // the fall speed is under 10, the rock is blocked. If it is also not moving away from
            // the ground and is row-aligned, it counts as settled: localBlocked is set and
            // blockedFlag is cleared.
            if (((Images.getCellFlags(belowRight) & 0x2000000) == 0 || (Images.getCellFlags(belowLeft) & 0x2000000) == 0)
                    && (currentRock.dy < 10 && upsideDown == 0 || currentRock.dy > -10 && upsideDown != 0)) {
                blockedFlag = true;
                currentRock.speed = (byte) currentRock.dx;
                if ((currentRock.dy >= 0 && upsideDown == 0 || currentRock.dy <= 0 && upsideDown != 0) && Rockz.viewport.isAlignedY(currentRock.y)) {
                    localBlocked = 1;
                    blockedFlag = false;
                }
            }
            // A rock tile with flag 0x20 is always treated as settled.
            if ((flags & 0x20) != 0) {
                localBlocked = 1;
            }
            boolean knownState = true;
            // A tile-aligned, non-fresh rock on a ladder leaves the ladder here. oldOnLadder
            // remembers this so that a held direction key can cancel a slope slide further down.
            if (!currentRock.fresh && Rockz.viewport.isTileAligned(currentRock.x, currentRock.y) && currentRock.onLadder) {
                currentRock.onLadder = false;
                oldOnLadder = 1;
                if (localBlocked != 0) {
                    currentRock.dx = 0;
                }
                if (currentRock.dy != 0 && !currentRock.onLadder) {
                    currentRock.dy = 0;
                }
            }
            // Gravity is applied before the settled check zeroes dy, so a settled rock never
            // drifts vertically.
            currentRock.applyGravity();
            if (localBlocked != 0 && !currentRock.onLadder) {
                currentRock.dy = 0;
            }
            // Tile of the top-left corner after this frame's move; the vertical and sideways
            // checks compare it with the current tiles.
            int newX = Rockz.viewport.pixelToTileX(currentRock.x + currentRock.dx);
            int newY = Rockz.viewport.pixelToTileY(currentRock.y + currentRock.dy);
            boolean movingX = false;
            boolean movingY = false;
            if (currentRock.dy < 0 && topY != newY) {
                knownState = false;
                movingY = true;
            }
            // Downward motion uses the bottom edge (y + tileMaskY), so the check fires only
            // when that edge crosses into a new row.
            if (currentRock.dy > 0 && Rockz.viewport.pixelToTileY(currentRock.y + Rockz.viewport.tileMaskY) != Rockz.viewport.pixelToTileY(currentRock.y + currentRock.dy + Rockz.viewport.tileMaskY)) {
                knownState = false;
                movingY = true;
            }
            boolean bounced = false;
            // Collisions are resolved only for rocks that are not settled.
            if (localBlocked == 0) {
                if (!knownState && movingY) {
                    if (currentRock.dy < 0) {
                        int checkTop = Rockz.viewport.pixelToTileY(currentRock.y + currentRock.dy - 0);
                        char topLeft = Rockz.grid.getType(leftX, checkTop);
                        char topRight = Rockz.grid.getType(rightX, checkTop);
                        // If either top corner would enter a solid cell, the rise is reversed and
                        // quartered by evenBounce. Example: dy -9 becomes 2.
                        if ((Images.getCellFlags(topLeft) & 0x2000000) == 0 || (Images.getCellFlags(topRight) & 0x2000000) == 0) {
                            currentRock.dy = evenBounce(currentRock.dy);
                            bounced = true;
                        }
                    } else if (currentRock.dy > 0) {
                        int checkBottom = Rockz.viewport.pixelToTileY(currentRock.y + currentRock.dy + Rockz.viewport.tileMaskY);
                        char bottomLeft = Rockz.grid.getType(leftX, checkBottom);
                        char bottomRight = Rockz.grid.getType(rightX, checkBottom);
                        int bottomLeftFlags = Images.getCellFlags(bottomLeft);
                        int bottomRightFlags = Images.getCellFlags(bottomRight);
                        if ((flags & 0x80000) == 0 && currentRock.dy > 2) {
                            if (bottomRight == '\u00c3' || bottomLeft == '\u00c3') {
                                PlayerStatsPool.pool[0].avatar.startDeath();
                            }
                            if ((bottomLeftFlags & 0x2000) != 0) {
                                explodeAt(leftX, checkBottom);
                            }
                            if ((bottomRightFlags & 0x2000) != 0) {
                                explodeAt(rightX, checkBottom);
                            }
                        }
                        if ((bottomLeftFlags & 0x2000000) == 0 || (bottomRightFlags & 0x2000000) == 0) {
                            // The halving with flag 0x4000 happens before the speed thresholds
                            // below, so those compare the halved speed. Example: dy 14 becomes 7
                            // and still passes dy > 6.
                            if ((flags & 0x4000) != 0) {
                                currentRock.dy >>= 1;
                            }
                            // A fast landing of a rock with flag 0x10000 removes it. It leaves an
                            // explosion if the rock has flag 0x2000, otherwise a sprite of the
                            // rock.
                            if ((flags & 0x10000) != 0 && currentRock.dy > 6) {
                                if ((flags & 0x2000) != 0) {
                                    spawnExplosion(currentRock.x, currentRock.y);
                                } else {
                                    drawRock(currentRock);
                                }
                                deleteThisRock = 1;
                            }
                            if ((bottomLeft == '\u00b8' || bottomRight == '\u00b8') && currentRock.dy > 6) {
                                if ((flags & 0x2000) != 0) {
                                    spawnExplosion(currentRock.x, currentRock.y);
                                } else {
                                    drawRockOffset(currentRock);
                                }
                                deleteThisRock = 1;
                            }
                            boolean crushedRow = false;
                            // Only rocks with none of the bits in 0x99000 can break through. Both
                            // cells below must share a bit of 0x18000, or of 0x19000 when the rock
                            // has flag 0x800. The cell under the left edge is then drawn as a
                            // moving sprite and consumed, and the rock does not bounce.
                            if ((flags & 0x99000) == 0) {
                                int combinedFlags = 98304;
                                if ((flags & 0x800) != 0) {
                                    combinedFlags = 102400;
                                }
                                if ((bottomLeftFlags & combinedFlags) != 0 && (bottomRightFlags & combinedFlags) != 0) {
                                    int fillY = Rockz.viewport.pixelToTileY(currentRock.y + currentRock.dy + Rockz.viewport.tileHeight);
                                    drawMovingRock(leftX, fillY, currentRock);
                                    consumeCell(leftX, fillY);
                                    crushedRow = true;
                                }
                            }
                            if (!crushedRow) {
                                // The rock cell's onTouch hook decides the outcome: true deletes
                                // the rock, false bounces it with a quartered, reversed dy and
                                // halves its speed.
                                if (Images.cells[currentRock.tile].onTouch(currentRock)) {
                                    deleteThisRock = 1;
                                    currentRock.unmarkArea();
                                } else {
                                    currentRock.dy = evenBounce(currentRock.dy);
                                    currentRock.speed = (byte) (currentRock.speed >> 1);
                                    bounced = true;
                                }
                            }
                        }
                    }
                }
                // Sideways checks use the left edge for dx < 0 and the right edge (x +
                // tileMaskX) for dx > 0, firing only when that edge enters a new column.
                if (currentRock.dx < 0 && leftX != newX) {
                    knownState = false;
                    movingX = true;
                }
                if (currentRock.dx > 0 && rightX != Rockz.viewport.pixelToTileX(currentRock.x + currentRock.dx + Rockz.viewport.tileMaskX)) {
                    knownState = false;
                    movingX = true;
                }
                if (movingX && !knownState) {
                    if (currentRock.dx < 0) {
                        // Moving left probes the new column at both the top row and the row of the
                        // bottom edge. Either solid cell reverses dx through reverseBounce.
                        char sideTop = Rockz.grid.getType(newX, newY);
                        int sideBottomY = Rockz.viewport.pixelToTileY(currentRock.y + currentRock.dy + Rockz.viewport.tileMaskY);
                        char sideBottom = Rockz.grid.getType(newX, sideBottomY);
                        if ((Images.getCellFlags(sideTop) & 0x2000000) == 0 || (Images.getCellFlags(sideBottom) & 0x2000000) == 0) {
                            currentRock.dx = reverseBounce(currentRock.dx);
                            bounced = true;
                        }
                    } else if (currentRock.dx > 0) {
                        int sideX = Rockz.viewport.pixelToTileX(currentRock.x + currentRock.dx + Rockz.viewport.tileMaskX);
                        char topRight = Rockz.grid.getType(sideX, newY);
                        int sideBottomY = Rockz.viewport.pixelToTileY(currentRock.y + currentRock.dy + Rockz.viewport.tileMaskY);
                        char bottomRight = Rockz.grid.getType(sideX, sideBottomY);
                        if ((Images.getCellFlags(topRight) & 0x2000000) == 0 || (Images.getCellFlags(bottomRight) & 0x2000000) == 0) {
                            currentRock.dx = reverseBounce(currentRock.dx);
                            bounced = true;
                        }
                    }
                }
            }
            // A blocked but unsettled rock hops back. For an upright rock, dy of 3 with y &
            // tileMaskY of 2 gives -4, which is capped to -2 so the rock stops exactly on the row
            // top.
            if (blockedFlag) {
                if (upsideDown != 0) {
                    if (currentRock.dy <= 0) {
                        currentRock.dy = -currentRock.dy + 1;
                        // Example: with tileHeight 16 and y & 15 = 12, the drop is capped at 4
                        // pixels, which brings the rock onto the next row boundary.
                        int maxRise = Rockz.viewport.tileHeight - (currentRock.y & Rockz.viewport.tileMaskY);
                        if (currentRock.dy > maxRise) {
                            currentRock.dy = maxRise;
                        }
                        knownState = true;
                    }
                } else if (currentRock.dy >= 0) {
                    currentRock.dy = -currentRock.dy - 1;
                    int yOffset = currentRock.y & Rockz.viewport.tileMaskY;
                    if (-currentRock.dy > yOffset) {
                        currentRock.dy = -yOffset;
                    }
                    knownState = true;
                }
            }
            // knownState ends true when the rock should keep being stepped this frame. Below it
            // turns false only for a settled, tile-aligned, non-fresh rock, or for a deleted one.
            if (currentRock.dx != 0) {
                knownState = true;
            }
            if (upsideDown != 0) {
                if (currentRock.dy > 0 || currentRock.dy < -1) {
                    knownState = true;
                }
            }
            if ((flags & 0x20) != 0) {
                localBlocked = 1;
                bounced = false;
                knownState = true;
            }
            if (localBlocked == 0) {
                knownState = true;
            }
            // A rock that is not tile-aligned always keeps moving. A settled non-fresh rock stops
            // dead when it is aligned.
            if (Rockz.viewport.isTileAligned(currentRock.x, currentRock.y)) {
                if (localBlocked != 0 && !currentRock.fresh) {
                    currentRock.dx = 0;
                    currentRock.dy = 0;
                    knownState = false;
                }
            } else {
                knownState = true;
            }
            if (deleteThisRock != 0) {
                knownState = false;
                currentRock.unmarkArea();
            }
            // Moving rocks that bounced touch the tiles they reach; all other moving rocks use
            // updateNoCollide. In both cases the rock stays in the list.
            if (knownState) {
                if (deleteThisRock == 0) {
                    if (bounced) {
                        currentRock.touchTiles();
                        continue;
                    }
                    currentRock.updateNoCollide();
                }
                continue;
            }
            // From here the rock either slides off a slope or leaves the list.
            currentRock.eraseBounds();
            if (deleteThisRock == 0) {
                currentRock.snapToGrid();
                int snapX = Rockz.viewport.pixelToTileX(currentRock.x);
                // The probe row is one tile beyond the rock in the fall direction. It is measured
                // from the snapped position, so it is the cell the rock rests on.
                int snapY = upsideDown != 0 ? -Rockz.viewport.tileHeight : Rockz.viewport.tileMaskY + Rockz.viewport.tileHeight;
                int snapYTile = Rockz.viewport.pixelToTileY(currentRock.y + snapY);
                char snapTile = Rockz.grid.getType(snapX, snapYTile);
                if ((flags & 0x20) == 0) {
                    // Slide off a slope when the cells beside it are free.
                    int leftSlopeFlag = upsideDown != 0 ? 4 : 16;
                    // A slide needs a slope flag on the resting cell and passable cells to the
                    // side, both in the rock's own row and in the row it rests on. It is skipped
                    // when the rock just left a ladder and the matching key is held.
                    if ((Images.getCellFlags(snapTile) & leftSlopeFlag) != 0
                            && (Images.getCellFlags(Rockz.grid.getType(snapX - 1, snapYTile)) & 0x2000000) != 0
                            && (Images.getCellFlags(Rockz.grid.getType(snapX - 1, snapYTile - fallDir)) & 0x2000000) != 0
                            && !(oldOnLadder != 0 && GameControls.keyLeft)) {
                        // Slide speed is tileWidth / 16, at least 1 pixel. Example: 32-pixel tiles
                        // give dx -2, 8-pixel tiles give -1.
                        currentRock.dx = -(Rockz.viewport.tileWidth >> 4);
                        if (currentRock.dx == 0) {
                            currentRock.dx = -1;
                        }
                        currentRock.speed = (byte) currentRock.dx;
                        knownState = true;
                        currentRock.markArea();
                    }
                    // The right slope is tried only if the left slide did not start.
                    if (!knownState) {
                        int rightSlopeFlag = upsideDown != 0 ? 2 : 8;
                        if ((Images.getCellFlags(snapTile) & rightSlopeFlag) != 0
                                && (Images.getCellFlags(Rockz.grid.getType(snapX + 1, snapYTile)) & 0x2000000) != 0
                                && (Images.getCellFlags(Rockz.grid.getType(snapX + 1, snapYTile - fallDir)) & 0x2000000) != 0
                                && !(oldOnLadder != 0 && GameControls.keyRight)) {
                            currentRock.dx = Rockz.viewport.tileWidth >> 4;
                            if (currentRock.dx == 0) {
                                currentRock.dx = 1;
                            }
                            currentRock.speed = (byte) currentRock.dx;
                            knownState = true;
                            currentRock.markArea();
                        }
                    }
                }
            }
            if (knownState) {
                currentRock.update();
                continue;
            }
            currentRock.eraseBounds();
            // A rock that is neither moving nor sliding leaves the list; its actor is parked past
            // rockCount for reuse.
            removeRock(rockNumber);
        }
    }

    public final void drawRock(Actor currentRock) {
        SpriteManager.addSprite(currentRock.x, currentRock.y, Images.cells[currentRock.tile].frame, 1024, 128, 0);
    }

    public final void drawRockOffset(Actor currentRock) {
        // The particle starts half a tile lower, wrapped by maskY, and inherits the rock's dx and
        // dy.
        ImageParticleSystem.spawn(currentRock.x, (currentRock.y + Rockz.viewport.halfTileHeight) & Rockz.viewport.maskY, currentRock.dx, currentRock.dy, Images.cells[currentRock.tile].frame, 1024, 16, 0);
    }

    public final void removeRock(int rockNumber) {
        // Out-of-range indexes are only logged; the method then goes on with the removal.
        if (rockNumber < 0) {
            logMessage("deleteRockNumber fed negative number");
        }
        if (rockNumber >= rockCount) {
            logMessage("deleteRockNumber fed too large a number");
        }
        // In keep-order mode later rocks shift down one slot, which keeps their order and costs
        // time in proportion to the count. Otherwise the last live rock fills the hole. Example:
        // with 5 rocks, removing index 1 moves index 4 into slot 1 and parks the removed actor at
        // 4.
        if (Signals.keepOrder != 0) {
            Actor tempRock = rocks[rockNumber];
            int rockToMove = rockNumber;
            while (rockToMove < rockCount - 1) {
                rocks[rockToMove] = rocks[rockToMove + 1];
                rockToMove++;
            }
            rockCount--;
            rocks[rockCount] = tempRock;
        } else {
            Actor tempRock = rocks[rockNumber];
            rocks[rockNumber] = rocks[--rockCount];
            rocks[rockCount] = tempRock;
        }
    }

    /**
     * Returns the speed reversed and divided by 4, rounding toward zero. Examples: -9 gives 2, 9
     * gives -2, 3 gives 0.
     */
    public final int evenBounce(int speed) {
        int bounce = 0;
        if (speed < 0) {
            bounce = -speed >> 2;
        }
        if (speed >= 0) {
            bounce = -(speed >> 2);
        }
        return bounce;
    }

    /**
     * Returns half the speed reversed, or 0 when that half is under 3 in size, so slow sideways
     * hits stop instead of jittering. Examples: -10 gives 5, 10 gives -5, -5 gives 0.
     */
    public final int reverseBounce(int speed) {
        int bounce = 0;
        if (speed < 0) {
            bounce = -speed >> 1;
            if (bounce < 3) {
                bounce = 0;
            }
        }
        if (speed >= 0) {
            bounce = -(speed >> 1);
            if (bounce > -3) {
                bounce = 0;
            }
        }
        return bounce;
    }

    public final void explodeAt(int cellX, int cellY) {
        // Consuming the cell first wakes any rocks around it before the explosion sprite is added.
        consumeCell(cellX, cellY);
        spawnExplosion(Rockz.viewport.tileToPixelX(cellX), Rockz.viewport.tileToPixelY(cellY));
    }

    public final void spawnExplosion(int x, int y) {
        SpriteManager.addSprite(x, y, Images.explodeImage, 1024, 128, 13);
        spawnSparks(x, y);
    }

    public static void spawnSparks(int x, int y) {
        // Sparks are taken from points inside a circle whose squared radius is halfTileWidth *
        // halfTileHeight.
        int radiusSquared = Rockz.viewport.halfTileWidth * Rockz.viewport.halfTileHeight;
        // 50 samples are tried near a visible point and 8 otherwise. Samples outside the circle
        // are dropped, so fewer groups may come out.
        int sparkNumber = Rockz.viewport.isPointVisible(x, y) ? 50 : 8;
        while (--sparkNumber >= 0) {
            int sparkX = rng.nextInt(Rockz.viewport.tileWidth);
            int sparkY = rng.nextInt(Rockz.viewport.tileHeight);
            sparkX -= Rockz.viewport.halfTileWidth;
            sparkY -= Rockz.viewport.halfTileHeight;
            // Each accepted sample emits four particles mirrored around the tile centre. Their
            // velocities are 100 times the offset plus jitter from nextInt(4000) shifted down by
            // 2000.
            if (sparkX * sparkX + sparkY * sparkY < radiusSquared) {
                int baseDx = sparkX * 100;
                int baseDy = sparkY * 100;
                int randX = rng.nextInt(4000);
                int randY = rng.nextInt(4000);
                int randC = rng.nextInt(4000);
                randX -= 2000;
                randY -= 2000;
                randC -= 2000;
                ParticlePool.addParticle(x + Rockz.viewport.halfTileWidth + sparkX, y + Rockz.viewport.halfTileHeight + sparkY, baseDx + randX, baseDy + randY, 1);
                ParticlePool.addParticle(x + Rockz.viewport.halfTileWidth - sparkX, y + Rockz.viewport.halfTileHeight - sparkY, -baseDx + randY, -baseDy + randX, 1);
                ParticlePool.addParticle(x + Rockz.viewport.halfTileWidth - sparkX, y + Rockz.viewport.halfTileHeight + sparkY, -baseDx + randC, baseDy + randY, 1);
                ParticlePool.addParticle(x + Rockz.viewport.halfTileWidth + sparkX, y + Rockz.viewport.halfTileHeight - sparkY, baseDx + randX, -baseDy + randC, 1);
            }
        }
    }

    /**
     * Straight vertical motion gives kind 8 downward or 7 upward, and straight horizontal motion
     * gives 6 right or 5 left. Diagonal motion keeps kind 0 and speed 64; a rock with dx and dy
     * both 0 takes the kind 7 branch with speed 0.
     */
    public final void drawMovingRock(int cellX, int cellY, Actor currentRock) {
        char cellType = Rockz.grid.getType(cellX, cellY);
        int kind = 0;
        int speed = 64;
        if (currentRock.dx == 0) {
            if (currentRock.dy > 0) {
                kind = 8;
                // Shifting by 10 - tileShiftY scales speed to a 1024-per-cell unit. Example:
                // with 16-pixel cells (shift 4), dy 4 gives 256.
                speed = currentRock.dy << (10 - Rockz.viewport.tileShiftY);
            } else {
                kind = 7;
                speed = -currentRock.dy << (10 - Rockz.viewport.tileShiftY);
            }
        } else if (currentRock.dy == 0) {
            if (currentRock.dx > 0) {
                kind = 6;
                speed = currentRock.dx << (10 - Rockz.viewport.tileShiftX);
            } else {
                kind = 5;
                speed = -currentRock.dx << (10 - Rockz.viewport.tileShiftX);
            }
        }
        SpriteManager.addSprite(Rockz.viewport.tileToPixelX(cellX), Rockz.viewport.tileToPixelY(cellY), Images.cells[cellType].frame, 1024, speed, kind);
    }

    public final void drawCellAt(int cellX, int cellY) {
        int kind = 0;
        int speed = 64;
        char cellTile = Rockz.grid.getType(cellX, cellY);
        // Types 0 to 12 are drawn with cell 15's frame. The cell is consumed before the sprite is
        // queued, but the frame comes from the type read beforehand.
        if (cellTile >= 0 && cellTile <= 12) {
            cellTile = 15;
        }
        consumeCell(cellX, cellY);
        SpriteManager.addSprite(Rockz.viewport.tileToPixelX(cellX), Rockz.viewport.tileToPixelY(cellY), Images.cells[cellTile].frame, 1024, speed, kind);
    }

    public final void destroyCell(int cellX, int cellY) {
        // ORs '*' into the stored tile, then wakes the eight neighbours, tries a bubble and sets
        // the neighbours' flag bits.
        Rockz.grid.orTile(cellX, cellY, '*');
        activateNeighbors(cellX, cellY);
    }

    public final void clearCell(int cellX, int cellY) {
        // Marks the cell the same way as destroyCell but wakes nothing around it.
        Rockz.grid.orTile(cellX, cellY, '*');
    }

    public final void activateNeighbors(int cellX, int cellY) {
        maybeCreateRock(cellX, cellY - 1);
        maybeCreateRock(cellX - 1, cellY - 1);
        maybeCreateRock(cellX + 1, cellY - 1);
        maybeCreateRock(cellX - 1, cellY);
        maybeCreateRock(cellX + 1, cellY);
        maybeCreateRock(cellX, cellY + 1);
        maybeCreateRock(cellX - 1, cellY + 1);
        maybeCreateRock(cellX + 1, cellY + 1);
        // The bubble and flag-bit steps run after every neighbour has had its chance to become a
        // rock.
        BubbleField.trySpawnBubble(cellX, cellY);
        markNeighborFlags(cellX, cellY);
    }

    /**
     * Like activateNeighbors, but the cell itself is also checked for a rock. The bubble and flag
     * bits follow only when the given type is '*'.
     */
    public final void activateCell(int cellX, int cellY, char tileType) {
        maybeCreateRock(cellX, cellY - 1);
        maybeCreateRock(cellX - 1, cellY - 1);
        maybeCreateRock(cellX + 1, cellY - 1);
        maybeCreateRock(cellX - 1, cellY);
        maybeCreateRock(cellX + 1, cellY);
        maybeCreateRock(cellX, cellY + 1);
        maybeCreateRock(cellX - 1, cellY + 1);
        maybeCreateRock(cellX + 1, cellY + 1);
        maybeCreateRock(cellX, cellY);
        if (tileType == '*') {
            BubbleField.trySpawnBubble(cellX, cellY);
            markNeighborFlags(cellX, cellY);
        }
    }

    /**
     * For each edge neighbour whose type has flag 0x20000, ORs a bit into the full stored tile
     * that tells which side changed. The cell above gets 4, the right one 8, the one below 1 and
     * the left one 2.
     */
    public final void markNeighborFlags(int cellX, int cellY) {
        char neighborTile = Rockz.grid.getTile(cellX, cellY - 1);
        if ((Images.getCellFlags((char) (neighborTile & TileGrid.typeMask)) & 0x20000) != 0) {
            Rockz.grid.setTile(cellX, cellY - 1, (char) (neighborTile | 4));
        }
        neighborTile = Rockz.grid.getTile(cellX + 1, cellY);
        if ((Images.getCellFlags((char) (neighborTile & TileGrid.typeMask)) & 0x20000) != 0) {
            Rockz.grid.setTile(cellX + 1, cellY, (char) (neighborTile | 8));
        }
        neighborTile = Rockz.grid.getTile(cellX, cellY + 1);
        if ((Images.getCellFlags((char) (neighborTile & TileGrid.typeMask)) & 0x20000) != 0) {
            Rockz.grid.setTile(cellX, cellY + 1, (char) (neighborTile | 0x1));
        }
        neighborTile = Rockz.grid.getTile(cellX - 1, cellY);
        if ((Images.getCellFlags((char) (neighborTile & TileGrid.typeMask)) & 0x20000) != 0) {
            Rockz.grid.setTile(cellX - 1, cellY, (char) (neighborTile | 0x2));
        }
    }

    public final void consumeCell(int cellX, int cellY) {
        char cellType = Rockz.grid.getType(cellX, cellY);
        // Cells already of type '*' are skipped, so repeated hits on one cell wake its neighbours
        // only once.
        if (cellType != '*') {
            Rockz.grid.orTile(cellX, cellY, '*');
            activateAround(cellX, cellY, cellType);
        }
    }

    /**
     * Only the row above and the two side cells are checked for new rocks. Cell types with any bit
     * of 0x1e00000 also send signals to their edge neighbours.
     */
    public final void activateAround(int cellX, int cellY, char cellType) {
        maybeCreateRock(cellX, cellY - 1);
        maybeCreateRock(cellX - 1, cellY - 1);
        maybeCreateRock(cellX + 1, cellY - 1);
        maybeCreateRock(cellX - 1, cellY);
        maybeCreateRock(cellX + 1, cellY);
        if ((Images.getCellFlags(cellType) & 0x1e00000) != 0) {
            sendAdjacentSignals(cellX, cellY, cellType);
        }
    }

    /**
     * Sets the same neighbour bits as markNeighborFlags. It also sends a Signals call toward each
     * marked side from the cell's pixel origin.
     */
    public final void sendAdjacentSignals(int cellX, int cellY, char cellType) {
        int basePixelX = Rockz.viewport.tileToPixelX(cellX);
        int basePixelY = Rockz.viewport.tileToPixelY(cellY);
        char neighborTile = Rockz.grid.getTile(cellX, cellY - 1);
        if ((Images.getCellFlags((char) (neighborTile & TileGrid.typeMask)) & 0x20000) != 0) {
            Rockz.grid.setTile(cellX, cellY - 1, (char) (neighborTile | 4));
            Signals.signalUp(basePixelX, basePixelY, 8);
        }
        neighborTile = Rockz.grid.getTile(cellX + 1, cellY);
        if ((Images.getCellFlags((char) (neighborTile & TileGrid.typeMask)) & 0x20000) != 0) {
            Rockz.grid.setTile(cellX + 1, cellY, (char) (neighborTile | 8));
            Signals.signalRight(basePixelX, basePixelY, 8);
        }
        neighborTile = Rockz.grid.getTile(cellX, cellY + 1);
        if ((Images.getCellFlags((char) (neighborTile & TileGrid.typeMask)) & 0x20000) != 0) {
            Rockz.grid.setTile(cellX, cellY + 1, (char) (neighborTile | 0x1));
            Signals.signalDown(basePixelX, basePixelY, 8);
        }
        neighborTile = Rockz.grid.getTile(cellX - 1, cellY);
        if ((Images.getCellFlags((char) (neighborTile & TileGrid.typeMask)) & 0x20000) != 0) {
            Rockz.grid.setTile(cellX - 1, cellY, (char) (neighborTile | 0x2));
            Signals.signalLeft(basePixelX, basePixelY, 8);
        }
    }

    /**
     * Unlike maybeCreateRock, this checks no support: any cell type with flag 0x8000000 becomes a
     * rock falling at dy 4. It returns null otherwise.
     */
    public final Actor createRockAt(int cellX, int cellY) {
        Actor rock = null;
        char rockTile = Rockz.grid.getType(cellX, cellY);
        if ((Images.getCellFlags(rockTile) & 0x8000000) != 0) {
            rock = addRock(cellX, cellY, rockTile);
            rock.dy = 0x4;
        }
        return rock;
    }

    /**
     * Creates a rock only for type flag 0x8000000 without 0x40 or 0x20, when the cell in the fall
     * direction is passable. If not, and the rock lacks 0x80, it can also start when it rests on a
     * slope whose down side is free. Example: an upright rock on a cell with flag 0x10, with free
     * cells to the left and lower left, starts with dy 0. It returns null when no rock is made.
     */
    public final Actor maybeCreateRock(int cellX, int cellY) {
        Actor rock = null;
        char rockTile = Rockz.grid.getType(cellX, cellY);
        int flags = Images.getCellFlags(rockTile);
        if ((flags & 0x8000000) != 0) {
            if ((flags & 0x40) == 0) {
                if ((flags & 0x20) == 0) {
                    int fallDir = (flags & 0x100) == 0 ? 1 : -1;
                    char belowTile = Rockz.grid.getType(cellX, cellY + fallDir);
                    boolean create = false;
                    if ((Images.getCellFlags(belowTile) & 0x2000000) != 0) {
                        create = true;
                    } else if ((flags & 0x80) == 0) {
                        if (fallDir > 0) {
                            if ((Images.getCellFlags(belowTile) & 0x10) != 0
                                    && (Images.getCellFlags(Rockz.grid.getType(cellX - 1, cellY)) & 0x2000000) != 0
                                    && (Images.getCellFlags(Rockz.grid.getType(cellX - 1, cellY + 1)) & 0x2000000) != 0) {
                                create = true;
                            } else if ((Images.getCellFlags(belowTile) & 8) != 0
                                    && (Images.getCellFlags(Rockz.grid.getType(cellX + 1, cellY)) & 0x2000000) != 0
                                    && (Images.getCellFlags(Rockz.grid.getType(cellX + 1, cellY + 1)) & 0x2000000) != 0) {
                                create = true;
                            }
                        } else if (fallDir < 0) {
                            if ((Images.getCellFlags(belowTile) & 4) != 0
                                    && (Images.getCellFlags(Rockz.grid.getType(cellX - 1, cellY)) & 0x2000000) != 0
                                    && (Images.getCellFlags(Rockz.grid.getType(cellX - 1, cellY - 1)) & 0x2000000) != 0) {
                                create = true;
                            } else if ((Images.getCellFlags(belowTile) & 2) != 0
                                    && (Images.getCellFlags(Rockz.grid.getType(cellX + 1, cellY)) & 0x2000000) != 0
                                    && (Images.getCellFlags(Rockz.grid.getType(cellX + 1, cellY - 1)) & 0x2000000) != 0) {
                                create = true;
                            }
                        }
                    }
                    if (create) {
                        rock = addRock(cellX, cellY, rockTile);
                        rock.dy = 0;
                    }
                }
            }
        }
        return rock;
    }

    /**
     * Retypes every live rock of fromType; parked spares are left unchanged.
     */
    public final void replaceRockType(char fromType, char toType) {
        int rockNumber = rockCount;
        while (--rockNumber >= 0) {
            Actor rock = rocks[rockNumber];
            if (rock.tile == fromType) {
                rock.tile = toType;
            }
        }
    }

    /**
     * Matches only rocks whose pixel position equals the cell's origin exactly. The downward walk
     * keeps removal during the loop from skipping any rock.
     */
    public final void removeRockAt(int cellX, int cellY) {
        if (rockCount <= 0) {
            return;
        }
        int targetX = Rockz.viewport.tileToPixelX(cellX);
        int targetY = Rockz.viewport.tileToPixelY(cellY);
        int rockNumber = rockCount;
        while (--rockNumber >= 0) {
            if (rockNumber >= 0) {
                Actor rock = rocks[rockNumber];
                if (rock.x == targetX) {
                    if (rock.y == targetY) {
                        rock.snapToGrid();
                        if (rockCount > 0) {
                            removeRock(rockNumber);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the highest-indexed rock with any corner in the cell, or null. A rock straddling
     * tiles matches each of up to four cells.
     */
    public final Actor findRockAt(int cellX, int cellY) {
        int rockNumber = rockCount;
        while (--rockNumber >= 0) {
            Actor rock = rocks[rockNumber];
            int cornerAX = Rockz.viewport.pixelToTileX(rock.x);
            int cornerAY = Rockz.viewport.pixelToTileY(rock.y);
            int cornerBX = Rockz.viewport.pixelToTileX(rock.x + Rockz.viewport.tileMaskX);
            int cornerBY = Rockz.viewport.pixelToTileY(rock.y + Rockz.viewport.tileMaskY);
            if (cellX == cornerAX || cellX == cornerBX) {
                if (cellY == cornerAY || cellY == cornerBY) {
                    return rock;
                }
            }
        }
        return null;
    }

    public static final void logMessage(String s) {
        System.out.println(s);
    }
}
