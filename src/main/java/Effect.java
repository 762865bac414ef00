/*
 * Animates one grid cell changing from an origin tile to a target tile. With life counting down
 * from 1024, the origin tile shrinks toward the cell centre until life reaches 512. The target
 * tile then grows from the centre back to full size as life nears 0. EffectPool drives each Effect
 * once per frame through drawOutline, advance and drawImage, and calls release once life reaches
 * zero or below. release writes the target tile into the grid and refreshes it through clearTile.
 */
import java.awt.Image;

public class Effect {
    public MapLayer layer;
    public int x;
    public int y;
    /**
     * Tile shown while life is above 512. bottomTile is shown below that and is written to the
     * grid on release.
     */
    public char topTile;
    public char bottomTile;
    /**
     * Decreased by lifeStep on each advance; the effect finishes at zero or below.
     */
    public int life;
    public int lifeStep;

    public Effect(MapLayer layer, int bx, int by, char originTile, char targetTile, int distance, int speed, int prevDistance) {
        this.layer = layer;
        x = bx;
        y = by;
        this.bottomTile = targetTile;
        topTile = originTile;
        life = distance;
        lifeStep = speed;
    }

    /**
     * Sets the same fields as the constructor, so a pooled object can be reused without a new
     * allocation.
     */
    public final void reset(MapLayer layer, int bx, int by, char originTile, char targetTile, int distance, int speed, int prevDistance) {
        x = bx;
        y = by;
        this.layer = layer;
        bottomTile = targetTile;
        topTile = originTile;
        life = distance;
        lifeStep = speed;
    }

    public final void drawImage() {
        // Falls back to Images.getCellImage when the cell has no cached frame.
        Image topImage = Images.cells[this.topTile].frame;
        if (topImage == null) {
            topImage = Images.getCellImage(this.topTile);
        }

        Image bottomImage = Images.cells[this.bottomTile].frame;
        if (bottomImage == null) {
            bottomImage = Images.getCellImage(this.bottomTile);
        }

        // x and y are tile coordinates, converted through this effect's layer viewport, while the
        // offsets and sizes come from Rockz.viewport.
        int x = this.layer.viewport.tileToPixelX(this.x);
        int y = this.layer.viewport.tileToPixelY(this.y);
        // above 512 the top tile shrinks away, below it the bottom tile grows in
        if (this.life > 512) {
            // Example with tileWidth 16, zoomX 16 and life 768: the offset is 16*256 >> 10 = 4 and
            // the width is 16*256 >> 9 = 8, so an 8-pixel image sits centred in the tile.
            Renderer.drawImage(x + (Rockz.viewport.tileWidth * (1024 - this.life) >> 10), y + (Rockz.viewport.tileHeight * (1024 - this.life) >> 10), Rockz.viewport.zoomX * (this.life - 512) >> 9, Rockz.viewport.zoomY * (this.life - 512) >> 9, topImage);
        } else {
            Renderer.drawImage(x + (Rockz.viewport.tileWidth * this.life >> 10), y + (Rockz.viewport.tileHeight * this.life >> 10), Rockz.viewport.zoomX * (512 - this.life) >> 9, Rockz.viewport.zoomY * (512 - this.life) >> 9, bottomImage);
        }

    }

    /**
     * EffectPool calls this before advance, so it fills the rectangle that drawImage drew in the
     * previous frame with the same life. Life 512 falls in the same branch in both methods, so the
     * rectangles line up.
     */
    public final void drawOutline() {
        int x = this.layer.viewport.tileToPixelX(this.x);
        int y = this.layer.viewport.tileToPixelY(this.y);
        if (this.life <= 512) {
            Renderer.fillRect(x + (Rockz.viewport.tileWidth * this.life >> 10), y + (Rockz.viewport.tileHeight * this.life >> 10), x + (Rockz.viewport.tileWidth * this.life >> 10) + (Rockz.viewport.tileWidth * (512 - this.life) >> 9), y + (Rockz.viewport.tileHeight * this.life >> 10) + (Rockz.viewport.tileHeight * (512 - this.life) >> 9));
        } else {
            Renderer.fillRect(x + (Rockz.viewport.tileWidth * (1024 - this.life) >> 10), y + (Rockz.viewport.tileHeight * (1024 - this.life) >> 10), x + (Rockz.viewport.tileWidth * (1024 - this.life) >> 10) + (Rockz.viewport.tileWidth * (this.life - 512) >> 9), y + (Rockz.viewport.tileHeight * (1024 - this.life) >> 10) + (Rockz.viewport.tileHeight * (this.life - 512) >> 9));
        }
    }

    /**
     * Called by EffectPool once life reaches zero or below.
     */
    public final void release() {
        clearTile(this.x, this.y, this.bottomTile);
    }

    /**
     * Writes the tile and lets the world react. It then refreshes the cross around bubble tiles,
     * refreshes the cross flags for tiles 0..15, and redraws the cell. EffectPool also calls this
     * directly for off-screen cells.
     */
    public static void clearTile(int bx, int by, char finalTile) {
        Rockz.grid.orTile(bx, by, finalTile);
        PlayerStatsPool.pool[0].level.current.world.activateCell(bx, by, finalTile);
        if (BubbleField.isBubbleTile(finalTile)) {
            Rockz.refreshCross(bx, by);
        }

        if (finalTile >= 0 && finalTile <= 15) {
            Rockz.refreshCrossFlags(bx, by);
        }

        Renderer.redrawTile(bx, by);
    }

    /**
     * A lifeStep that does not divide the start life leaves life below zero; the pool treats any
     * value of zero or below as finished.
     */
    public final void advance() {
        this.life -= this.lifeStep;
    }
}
