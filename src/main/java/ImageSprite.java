import java.awt.Image;

/** A Walker that draws one of two images centered on its position.
 */
public class ImageSprite extends Walker {

	private static LcgRandom rand = new LcgRandom();
	private static int speedTable[] = {
		0,						1,						0,						-1};
	private static int dirTable[] = {
		-1, 						0,						1, 						0		};

	public ImageSprite(int x, int y, int scale, int mode) {
		super(x, y, scale, mode);
	}

	public final void onStep() {
		Image image;

		if (mode == 0)
			image = Images.monster;
		else
			image = Images.evilMonster;

		// The size is read from whichever image was picked for this step, so drawOutline uses the
		// size of the image drawn last.
		width = image.getWidth(null);
		height = image.getHeight(null);
		// The 32 offset moves the anchor to the centre of a 64-pixel cell. For example, x 100
		// with width 20 gives drawX 122.
		int drawX = x + 32 - (width >> 1);
		int drawY = y + 32 - (height >> 1);
		// The draw call switches to the alternate one every 8 ticks, giving a 16-tick blink cycle.
		if ((ticks & 8) == 0)
		  Renderer.drawImage(drawX, drawY, image);
		else
		  Renderer.drawImageAlternate(drawX, drawY, image);
	}

	public final void drawOutline() {
		Renderer.fillRect(x + 32 - (width >> 1),
		      	 y + 32 - (height >> 1),
		      	 x + 32 + (width >> 1),
		      	 y + 32 + (height >> 1));
	}
}
