/*
 * Runs the applet as a tile editor and game. start builds the viewport, renderer, controls and
 * main layer, loads the root level and then launches a thread on run. Input handlers call
 * queueCommand, which fills a fixed array of commands. The run loop draws into an offscreen
 * buffer, drains that array in processCommands, repaints and sleeps in frameTiming. Mouse commands
 * map screen points to whichever of three layers is active, and either paint tiles onto the main
 * grid (refreshing the edge bits of neighbours) or copy the tile under the cursor into a palette
 * row.
 */
import java.applet.Applet;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.net.URL;

public class Rockz extends java.applet.Applet implements Runnable
{
	public static boolean showGrid = true;
	public static boolean centredScroll = true;
	public static boolean debugMode = false;
	public static boolean applyEdits = true;
	public static boolean fixedSize = false;
	public static boolean firstStart = true;
	public static boolean running;

	public static MapLayer main;
	public static ViewMap viewport;

	public static long previousTime = -1L;
	public static long lastFpsTime = -1L;
	public static long currentTime;
	public static long frameDelay;

	public static String codeBase;
	public static String fileSeparator;

	/**
	 * Allocated once in initData with MAX_COMMANDS reusable entries; queueCommand and
	 * processCommands share it under the class lock, so queueing before initData has run throws.
	 */
	public static Placement[] commands;
	public static TileGrid grid;

	public static int frameCount = 0;
	public static boolean quit;
	public static Point scrollPos = new Point();
	public static int commandCount = 0;
	public static boolean paused;
	public static int stepCount = 0;

	public static volatile Thread thread;

	public static XorShiftRandom random;

	public static int paintMode;
	public static int selectedTile;
	/**
	 * A bitmask tested against frameCount: with 3, for example, only every fourth frame is drawn
	 * and timed unless the game is paused.
	 */
	public static int frameMask;

	/**
	 * Added to the computed sleep time in frameTiming, lengthening every frame.
	 */
	public static long extraDelay;
	public static long sleepTime;

	public static Applet applet;

	public static boolean soundOn;

	static {
		random = new XorShiftRandom();
		paintMode = 0;
		frameMask = 0;
		extraDelay = 0L;
		sleepTime = 0L;
	}

	/**
	 * Any command queued while 32 are already pending is dropped without notice.
	 */
	public static final int MAX_COMMANDS = 32;
	public static final int CMD_MOUSE = 1;
	public static final int CMD_MOUSEDOWN = 3;
	public static final int CMD_MOUSEUP = 4;
	public static final int CMD_MOUSEDRAG = 5;
	public static final int CMD_QUIT = 9;
	public static final int CMD_ZOOM = 41;

	public Rockz() {
	}

	public final void init()
	{
	}

	public final void start()
	{
	      applet = this;
	      running = true;
	      selectedTile = 144;

	      initCodeBase();

	      viewport = new ViewMap();
	      Renderer.setupRenderer();
	      viewport.resetZoom();

	      GameControls.gameCanvas = new GameCanvas(this);

	      paused = false;

	      frameDelay = 30L;

	      ( new GameControls() ).buildPanels(applet);

	      main = new MapLayer();

	      initData();

	      resetAll();

	      GameControls.gameCanvas.resetSize();

	      // main is replaced here by a fresh layer that is wired to the viewport and to the grid
	      // loaded by resetAll; the earlier instance only served the calls above.
	      main = new MapLayer();
	      main.setViewport(viewport);
	      main.setGrid(grid);
	      main.active = true;

	      // One-time setup: later calls to start skip the image wait and the layout, and initData
	      // also returns early.
	      if ( firstStart )
	      {
		      waitForLoad();

		      // Whatever its previous value, the flag ends up true.
		      if ( Images.initialized == false )
		      {
		    	  Images.initialized = true;
		      }

		      GameControls.advertCanvas.setSize(AdvertCanvas.advertWidth(), AdvertCanvas.advertHeight());
		      this.add("North", GameControls.advertCanvas);

		      if ( fixedSize ) {
		    	  this.resize(800, 600);
		      }

		      this.setVisible(true);
		      firstStart = false;
	      }

	      thread = new Thread(this);
	      thread.start();
	}

