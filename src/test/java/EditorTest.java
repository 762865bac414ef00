/*
 * Drives the level editor through the Game harness. Each test opens a fresh root level in edit
 * mode, clicks tiles of the main map or of the two palettes, and checks the grid bits, cursor
 * position, palette rows and labels that result. Clicks and toggles run on the AWT thread and a
 * frame follows each, so painting that lands over later frames is awaited with Game.until. The
 * program starts once for the whole run, so tests that change the zoom or the edit mode set it
 * back before they end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class EditorTest
{
	/**
	 * Button masks passed as the modifiers of the mouse events that Game.click builds.
	 */
	private static final int LEFT = InputEvent.BUTTON1_MASK, MIDDLE = InputEvent.BUTTON2_MASK, RIGHT = InputEvent.BUTTON3_MASK;

	/**
	 * Flips an edit-mode checkbox on the AWT thread, as a user click would, so its listeners
	 * switch the mode.
	 */
	private static void radio(java.awt.Checkbox box) throws Exception
	{
		Game.run(() -> Game.toggle(box));
	}

	/**
	 * Calls the button's action listeners directly, with its label as the command and without the
	 * event queue. Callers that need the AWT thread wrap it in Game.run or Game.loop.
	 */
	private static void button(java.awt.Button b)
	{
		for (ActionListener l : b.getActionListeners())
			l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
	}

	@Test
	public void theMouseButtonsPaintTheForegroundWithTheirBrushes() throws Exception
	{
		Game.edit();
		Palettes.setRowTile(0, (char) 44);
		Palettes.setRowTile(1, (char) 42);
		TileGrid grid = Rockz.grid;
		Game.click(Rockz.main, 4, 2, LEFT);
		assertEquals("(4,2) ", GameControls.posLabel.getText());
		// The click does not paint at once: the cell first holds the type 0xC4 and only reaches
		// the brush's type after more frames run, hence the until with a 100-frame limit.
		assertEquals(0xC4, grid.getType(4, 2));
		assertTrue(Game.until(() -> Rockz.grid.getType(4, 2) == 44, 100));
		// The right button paints with the brush set in row 1 above.
		Game.click(Rockz.main, 5, 2, RIGHT);
		assertTrue(Game.until(() -> Rockz.grid.getType(5, 2) == 42, 100));
		// Earth beside the new hole gets its edge bit.
		assertEquals(4, grid.getType(5, 1) & 4);
		// The middle button only moves the cursor.
		char before = grid.getTile(6, 2);
		Game.click(Rockz.main, 6, 2, MIDDLE);
		assertEquals(new java.awt.Point(6, 2), Rockz.main.position);
		// Runs frames so that any delayed painting would have shown before the tile is compared.
		Game.frames(5);
		assertEquals(before, grid.getTile(6, 2));
	}

	@Test
	public void pickingABrushPutsItAtTheFrontOfTheButtonsRow() throws Exception
	{
		Game.edit();
		// At 32x32 the tools palette fits beside the side panel.
		Game.run(() -> Rockz.queueCommand(Rockz.CMD_ZOOM, 5, 0));
		Game.frames(2);
		MapLayer freq = Palettes.frequencyPalette;
		char tool = Palettes.toolsPalette.grid.getTile(1, 1);
		// A right click on a tool puts it at column 0 of row 1 of the frequent palette.
		Game.click(Palettes.toolsPalette, 1, 1, RIGHT);
		assertEquals(tool, freq.grid.getTile(0, 1));
		// Ctrl-click on the map picks the tile under it.
		Rockz.grid.orTile(3, 1, 'K');
		GameControls.keyCtrl = true;
		Game.click(Rockz.main, 3, 1, LEFT);
		GameControls.keyCtrl = false;
		// The picked type lands at column 0 of row 0, the left button's row, so the next left
		// click paints with it.
		assertEquals(75, freq.grid.getType(0, 0));
		Game.click(Rockz.main, 4, 2, LEFT);
		assertTrue(Game.until(() -> Rockz.grid.getType(4, 2) == 75, 100));
		Game.run(() -> Rockz.queueCommand(Rockz.CMD_ZOOM, 6, 0));
		Game.frames(2);
	}

	@Test
	public void backgroundAndUndergroundModesPaintTheirBitsOnly() throws Exception
	{
		Game.edit();
		TileGrid grid = Rockz.grid;
		// Kept to prove that painting in the other two modes leaves the foreground type alone.
		char type = grid.getType(4, 3);
		radio(GameControls.editBackgroundBox);
		// A Ctrl-click on this prepared cell picks its background bits as the brush, and the plain
		// click at (4,3) then paints them.
		grid.setBackgroundBits(2, 3, (char) (3 << 8));
		GameControls.keyCtrl = true;
		Game.click(Rockz.main, 2, 3, LEFT);
		GameControls.keyCtrl = false;
		Game.click(Rockz.main, 4, 3, LEFT);
		assertEquals(3 << 8, grid.getBackgroundBits(4, 3));
		radio(GameControls.editUndergroundBox);
		// The same pick-then-paint in underground mode; the asserts after it show that the
		// background bits painted earlier are kept.
		grid.setUndergroundBits(2, 3, (char) 0x8000);
		GameControls.keyCtrl = true;
		Game.click(Rockz.main, 2, 3, LEFT);
		GameControls.keyCtrl = false;
		Game.click(Rockz.main, 4, 3, LEFT);
		assertEquals(0x8000, grid.getUndergroundBits(4, 3));
		assertEquals(3 << 8, grid.getBackgroundBits(4, 3));
		assertEquals(type, grid.getType(4, 3));
		radio(GameControls.editForegroundBox);
	}

	@Test
	public void theFrequentPaletteGivesBackgroundsAndUndergroundMarks() throws Exception
	{
		Game.edit();
		MapLayer freq = Palettes.frequencyPalette;
		// As it is loaded at start; the other tests pick brushes into it.
		BoardLoader.loadBoard(freq.grid, "text/freq.text");
		TileGrid grid = Rockz.grid;
		radio(GameControls.editUndergroundBox);
		Game.click(freq, 1, 1, RIGHT);
		Game.click(Rockz.main, 2, 2, RIGHT);
		assertEquals(0x8000, grid.getUndergroundBits(2, 2));
		radio(GameControls.editBackgroundBox);
		java.awt.Image before = Images.getCellImage(grid.getTile(2, 2));
		Game.click(freq, 2, 0, LEFT);
		Game.click(Rockz.main, 2, 2, LEFT);
		assertEquals(3 << 8, grid.getBackgroundBits(2, 2));
		assertNotSame(before, Images.getCellImage(grid.getTile(2, 2)));
		radio(GameControls.editForegroundBox);
	}

	@Test
	public void aSavedLevelLoadsBackTheSame() throws Exception
	{
		Game.edit();
		TileGrid grid = Rockz.grid;
		grid.setBackgroundBits(3, 2, (char) (2 << 8));
		grid.setUndergroundBits(4, 2, (char) 0x8000);
		// Writes into an editor folder beside the compiled test classes; the file is deleted at
		// the end.
		File dir = new File(new File(EditorTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "editor");
		dir.mkdirs();
		File file = new File(dir, "saved.text");
		MapLayer.writeLevelFile(file.getPath());
		Level old = Game.level();
		LevelSet levels = PlayerStatsPool.pool[0].level;
		// After the load, Game.level and Rockz.grid refer to the reloaded level, while old and
		// grid still hold the saved one.
		Game.run(() -> levels.loadLevel("saved"));
		Level back = Game.level();
		assertEquals(old.name, back.name);
		assertEquals(old.author, back.author);
		assertEquals(old.password, back.password);
		assertEquals(old.description, back.description);
		assertEquals(old.enterX, back.enterX);
		assertEquals(old.transportersText, back.transportersText);
		assertEquals(old.wallTexture, back.wallTexture);
		// Compares whole tile values, so the foreground, background and underground bits all have
		// to come back.
		for (int y = 0; y < grid.height; y++)
			for (int x = 0; x < grid.width; x++)
				assertEquals("at " + x + "," + y, grid.getTile(x, y), Rockz.grid.getTile(x, y));
		Files.delete(file.toPath());
	}

	@Test
	public void stepRunsTheFramesOfTheSizeFieldThenPausesAndCancelStops() throws Exception
	{
		Game.edit();
		Game.run(() -> Game.toggle(GameControls.pausedBox));
		Game.frames(1);
		assertTrue(Rockz.paused);
		assertTrue(GameControls.stepButton.isEnabled());
		int before = Rockz.frameCount;
		GameControls.stepField.setText("5");
		// Step needs the real game thread, so Game.loop runs it until a frame has passed and the
		// game is paused again.
		assertTrue(Game.loop(() -> button(GameControls.stepButton), () -> Rockz.frameCount > before && Rockz.paused));
		assertEquals("Step", GameControls.stepButton.getLabel());
		assertTrue(Rockz.frameCount - before <= 6);
		// A bad field means one frame; meanwhile the button reads Cancel, and Cancel pauses.
		GameControls.stepField.setText("x");
		Game.run(() -> button(GameControls.stepButton));
		Game.frames(1);
		assertEquals(1, Rockz.stepCount);
		assertEquals("Cancel", GameControls.stepButton.getLabel());
		Game.run(() -> button(GameControls.stepButton));
		Game.frames(1);
		assertTrue(Rockz.paused);
		assertEquals(0, Rockz.stepCount);
		assertEquals("Step", GameControls.stepButton.getLabel());
		Game.run(() -> Game.toggle(GameControls.pausedBox));
		Game.frames(1);
	}

	@Test
	public void theSizeChoiceZoomsTheMapAndThePalettes() throws Exception
	{
		Game.edit();
		// The first item listener on the choice is taken as the controls' handler, and the test
		// calls it directly.
		java.awt.event.ItemListener controls = GameControls.sizeChoice.choice.getItemListeners()[0];
		Game.run(() -> {
			GameControls.sizeChoice.choice.select("32x32");
			// The label comes as a string equal to the option's, not always the same object.
			ItemEvent e = new ItemEvent(GameControls.sizeChoice.choice, ItemEvent.ITEM_STATE_CHANGED, new String("32x32"), ItemEvent.SELECTED);
			controls.itemStateChanged(e);
		});
		Game.frames(2);
		assertEquals(32, Rockz.viewport.zoomX);
		assertEquals(32, Palettes.toolsPalette.viewport.zoomX);
		assertEquals(32, Palettes.frequencyPalette.viewport.zoomY);
		assertEquals(Rockz.viewport.usableWidth + "x" + Rockz.viewport.usableHeight, GameControls.resLabel.getText());
		// A middle click at 32x32 still lands on the right tile, so tile-to-screen conversion
		// follows the zoom.
		Game.click(Rockz.main, 4, 2, MIDDLE);
		assertEquals(new java.awt.Point(4, 2), Rockz.main.position);
		Game.run(() -> Rockz.queueCommand(Rockz.CMD_ZOOM, 6, 0));
		Game.frames(2);
		assertEquals(64, Rockz.viewport.zoomX);
		// With no event the last choice is made again.
		Game.run(() -> controls.itemStateChanged(null));
		Game.frames(2);
		assertEquals(32, Rockz.viewport.zoomX);
		Game.run(() -> Rockz.queueCommand(Rockz.CMD_ZOOM, 6, 0));
		Game.frames(2);
	}
}
