/*
 * Keeps live particles in the first count slots of a shared array. addParticle fills or reuses the
 * next slot, and updateAndDraw steps each particle, reacts to the grid cell it lands in, bounces
 * or retires it, and draws the survivors in a colour set by their place in the array. init must
 * run first, because it creates the array.
 */
import java.awt.Color;

public class ParticlePool {
    public static Particle[] particles;
    public static Particle[] grownParticles;
    public static Particle swapParticle;
    public static int maxParticles = 256;
    public static int count;
    public static int capacity;
    public static int index;

    public static final void init() {
        // capacity starts at 16 even though 256 slots are allocated; grow copies only the first
        // capacity entries, which is enough because addParticle grows before count can pass
        // capacity.
        capacity = 16;
        particles = new Particle[maxParticles];
        count = 0;
    }

    public static void addParticle(int x, int y, int dx, int dy, int kind) {
        if (count < maxParticles) {
            if (count >= capacity) {
                grow();
            }

            // A slot that held a retired particle keeps its object, so that object is reset in
            // place instead of a new one being allocated.
            if (particles[count] == null) {
                particles[count++] = new Particle(x, y, dx, dy, kind);
            } else {
                particles[count++].reset(x, y, dx, dy, kind);
            }
        }
    }

    public static void grow() {
        grownParticles = new Particle[capacity + 16];
        System.arraycopy(particles, 0, grownParticles, 0, capacity);
        particles = grownParticles;
        capacity += 16;
    }

    public static void updateAndDraw() {
        if (count <= 0) {
            return;
        }

        Renderer.graphics.setColor(Color.white);
        index = count;

        // Walking downward means the slot at count - 1 has already been handled this frame, so
        // swapping an expired particle into it and shrinking count skips nothing.
        while (--index >= 0) {
            particles[index].drawOutline();
            particles[index].move();
            Renderer.present();
            boolean expired = false;
            if (particles[index].life < 0) {
                expired = true;
            }

            char tile = Rockz.grid.getType(Rockz.viewport.pixelToTileX(particles[index].x >> 8), Rockz.viewport.pixelToTileY(particles[index].y >> 8));
            int flags = Images.getCellFlags(tile);
            // The reactions and the bounce run only when the new cell lacks the 33554432 flag; in
            // a cell that has it, the particle keeps flying.
            if ((flags & 33554432) == 0) {
                if (tile != '¾') {
                    if (tile == 'Ã') {
                        PlayerStatsPool.pool[0].avatar.startDeath();
                    }

                    if ((flags & 8192) != 0) {
                        PlayerStatsPool.pool[0].level.current.world.explodeAt(Rockz.viewport.pixelToTileX(particles[index].x >> 8), Rockz.viewport.pixelToTileY(particles[index].y >> 8));
                    }

                    if ((flags & 102400) != 0) {
                        PlayerStatsPool.pool[0].level.current.world.drawCellAt(Rockz.viewport.pixelToTileX(particles[index].x >> 8), Rockz.viewport.pixelToTileY(particles[index].y >> 8));
                    }
                }

                // try to bounce off horizontally, then vertically
                int bounced;
                // A particle in an 'Ã' cell neither bounces nor expires here, so it lives until
                // its life runs out.
                if (tile != 'Ã') {
                    // Halves and reverses dx: with dx 512, bounced is -256, so the test looks one
                    // pixel back along x. If neither axis leads to a flagged cell, the particle
                    // expires.
                    bounced = -(particles[index].dx >> 1);
                    if ((Images.getCellFlags(Rockz.grid.getType(Rockz.viewport.pixelToTileX((particles[index].x + bounced) >> 8), Rockz.viewport.pixelToTileY(particles[index].y >> 8))) & 33554432) != 0) {
                        particles[index].dx = bounced;
                    } else {
                        bounced = -(particles[index].dy >> 1);
                        if ((Images.getCellFlags(Rockz.grid.getType(Rockz.viewport.pixelToTileX(particles[index].x >> 8), Rockz.viewport.pixelToTileY((particles[index].y + bounced) >> 8))) & 33554432) != 0) {
                            particles[index].dy = bounced;
                        } else {
                            expired = true;
                        }
                    }
                }
            }

            if (expired) {
                if (index != count - 1) {
                    swapParticle = particles[index];
                    particles[index] = particles[count - 1];
                    particles[count - 1] = swapParticle;
                }

                --count;
            } else {
                // Because index falls, slots above count / 2 draw white, then yellow from count /
                // 2 and red from count / 4. With count 8, slots 7 to 5 are white, 4 and 3 yellow,
                // and 2 to 0 red.
                if (index == count >> 1) {
                    Renderer.graphics.setColor(Color.yellow);
                }

                if (index == count >> 2) {
                    Renderer.graphics.setColor(Color.red);
                }

                particles[index].drawFill();
            }
        }
    }
}
