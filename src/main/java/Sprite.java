/*
 * An animated cell image whose time counts down by speed on each tick; kind selects how the image
 * and a matching rectangle are scaled and anchored within the cell as time falls. drawImage paints
 * the image at the current scale, and drawOutline fills the rectangle in whatever colour is set.
 * Scale factors are time / 1024, applied by multiplying and then shifting right by 10.
 */
import java.awt.Image;

public class Sprite {
    public int x;
    public int y;
    public Image image;
    public int time;
    public int speed;
    public int kind;

    public Sprite(int x, int y, Image image, int time, int speed, int kind) {
        this.x = x;
        this.y = y;
        this.image = image;
        this.time = time;
        this.speed = speed;
        this.kind = kind;
    }

    public final void reset(int x, int y, Image image, int time, int speed, int kind) {
        this.x = x;
        this.y = y;
        this.image = image;
        this.time = time;
        this.speed = speed;
        this.kind = kind;
    }

    // time runs from 1024 down to 0 and scales the drawn image
    public final void drawImage() {
        switch(this.kind) {
        case 0:
            // Kind 0 shrinks toward the cell centre, offset by half the uncovered part, tileWidth
            // * (1024 - time) / 2048; with tileWidth 64 and time 512, the offset is 16 and the
            // image is drawn at half of zoomX.
            Renderer.drawImage(
                this.x + ((Rockz.viewport.tileWidth * (1024 - this.time)) >> 11),
                this.y + ((Rockz.viewport.tileHeight * (1024 - this.time)) >> 11),
                ((Rockz.viewport.zoomX * this.time) >> 10),
                ((Rockz.viewport.zoomY * this.time) >> 10),
                this.image);
            break;
        case 9:
            // The subtraction binds before the shift, so the y offset is half of (tileHeight minus
            // the scaled height), which centres the image vertically; kind 9 keeps the left edge
            // and kind 10 the right edge.
            Renderer.drawImage(
                this.x,
                this.y + (Rockz.viewport.tileHeight - ((Rockz.viewport.tileHeight * this.time) >> 10) >> 1),
                ((Rockz.viewport.zoomX * this.time) >> 10),
                ((Rockz.viewport.zoomY * this.time) >> 10),
                this.image);
            break;
        case 10:
            Renderer.drawImage(
                this.x + Rockz.viewport.tileWidth - ((Rockz.viewport.tileWidth * this.time) >> 10),
                this.y + (Rockz.viewport.tileHeight - ((Rockz.viewport.tileHeight * this.time) >> 10) >> 1),
                ((Rockz.viewport.zoomX * this.time) >> 10),
                ((Rockz.viewport.zoomY * this.time) >> 10),
                this.image);
            break;
        case 11:
            // Kinds 11 and 12 centre horizontally in the same way, keeping the top edge or the
            // bottom edge.
            Renderer.drawImage(
                this.x + (Rockz.viewport.tileWidth - ((Rockz.viewport.tileWidth * this.time) >> 10) >> 1),
                this.y,
                ((Rockz.viewport.zoomX * this.time) >> 10),
                ((Rockz.viewport.zoomY * this.time) >> 10),
                this.image);
            break;
        case 12:
            Renderer.drawImage(
                this.x + (Rockz.viewport.tileWidth - ((Rockz.viewport.tileWidth * this.time) >> 10) >> 1),
                this.y + Rockz.viewport.tileHeight - ((Rockz.viewport.tileHeight * this.time) >> 10),
                ((Rockz.viewport.zoomX * this.time) >> 10),
                ((Rockz.viewport.zoomY * this.time) >> 10),
                this.image);
            break;
        case 1:
        case 5:
            // Kinds 1 to 8 scale one axis only: 1 and 5 shrink the width toward the left edge, 2
            // and 6 toward the right edge, 3 and 7 shrink the height toward the top, and 4 and 8
            // toward the bottom.
            Renderer.drawImage(
                this.x,
                this.y,
                ((Rockz.viewport.zoomX * this.time) >> 10),
                Rockz.viewport.zoomY,
                this.image);
            break;
        case 2:
        case 6:
            Renderer.drawImage(
                this.x + Rockz.viewport.tileWidth - ((Rockz.viewport.tileWidth * this.time) >> 10),
                this.y,
                ((Rockz.viewport.zoomX * this.time) >> 10),
                Rockz.viewport.zoomY,
                this.image);
            break;
        case 3:
        case 7:
            Renderer.drawImage(
                this.x,
                this.y,
                Rockz.viewport.zoomX,
                ((Rockz.viewport.zoomY * this.time) >> 10),
                this.image);
            break;
        case 4:
        case 8:
            Renderer.drawImage(
                this.x,
                this.y + Rockz.viewport.tileHeight - ((Rockz.viewport.tileHeight * this.time) >> 10),
                Rockz.viewport.zoomX,
                ((Rockz.viewport.zoomY * this.time) >> 10),
                this.image);
            break;
        case 13:
            // Kind 13 grows to the full size while time falls from 1024 to 512, then shrinks back;
            // at time 768 the size is 256 >> 9, a half of zoom, and the offset is a quarter of the
            // tile.
            if (this.time > 512) {
                Renderer.drawImage(
                    this.x + ((Rockz.viewport.tileWidth * (this.time - 512)) >> 10),
                    this.y + ((Rockz.viewport.tileHeight * (this.time - 512)) >> 10),
                    (Rockz.viewport.zoomX * (1024 - this.time)) >> 9,
                    (Rockz.viewport.zoomY * (1024 - this.time)) >> 9,
                    this.image);
            } else {
                Renderer.drawImage(
                    this.x + ((Rockz.viewport.tileWidth * (512 - this.time)) >> 10),
                    this.y + ((Rockz.viewport.tileHeight * (512 - this.time)) >> 10),
                    ((Rockz.viewport.zoomX * this.time) >> 9),
                    ((Rockz.viewport.zoomY * this.time) >> 9),
                    this.image);
            }
            break;
        case 14:
            // Kind 14 is kind 0 in reverse, growing as time falls: the size is (1024 - time) /
            // 1024, and the offset is half of tileWidth * time / 1024.
            Renderer.drawImage(
                this.x + ((Rockz.viewport.tileWidth * this.time) >> 11),
                this.y + ((Rockz.viewport.tileHeight * this.time) >> 11),
                (Rockz.viewport.zoomX * (1024 - this.time)) >> 10,
                (Rockz.viewport.zoomY * (1024 - this.time)) >> 10,
                this.image);
            break;
        // Any other kind draws nothing.
        default:
            return;
        }
    }

