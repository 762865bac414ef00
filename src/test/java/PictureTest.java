import static org.junit.Assert.assertEquals;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class PictureTest
{
	/** The tiles of the main view that differ from a full repaint, but for the player's own. */
	private static String changedTiles() throws Exception
	{
		BufferedImage shown = (BufferedImage) GameCanvas.bufferImage;
		BufferedImage full = new BufferedImage(shown.getWidth(), shown.getHeight(), BufferedImage.TYPE_INT_RGB);
		Game.run(() -> {
			// Pausing and asking for a full repaint draw the reference picture into its own image.
			// The shown buffer is left untouched.
			Rockz.paused = true;
			Renderer.needsRepaint = true;
			Graphics g = full.getGraphics();
			Renderer.render(g);
			g.dispose();
			Rockz.paused = false;
		});
		ViewMap v = Rockz.viewport;
		String changed = "";
		// Only the map area inside the margins is compared. The player's tile is skipped, and each
		// differing tile is listed once.
		for (int y = v.marginY; y < v.viewHeight; y++)
			for (int x = v.marginX; x < v.viewWidth; x++)
			{
				String tile = "(" + v.screenToTileX(x) + "," + v.screenToTileY(y) + ")";
				boolean player = v.screenToTileX(x) == Game.level().cursorX && v.screenToTileY(y) == Game.level().cursorY;
				if (!player && shown.getRGB(x, y) != full.getRGB(x, y) && !changed.contains(tile))
					changed += tile;
			}
		return changed;
	}

	/**
	 * What moves is erased by drawing the map again under it: after a walk with lazy scroll, a
	 * rock's fall and the diamonds' sparkles, the picture is the one a full repaint draws.
	 */
	@Test
	public void whatMovedLeavesThePictureAFullRepaintDraws() throws Exception
	{
		Game.play();
		Game.run(() -> {
			Game.toggle(GameControls.doubleBufferBox);
			Game.toggle(GameControls.lazyScrollBox);
			// Applies the commands the two toggles may have queued before the first frame.
			Rockz.processCommands();
			// The snake never stops moving.
			Game.level().trackers.clear();
			// A diamond that stays in view, for the sparkles.
			Rockz.grid.orTile(7, 2, 'K');
		});
		Game.frames(2);
		Game.walk(KeyEvent.VK_DOWN, 1, 2);
		Game.walk(KeyEvent.VK_DOWN, 1, 3);
		Game.walk(KeyEvent.VK_DOWN, 1, 4);
		// The rock at (8,3) falls into (8,4) once the player has gone on.
		for (int x = 2; x <= 9; x++)
			Game.walk(KeyEvent.VK_RIGHT, x, 4);
		// Back towards the middle the view stays still.
		Game.walk(KeyEvent.VK_UP, 9, 3);
		Game.walk(KeyEvent.VK_UP, 9, 2);
		Game.frames(300);
		// Runs at most 200 more frames while any rock, shot, sprite or particle is still moving,
		// so the compare sees a still picture.
		for (int i = 0; i < 200 && Game.level().world.rockCount + ShotPool.count + SpriteManager.spriteCount + ParticlePool.count > 0; i++)
			Game.frames(1);
		// The checkboxes are shared by every later test, so they are flipped back even when an
		// assert fails.
		try
		{
			assertEquals(29, Rockz.grid.getType(8, 4));
			assertEquals("", changedTiles());
		}
		finally
		{
			Game.run(() -> {
				Game.toggle(GameControls.doubleBufferBox);
				Game.toggle(GameControls.lazyScrollBox);
				Rockz.processCommands();
			});
			Game.frames(1);
		}
	}
}
