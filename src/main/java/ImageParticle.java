/*
 * Moves an image across the screen using fixed-point velocities that lose a quarter of their value
 * on each move, while life drops by decay. The particle system calls drawTrail, then move, then
 * draw on each particle. reset lets a stored instance be reused instead of allocating a new one.
 */
import java.awt.Image;

public class ImageParticle {

    public int x;
    public int y;
    public int velocityX;
    public int velocityY; // velocities are stored shifted left by 8 bits
    public int baseY;   //Used for repainting the area below the particle
    public Image image;
    public int life;
    public int decay;

    public ImageParticle(int x, int y, int vx, int vy, Image image, int life, int decay, int global) {
        this.x = x;
        this.y = y;
        this.velocityX = vx << 8;
        this.velocityY = vy << 8;
        baseY = y;
        this.image = image;
        this.life = life;
        this.decay = decay;

    }

    public final void reset(int x, int y, int vx, int vy, Image image, int life, int decay, int global) {

        this.x = x;
        this.y = y;
        this.velocityX = vx << 8;
        this.velocityY = vy << 8;
        baseY = y;
        this.image = image;
        this.life = life;
        this.decay = decay;
    }

    public final void draw() {
        //Dirty rectangle
        Renderer.fillRect(x - 128, baseY, x + 128, baseY + 64);
        //repaint
        Renderer.drawImage(x, y, image);
    }

    public final void drawTrail() {
        int trailWidth = Rockz.viewport.tileWidth;
        Renderer.fillRect(x, y, trailWidth + x, baseY + 64);
    }

    /**
     * Example: a vx of 4 is stored as 1024, so x moves by 4, then by 3 (768 >> 8), then by 2 (576
     * >> 8), because the velocity loses a quarter on each call.
     */
    public final void move() {
        life = life - decay;

        x = x + (velocityX >> 8);

        y = y + (velocityY >> 8);

        velocityX = velocityX - (velocityX >> 2); //Air res

        velocityY = velocityY - (velocityY >> 2); //Air res

        //Keep a minimum downward speed
        if (velocityY >= 0 && velocityY <= 256) {
            // A vertical velocity of zero is included, so a stalled particle still falls one pixel
            // per move.
            velocityY = 256;
        }
    }
}
