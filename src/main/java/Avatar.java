import java.awt.Graphics;
import java.awt.Image;

/**
 * Draws the player sprite and runs the death and level-transition countdown. edgeFlags records
 * neighbours with flag 131072 so their edge strips can be drawn again.
 */
public class Avatar {
    /**
     * Bits set by scanEdges, named by the cell next to the cursor. Moving right: 1 for cursorY-1,
     * 8 for cursorY+1. Moving left: 16 for cursorY-1, 128 for cursorY+1. Moving up: 64 for
     * cursorX-1, 2 for cursorX+1. Moving down: 32 for cursorX-1, 4 for cursorX+1. Bit 256 is set
     * by every scan.
     */
    public char edgeFlags = 0;
    public boolean dying;
    public boolean frozen;
    public boolean wantsNewGame;
    public boolean wantsLevelRestart;
    /**
     * Shared animation counter that goes up on every non-editing draw and is read three ways. It
     * is recomputed from focusY while scrolling vertically, wraps at 18 while scrolling
     * horizontally, and is masked to 0..3 at rest.
     */
    public int frame;
    /**
     * Countdown read by tick. startDeath sets it to 80, and resetState sets it to -999.
     */
    public int timer;

    /**
     * Frame 3 becomes 4 at the next draw, and 4 & 3 = 0 at rest, so the first still frame is
     * reptonCr0 unmirrored.
     */
    public final void resetFrame() {
        frozen = false;
        frame = 3;
    }

