/*
 * Reads a classpath resource fully into a byte array and has the default AWT toolkit build an
 * Image from it, logging problems to standard output and returning null. The toolkit field is
 * refreshed on every read, and ImageCache uses it to poll preparation.
 */
import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {
   public static ImageLoader instance = new ImageLoader();
   public static Toolkit toolkit;

   private ImageLoader() {
   }

   /**
    * Reads the whole resource into memory and lets the toolkit decode it. On a missing resource
    * the message is logged and null is returned.
    */
   public static Image readImage(String resourcePath) {
      toolkit = Toolkit.getDefaultToolkit();
      try {
         // The lookup goes through the class of the singleton instance, so the path resolves as a
         // resource of ImageLoader.
         InputStream input = instance.getClass().getResourceAsStream(resourcePath);
         if (input == null) {
            log("Problem loading image: " + resourcePath);
            return null;
         }
         ByteArrayOutputStream output = new ByteArrayOutputStream();
         byte[] buffer = new byte[1024];
         int bytesRead;
         while ((bytesRead = input.read(buffer, 0, buffer.length)) > -1) {
            output.write(buffer, 0, bytesRead);
         }
         output.close();
         byte[] bytes = output.toByteArray();
         input.close();
         return toolkit.createImage(bytes);
      } catch (IOException e) {
         ImageLoader.log(e.getMessage());
      }
      return null;
   }

   public static final void log(String message) {
      System.out.println(message);
   }
}
