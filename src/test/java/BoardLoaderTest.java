/*
 * Checks that parseLayers reads the Foreground, Background and Underground sections of a text
 * board into one 3x2 grid, with each section setting only its own bits of every tile.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BoardLoaderTest
{
	@Test
	public void parseLayersFillsTypeBackgroundAndUnderground()
	{
		// parseLayers writes into the static board, so a fresh grid of the right size must be set
		// before it is called.
		BoardLoader.board = new TileGrid(3, 2);
		BoardLoader.parseLayers("Foreground\nB$8\n@a\n\nBackground\n@C\nA\n\nUnderground\n.+\n+\n\n");
		TileGrid grid = BoardLoader.board;
		assertEquals(44, grid.getType(0, 0));
		assertEquals(15, grid.getType(1, 0));
		assertEquals(29, grid.getType(2, 0));
		assertEquals(42, grid.getType(0, 1));
		// A short row is padded with its last tile.
		assertEquals(75, grid.getType(2, 1));
		assertEquals(0, grid.getBackgroundBits(0, 0));
		assertEquals(3 << 8, grid.getBackgroundBits(2, 0));
		assertEquals(1 << 8, grid.getBackgroundBits(1, 1));
		assertEquals(0, grid.getUndergroundBits(0, 0));
		assertEquals(0x8000, grid.getUndergroundBits(1, 0));
		assertEquals(0x8000, grid.getUndergroundBits(2, 1));
		// The layers keep each other's bits.
		assertEquals(0x8000 | 3 << 8 | 29, grid.getTile(2, 0));
	}
}