    /**
     * Nothing is drawn while applyEdits is set. While dying or frozen, frame still goes up but no
     * image or strip is drawn.
     */
    public final void draw(Graphics g) {
        if (!Rockz.applyEdits) {
            Image img = null;
            boolean flipped = false;
            int sx = Rockz.viewport.focusX;
            int sy = Rockz.viewport.focusY;
            frame++;
            if (!dying && !frozen) {
                if (Rockz.viewport.scrollY != 0) {
                    // Vertical motion derives the frame from focusY, computed as (focusY*4 >>
                    // tileShiftY) & 7. Frames 4..7 reuse the images of frames 0..3, mirrored.
                    frame = Rockz.viewport.focusY << 2 >> Rockz.viewport.tileShiftY & 7;
                    // frame changes every (1 << tileShiftY)/4 pixels of focusY, and each image
                    // covers two frames. Example: focusY 24 with tileShiftY 4 gives 96 >> 4 = 6,
                    // which draws reptonC1 mirrored.
                    switch (frame) {
                        case 0:
                            img = Images.reptonC0;
                            break;
                        case 1:
                            img = Images.reptonC0;
                            break;
                        case 2:
                            img = Images.reptonC1;
                            break;
                        case 3:
                            img = Images.reptonC1;
                            break;
                        case 4:
                            img = Images.reptonC0;
                            flipped = true;
                            break;
                        case 5:
                            img = Images.reptonC0;
                            flipped = true;
                            break;
                        case 6:
                            img = Images.reptonC1;
                            flipped = true;
                            break;
                        case 7:
                            img = Images.reptonC1;
                            flipped = true;
                    }
                }

                if (Rockz.viewport.scrollX != 0) {
                    // Walking cycles 18 frames over 8 images, each held for two or three draws. If
                    // scrollY is also non-zero, frame is already 0..7 from the vertical block, and
                    // the image chosen here replaces the vertical one.
                    if (frame >= 18) {
                        frame = 0;
                    }

                    switch (frame) {
                        case 0:
                            img = Images.reptonR0;
                            break;
                        case 1:
                            img = Images.reptonR0;
                            break;
                        case 2:
                            img = Images.reptonR0;
                            break;
                        case 3:
                            img = Images.reptonR1;
                            break;
                        case 4:
                            img = Images.reptonR1;
                            break;
                        case 5:
                            img = Images.reptonR2;
                            break;
                        case 6:
                            img = Images.reptonR2;
                            break;
                        case 7:
                            img = Images.reptonR3;
                            break;
                        case 8:
                            img = Images.reptonR3;
                            break;
                        case 9:
                            img = Images.reptonR4;
                            break;
                        case 10:
                            img = Images.reptonR4;
                            break;
                        case 11:
                            img = Images.reptonR4;
                            break;
                        case 12:
                            img = Images.reptonR5;
                            break;
                        case 13:
                            img = Images.reptonR5;
                            break;
                        case 14:
                            img = Images.reptonR6;
                            break;
                        case 15:
                            img = Images.reptonR6;
                            break;
                        case 16:
                            img = Images.reptonR7;
                            break;
                        case 17:
                            img = Images.reptonR7;
                    }
                }

                // At rest the four draws form a loop: 0 reptonCr0, 1 reptonCr1, 2 reptonCr0
                // mirrored, 3 reptonCr1 mirrored.
                if ((Rockz.viewport.scrollY | Rockz.viewport.scrollX) == 0) {
                    frame = frame & 3;
                    switch (frame) {
                        case 0:
                        case 2:
                            img = Images.reptonCr0;
                            break;
                        case 1:
                        case 3:
                            img = Images.reptonCr1;
                    }

                    switch (frame) {
                        case 2:
                        case 3:
                            flipped = true;
                    }
                }

                // The cursor and sprite are skipped while bit 0 is set in both pressedKeys and
                // lastKeys.
                if ((Renderer.pressedKeys & Renderer.lastKeys & 1) == 0) {
                    // A bit 0 only in pressedKeys puts the cursor on lastTileX/lastTileY. A bit 0
                    // only in lastKeys puts it on the level's cursor cell.
                    if ((Renderer.pressedKeys & 1) != 0) {
                        Renderer.drawCursor(Rockz.main.viewport.lastTileX, Rockz.main.viewport.lastTileY);
                    } else if ((Renderer.lastKeys & 1) != 0) {
                        Renderer.drawCursor(PlayerStatsPool.pool[0].level.current.cursorX, PlayerStatsPool.pool[0].level.current.cursorY);
                    }

                    // Moving left mirrors the image whatever frame was chosen, and a mirror from
                    // the vertical block is not undone.
                    if (Rockz.viewport.scrollX < 0) {
                        flipped = true;
                    }

                    if (flipped) {
                        Renderer.drawFlipped(sx, sy, img);
                    } else {
                        Renderer.drawImage(sx, sy, img);
                    }
                }

                // Runs whenever edgeFlags is non-zero, which the 256 bit from scanEdges ensures
                // after any scan. For each direction of travel, strips of subTile size are filled
                // at the flagged neighbour corners. Then five one-pixel lines follow the leading
                // edge, each shortened by tw4 or th4 at both ends. Example: th 16 gives th4 = 1,
                // so to the right the five columns span y offsets 1-15, 2-14, 3-13, 4-12 and 5-11,
                // a wedge.
                if (edgeFlags != 0) {
                    int tw = Rockz.viewport.tileWidth;
                    int th = Rockz.viewport.tileHeight;
                    int eighthW = Rockz.viewport.tileWidth >> 3;
                    int eighthH = Rockz.viewport.tileHeight >> 3;
                    int tw4 = Rockz.viewport.tileWidth >> 4;
                    int th4 = Rockz.viewport.tileHeight >> 4;
                    int ew = Rockz.viewport.subTileWidth;
                    int eh = Rockz.viewport.subTileHeight;
                    // Moving right, bits 1 and 8 fill an eighth-tile-high strip of width
                    // subTileWidth at the right end of the rows above and below the sprite.
                    if (Rockz.viewport.scrollX > 0) {
                        if ((edgeFlags & 1) != 0) {
                            Renderer.fillRect(sx + tw - ew, sy - eighthH, sx + tw, sy);
                        }

                        if ((edgeFlags & 8) != 0) {
                            Renderer.fillRect(sx + tw - ew, sy + th, sx + tw, sy + th + eighthH);
                        }

                        Renderer.fillRect(sx + tw, sy + th4, sx + tw + 1, sy + th - th4);
                        Renderer.fillRect(sx + tw + 1, sy + (th4 << 1), sx + tw + 2, sy + th - (th4 << 1));
                        Renderer.fillRect(sx + tw + 2, sy + th4 * 3, sx + tw + 3, sy + th - th4 * 3);
                        Renderer.fillRect(sx + tw + 3, sy + (th4 << 2), sx + tw + 4, sy + th - (th4 << 2));
                        Renderer.fillRect(sx + tw + 4, sy + th4 * 5, sx + tw + 5, sy + th - th4 * 5);
                    }

                    // Moving left, bits 16 and 128 fill the same strips at the left end, and the
                    // wedge is drawn to the left of sx.
                    if (Rockz.viewport.scrollX < 0) {
                        if ((edgeFlags & 16) != 0) {
                            Renderer.fillRect(sx, sy - eighthH, sx + ew, sy);
                        }

                        if ((edgeFlags & 128) != 0) {
                            Renderer.fillRect(sx, sy + th, sx + ew, sy + th + eighthH);
                        }

                        Renderer.fillRect(sx - 1, sy + th4, sx - 0, sy + th - th4);
                        Renderer.fillRect(sx - 2, sy + (th4 << 1), sx - 1, sy + th - (th4 << 1));
                        Renderer.fillRect(sx - 3, sy + th4 * 3, sx - 2, sy + th - th4 * 3);
                        Renderer.fillRect(sx - 4, sy + (th4 << 2), sx - 3, sy + th - (th4 << 2));
                        Renderer.fillRect(sx - 5, sy + th4 * 5, sx - 4, sy + th - th4 * 5);
                    }

                    // Moving down, bits 4 and 32 fill eighth-tile-wide strips of height
                    // subTileHeight beside the bottom of the sprite, and the wedge is drawn below
                    // it.
                    if (Rockz.viewport.scrollY > 0) {
                        if ((edgeFlags & 4) != 0) {
                            Renderer.fillRect(sx + tw, sy + th - eh, sx + tw + eighthW, sy + th);
                        }

                        if ((edgeFlags & 32) != 0) {
                            Renderer.fillRect(sx - eighthW, sy + th - eh, sx, sy + th);
                        }

                        Renderer.fillRect(sx + tw4, sy + th + 0, sx + tw - tw4, sy + th + 1);
                        Renderer.fillRect(sx + (tw4 << 1), sy + th + 1, sx + tw - (tw4 << 1), sy + th + 2);
                        Renderer.fillRect(sx + tw4 * 3, sy + th + 2, sx + tw - tw4 * 3, sy + th + 3);
                        Renderer.fillRect(sx + (tw4 << 2), sy + th + 3, sx + tw - (tw4 << 2), sy + th + 4);
                        Renderer.fillRect(sx + tw4 * 5, sy + th + 4, sx + tw - tw4 * 5, sy + th + 5);
                    }

                    // Moving up, bits 64 and 2 fill strips beside the top of the sprite, and the
                    // wedge is drawn above sy.
                    if (Rockz.viewport.scrollY < 0) {
                        if ((edgeFlags & 64) != 0) {
                            Renderer.fillRect(sx - eighthW, sy, sx, sy + eh);
                        }

                        if ((edgeFlags & 2) != 0) {
                            Renderer.fillRect(sx + tw, sy, sx + tw + eighthW, sy + eh);
                        }

                        Renderer.fillRect(sx + tw4, sy - 1, sx + tw - tw4, sy - 0);
                        Renderer.fillRect(sx + (tw4 << 1), sy - 2, sx + tw - (tw4 << 1), sy - 1);
                        Renderer.fillRect(sx + tw4 * 3, sy - 3, sx + tw - tw4 * 3, sy - 2);
                        Renderer.fillRect(sx + (tw4 << 2), sy - 4, sx + tw - (tw4 << 2), sy - 3);
                        Renderer.fillRect(sx + tw4 * 5, sy - 5, sx + tw - tw4 * 5, sy - 4);
                    }
                }

            }
        }
    }