	/**
	 * Blocks start by repainting every 50 ms until ImageCache.waitForImages reports that the
	 * images are ready.
	 */
	public final void waitForLoad()
	  {
	    do
	    {
	      try
	      {
	        GameControls.gameCanvas.repaint();
	        Thread.sleep(50L);
	      }
	      catch (InterruptedException localInterruptedException) {}
	    }
	    while (!ImageCache.waitForImages());
	  }

	  public final void run()
	  {
	    // -1 is the same sentinel that resetCursor and command 29 set.
	    GameCanvas.oldWidth = -1;

	    System.gc();

	    GameControls.focusCanvas();
	    running = false;
	    quit = false;
	    commandCount = 0;
	    Renderer.needsRepaint = true;
	    Renderer.renderState = 2;
	    while (!quit)
	    {
	      // Counts down the steps that command 7 requested. For example, with stepCount 3, the
	      // third unpaused pass reaches zero and singleStep pauses the game.
	      if ((!paused) && (stepCount > 0) && (--stepCount == 0)) {
	        singleStep();
	      }
	      // With frameMask set, only frames whose frameCount has those bits clear are drawn and
	      // timed; every frame is drawn while paused. Commands are handled only after an offscreen
	      // draw.
	      if ((Renderer.offscreenEnabled) && (((Rockz.frameCount & Rockz.frameMask) == 0) || (paused)))
	      {
	        if (GameCanvas.bufferGraphics != null)
	        {
	          Renderer.render(GameCanvas.bufferGraphics);
	          if (Rockz.commandCount != 0) {
	            Rockz.processCommands();
	          }
	        }
	      }
	      // Repainting and sleeping follow the same frameMask rule as drawing, so skipped frames
	      // run without any delay.
	      if (((Rockz.frameCount & Rockz.frameMask) == 0) || (paused))
	      {
	        GameControls.gameCanvas.repaint();
	        frameTiming();
	        Thread.yield();
	      }
	    }
	    Rockz.logMessage("END");
	    Thread.yield();
	  }

	  /**
	   * The frame delay is re-measured only when the viewport size changed and the level is idle
	   * (no rocks, particles or sprites), and the measurement is clamped to 30–200 ms. The sleep
	   * is frameDelay minus the time since the last frame plus extraDelay. For example, 30 - 12
	   * gives an 18 ms sleep, while 30 - 40 sleeps only if extraDelay is above 10.
	   */
	  public final void frameTiming() {
		  	previousTime = currentTime;
		  	currentTime = System.currentTimeMillis();

			if ((viewport.widthChanged|viewport.heightChanged) != 0)
			{
				Level theLevel = PlayerStatsPool.pool[0].level.current;
				if ((theLevel.world != null)&&(theLevel.world.rockCount == 0)&&(ParticlePool.count == 0)&&(SpriteManager.spriteCount == 0)) {
					frameDelay = currentTime - previousTime;
					if ( frameDelay < 30 ) {
						frameDelay = 30;
					}
					if ( frameDelay > 200 ) {
						frameDelay = 200;
					}
				}
			}

	          sleepTime = frameDelay - (currentTime - previousTime);
	          if (extraDelay + sleepTime > 0L){
	        	  try {
	        		  Thread.sleep(extraDelay + sleepTime);
	        	  } catch (InterruptedException localInterruptedException) {}
	          }
	  }

	  /**
	   * Ends any stepping run, pauses the game and sets the button back from "Cancel" to "Step".
	   */
	  public static final void singleStep() {
			stepCount = 0;
			paused = true;
			GameControls.stepButton.setLabel("Step");
	  }

	  /**
	   * Instead of stopping the thread directly, this queues a quit command; the loop ends once
	   * that command is processed.
	   */
	  public final void stop()
	  {
		  queueCommand(Rockz.CMD_QUIT, 0, 0);
	  }

	  /**
	   * Every 256 frames, shows 256000 divided by the milliseconds those frames took. For example,
	   * 8533 ms gives 30. A delta of zero or less becomes 256000, which shows 1.
	   */
	  public static final void updateFps()
	  {
	    frameCount++;
	    long delta = previousTime - lastFpsTime;
	    if (delta <= 0L) {
	      delta = 256000L;
	    }
	    if ((frameCount & 0xFF) == 0)
	    {
	      GameControls.fpsLabel.setText(new StringBuffer().append("").append(256000L / delta).append(
	        " ").toString());
	      lastFpsTime = previousTime;
	    }
	  }