    public final void drawOutline() {
        // sizes below are scaled by 1024
        int remaining;
        int width;
        int height;
        switch(this.kind) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 9:
        case 10:
        case 11:
        case 12:
            // These kinds size the rectangle by the time after the coming tick; with tileWidth 64,
            // time 512 and speed 32, width is 64 * 480 = 30720, or 30 pixels after >> 10. Kinds 0,
            // 5 to 8, 13 and 14 use the current time.
            remaining = this.time - this.speed;
            width = Rockz.viewport.tileWidth * remaining;
            height = Rockz.viewport.tileHeight * remaining;
            break;
        default:
            width = Rockz.viewport.tileWidth * this.time;
            height = Rockz.viewport.tileHeight * this.time;
        }
        // The parts of the cell not covered, in the same 1024 scale; half of each centres kind 0,
        // while kind 14 is drawn at this size and centred by half of width and height.
        int restWidth = (Rockz.viewport.tileWidth << 10) - width;
        int restHeight = (Rockz.viewport.tileHeight << 10) - height;
        switch(this.kind) {
        case 0:
            // Right and bottom edges are passed as the start plus the size; kind 0 starts at half
            // the uncovered space, the same offset drawImage uses for kind 0.
            Renderer.fillRect(
                this.x + (restWidth >> 11),
                this.y + (restHeight >> 11),
                this.x + (restWidth >> 11) + (width >> 10),
                this.y + (restHeight >> 11) + (height >> 10));
            break;
        case 1:
        case 5:
            Renderer.fillRect(this.x, this.y, this.x + (width >> 10), this.y + Rockz.viewport.tileHeight);
            break;
        case 2:
        case 6:
            Renderer.fillRect(this.x + Rockz.viewport.tileWidth - (width >> 10), this.y, this.x + Rockz.viewport.tileWidth, this.y + Rockz.viewport.tileHeight);
            break;
        case 3:
        case 7:
            Renderer.fillRect(this.x, this.y, this.x + Rockz.viewport.tileWidth, this.y + (height >> 10));
            break;
        case 4:
        case 8:
            Renderer.fillRect(
                this.x,
                this.y + Rockz.viewport.tileHeight - (height >> 10),
                this.x + Rockz.viewport.tileWidth,
                this.y + Rockz.viewport.tileHeight);
            break;
        case 9:
            // Kinds 9 to 12 use the trimmed size along their anchored axis, but centre on the
            // other axis using the current time rather than time - speed.
            Renderer.fillRect(
                this.x,
                this.y + (Rockz.viewport.tileHeight - ((Rockz.viewport.tileHeight * this.time) >> 10) >> 1),
                this.x + (width >> 10),
                this.y + (Rockz.viewport.tileHeight + ((Rockz.viewport.tileHeight * this.time) >> 10) >> 1));
            break;
        case 10:
            Renderer.fillRect(
                this.x + Rockz.viewport.tileWidth - (width >> 10),
                this.y + (Rockz.viewport.tileHeight - ((Rockz.viewport.tileHeight * this.time) >> 10) >> 1),
                this.x + Rockz.viewport.tileWidth,
                this.y + (Rockz.viewport.tileHeight + ((Rockz.viewport.tileHeight * this.time) >> 10) >> 1));
            break;
        case 11:
            Renderer.fillRect(
                this.x + (Rockz.viewport.tileWidth - ((Rockz.viewport.tileWidth * this.time) >> 10) >> 1),
                this.y,
                this.x + (Rockz.viewport.tileWidth + ((Rockz.viewport.tileWidth * this.time) >> 10) >> 1),
                this.y + (height >> 10));
            break;
        case 12:
            Renderer.fillRect(
                this.x + (Rockz.viewport.tileWidth - ((Rockz.viewport.tileWidth * this.time) >> 10) >> 1),
                this.y + Rockz.viewport.tileHeight - (height >> 10),
                this.x + (Rockz.viewport.tileWidth + ((Rockz.viewport.tileWidth * this.time) >> 10) >> 1),
                this.y + Rockz.viewport.tileHeight);
            break;
        case 13:
            // Kind 13 fills nothing in its growing half, while time is above 512; from 512 down,
            // it matches drawImage's shrinking box, with sizes shifted by 9.
            if (this.time <= 512) {
                int scaledWidth = Rockz.viewport.tileWidth * this.time;
                int scaledHeight = Rockz.viewport.tileHeight * this.time;
                int offsetX = Rockz.viewport.tileWidth * (512 - this.time);
                int offsetY = Rockz.viewport.tileHeight * (512 - this.time);
                Renderer.fillRect(
                    this.x + (offsetX >> 10),
                    this.y + (offsetY >> 10),
                    this.x + (offsetX >> 10) + (scaledWidth >> 9),
                    this.y + (offsetY >> 10) + (scaledHeight >> 9));
            }
            break;
        case 14:
            // Kind 14 swaps the two roles, so the offset is half of width and the size is
            // restWidth, making the box grow from the centre as time falls.
            Renderer.fillRect(
                this.x + (width >> 11),
                this.y + (height >> 11),
                this.x + (width >> 11) + (restWidth >> 10),
                this.y + (height >> 11) + (restHeight >> 10));
        }
    }

    /**
     * The manager calls this after drawOutline and drops the sprite once time reaches 0 or less.
     */
    public final void tick() {
        this.time -= this.speed;
    }
}