    /**
     * Each of these four methods fills a strip one eighth of a tile thick, as long as a full tile,
     * on one side of the focus tile.
     */
    public final void drawTopEdge() {
        Renderer.fillRect(Rockz.viewport.focusX, Rockz.viewport.focusY - (Rockz.viewport.tileHeight >> 3), Rockz.viewport.focusX + Rockz.viewport.tileWidth, Rockz.viewport.focusY);
    }

    public final void drawBottomEdge() {
        Renderer.fillRect(Rockz.viewport.focusX, Rockz.viewport.focusY + Rockz.viewport.tileHeight, Rockz.viewport.focusX + Rockz.viewport.tileWidth, Rockz.viewport.focusY + Rockz.viewport.tileHeight + (Rockz.viewport.tileHeight >> 3));
    }

    public final void drawLeftEdge() {
        Renderer.fillRect(Rockz.viewport.focusX - (Rockz.viewport.tileWidth >> 3), Rockz.viewport.focusY, Rockz.viewport.focusX, Rockz.viewport.focusY + Rockz.viewport.tileHeight);
    }

    public final void drawRightEdge() {
        Renderer.fillRect(Rockz.viewport.focusX + Rockz.viewport.tileWidth, Rockz.viewport.focusY, Rockz.viewport.focusX + Rockz.viewport.tileWidth + (Rockz.viewport.tileWidth >> 3), Rockz.viewport.focusY + Rockz.viewport.tileHeight);
    }

    public final void clearEdges() {
        edgeFlags = 0;
    }

