import java.awt.Image;

/**
 * A timed tile animation whose kind picks how the cell image shrinks, grows or slides.
 */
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
        // Kinds 1 to 4 and 5 to 8 draw alike here; they differ only in drawOutline, where 1 to 4
        // use the next frame's size.
        switch(this.kind) {
        case 0:
            Renderer.drawImage(
                this.x + ((Rockz.view.cellWidth * (1024 - this.time)) >> 11),
                this.y + ((Rockz.view.cellHeight * (1024 - this.time)) >> 11),
                ((Rockz.view.imageWidth * this.time) >> 10),
                ((Rockz.view.imageHeight * this.time) >> 10),
                this.image);
            break;
        // Kinds 9 to 12 scale both axes while keeping one edge fixed and centring the other axis.
        case 9:
            Renderer.drawImage(
                this.x,
                this.y + (Rockz.view.cellHeight - ((Rockz.view.cellHeight * this.time) >> 10) >> 1),
                ((Rockz.view.imageWidth * this.time) >> 10),
                ((Rockz.view.imageHeight * this.time) >> 10),
                this.image);
            break;
        case 10:
            Renderer.drawImage(
                this.x + Rockz.view.cellWidth - ((Rockz.view.cellWidth * this.time) >> 10),
                this.y + (Rockz.view.cellHeight - ((Rockz.view.cellHeight * this.time) >> 10) >> 1),
                ((Rockz.view.imageWidth * this.time) >> 10),
                ((Rockz.view.imageHeight * this.time) >> 10),
                this.image);
            break;
        case 11:
            Renderer.drawImage(
                this.x + (Rockz.view.cellWidth - ((Rockz.view.cellWidth * this.time) >> 10) >> 1),
                this.y,
                ((Rockz.view.imageWidth * this.time) >> 10),
                ((Rockz.view.imageHeight * this.time) >> 10),
                this.image);
            break;
        case 12:
            Renderer.drawImage(
                this.x + (Rockz.view.cellWidth - ((Rockz.view.cellWidth * this.time) >> 10) >> 1),
                this.y + Rockz.view.cellHeight - ((Rockz.view.cellHeight * this.time) >> 10),
                ((Rockz.view.imageWidth * this.time) >> 10),
                ((Rockz.view.imageHeight * this.time) >> 10),
                this.image);
            break;
        case 1:
        case 5:
            Renderer.drawImage(
                this.x,
                this.y,
                ((Rockz.view.imageWidth * this.time) >> 10),
                Rockz.view.imageHeight,
                this.image);
            break;
        case 2:
        case 6:
            Renderer.drawImage(
                this.x + Rockz.view.cellWidth - ((Rockz.view.cellWidth * this.time) >> 10),
                this.y,
                ((Rockz.view.imageWidth * this.time) >> 10),
                Rockz.view.imageHeight,
                this.image);
            break;
        case 3:
        case 7:
            Renderer.drawImage(
                this.x,
                this.y,
                Rockz.view.imageWidth,
                ((Rockz.view.imageHeight * this.time) >> 10),
                this.image);
            break;
        case 4:
        case 8:
            Renderer.drawImage(
                this.x,
                this.y + Rockz.view.cellHeight - ((Rockz.view.cellHeight * this.time) >> 10),
                Rockz.view.imageWidth,
                ((Rockz.view.imageHeight * this.time) >> 10),
                this.image);
            break;
        // Kind 13 grows from the centre over the first half of its time, then shrinks back toward
        // the centre; at time 768 it is half size.
        case 13:
            if (this.time > 512) {
                Renderer.drawImage(
                    this.x + ((Rockz.view.cellWidth * (this.time - 512)) >> 10),
                    this.y + ((Rockz.view.cellHeight * (this.time - 512)) >> 10),
                    (Rockz.view.imageWidth * (1024 - this.time)) >> 9,
                    (Rockz.view.imageHeight * (1024 - this.time)) >> 9,
                    this.image);
            } else {
                Renderer.drawImage(
                    this.x + ((Rockz.view.cellWidth * (512 - this.time)) >> 10),
                    this.y + ((Rockz.view.cellHeight * (512 - this.time)) >> 10),
                    ((Rockz.view.imageWidth * this.time) >> 9),
                    ((Rockz.view.imageHeight * this.time) >> 9),
                    this.image);
            }
            break;
        // Kind 14 is the reverse of kind 0, growing from nothing to full size as time falls.
        case 14:
            Renderer.drawImage(
                this.x + ((Rockz.view.cellWidth * this.time) >> 11),
                this.y + ((Rockz.view.cellHeight * this.time) >> 11),
                (Rockz.view.imageWidth * (1024 - this.time)) >> 10,
                (Rockz.view.imageHeight * (1024 - this.time)) >> 10,
                this.image);
            break;
        // Unknown kinds draw nothing.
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
            // These kinds outline the size they will have after the coming tick, time minus speed.
            remaining = this.time - this.speed;
            width = Rockz.view.cellWidth * remaining;
            height = Rockz.view.cellHeight * remaining;
            break;
        default:
            width = Rockz.view.cellWidth * this.time;
            height = Rockz.view.cellHeight * this.time;
        }
        // The parts of the cell not covered, in the same 1024 scale; half of each centres kinds 0
        // and 14.
        int restWidth = (Rockz.view.cellWidth << 10) - width;
        int restHeight = (Rockz.view.cellHeight << 10) - height;
        switch(this.kind) {
        case 0:
            Renderer.outlineArea(
                this.x + (restWidth >> 11),
                this.y + (restHeight >> 11),
                this.x + (restWidth >> 11) + (width >> 10),
                this.y + (restHeight >> 11) + (height >> 10));
            break;
        case 1:
        case 5:
            Renderer.outlineArea(this.x, this.y, this.x + (width >> 10), this.y + Rockz.view.cellHeight);
            break;
        case 2:
        case 6:
            Renderer.outlineArea(this.x + Rockz.view.cellWidth - (width >> 10), this.y, this.x + Rockz.view.cellWidth, this.y + Rockz.view.cellHeight);
            break;
        case 3:
        case 7:
            Renderer.outlineArea(this.x, this.y, this.x + Rockz.view.cellWidth, this.y + (height >> 10));
            break;
        case 4:
        case 8:
            Renderer.outlineArea(
                this.x,
                this.y + Rockz.view.cellHeight - (height >> 10),
                this.x + Rockz.view.cellHeight,
                this.y + Rockz.view.cellHeight);
            break;
        case 9:
            Renderer.outlineArea(
                this.x,
                this.y + (Rockz.view.cellHeight - ((Rockz.view.cellHeight * this.time) >> 10) >> 1),
                this.x + (width >> 10),
                this.y + Rockz.view.cellHeight);
            break;
        case 10:
            Renderer.outlineArea(
                this.x + Rockz.view.cellWidth - (width >> 10),
                this.y + (Rockz.view.cellHeight - ((Rockz.view.cellHeight * this.time) >> 10) >> 1),
                this.x + Rockz.view.cellWidth,
                this.y + (Rockz.view.cellHeight + ((Rockz.view.cellHeight * this.time) >> 10) >> 1));
            break;
        case 11:
            Renderer.outlineArea(
                this.x + (Rockz.view.cellWidth - ((Rockz.view.cellWidth * this.time) >> 10) >> 1),
                this.y,
                this.x + (Rockz.view.cellWidth + ((Rockz.view.cellWidth * this.time) >> 10) >> 1),
                this.y + (height >> 10));
            break;
        case 12:
            Renderer.outlineArea(
                this.x + (Rockz.view.cellWidth - ((Rockz.view.cellWidth * this.time) >> 10) >> 1),
                this.y + Rockz.view.cellHeight - (height >> 10),
                this.x + (Rockz.view.cellWidth + ((Rockz.view.cellWidth * this.time) >> 10) >> 1),
                this.y + Rockz.view.cellHeight);
            break;
        case 13:
            // Kind 13 is outlined only in its second, shrinking half.
            if (this.time <= 512) {
                int scaledWidth = Rockz.view.cellWidth * this.time;
                int scaledHeight = Rockz.view.cellHeight * this.time;
                int offsetX = Rockz.view.cellWidth * (512 - this.time);
                int offsetY = Rockz.view.cellHeight * (512 - this.time);
                Renderer.outlineArea(
                    this.x + (offsetX >> 10),
                    this.y + (offsetY >> 10),
                    this.x + (offsetX >> 10) + (scaledWidth >> 9),
                    this.y + (offsetY >> 10) + (scaledHeight >> 9));
            }
            break;
        case 14:
            Renderer.outlineArea(
                this.x + (width >> 11),
                this.y + (height >> 11),
                this.x + (width >> 11) + (restWidth >> 10),
                this.y + (height >> 11) + (restHeight >> 10));
        }
    }

    public final void tick() {
        // time is not clamped and can go below zero; the manager drops a sprite once time is at
        // most zero.
        this.time -= this.speed;
    }
}
