/*
 * Starts the game and checks what it opens on: the frame title and its 760 by 640 size, the side
 * panel's level, author, password, need and lives labels, and a 16 by 12 grid with known types at
 * fixed cells. The test ends by checking that ImageLoader.readImage gives null for a path with no
 * image.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest
{
	@Test
	public void mainOpensTheWindowOnTheRootLevel() throws Exception
	{
		Game.start();
		assertEquals("Rockz", GameFrame.frame.getTitle());
		assertEquals(760, GameFrame.frame.getWidth());
		assertEquals(640, GameFrame.frame.getHeight());
		assertTrue(GameFrame.frame.isShowing());
		assertEquals("root", Game.level().levelName);
		assertEquals("Root", GameControls.levelLabel.getText());
		assertEquals("Rockz", GameControls.authorLabel.getText());
		assertEquals("ROOTS", GameControls.passwordValueLabel.getText());
		// The need label is trimmed, so padding around the digit does not affect the check.
		assertEquals("3", GameControls.needLabel.getText().trim());
		assertEquals("10", GameControls.livesLabel.getText());
		TileGrid grid = Rockz.grid;
		assertEquals(16, grid.width);
		assertEquals(12, grid.height);
		assertEquals(44, grid.getType(0, 0));
		assertEquals(0xC3, grid.getType(1, 1));
		assertEquals(42, grid.getType(2, 1));
		// Only an upper bound of 15 is checked for this cell, not an exact type.
		assertTrue(grid.getType(4, 1) <= 15);
		assertEquals(75, grid.getType(14, 1));
		assertEquals(43, grid.getType(14, 10));
		// A missing image is reported and comes back as null.
		assertNull(ImageLoader.readImage("graphics/missing.gif"));
	}
}
