/*
 * Drives the running game through its shared static state and checks what players see after keys
 * and tile edits. Every test but the emerald one first calls Game.play(), then sends keys with
 * Game.walk or Game.press, or ORs characters into tiles of Rockz.grid. It then asserts tile types,
 * the cursor, the viewport and the side-panel labels. Because the grid, level, player pool and
 * labels are static, each test relies on Game.play() bringing the root level back before it
 * changes anything. Waits use Game.until with a frame bound, and its boolean result is asserted.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import org.junit.Test;

public class PlayTest
{
	@Test
	public void arrowKeysMoveDigAndStopAtWalls() throws Exception
	{
		Game.play();
		TileGrid grid = Rockz.grid;
		// The player starts at (1,1). After one step right, (2,1) reads 0xC3, the value the start
		// tile held, and (1,1) reads 42, so the player's mark moves with the cursor and the focus
		// follows in pixels.
		Game.walk(KeyEvent.VK_RIGHT, 2, 1);
		assertEquals(2, Game.level().cursorX);
		assertEquals(0xC3, grid.getType(2, 1));
		assertEquals(42, grid.getType(1, 1));
		assertEquals(Rockz.viewport.tileToPixelX(2), Rockz.viewport.focusX);
		// Earth is dug away.
		Game.walk(KeyEvent.VK_DOWN, 2, 3);
		assertEquals(3, Game.level().cursorY);
		assertEquals(42, grid.getType(2, 2));
		// The wall stops the player.
		Game.walk(KeyEvent.VK_LEFT, 1, 3);
		Game.walk(KeyEvent.VK_LEFT, 0, 3);
		assertEquals(1, Game.level().cursorX);
		assertEquals(44, grid.getType(0, 3));
	}

	@Test
	public void takingADiamondLowersNeedAndRaisesScore() throws Exception
	{
		Game.play();
		// Recounting after the OR puts the new diamond into the need before the step right takes
		// it.
		Rockz.grid.orTile(2, 1, 'K');
		Game.level().targets.countTargets(Rockz.grid);
		Game.walk(KeyEvent.VK_RIGHT, 2, 1);
		assertEquals("3", GameControls.needLabel.getText());
		assertEquals("5", GameControls.scoreLabel.getText());
	}

	@Test
	public void theLastTargetOpensTheStops() throws Exception
	{
		Game.play();
		Rockz.grid.orTile(2, 1, 'K');
		// With count forced to 1, taking the diamond drives the need to 0. The test then allows
		// 100 frames for (3,1) to turn into type 42.
		Rockz.grid.orTile(3, 1, '\u0095');
		Game.level().targets.count = 1;
		Game.walk(KeyEvent.VK_RIGHT, 2, 1);
		assertEquals("0", GameControls.needLabel.getText());
		assertTrue(Game.until(() -> Rockz.grid.getType(3, 1) == 42, 100));
	}

	@Test
	public void escapeCostsALifeAndRestartsTheLevel() throws Exception
	{
		Game.play();
		Game.walk(KeyEvent.VK_RIGHT, 2, 1);
		// One frame after Escape the avatar is dying. Once the death ends, lives have fallen from
		// 10 to 9.
		Game.press(KeyEvent.VK_ESCAPE);
		Game.frames(1);
		assertTrue(PlayerStatsPool.pool[0].avatar.dying);
		assertTrue(Game.until(() -> !PlayerStatsPool.pool[0].avatar.dying, 100));
		assertEquals("9", GameControls.livesLabel.getText());
		// The player comes back where it died.
		assertEquals(0xC3, Rockz.grid.getType(2, 1));
		assertTrue(GameControls.sidePanelShown);
	}

	/**
	 * Pauses, then reads the focus owner through Game.run and hands it back through a one-element
	 * array, since the lambda cannot assign a local variable.
	 */
	private static Component focusOwnerLater() throws Exception
	{
		// The focus moves by events of its own, after the panel is laid out.
		Thread.sleep(500);
		Component[] owner = new Component[1];
		Game.run(() -> owner[0] = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
		return owner[0];
	}

	@Test
	public void theKeysStayWithTheMapWhenTheSidePanelComesAndGoes() throws Exception
	{
		Game.play();
		// Hiding the panel and focusing the canvas gives a known focus owner before Escape brings
		// the panel back.
		Game.run(() -> {
			GameControls.hideSidePanel();
			GameControls.focusCanvas();
		});
		Game.press(KeyEvent.VK_ESCAPE);
		assertTrue(Game.until(() -> GameControls.sidePanelShown, 100));
		assertEquals(GameControls.gameCanvas, focusOwnerLater());
		// At game over the panel goes.
		assertTrue(Game.until(() -> !PlayerStatsPool.pool[0].avatar.dying, 100));
		// Zero lives makes the next Escape end the game, and focus must still stay on the canvas.
		PlayerStatsPool.pool[0].lives = 0;
		Game.press(KeyEvent.VK_ESCAPE);
		assertTrue(Game.until(() -> !GameControls.sidePanelShown, 200));
		assertEquals(GameControls.gameCanvas, focusOwnerLater());
	}

	@Test
	public void f1ReloadsTheLevelForALifeAndF2StartsANewGame() throws Exception
	{
		Game.play();
		Game.walk(KeyEvent.VK_RIGHT, 2, 1);
		// (14,1) starts as 75. Waiting for 75 after F1 shows the reload threw away the '*' edit,
		// at the cost of one life.
		Rockz.grid.orTile(14, 1, '*');
		Game.press(KeyEvent.VK_F1);
		assertTrue(Game.until(() -> Rockz.grid.getType(14, 1) == 75, 120));
		assertEquals("9", GameControls.livesLabel.getText());
		assertEquals(0xC3, Rockz.grid.getType(1, 1));
		assertEquals(42, Rockz.grid.getType(2, 1));
		// F2 resets lives to 10 and score to 0 and puts the player back at (1,1).
		Game.press(KeyEvent.VK_F2);
		Game.frames(1);
		assertTrue(Game.until(() -> !PlayerStatsPool.pool[0].avatar.dying, 200));
		assertEquals("10", GameControls.livesLabel.getText());
		assertEquals("0", GameControls.scoreLabel.getText());
		assertEquals(0xC3, Rockz.grid.getType(1, 1));
	}

	@Test
	public void aFallingRockKillsThePlayer() throws Exception
	{
		Game.play();
		Game.walk(KeyEvent.VK_DOWN, 1, 2);
		Game.walk(KeyEvent.VK_DOWN, 1, 3);
		// The player has moved down to (1,3). Marking (1,1) with 29 and registering it as a rock
		// lets it fall and kill within 40 frames.
		Rockz.grid.orTile(1, 1, (char) 29);
		Game.level().world.maybeCreateRock(1, 1);
		assertTrue(Game.until(() -> PlayerStatsPool.pool[0].avatar.dying, 40));
	}

	@Test
	public void aBalloonRisesNoFasterThanItsCapAndStopsUnderTheWall() throws Exception
	{
		Game.play();
		// Column 13, rows 1 to 10, is marked with '*' so the balloon made at row 10 can move
		// upward.
		for (int y = 1; y <= 10; y++)
			Rockz.grid.orTile(13, y, '*');
		Rockz.grid.orTile(13, 10, 'H');
		RockList world = Game.level().world;
		Actor balloon = world.maybeCreateRock(13, 10);
		// Starts at 0 and keeps the smallest dy seen. Rising dy is negative, so the bound is -25.
		int[] fastest = new int[1];
		assertTrue(Game.until(() -> {
			fastest[0] = Math.min(fastest[0], balloon.dy);
			return world.rockCount == 0;
		}, 200));
		// A balloon's cap is 24, and one frame's pull may pass it by 1.
		assertTrue("dy " + fastest[0], fastest[0] >= -25);
		// The balloon comes to rest as an 'H' in row 1.
		assertEquals('H', Rockz.grid.getType(13, 1));
	}

	@Test
	public void theDiagonalEmeraldSparklesOnlyInsideItsDiamond() throws Exception
	{
		Game.start();
		Entity emerald = Images.cells['\u009F'];
		// The centre (32,32) and a point near the left middle (10,30) are inside. The corners
		// (4,4) and (60,60) are outside, as a diamond shape needs.
		assertFalse(emerald.isOutsideShape(32, 32));
		assertFalse(emerald.isOutsideShape(10, 30));
		assertTrue(emerald.isOutsideShape(4, 4));
		assertTrue(emerald.isOutsideShape(60, 60));
	}

	@Test
	public void aCreatureMeetingThePlayerKillsIt() throws Exception
	{
		Game.play();
		// What the Faberge egg hatches when it lands (PickupTileC).
		Game.run(() -> Game.level().items.addEffect(Rockz.viewport.focusX, Rockz.viewport.focusY, 16, 0));
		assertTrue(Game.until(() -> PlayerStatsPool.pool[0].avatar.dying, 5));
	}

	@Test
	public void theTransporterLeadsToTheSecondLevel() throws Exception
	{
		Game.play();
		Rockz.grid.orTile(1, 1, '*');
		Rockz.grid.orTile(13, 10, '*');
		// Jumping the cursor to (13,10) means one step right lands on (14,10), the transporter.
		// The second level then puts the player at (1,1).
		Game.run(() -> Game.level().moveCursor(13, 10));
		Game.walk(KeyEvent.VK_RIGHT, 1, 1);
		assertEquals("second", Game.level().levelName);
		assertEquals("Second", GameControls.levelLabel.getText());
		assertEquals(0xC3, Rockz.grid.getType(1, 1));
		// Without a "to" part the player enters where the level says.
		Game.play();
		// Leaves only a From cell and a level name, with no destination cell.
		Game.level().transportersText = "\nFrom (14,10) Level: 'second'\n";
		Rockz.grid.orTile(13, 10, '*');
		Game.run(() -> Game.level().moveCursor(13, 10));
		Game.walk(KeyEvent.VK_RIGHT, 1, 1);
		assertEquals("second", Game.level().levelName);
		assertEquals(0xC3, Rockz.grid.getType(1, 1));
	}

	@Test
	public void atGameOverAPasswordLoadsItsLevel() throws Exception
	{
		Game.play();
		PlayerStatsPool.pool[0].lives = 0;
		Game.press(KeyEvent.VK_ESCAPE);
		// Waits until the game-over flag is set and the death has finished, because only then does
		// the panel close.
		assertTrue(Game.until(() -> Renderer.gameOver && !PlayerStatsPool.pool[0].avatar.dying, 200));
		assertFalse(GameControls.sidePanelShown);
		// A wrong password only closes the panel.
		Game.type('p');
		assertTrue(GameControls.passwordShown);
		GameControls.passwordField.setText("NOPE");
		Game.key(GameControls.passwordField, KeyEvent.VK_ENTER, '\n', true);
		assertFalse(GameControls.passwordShown);
		assertTrue(Renderer.gameOver);
		Game.type('p');
		// The correct password loads the second level with lives back at 10.
		GameControls.passwordField.setText("DEEPER");
		Game.key(GameControls.passwordField, KeyEvent.VK_ENTER, '\n', true);
		assertTrue(Game.until(() -> !Renderer.gameOver, 200));
		assertEquals("second", Game.level().levelName);
		assertEquals("10", GameControls.livesLabel.getText());
		assertEquals(0xC3, Rockz.grid.getType(1, 1));
	}

	@Test
	public void lazyScrollMovesTheViewOnlyNearItsEdge() throws Exception
	{
		Game.play();
		int origin = Rockz.viewport.originX;
		Game.walk(KeyEvent.VK_RIGHT, 2, 1);
		// With the default scroll, one step right moves originX by exactly 64.
		assertEquals(origin + 64, Rockz.viewport.originX);
		// With lazy scroll on, a step to (3,1) leaves originX unchanged. The second toggle turns
		// the shared setting off again for later tests.
		Game.run(() -> Game.toggle(GameControls.lazyScrollBox));
		origin = Rockz.viewport.originX;
		Game.walk(KeyEvent.VK_RIGHT, 3, 1);
		Game.frames(1);
		assertEquals(origin, Rockz.viewport.originX);
		Game.run(() -> Game.toggle(GameControls.lazyScrollBox));
	}
}
