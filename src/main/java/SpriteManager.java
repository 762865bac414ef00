/*
 * Runs the sprite animations in up to 512 slots, starting with 16 and growing by 16. addSprite and
 * addTileSprite store a new or reused Sprite only for visible points. updateAndDraw, on each call,
 * fills every sprite's rectangle in the background colour, ticks the sprite, removes the finished
 * ones and draws the rest.
 */
import java.awt.Image;

public class SpriteManager {
    public static Sprite[] sprites;
    public static Sprite[] grownSprites;
    public static Sprite swapSprite;
    public static int maxSprites = 512;
    public static int spriteCount;
    public static int capacity;
    public static int index;

    static
    {
        capacity = 16;
        sprites = new Sprite[capacity];
        spriteCount = 0;
    }

    public static void addSprite(int x, int y, Image image, int time, int speed, int kind)
    {
        // Off-screen points are ignored, as is anything past 512 sprites.
        if (Rockz.viewport.isPointVisible(x, y) && spriteCount < maxSprites)
        {
            if (spriteCount >= capacity)
            {
                grow();
            }

            if (sprites[spriteCount] == null)
            {
                sprites[spriteCount++] = new Sprite(x, y, image, time, speed, kind);
            }
            else
            {
                sprites[spriteCount++].reset(x, y, image, time, speed, kind);
            }
        }
    }

    public static void addTileSprite(int x, int y, int time, int speed, int kind)
    {
        char tile = Rockz.grid.getType(Rockz.viewport.pixelToTileX(x), Rockz.viewport.pixelToTileY(y));

        // Only cells whose state has a bit of the 12582912 mask animate; the image is that cell's
        // frame, so the caller passes just the animation kind.
        if (Rockz.viewport.isPointVisible(x, y) && (Images.cells[tile].state & 12582912) != 0)
        {
            // tiles with this flag use the second set of sprite kinds
            if ((Images.cells[tile].state & 8388608) != 0)
            {
                // This turns kinds 1 to 4 into the centred variants 9 to 12.
                kind += 8;
            }

            Image image = Images.cells[tile].frame;

            if (spriteCount < maxSprites)
            {
                if (spriteCount >= capacity)
                {
                    grow();
                }

                if (sprites[spriteCount] == null)
                {
                    sprites[spriteCount++] = new Sprite(x, y, image, time, speed, kind);
                }
                else
                {
                    sprites[spriteCount++].reset(x, y, image, time, speed, kind);
                }
            }
        }
    }

    public static void grow()
    {
        grownSprites = new Sprite[capacity + 16];
        System.arraycopy(sprites, 0, grownSprites, 0, capacity);
        sprites = grownSprites;
        capacity += 16;
    }

    public static void updateAndDraw()
    {
        if (spriteCount <= 0)
        {
            return;
        }

        Renderer.graphics.setColor(Rockz.main.backColor);
        index = spriteCount;

        // Walking downward, the slot at spriteCount - 1 has already been handled this frame, so
        // swapping a finished sprite into it skips nothing.
        while (--index >= 0)
        {
            // For kinds 1 to 4 and 9 to 12, the rectangle already uses the size after this tick,
            // the same time drawImage then paints with.
            sprites[index].drawOutline();
            sprites[index].tick();

            if (sprites[index].time <= 0)
            {
                // finished sprites are swapped to the end and dropped
                if (index != spriteCount - 1)
                {
                    swapSprite = sprites[index];
                    sprites[index] = sprites[spriteCount - 1];
                    sprites[spriteCount - 1] = swapSprite;
                }

                --spriteCount;
            }
            else
            {
                sprites[index].drawImage();
            }
        }
    }
}
