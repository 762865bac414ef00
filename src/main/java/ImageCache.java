/*
 * Collects images read through ImageLoader in parallel arrays that grow by ten slots, each with a
 * ready flag. waitForImages asks the toolkit about each unready image and, once all are ready,
 * drops the arrays so the next loadImage starts again at slot zero.
 */
import java.awt.Image;

public class ImageCache {
   public static int count = 0;
   public static int capacity = 0;
   public static boolean[] loaded;
   public static Image[] images;

   /**
    * On the first call images is null, so count and capacity reset to 0, grow makes ten slots, the
    * image lands in slot 0 and count becomes 1.
    */
   public static Image loadImage(String resourcePath) {
      if (images == null) {
         count = 0;
         capacity = 0;
      }
      if (count >= capacity) {
         grow();
      }
      images[count] = ImageLoader.readImage(resourcePath);
      loaded[count] = false;
      return images[count++];
   }

   public static void grow() {
      if (images == null) {
         images = new Image[count];
      }
      Image[] newImages = new Image[capacity + 10];
      System.arraycopy(images, 0, newImages, 0, capacity);
      images = newImages;

      if (loaded == null) {
         loaded = new boolean[count];
      }
      boolean[] newLoaded = new boolean[capacity + 10];
      System.arraycopy(loaded, 0, newLoaded, 0, capacity);
      loaded = newLoaded;
      capacity += 10;
   }

   public static boolean waitForImages() {
      boolean allReady = true;
      if (images != null) {
         for (int i = 0; i < count; i++) {
            if (!loaded[i]) {
               if (ImageLoader.toolkit.prepareImage(images[i], -1, -1, null)) {
                  loaded[i] = true;
               } else {
                  allReady = false;
               }
            }
         }

         if (allReady) {
            count = 0;
            images = null;
            loaded = null;
         }
      }
      return allReady;
   }
}
