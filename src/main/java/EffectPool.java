/**
 * Keeps the running Effect objects in a growable array: the first count slots are live, and later
 * slots hold finished objects kept for reuse. addEffect reuses or creates the object at slot count
 * and grows the array by 64 when it is full. For cells off screen it skips the animation and
 * applies the final tile at once. updateAll walks the live slots from the end each frame, erasing,
 * advancing and redrawing each effect. A finished effect is released, swapped to the end of the
 * live range and dropped from count.
 */
public class EffectPool {
    public static Effect[] effects;
    public static Effect[] grownEffects;
    public static Effect swapSlot;
    public static int maxEffects = 8192;
    public static int count = 0;
    public static int poolSize = 16;
    public static int index;

    static {
        effects = new Effect[poolSize];
    }

    /**
     * An off-screen effect applies its final tile at once. Once count reaches maxEffects (8192),
     * new effects are dropped.
     */
    public static void addEffect(MapLayer layer, int bx, int by, char fromTile, char tileId, int distance, int speed, int prevDistance) {
        if (Rockz.viewport.isTileVisible(bx, by)) {
            if (count < maxEffects) {
                if (count >= poolSize) {
                    growPool();
                }

                if (effects[count] == null) {
                    effects[count++] = new Effect(layer, bx, by, fromTile, tileId, distance, speed, prevDistance);
                } else {
                    effects[count++].reset(layer, bx, by, fromTile, tileId, distance, speed, prevDistance);
                }
            }
        } else {
            Effect.clearTile(bx, by, tileId);
        }
    }

    public static void growPool() {
        // Each growth adds 64 slots, so poolSize goes 16, 80, 144, and the old objects are kept by
        // the copy.
        grownEffects = new Effect[poolSize + 64];
        System.arraycopy(effects, 0, grownEffects, 0, poolSize);
        effects = grownEffects;
        poolSize += 64;
    }

    public static void updateAll() {
        if (count > 0) {
            // Sets Renderer.graphics to the main layer's backColor before the outlines are filled.
            Renderer.graphics.setColor(Rockz.main.backColor);
            index = count;

            // Walking backwards lets a finished slot take the last live effect, which has already
            // been processed this frame, so no effect is skipped or run twice.
            while(--index >= 0) {
                Effect e = effects[index];
                e.drawOutline();
                e.advance();
                if (e.life <= 0) {
                    e.release();
                    // move the finished effect behind the live range so its slot can be reused
                    if (index != count - 1) {
                        swapSlot = effects[index];
                        effects[index] = effects[count - 1];
                        effects[count - 1] = swapSlot;
                    }

                    --count;
                } else {
                    e.drawImage();
                }
            }
        }

    }
}
