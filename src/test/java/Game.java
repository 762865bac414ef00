import java.awt.Checkbox;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

/**
 * Starts the program once per test run as Rockz.main does, then stops its game thread (the
 * applet's quit command) so the tests drive the frames themselves: each frame is the canvas's own
 * update on the AWT thread, as a repaint gives it.
 */
final class Game
{
	static void start() throws Exception
	{
		// The window exists after the first call, so later tests reuse it together with whatever
		// level state earlier tests left.
		if (GameFrame.frame != null)
			return;
		Rockz.main(new String[0]);
		// run() clears the command queue before it sets renderState to 2.
		while (Renderer.renderState != 2)
			Thread.sleep(10);
		// Stops the game thread so that frames run only when a test calls frames(). join waits
		// until the thread has ended.
		Rockz.queueCommand(Rockz.CMD_QUIT, 0, 0);
		Rockz.thread.join();
	}

	/** A fresh game on the root level with the editor off. */
	static void play() throws Exception
	{
		start();
		run(() -> {
			if (Rockz.applyEdits)
				toggle(GameControls.editorBox);
			if (Rockz.paused)
				toggle(GameControls.pausedBox);
			Rockz.resetAll();
		});
		frames(1);
	}

	/** A fresh root level in the editor, with the whole width for the map and the palettes. */
	static void edit() throws Exception
	{
		start();
		run(() -> {
			GameControls.hideSidePanel();
			if (!Rockz.applyEdits)
				toggle(GameControls.editorBox);
			if (Rockz.paused)
				toggle(GameControls.pausedBox);
			Rockz.resetAll();
		});
		frames(2);
	}

	/** Presses and releases a mouse button over a tile of a layer, then runs a frame. */
	static void click(MapLayer layer, int tx, int ty, int modifiers) throws Exception
	{
		ViewMap v = layer.viewport;
		// The centre of the tile on screen is its screen origin plus half the zoom. For example,
		// at zoom 64 that is origin + 32.
		int x = v.tileToScreenX(tx) + (v.zoomX >> 1), y = v.tileToScreenY(ty) + (v.zoomY >> 1);
		GameCanvas c = GameControls.gameCanvas;
		run(() -> {
			c.mousePressed(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, modifiers, x, y, 1, false));
			c.mouseReleased(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, modifiers, x, y, 1, false));
		});
		frames(1);
	}

	/**
	 * Runs the program's own game thread, does the action once the loop runs, and waits until the
	 * condition holds; then stops the thread again.
	 */
	static boolean loop(Runnable action, BooleanSupplier condition) throws Exception
	{
		// A new Thread each time, since a Java thread cannot be started again once it has ended.
		Rockz.thread = new Thread((Rockz) Rockz.applet);
		Rockz.thread.start();
		// Waits until the newly started loop has cleared the quit flag left by the last stop.
		while (Rockz.quit)
			Thread.sleep(1);
		// Leaves run() the moment it takes to clear the command queue.
		Thread.sleep(50);
		run(action);
		boolean held = false;
		// Polls up to 500 times at 10 ms, about 5 s. The thread is then stopped whether or not the
		// condition held.
		for (int i = 0; i < 500 && !held; i++)
		{
			Thread.sleep(10);
			held = condition.getAsBoolean();
		}
		Rockz.queueCommand(Rockz.CMD_QUIT, 0, 0);
		Rockz.thread.join();
		return held;
	}

	/** In double-buffer mode a frame is first drawn into the back buffer, as Rockz.run does. */
	static void frames(int n) throws Exception
	{
		for (int i = 0; i < n; i++)
			run(() -> {
				if (Renderer.offscreenEnabled && GameCanvas.bufferGraphics != null)
					Renderer.render(GameCanvas.bufferGraphics);
				// getGraphics hands out a new context on each call, hence the dispose.
				Graphics g = GameControls.gameCanvas.getGraphics();
				GameControls.gameCanvas.update(g);
				g.dispose();
			});
	}

	/** Runs frames until the condition holds; false if it never does within the limit. */
	static boolean until(BooleanSupplier condition, int limit) throws Exception
	{
		for (int i = 0; i < limit; i++)
		{
			// A one-element array lets the lambda on the AWT thread hand back its result. The
			// condition is read between frames, never during one.
			boolean[] done = new boolean[1];
			run(() -> done[0] = condition.getAsBoolean());
			if (done[0])
				return true;
			frames(1);
		}
		return false;
	}

	static boolean stepDone()
	{
		// A step counts as done once the viewport's scroll offset is back to zero.
		return Rockz.viewport.scrollX == 0 && Rockz.viewport.scrollY == 0;
	}

	/** Holds an arrow key until the player has moved or the frames run out. */
	static void walk(int code, int x, int y) throws Exception
	{
		key(GameControls.gameCanvas, code, KeyEvent.CHAR_UNDEFINED, true);
		// The limits count frames, not time. The result is not returned, so a walk that falls
		// short shows up in the caller's asserts.
		until(() -> level().cursorX == x && level().cursorY == y && stepDone(), 40);
		key(GameControls.gameCanvas, code, KeyEvent.CHAR_UNDEFINED, false);
		until(Game::stepDone, 20);
	}

	static void run(Runnable r) throws Exception
	{
		// invokeAndWait throws if called from the AWT thread itself, so these helpers are only for
		// the test thread.
		EventQueue.invokeAndWait(r);
	}

	/** What a click on a checkbox does: the state flips and the listeners hear of it. */
	static void toggle(Checkbox box)
	{
		// setState fires no ItemEvent in AWT, so the listeners are called by hand.
		box.setState(!box.getState());
		ItemEvent e = new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box.getLabel(), box.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED);
		for (ItemListener l : box.getItemListeners())
			l.itemStateChanged(e);
	}

	static void key(Component c, int code, char ch, boolean down) throws Exception
	{
		run(() -> {
			KeyEvent e = new KeyEvent(c, down ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, code, ch);
			for (KeyListener l : c.getKeyListeners())
				if (down)
					l.keyPressed(e);
				else
					l.keyReleased(e);
		});
	}

	static void press(int code) throws Exception
	{
		key(GameControls.gameCanvas, code, KeyEvent.CHAR_UNDEFINED, true);
		key(GameControls.gameCanvas, code, KeyEvent.CHAR_UNDEFINED, false);
	}

	static void type(char ch) throws Exception
	{
		run(() -> {
			KeyEvent e = new KeyEvent(GameControls.gameCanvas, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch);
			for (KeyListener l : GameControls.gameCanvas.getKeyListeners())
				l.keyTyped(e);
		});
	}

	static Level level()
	{
		return PlayerStatsPool.pool[0].level.current;
	}
}