	  /**
	   * Takes a snapshot of the count, resets it and handles the entries in queue order; the class
	   * lock keeps queueCommand from adding entries while they are being handled.
	   */
	  public static synchronized final void processCommands()
	  {
	    int n = 0;
	    int t = commandCount;
	    commandCount = 0;
	    while (n < t)
	    {
	      switch (commands[n].type)
	      {
	      case CMD_MOUSE:
	        clickAt(commands[n].x, commands[n].y);
	        break;

	      case 2:
	        moveCursor(commands[n].x, commands[n].y);
	        break;

	      case CMD_MOUSEDOWN:
	        break;

	      case CMD_MOUSEUP:
	        break;

	      case CMD_MOUSEDRAG:
	        mouseDrag(commands[n].x, commands[n].y);
	        break;

	      // Starts stepping with the count typed in the step field, adding one more step when
	      // offscreen drawing is off; text that is not a number gives one step.
	      case 7:
	        paused = false;
	        try
	        {
	          stepCount = Integer.parseInt(GameControls.stepField.getText());
	          if (Renderer.offscreenEnabled == false) {
	            stepCount += 1;
	          }
	        }
	        catch (Exception localException) {
	          stepCount = 1;
	        }
	        GameControls.stepButton.setLabel("Cancel");
	        break;

	      case 8:
			  Rockz.paused = !Rockz.paused;
			  GameControls.updateStepEnabled();
			  break;

	      case CMD_QUIT:
	        quit = true;
	        break;

	      case 22:
	        Rockz.singleStep();
	        break;

	      // Toggles offscreen drawing and discards the current buffer and image so the canvas
	      // builds them again.
	      case 29:
			  Renderer.offscreenEnabled = (!Renderer.offscreenEnabled);
			  Renderer.needsRepaint = true;
			  GameCanvas.oldWidth = -1;
			  GameCanvas.initBufferGraphics();
			  GameCanvas.bufferGraphics = null;
			  GameCanvas.bufferImage = null;
			  break;

	      // Forces a game over: lives drop to zero, and unless the game is already over the avatar
	      // dies and asks for a new game.
	      case 30:
	        {
	        	PlayerStatsPool.pool[0].lives = 0;
				Avatar avatar = PlayerStatsPool.pool[0].avatar;
				if (!Renderer.gameOver) {
					avatar.startDeath();
		        	avatar.requestNewGame();
				}
				else {
					GameControls.resetDelay();
				}

		        break;
	        }

	      case 31:
	        Rockz.selectedTile = commands[n].x;
	        Rockz.resetCursor();
	        break;

	      case 32:
	        showGrid = !showGrid;
	        break;

	      // The zoom level travels in the command's x field and is applied to the main view and,
	      // when editing, to both palettes.
	      case CMD_ZOOM:
	    	  main.viewport.setZoom(commands[n].x);
	    	  if ( applyEdits ) {
		    	  Palettes.toolsPalette.viewport.setZoom(commands[n].x);
		    	  Palettes.frequencyPalette.viewport.setZoom(commands[n].x);
	    	  }
			  Renderer.needsRepaint = true;
	        break;

	      case 42:
			if (!Renderer.gameOver) {
				PlayerStatsPool.pool[0].avatar.startDeath();
			}
			break;

	      case 43:
			if (!Renderer.gameOver) {
				Avatar avatar = PlayerStatsPool.pool[0].avatar;
				avatar.startDeath();
				avatar.requestLevelRestart();
			}
			break;

	      default:
	        break;
	      }
	      n++;
	    }
	    commandCount = 0;
	  }

	public static final void resetCursor()
	{
		GameCanvas.oldWidth = -1;
	}

	/**
	 * Stores the command in the next preallocated slot instead of allocating a new one.
	 */
	public static synchronized final void queueCommand(int command, int x, int y) {
        if (commandCount < MAX_COMMANDS)
        {
          commands[commandCount].type = command;
          commands[commandCount].x = x;
          commands[commandCount].y = y;
          commandCount++;
        }
	}

	public static void updateActiveLayers(int x, int y)
	{
		main.updateActive(x, y);
		Palettes.toolsPalette.updateActive(x, y);
		Palettes.frequencyPalette.updateActive(x, y);
	}

	/**
	 * The main layer takes precedence over the tools palette, which takes precedence over the
	 * frequency palette; the result is null when none of them is active.
	 */
	public static MapLayer activeView() {
		if ( main.active ) {
			return main;
		}
		else
		if ( Palettes.toolsPalette.active ) {
			return Palettes.toolsPalette;
		}
		else
		if ( Palettes.frequencyPalette.active ) {
			return Palettes.frequencyPalette;
		}
		return null;
	}

