/*
 * Keeps active sparkles in the first count slots, up to 512. addItem reuses or creates the object
 * in the next slot, and updateAndDraw counts each sparkle down, drops it once its frame goes below
 * zero and draws the rest in white. init must run before addItem, because it creates the 16-slot
 * array.
 */
import java.awt.Color;

public class ShotPool {
    public static Sparkle[] items;
    public static Sparkle[] grownItems;
    public static Sparkle swapItem;
    public static int maxItems = 512;
    public static int count;
    public static int capacity;
    public static int index;

    public static final void init() {
        capacity = 16;
        items = new Sparkle[capacity];
        count = 0;
    }

    public static void addItem(int x, int y, int value) {
        if (count < maxItems) {
            if (count >= capacity) {
                grow();
            }

            // A retired slot keeps its Sparkle, which init refills.
            if (items[count] == null) {
                items[count++] = new Sparkle(x, y, value);
            } else {
                items[count++].init(x, y, value);
            }
        }
    }

    public static void grow() {
        grownItems = new Sparkle[capacity + 16];
        System.arraycopy(items, 0, grownItems, 0, capacity);
        items = grownItems;
        capacity += 16;
    }

    public static void updateAndDraw() {
        if (count <= 0) {
            return;
        }

        Renderer.graphics.setColor(Color.white);
        index = count;

        // Walking from the top down, the slot at count - 1 has already been processed, so swapping
        // a finished sparkle into it and shrinking count skips none.
        while(--index >= 0) {
            items[index].decrementFrame();
            Renderer.present();
            Sparkle item = items[index];
            if (item.frame < 0) {
                if (index != count - 1) {
                    swapItem = items[index];
                    items[index] = items[count - 1];
                    items[count - 1] = swapItem;
                }

                --count;
            } else {
                item.draw();
            }
        }
    }
}
