/*
 * Keeps a static, growable pool of image particles in which slots 0 to particleCount-1 are live
 * and later slots keep dead instances for reuse. spawn fills the next slot and grows the array 16
 * slots at a time. It adds a particle only for a point inside the viewport and while the count is
 * under maxParticles. updateAll steps each live particle and removes dead ones by swapping them
 * past the live range.
 */
import java.awt.Image;

public class ImageParticleSystem {

    public static ImageParticle[] particles;
    public static ImageParticle[] grownParticles;
    public static ImageParticle swapParticle;
    public static int maxParticles = 512; // Maximum number of live particles
    public static int particleCount;
    public static int capacity = 16; // initial capacity
    public static int loopIndex;

    static {
        particles = new ImageParticle[capacity];
        particleCount = 0;
    }

    public static void spawn(int x, int y, int vx, int vy, Image image, int life, int decay, int global) {
        // A spawn that is off screen or over the cap is dropped without notice.
        if (Rockz.viewport.isPointVisible(x, y) && (particleCount < maxParticles)) {
            if (particleCount >= capacity) //resize if necessary
            {
                grow();
            }
            //add
            if (particles[particleCount] == null) {
                particles[particleCount++] = new ImageParticle(x, y, vx, vy, image, life, decay, global);

            } //recycle old particle's memory (save some GC pressure)
            else {
                particles[particleCount++].reset(x, y, vx, vy, image, life, decay, global);
            }

        }

    }

    public static void grow() {
        grownParticles = new ImageParticle[capacity + 16];
        System.arraycopy(particles, 0, grownParticles, 0, capacity);
        particles = grownParticles;
        capacity += 16;
    }

    public static void updateAll() {
        if (particleCount > 0) {
            loopIndex = particleCount;
            // Walking backward means a particle swapped in from the end has already been updated
            // in this pass, so none is skipped or moved twice. Example: with 3 live, if index 1
            // dies it trades places with index 2 and the count drops to 2.
            while (--loopIndex >= 0) {
                particles[loopIndex].drawTrail();
                particles[loopIndex].move(); //particle flagged for removal?
                if (particles[loopIndex].life <= 0) {
                    if (loopIndex != particleCount - 1) {
                        //Swap this particle with the one at the end
                        swapParticle = particles[loopIndex];
                        particles[loopIndex] = particles[particleCount - 1];
                        particles[particleCount - 1] = swapParticle; //that last particle is now dead

                    }
                    particleCount--;
                } else {
                    particles[loopIndex].draw();
                }
            }
        }
    }
}