	  /**
	   * Button 1 maps to 0, button 3 to 1 and button 2 to 2. Several buttons can apply in one
	   * click, and the scroll offset gathered by moveCursor is reset afterwards.
	   */
	  public static void clickAt(int x, int y)
	  {
	    if ((GameCanvas.modifiers & InputEvent.BUTTON1_MASK) != 0) {
	    	applyMouse(x, y, 0);
	    }
	    if ((GameCanvas.modifiers & InputEvent.BUTTON2_MASK) != 0) {
	    	applyMouse(x, y, 2);
	    }
	    if ((GameCanvas.modifiers & InputEvent.BUTTON3_MASK) != 0) {
	    	applyMouse(x, y, 1);
	    }
	    scrollPos.x = 0;
	    scrollPos.y = 0;
	  }

	 /**
	  * With Alt held the layer's current position is used instead of moving it to the click.
	  * Button 2 only moves the cursor and never paints.
	  */
	 public static void applyMouse(int x, int y, int button)
	 {
		if (applyEdits) {
			updateActiveLayers(x, y);
			MapLayer active = activeView();
			if ( active != null ) {
	    		x = active.viewport.screenToTileX(x);
	    		y = active.viewport.screenToTileY(y);
	    		if ( GameControls.keyAlt ) {
	    			x = active.position.x;
	    			y = active.position.y;
	    		}
	    		else {
	    			active.moveTo(x, y);
	    		}
	    		if (button < 2) {
	    			paintTile(x, y, button);
				}
			}
		}
	 }

	  /**
	   * On the main layer without Ctrl, the tile for this button is taken from column 0, row
	   * button of the frequency palette and painted in the current mode. Anywhere else, the tile
	   * under the cursor is copied into that palette row.
	   */
	  public static void paintTile(int x, int y, int button)
	  {

	    MapLayer theView = activeView();
	      if (theView == Rockz.main && !GameControls.keyCtrl) {

	    	  switch ( paintMode ) {
	    	  case 0:
	    	    {
	    	    	// Foreground painting also refreshes the edge bits of the tile and its four
	    	    	// neighbours. The resulting tile is recorded before the second orTile, so the
	    	    	// effect runs from oldTile to newTile with a random value from 1024 to 1071.
	    	    	char tileTo = Palettes.frequencyPalette.grid.getType(0, button);
		  	       	char oldTile = grid.getType(x,y);
	    	    	theView.grid.orTile(x, y, tileTo);
	    	    	Rockz.refreshCrossFlags(x, y);
	    	    	Rockz.refreshCross(x, y);
	    	    	char newTile = theView.grid.getType(x,y);
	  	       		theView.grid.orTile(x, y, '\u00c4');
	  	       		EffectPool.addEffect(theView, x, y, oldTile, newTile, 1024 + random.nextInt(48), 48, 14);
		    	    theView.dirty = true;
		        	theView.needsRedraw = true;
	    	    }
	    	    break;

	    	  case 1:
	      		{
	      			char tileTo = Palettes.frequencyPalette.grid.getBackgroundBits(0, button);
	      			char oldTile = grid.getBackgroundBits(x,y);
		  	       	// The background and underground modes write, and mark the view, only when the
		  	       	// value actually changes.
		  	       	if ( oldTile != tileTo ) {
		  	       		grid.setBackgroundBits(x, y,  tileTo);
			        	theView.dirty = true;
			        	theView.needsRedraw = true;
		  	       	}
	      		}
	      	  break;

	      	  case 2:
	      		{
	      			char tileTo = Palettes.frequencyPalette.grid.getUndergroundBits(0, button);
	      			char oldTile = grid.getUndergroundBits(x,y);
		  	       	if ( oldTile != tileTo ) {
		  	       		grid.setUndergroundBits(x, y,  tileTo);
			        	theView.dirty = true;
			        	theView.needsRedraw = true;
		  	       	}
	      		}
	      	  break;

	    	  default:
	    	    break;
	      	}

	      }
	      else {
	    	  switch ( paintMode ) {
	    	  case 0:
	    	    Palettes.setRowTile(button, theView.grid.getType(x, y));
		        break;

	    	  case 1:
	    	    // Background and underground values are ORed with 0x2a before they go into the
	    	    // palette row.
	    	    Palettes.setRowTile(button, (char)(theView.grid.getBackgroundBits(x, y) | 0x2a));
		        break;

	    	  case 2:
	    	    Palettes.setRowTile(button, (char)(theView.grid.getUndergroundBits(x, y) | 0x2a));
		        break;

	    	  default:
	    	    break;
	    	  }
	      }

	    Renderer.updateDisplay();
	  }