    /**
     * Only the two cells beside the cursor, across the direction of travel, are examined, and
     * horizontal motion takes priority over vertical. Setting 256 first makes edgeFlags non-zero
     * even when no neighbour has flag 131072, so draw still draws the wedge; clearEdges is what
     * turns the strips off.
     */
    public final void scanEdges() {
        edgeFlags = 256;
        if (Rockz.viewport.scrollX != 0) {
            if (Rockz.viewport.scrollX < 0) {
                if ((Images.getCellFlags(Rockz.grid.getType(PlayerStatsPool.pool[0].level.current.cursorX, PlayerStatsPool.pool[0].level.current.cursorY + 1)) & 131072) != 0) {
                    edgeFlags |= 128;
                }

                if ((Images.getCellFlags(Rockz.grid.getType(PlayerStatsPool.pool[0].level.current.cursorX, PlayerStatsPool.pool[0].level.current.cursorY - 1)) & 131072) != 0) {
                    edgeFlags |= 16;
                }
            } else {
                if ((Images.getCellFlags(Rockz.grid.getType(PlayerStatsPool.pool[0].level.current.cursorX, PlayerStatsPool.pool[0].level.current.cursorY - 1)) & 131072) != 0) {
                    edgeFlags |= 1;
                }

                if ((Images.getCellFlags(Rockz.grid.getType(PlayerStatsPool.pool[0].level.current.cursorX, PlayerStatsPool.pool[0].level.current.cursorY + 1)) & 131072) != 0) {
                    edgeFlags |= 8;
                }
            }
        } else if (Rockz.viewport.scrollY != 0) {
            if (Rockz.viewport.scrollY < 0) {
                if ((Images.getCellFlags(Rockz.grid.getType(PlayerStatsPool.pool[0].level.current.cursorX - 1, PlayerStatsPool.pool[0].level.current.cursorY)) & 131072) != 0) {
                    edgeFlags |= 64;
                }

                if ((Images.getCellFlags(Rockz.grid.getType(PlayerStatsPool.pool[0].level.current.cursorX + 1, PlayerStatsPool.pool[0].level.current.cursorY)) & 131072) != 0) {
                    edgeFlags |= 2;
                }
            } else {
                if ((Images.getCellFlags(Rockz.grid.getType(PlayerStatsPool.pool[0].level.current.cursorX - 1, PlayerStatsPool.pool[0].level.current.cursorY)) & 131072) != 0) {
                    edgeFlags |= 32;
                }

                if ((Images.getCellFlags(Rockz.grid.getType(PlayerStatsPool.pool[0].level.current.cursorX + 1, PlayerStatsPool.pool[0].level.current.cursorY)) & 131072) != 0) {
                    edgeFlags |= 4;
                }
            }
        }

    }

    /**
     * Tests only the cell ahead of the cursor, with the priority scrollX < 0, scrollX > 0, scrollY
     * < 0, scrollY > 0. If that cell has flag 131072, the strip between the sprite and it is
     * filled.
     */
    public final void checkEdgeAhead() {
        if (Rockz.viewport.scrollX < 0) {
            if ((Images.getCellFlags(Rockz.grid.getType(PlayerStatsPool.pool[0].level.current.cursorX - 1, PlayerStatsPool.pool[0].level.current.cursorY)) & 131072) != 0) {
                drawLeftEdge();
            }
        } else if (Rockz.viewport.scrollX > 0) {
            if ((Images.getCellFlags(Rockz.grid.getType(PlayerStatsPool.pool[0].level.current.cursorX + 1, PlayerStatsPool.pool[0].level.current.cursorY)) & 131072) != 0) {
                drawRightEdge();
            }
        } else if (Rockz.viewport.scrollY < 0) {
            if ((Images.getCellFlags(Rockz.grid.getType(PlayerStatsPool.pool[0].level.current.cursorX, PlayerStatsPool.pool[0].level.current.cursorY - 1)) & 131072) != 0) {
                drawTopEdge();
            }
        } else if (Rockz.viewport.scrollY > 0) {
            if ((Images.getCellFlags(Rockz.grid.getType(PlayerStatsPool.pool[0].level.current.cursorX, PlayerStatsPool.pool[0].level.current.cursorY + 1)) & 131072) != 0) {
                drawBottomEdge();
            }
        }

    }

    public final void markStartTile() {
        if (!frozen) {
            if ((Images.getCellFlags(Rockz.grid.getType(PlayerStatsPool.pool[0].level.current.cursorX, PlayerStatsPool.pool[0].level.current.cursorY)) & 0x200) == 0) {
                Rockz.grid.orTile(PlayerStatsPool.pool[0].level.current.cursorX, PlayerStatsPool.pool[0].level.current.cursorY, '\u00C3');
                PlayerStatsPool.pool[0].level.current.world.markNeighborFlags(PlayerStatsPool.pool[0].level.current.cursorX, PlayerStatsPool.pool[0].level.current.cursorY);
            }
        }
    }

