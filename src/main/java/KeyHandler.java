/*
 * Enter submits the password through GameControls, Escape hides the password panel and refocuses
 * the canvas, and other keys are ignored.
 */
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class KeyHandler extends KeyAdapter {
   public KeyHandler(GameControls controls) {

   }

   public final void keyPressed(KeyEvent event) {
      switch (event.getKeyCode()) {
      case KeyEvent.VK_ENTER:
         GameControls.submitPassword();
         break;
      case KeyEvent.VK_ESCAPE:
         GameControls.hidePasswordPanel();
         GameControls.focusCanvas();
         break;
      }
   }

}