	  /**
	   * A changed tile affects its neighbours' edges as well, so the tile and each of its four
	   * neighbours are refreshed.
	   */
	  public static void refreshCrossFlags(int tx, int ty)
	  {
	    refreshEdgesWithFlags(tx, ty);
	    refreshEdgesWithFlags(tx, ty + 1);
	    refreshEdgesWithFlags(tx, ty - 1);
	    refreshEdgesWithFlags(tx + 1, ty);
	    refreshEdgesWithFlags(tx - 1, ty);
	  }

	  public static void refreshCross(int tx, int ty)
	  {
	    refreshEdges(tx, ty);
	    refreshEdges(tx, ty + 1);
	    refreshEdges(tx, ty - 1);
	    refreshEdges(tx + 1, ty);
	    refreshEdges(tx - 1, ty);
	  }

	  /**
	   * Applies only to tiles whose cell flags contain 0x20000. The low four bits stand for up,
	   * right, down and left (1, 2, 4, 8). Each bit is cleared when the neighbour in that
	   * direction has its matching flag and set otherwise; for example, a tile above with 0x400000
	   * clears bit 1. The tile is written and redrawn only if the bits changed.
	   */
	  public static void refreshEdgesWithFlags(int tx, int ty)
	  {
	    char oldTile = grid.getType(tx, ty);
	    char newTile = oldTile;

	    if ((Images.getCellFlags(oldTile) & 0x20000) == 0) {
	      return;
	    }
	    if ((Images.getCellFlags(grid.getType(tx, ty - 1)) & 0x400000) != 0) {
	      newTile = (char)(newTile & 0xFFFE);
	    } else {
	      newTile = (char)(newTile | 0x1);
	    }
	    if ((Images.getCellFlags(grid.getType(tx + 1, ty)) & 0x200000) != 0) {
	      newTile = (char)(newTile & 0xFFFD);
	    } else {
	      newTile = (char)(newTile | 0x2);
	    }
	    if ((Images.getCellFlags(grid.getType(tx, ty + 1)) & 0x1000000) != 0) {
	      newTile = (char)(newTile & 0xFFFB);
	    } else {
	      newTile = (char)(newTile | 0x4);
	    }
	    if ((Images.getCellFlags(grid.getType(tx - 1, ty)) & 0x800000) != 0) {
	      newTile = (char)(newTile & 0xFFF7);
	    } else {
	      newTile = (char)(newTile | 0x8);
	    }
	    if (newTile != oldTile)
	    {
	      grid.orTile(tx, ty, newTile);
	      Renderer.redrawTile(tx, ty);
	    }
	  }

	  /**
	   * Works the same way as refreshEdgesWithFlags, but it applies to bubble tiles and clears a
	   * bit when the neighbour is a solid bubble tile.
	   */
	  public static void refreshEdges(int tx, int ty)
	  {
	    char oldTile = grid.getType(tx, ty);
	    char newTile = oldTile;

	    if (!BubbleField.isBubbleTile(oldTile)) {
	      return;
	    }
	    if (BubbleField.isSolidBubbleTile(grid.getType(tx, ty - 1))) {
	      newTile = (char)(newTile & 0xFFFE);
	    } else {
	      newTile = (char)(newTile | 0x1);
	    }
	    if (BubbleField.isSolidBubbleTile(grid.getType(tx + 1, ty))) {
	      newTile = (char)(newTile & 0xFFFD);
	    } else {
	      newTile = (char)(newTile | 0x2);
	    }
	    if (BubbleField.isSolidBubbleTile(grid.getType(tx, ty + 1))) {
	      newTile = (char)(newTile & 0xFFFB);
	    } else {
	      newTile = (char)(newTile | 0x4);
	    }
	    if (BubbleField.isSolidBubbleTile(grid.getType(tx - 1, ty))) {
	      newTile = (char)(newTile & 0xFFF7);
	    } else {
	      newTile = (char)(newTile | 0x8);
	    }
	    if (newTile != oldTile)
	    {
	      grid.orTile(tx, ty, newTile);
	      Renderer.redrawTile(tx, ty);
	    }
	  }