    /**
     * Same test on the last tile, but it writes '*' and calls activateNeighbors.
     */
    public final void markEndTile() {
        if (!frozen) {
            if ((Images.getCellFlags(Rockz.grid.getType(Rockz.viewport.lastTileX, Rockz.viewport.lastTileY)) & 0x200) == 0) {
                Rockz.grid.orTile(Rockz.viewport.lastTileX, Rockz.viewport.lastTileY, '*');
                PlayerStatsPool.pool[0].level.current.world.activateNeighbors(Rockz.viewport.lastTileX, Rockz.viewport.lastTileY);
            }
        }
    }

    public final void clearEndTile() {
        if (!frozen) {
            if (Rockz.grid.getType(Rockz.viewport.lastTileX, Rockz.viewport.lastTileY) == '\u00C3') {
                Rockz.grid.orTile(Rockz.viewport.lastTileX, Rockz.viewport.lastTileY, '*');
                PlayerStatsPool.pool[0].level.current.world.activateNeighbors(Rockz.viewport.lastTileX, Rockz.viewport.lastTileY);
            }

        }
    }

    /**
     * timer-- compares the old value, so each listed value fires once on the way down. At 0 or
     * below, particles are dropped, and a new game wins over a level restart, which wins over
     * enter.
     */
    public final void tick() {
        if (timer-- <= 0) {
            ParticlePool.count = 0;
            if (wantsNewGame) {
                Rockz.resetAll();
            } else if (wantsLevelRestart) {
                Rockz.restartLevel();
            } else {
                Rockz.enterLevel();
            }
        } else if (timer == 64) {
            clearEndTile();
            Rockz.viewport.lastTileX = PlayerStatsPool.pool[0].level.current.cursorX;
            Rockz.viewport.lastTileY = PlayerStatsPool.pool[0].level.current.cursorY;
            clearEndTile();
        } else if (timer == 57) {
            // With no lives left, the timer is wound back to 63 to replay the countdown once.
            // Renderer.gameOver stops it from repeating.
            if (PlayerStatsPool.pool[0].lives == 0 && !Renderer.gameOver) {
                // Going back to 63 instead of 64 makes the next values 62 down to 57, so the tile
                // clearing at 64 does not run again. The countdown gains six ticks.
                timer = 63;
                Renderer.gameOver = true;
            }
        } else if (timer == 56) {
            Renderer.flushEffects();
        } else if (timer == 7) {
            // The side panel is shown only if lives remain and it is not already shown; otherwise
            // it is hidden. The password panel is hidden in both cases.
            if (PlayerStatsPool.pool[0].lives > 0) {
                if (!GameControls.sidePanelShown) {
                    GameControls.showSidePanel();
                }
            } else {
                GameControls.hideSidePanel();
            }

            GameControls.hidePasswordPanel();
        }

    }

    /**
     * Clears the death and request flags. frozen and frame are left for resetFrame.
     */
    public final void resetState() {
        dying = false;
        wantsNewGame = false;
        wantsLevelRestart = false;
        timer = -999;
    }

    /**
     * Starts an 80-tick countdown that reaches the tick events at 64, 57, 56 and 7. The sparks are
     * only spawned when no game over is running.
     */
    public final void startDeath() {
        // A call while already dying does nothing, so the countdown cannot be restarted partway
        // through.
        if (!dying) {
            if (!Renderer.gameOver) {
                dying = true;
                SpriteManager.addSprite(Rockz.viewport.focusX, Rockz.viewport.focusY, Images.explodeImage, 1024, 64, 13);
                RockList.spawnSparks(Rockz.viewport.focusX, Rockz.viewport.focusY);
            }

            // In edit mode the main layer is activated and both palettes are deactivated, then all
            // three are marked saved. Both branches start the same 80-tick countdown.
            if (Rockz.applyEdits) {
                timer = 80;
                Rockz.main.activate();
                Palettes.toolsPalette.deactivate();
                Palettes.frequencyPalette.deactivate();
                Rockz.main.markSaved();
                Palettes.toolsPalette.markSaved();
                Palettes.frequencyPalette.markSaved();
            } else {
                timer = 80;
            }
        }

    }

    /**
     * Only read by tick once the countdown passes zero. Nothing here starts the countdown.
     */
    public final void requestNewGame() {
        wantsNewGame = true;
    }

    public final void requestLevelRestart() {
        wantsLevelRestart = true;
    }

    public final boolean isDying() {
        return dying;
    }
}
