/*
 * Draws one of five ladybird images chosen by its 16-step heading and steers toward the current
 * level's cursor. move acts only on tile-aligned positions: it reads which neighbours are '*'
 * tiles, advances along a cardinal heading when the next cell is open and the cursor lies beyond
 * it, and otherwise stops and turns one step on three frames of four. eatTiles ORs fillTile into
 * every '*' tile under its box.
 */
import java.awt.Image;

/**
 * Walker that turns toward the player and moves only onto tiles of type '*'.
 */
public class Wanderer extends Walker {
    /**
     * On each turning frame, 1 adds one step to the heading, -1 removes one and 0 holds it; the
     * value persists between calls.
     */
    public int turnDir;

    public Wanderer(int x, int y, int speed, int mode) {
        super(x, y, speed, mode);
    }

    public final void onInit() {
        // This char is ORed into '*' tiles by eatTiles; it equals the '\276' tested in isObstacle.
        fillTile = '\u00be';
    }

    /**
     * onStep replaces these with the drawn image's size, which eatTiles then uses.
     */
    public final void resetSize() {
        width = 32;
        height = 32;
    }

    public final void onStep() {
        Image image = null;
        // The low bits of the 16-step heading pick the image angle, mirrored within each quarter
        // turn; heading>>2 picks the half turn or the mirror image that is drawn.
        switch (heading & 15) {
        case 0:
        case 8:
            image = Images.ladybird0;
            break;
        case 1:
        case 7:
        case 9:
        case 15:
            image = Images.ladybird1;
            break;
        case 2:
        case 6:
        case 10:
        case 14:
            image = Images.ladybird2;
            break;
        case 3:
        case 5:
        case 11:
        case 13:
            image = Images.ladybird3;
            break;
        case 4:
        case 12:
            image = Images.ladybird4;
            break;
        }

        // Each draw stores the image size in width and height, and the image is centred on x+32,
        // y+32.
        width = image.getWidth(null);
        height = image.getHeight(null);
        int drawX = x + 32 - (width >> 1);
        int drawY = y + 32 - (height >> 1);
        switch (heading >> 2 & 3) {
        case 0:
            Renderer.drawImage(drawX, drawY, image);
            break;
        case 1:
            Renderer.drawTileImageDown(drawX, drawY, image);
            break;
        case 2:
            Renderer.drawRotated180(drawX, drawY, image);
            break;
        case 3:
            Renderer.drawFlipped(drawX, drawY, image);
            break;
        }
    }

    public final void move() {
        // Decisions are made only on tile-aligned positions; between them, the last dx and dy keep
        // carrying the walker.
        if (Rockz.viewport.isTileAligned(x, y)) {
            int tileX = Rockz.viewport.pixelToTileX(x);
            int tileY = Rockz.viewport.pixelToTileY(y);
            openUp = isOpenAt(tileX, tileY, 0, -1);
            openDown = isOpenAt(tileX, tileY, 0, 1);
            openLeft = isOpenAt(tileX, tileY, -1, 0);
            openRight = isOpenAt(tileX, tileY, 1, 0);
            int relX = tileX - PlayerStatsPool.pool[0].level.current.cursorX;
            int relY = tileY - PlayerStatsPool.pool[0].level.current.cursorY;
            int advance = 0;
            // advance is set only for the four cardinal headings when the cell in front is open and the
            // target lies beyond it, so diagonal headings always stop and turn.
            switch (heading) {
            case 0:
                if (openUp && relY > 0)
                    advance = 1;
                break;

            case 4:
                if (openRight && relX < 0)
                    advance = 1;
                break;

            case 8:
                if (openDown && relY < 0)
                    advance = 1;
                break;

            case 12:
                if (openLeft && relX > 0)
                    advance = 1;
                break;
            }
            if (advance != 0) {
                // drawsOutline acts as a one-call delay: if it was false, this call only sets it
                // and movement starts on the next aligned call; after a turn it is already true,
                // so movement starts at once.
                if (!drawsOutline)
                    drawsOutline = true;
                else {
                    dx = (speed * DX[heading >> 2]);
                    dy = (speed * DY[heading >> 2]);
                    turnDir = 0;
                }
            } else {
                drawsOutline = false;
                dx = 0;
                dy = 0;
                // Each case aims straight on when the cursor lies directly ahead, and otherwise
                // picks a side from the other offset: heading 0 with relX < 0 gives 1, toward
                // heading 4. Headings between the cardinals match no case, so the last turnDir
                // carries on.
                switch (heading) {
                case 0:
                    if (relX == 0 && relY > 0)
                        turnDir = 0;
                    else if (relX < 0)
                        turnDir = 1;
                    else
                        turnDir = -1;
                    break;

                case 4:
                    if (relX < 0 && relY == 0)
                        turnDir = 0;
                    else if (relY < 0)
                        turnDir = 1;
                    else
                        turnDir = -1;
                    break;

                case 8:
                    if (relX == 0 && relY < 0)
                        turnDir = 0;
                    else if (relX > 0)
                        turnDir = 1;
                    else
                        turnDir = -1;
                    break;

                case 12:
                    if (relX > 0 && relY == 0)
                        turnDir = 0;
                    else if (relY > 0)
                        turnDir = 1;
                    else
                        turnDir = -1;
                    break;
                }
                // The walker turns on the three frames of every four where frameCount & 3 is
                // nonzero, and the mask wraps 15 + 1 to 0.
                if ((Rockz.frameCount & 3) != 0)
                    heading = heading + turnDir & 15;
            }
            if (turnDir != 0)
                drawsOutline = true;
        }
        super.updateTouchedWall();
        x += dx;
        y += dy;
    }

    public final void eatTiles() {
        if (eatsTiles) {
            int startX = Rockz.viewport.pixelToTileX(x);
            int startY = Rockz.viewport.pixelToTileY(y);
            // This covers every tile overlapped by the box from x to x+width-1 and y to
            // y+height-1.
            int endX = Rockz.viewport.pixelToTileX((x + width) - 1);
            int endY = Rockz.viewport.pixelToTileY((y + height) - 1);
            for (int tileX = startX; tileX <= endX; tileX++) {
                for (int tileY = startY; tileY <= endY; tileY++)
                    if (Rockz.grid.getType(tileX, tileY) == '*')
                        Rockz.grid.orTile(tileX, tileY, fillTile);

            }

        }
    }

    public final boolean isObstacle(int x, int y) {
        char type = Rockz.grid.getType(x, y);
        if (type == '*')
            return false;
        if (type == '\u00c3')
            return false;
        return type != '\276';
    }

    public static boolean isOpenAt(int x, int y, int dx, int dy) {
        // Only '*' counts as open here, although isObstacle also lets two other types through.
        return Rockz.grid.getType(x + dx, y + dy) == '*';
    }

}