	  public static void mouseDrag(int x, int y)
	  {
	    clickAt(x, y);
	  }

	  /**
	   * With Shift held, a cursor move acts as a click at the current mouse position; otherwise
	   * the move is added to the scroll offset that clickAt resets.
	   */
	  public static void moveCursor(int dx, int dy)
	  {

	    if (GameControls.keyShift) {
	      clickAt(GameCanvas.currentMouse.x, GameCanvas.currentMouse.y);
	    }  else
	    {
	      if (applyEdits)
	        GameCanvas.setMoveCursor();
	      scrollPos.x += dx;
	      scrollPos.y += dy;
	    }
	  }

	public final String getAppletInfo()
	  {
		return "Rockz - Starring everyone's favourite reptile.";
	  }

	public static void restartLevel() {
		LevelSet myLevels = PlayerStatsPool.pool[0].level;
		myLevels.loadLevel(myLevels.current.levelName);
		enterLevel();
	}

	/**
	 * Entering a level always costs a life. Once lives fall below zero the world is reset to the
	 * root level; otherwise the current level is started and placed.
	 */
	public static void enterLevel() {
		PlayerStats activePlayer = PlayerStatsPool.pool[0];

		SpriteManager.spriteCount = 0;
		PlayerStatsPool.count = 0;

		activePlayer.loseLife();

		if (activePlayer.lives < 0) {

		    resetWorld();

		    Renderer.startRendering();
		}
		else
		{
		    LevelSet myLevels = PlayerStatsPool.pool[0].level;

			PlayerStatsPool.pool[0].avatar.resetFrame();

			Renderer.beginLevel();

			myLevels.current.placeTile();

			Renderer.redrawView();

			Renderer.levelStarts++;
		}
	}

	/**
	 * Because enterLevel takes a life, a full reset also starts with one life lost.
	 */
	public static void resetAll() {

		resetWorld();
		enterLevel();
	    Renderer.startRendering();

	}

	public static void resetWorld() {

		PlayerStatsPool.count = 0;

		PlayerStatsPool.spawn();

		LevelSet myLevels = PlayerStatsPool.pool[0].level;
		myLevels.initLevels();

		myLevels.loadLevel("root");
	}

	  /**
	   * Runs only on the first start, so the cells, particles and command slots are built exactly
	   * once.
	   */
	  public final void initData()
	  {
	    if ( !firstStart ) {
	    	return;
	    }

	    Images.initCells();

	    ParticlePool.init();
	    ItemSpawner.initParticles();

	    commands = new Placement[MAX_COMMANDS];
	    for (int i = 0; i < MAX_COMMANDS; i++) {
	      commands[i] = new Placement(0, 0, 0);
	    }
	  }

      private final void initCodeBase()
	   {
		   try {

			    fileSeparator = System.getProperty("file.separator");

			    codeBase = getCodeBase().toString();
			    // hangs when the code base is not one of the expected hosts
			    if ((codeBase.indexOf("games.example") < 0) && (codeBase.indexOf("devhost") < 0))
			    {
			    	long m = 0;
			    	do {
			    		m ++;
			    	}
			    	while (m < 9223372036854775807L);
			    }
		   } catch (Exception ex) {
			   // If reading the code base fails, the working directory is used instead; the URL
			   // built here only checks its form and is then discarded, and a failure is logged.
			   try {
				    codeBase = System.getProperty("user.dir");
				    new URL("file:/" + codeBase + "/");
			   } catch (Exception ex2) {
				   	Rockz.logMessage("Error: " + ex2.toString());
			   }
		   }
	   }

	public static void showCursorPos(int x, int y)
	{
    	GameControls.posLabel.setText("(" + x + "," + y + ") ");
	}

      /**
       * Runs outside a browser by putting the applet in a 760 by 640 frame; setting fixedSize
       * makes the first start resize the applet to 800 by 600.
       */
      public static void main(String[] argv)
      {

          Rockz worker = new Rockz();
          applet = worker;

          fixedSize = true;

          int appletWidth = 760;
          int appletHeight = 640;
          new GameFrame("Rockz", worker, appletWidth, appletHeight).show();

      }

	public static final void logMessage(String text)
	{
		System.out.println(text);
	}
}
