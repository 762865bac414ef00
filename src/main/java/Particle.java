/**
 * A moving point kept in 8.8 fixed-point pixels, with a velocity, a downward pull and a random
 * lifetime. move advances it one step, and each draw method marks it either as a single pixel
 * (kind 0) or as a block sized by its remaining life (kind 1).
 */
public class Particle {
    public int x;
    public int y;
    public int dx;
    public int dy;
    public int life;
    public int kind;
    public static XorShiftRandom random = new XorShiftRandom();
    /**
     * Both tables are indexed by life >> 2, so their 16 entries cover lives 0 to 63; life 40 gives
     * index 10 and a 4 by 4 block, and the block shrinks to nothing as life nears 0.
     */
    public static final int[] stepX = new int[]{0, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5};
    public static final int[] stepY = new int[]{0, 0, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 5, 5};

    // positions are kept with 8 fractional bits
    public Particle(int x, int y, int dx, int dy, int kind) {
        this.x = x << 8;
        this.y = y << 8;
        this.dx = dx;
        this.dy = dy;
        this.life = random.nextInt(64);
        this.kind = kind;
    }

    public final void reset(int x, int y, int dx, int dy, int kind) {
        this.x = x << 8;
        this.y = y << 8;
        this.dx = dx;
        this.dy = dy;
        this.life = random.nextInt(64);
        this.kind = kind;
    }

    public final void drawFill() {
        int left = this.x >> 8;
        int top = this.y >> 8;
        // Kinds other than 0 and 1 draw nothing.
        switch(this.kind) {
        case 0:
            Renderer.fillArea(left, top, left + 1, top + 1);
            break;
        case 1:
            Renderer.fillArea(left, top, left + stepX[this.life >> 2], top + stepY[this.life >> 2]);
        }
    }

    public final void drawOutline() {
        int left = this.x >> 8;
        int top = this.y >> 8;
        switch(this.kind) {
        case 0:
            Renderer.fillRect(left, top, left + 1, top + 1);
            break;
        case 1:
            Renderer.fillRect(left, top, left + stepX[this.life >> 2], top + stepY[this.life >> 2]);
        }
    }

    public final void move() {
        this.x += this.dx;
        this.y += this.dy;
        // dy is in the same 1/256-pixel units, so adding 128 each step speeds the fall by half a
        // pixel per step.
        this.dy += 128;
        --this.life;
    }
}
