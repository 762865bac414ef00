/*
 * Builds and drives the AWT controls of a game applet. buildPanels creates a column of labels,
 * sliders, checkboxes, choice lists and buttons beside a central game canvas, and registers this
 * one object as the listener for nearly all of them. Input either changes shared static state in
 * Rockz, Renderer and GameCanvas directly, or becomes a numbered command passed to
 * Rockz.queueCommand for the game to act on later. Key events on the canvas set static direction
 * and modifier flags, and almost every handler hands keyboard focus back to the canvas so those
 * flags keep tracking input after a widget is used. gameCanvas must be assigned before buildPanels
 * runs, because it is added to the applet and given listeners there.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * One instance listens for mouse, key, focus, action, adjustment and item events from the widgets
 * it creates. Nearly all state is static, so the static helpers and other classes reach the
 * widgets and key flags without a reference to the instance.
 */
public class GameControls implements MouseListener, KeyListener, FocusListener, ActionListener, AdjustmentListener, ItemListener {
  /**
   * itemStateChanged decides which list an event came from by asking each list for the label's
   * value and treating -99 as "not in this list".
   */
  public static ChoiceList sizeChoice;
  public static ChoiceList commandChoice;
  public static ChoiceList showChoice;
  public static ChoiceList delayChoice;
  public static Applet applet;
  /**
   * True while sidePanel sits in the applet's east region. showSidePanel and hideSidePanel test it
   * so each add or remove happens only once per change, and buildPanels never attaches the panel
   * itself.
   */
  public static boolean sidePanelShown;
  /**
   * True while passwordPanel sits in the applet's south region. It is cleared before focus returns
   * to the canvas, which keeps focusGained from hiding the panel a second time.
   */
  public static boolean passwordShown;
  public static Panel passwordPanel;
  public static TextField passwordField;
  public static Button goButton;
  public static Panel sidePanel;
  public static AdvertCanvas advertCanvas;
  /**
   * Last size value chosen, 3 to 9, passed as the argument of the zoom command.
   */
  public static int selectedSize;
  public static final Color panelColor = new Color(0xb0b0b0);
  public static Font buttonFont = new Font("Dialog", Font.BOLD, 12);
  public static Panel sizePanel;
  /**
   * Label carried by the most recent item event. It is kept between calls, so a call with a null
   * event re-runs the list branches for the previous label.
   */
  public static String selectedItem;
  public static Scrollbar nScrollbar;
  public static Scrollbar eggsScrollbar;
  public static Scrollbar biasScrollbar;
  public static Scrollbar positionScrollbar;
  public static Scrollbar creaturesScrollbar;
  public static GameCanvas gameCanvas;
  public static Button saveButton;
  public static Button newGameButton;
  public static Button suicideButton;
  public static Button stepButton;
  public static Checkbox pausedBox;
  public static Checkbox editorBox;
  public static Checkbox editForegroundBox;
  public static Checkbox editBackgroundBox;
  public static Checkbox editUndergroundBox;
  public static Checkbox radioOne;
  public static Checkbox radioTwo;
  public static Checkbox doubleBufferBox;
  public static Checkbox boundariesBox;
  public static Checkbox lazyScrollBox;
  public static Label posLabel;
  public static Label resLabel;
  public static Label fpsLabel;
  public static Label sizeLabel;
  public static Label stepSizeLabel;
  public static Label nValueLabel;
  public static Label eggsValueLabel;
  public static Label biasValueLabel;
  public static Label creaturesValueLabel;
  public static Label needLabel;
  public static Label livesLabel;
  public static Label passwordValueLabel;
  public static Label scoreLabel;
  public static Label levelLabel;
  public static Label messageLabel;
  public static Label authorLabel;
  public static TextField stepField;
  /**
   * Direction and modifier flags are set by keyPressed and cleared by keyReleased or, all at once,
   * by focusLost. They are single booleans, so releasing either of two held keys for the same
   * direction clears that direction.
   */
  public static boolean keyUp;
  public static boolean keyDown;
  public static boolean keyLeft;
  public static boolean keyRight;
  public static boolean keyCtrl;
  public static boolean keyShift;
  public static boolean keyAlt;
  public static boolean keyEnter;

  public GameControls() {
  }

  /**
   * Stores the applet and builds each sub-panel, then puts the canvas in the centre and adds the
   * sub-panels to sidePanel in top-to-bottom display order. Initial widget states are read from
   * Rockz (frameMask, extraDelay, applyEdits, paintMode, viewport zoom, fixedSize), so those must
   * hold their values before this call.
   */
  public final void buildPanels(Applet applet) {
    GameControls.applet = applet;
    sidePanel = new Panel();
    // Zero rows and one column means the side panel stacks its sub-panels vertically, in the
    // order they are added below.
    sidePanel.setLayout(new GridLayout(0, 1, 0, 0));
    applet.setLayout(new BorderLayout(0, 8));
    applet.setBackground(Color.black);
    sidePanel.setBackground(Color.lightGray);
    // Created early because itemStateChanged calls findValue on it for every event.
    commandChoice = new ChoiceList(this);
    Panel creaturesPanel = new Panel();
    creaturesPanel.setBackground(panelColor);
    creaturesPanel.setLayout(new BorderLayout(0, 8));
    creaturesPanel.add("West", new Label("Creatures:", Label.RIGHT));
    // AWT caps a scrollbar's value at maximum minus visible amount, so this one runs 0 to 100. Its
    // changes only refocus the canvas, since the adjustment handler acts on nScrollbar alone.
    creaturesScrollbar = new Scrollbar(Scrollbar.HORIZONTAL, 0, 10, 0, 110);
    creaturesScrollbar.addAdjustmentListener(this);
    creaturesPanel.add("Center", creaturesScrollbar);
    creaturesValueLabel = new Label("XXX", Label.LEFT);
    creaturesPanel.add("East", creaturesValueLabel);
    Panel nPanel = new Panel();
    nPanel.setBackground(panelColor);
    nPanel.setLayout(new BorderLayout(0, 8));
    nPanel.add("West", new Label("N:", Label.RIGHT));
    // Visible amount 100 with maximum 1100 gives values 0 to 1000. Each change queues command 27
    // with the new value.
    nScrollbar = new Scrollbar(Scrollbar.HORIZONTAL, 0, 100, 0, 1100);
    nScrollbar.addAdjustmentListener(this);
    nPanel.add("Center", nScrollbar);
    nValueLabel = new Label("XXX", Label.LEFT);
    nPanel.add("East", nValueLabel);
    Panel eggsPanel = new Panel();
    eggsPanel.setBackground(panelColor);
    eggsPanel.setLayout(new BorderLayout(0, 8));
    eggsPanel.add("West", new Label("Eggs:", Label.RIGHT));
    // Same 0 to 1000 range as N; its changes only refocus the canvas.
    eggsScrollbar = new Scrollbar(Scrollbar.HORIZONTAL, 0, 100, 0, 1100);
    eggsScrollbar.addAdjustmentListener(this);
    eggsPanel.add("Center", eggsScrollbar);
    eggsValueLabel = new Label("XXX", Label.LEFT);
    eggsPanel.add("East", eggsValueLabel);
    Panel doubleBufferPanel = new Panel();
    doubleBufferPanel.setBackground(panelColor);
    doubleBufferBox = new Checkbox("Double buffer");
    doubleBufferBox.addItemListener(this);
    doubleBufferPanel.add(doubleBufferBox);
    // The panel's own mouse listener sees clicks on the space around the checkbox and sends focus
    // back to the canvas.
    doubleBufferPanel.addMouseListener(this);
    lazyScrollBox = new Checkbox("Lazy scroll");
    lazyScrollBox.addItemListener(this);
    Panel lazyScrollPanel = new Panel();
    lazyScrollPanel.add(lazyScrollBox);
    lazyScrollPanel.addMouseListener(this);
    passwordPanel = new Panel();
    passwordPanel.setBackground(panelColor);
    passwordPanel.add(new Label("Enter Password:", Label.RIGHT));
    passwordField = new TextField("", 20);
    passwordPanel.add(passwordField);
    goButton = new Button("GO");
    goButton.addActionListener(this);
    passwordPanel.add(goButton);
    passwordPanel.addMouseListener(this);
    // The field gets its own key handler instead of this listener, so typing a password never sets
    // the movement flags.
    passwordField.addKeyListener(new KeyHandler(this));
    Panel biasPanel = new Panel();
    biasPanel.setBackground(panelColor);
    biasPanel.setLayout(new BorderLayout(0, 8));
    biasPanel.add("West", new Label("Bias:", Label.RIGHT));
    // Visible amount 90 with range -180 to 270 gives values -180 to 180, and the starting label "
    // 0" matches the starting value 0.
    biasScrollbar = new Scrollbar(Scrollbar.HORIZONTAL, 0, 90, -180, 270);
    biasScrollbar.addAdjustmentListener(this);
    biasPanel.add("Center", biasScrollbar);
    biasValueLabel = new Label("  0", Label.LEFT);
    biasPanel.add("East", biasValueLabel);
    Panel positionPanel = new Panel();
    positionPanel.setLayout(new BorderLayout(0, 8));
    // Starts at 1000, the highest value reachable with visible amount 50 and maximum 1050.
    positionScrollbar = new Scrollbar(Scrollbar.VERTICAL, 1000, 50, 0, 1050);
    positionScrollbar.addAdjustmentListener(this);
    positionPanel.add("Center", positionScrollbar);
    Panel bordersPanel = new Panel();
    boundariesBox = new Checkbox("Boundaries");
    boundariesBox.addItemListener(this);
    bordersPanel.add(boundariesBox);
    CheckboxGroup radioGroup = new CheckboxGroup();
    radioOne = new Checkbox("", radioGroup, true);
    radioOne.addItemListener(this);
    radioTwo = new Checkbox("", radioGroup, true);
    radioTwo.addItemListener(this);
    // buildSizeChoice reads Rockz.viewport.zoomLevel, so the viewport must exist by now.
    buildSizeChoice();
    Panel showPanel = new Panel();
    showPanel.add(new Label("Show", Label.RIGHT));
    showChoice = new ChoiceList(this);
    // Each value is one less than the frame interval in its label (1, 2, 4, 8), so every value is
    // an all-ones bit pattern. Selecting by Rockz.frameMask preselects the current setting.
    showChoice.addOption("every frame", 0);
    showChoice.addOption("every other frame", 1);
    showChoice.addOption("one frame in four", 3);
    showChoice.addOption("one frame in eight", 7);
    showChoice.choice.select(showChoice.findLabel(Rockz.frameMask));
    showPanel.add(showChoice.choice);
    Panel delayPanel = new Panel();
    delayPanel.add(new Label("Delay:", Label.RIGHT));
    delayChoice = new ChoiceList(this);
    delayChoice.addOption("0", 0);
    delayChoice.addOption("1", 1);
    delayChoice.addOption("2", 2);
    delayChoice.addOption("5", 5);
    delayChoice.addOption("10", 10);
    delayChoice.addOption("20", 20);
    delayChoice.addOption("50", 50);
    delayChoice.addOption("100", 100);
    delayChoice.addOption("200", 200);
    delayChoice.addOption("512", 512);
    // Preselects the entry matching the current extra delay, cast to int for the lookup.
    delayChoice.choice.select(delayChoice.findLabel((int) Rockz.extraDelay));
    delayPanel.add(delayChoice.choice);
    Panel resPanel = new Panel();
    resPanel.setBackground(panelColor);
    resPanel.add(new Label("Res:", Label.RIGHT));
    // The placeholder text sets the label's preferred width at layout, so later values of similar
    // length fit. needLabel and scoreLabel use trailing spaces for the same purpose.
    resLabel = new Label("2000x2000", Label.LEFT);
    resPanel.add(resLabel);
    Panel positionIndicatorPanel = new Panel();
    positionIndicatorPanel.add(new Label("Pos:", Label.RIGHT));
    posLabel = new Label("(000,000)", Label.LEFT);
    positionIndicatorPanel.add(posLabel);
    Panel fpsPanel = new Panel();
    fpsPanel.setBackground(panelColor);
    fpsPanel.add(new Label("Frames/s:", Label.RIGHT));
    fpsLabel = new Label("0000", Label.LEFT);
    fpsPanel.add(fpsLabel);
    Panel levelPanel = new Panel();
    levelPanel.setLayout(new BorderLayout());
    levelPanel.setBackground(panelColor);
    levelPanel.add(new Label("Level:", Label.RIGHT), "West");
    levelLabel = new Label("", Label.LEFT);
    levelPanel.add(levelLabel, "Center");
    Panel messagePanel = new Panel();
    messagePanel.setLayout(new BorderLayout());
    messageLabel = new Label("", Label.CENTER);
    messagePanel.add(messageLabel, "Center");
    Panel authorPanel = new Panel();
    authorPanel.setLayout(new BorderLayout());
    authorPanel.setBackground(panelColor);
    authorPanel.add(new Label("Author:", Label.RIGHT), "West");
    authorLabel = new Label("", Label.LEFT);
    authorPanel.add(authorLabel, "Center");
    Panel passwordValuePanel = new Panel();
    passwordValuePanel.setLayout(new BorderLayout());
    passwordValuePanel.add(new Label("Password:", Label.RIGHT), "West");
    passwordValueLabel = new Label("XXXXXXXX", Label.LEFT);
    passwordValuePanel.add(passwordValueLabel, "Center");
    Panel livesPanel = new Panel();
    livesPanel.setBackground(panelColor);
    livesPanel.add(new Label("Lives:", Label.RIGHT));
    livesLabel = new Label("lives", Label.LEFT);
    livesPanel.add(livesLabel);
    Panel needPanel = new Panel();
    needPanel.add(new Label("Need:", Label.RIGHT));
    needLabel = new Label("0          ", Label.LEFT);
    needPanel.add(needLabel);
    Panel scorePanel = new Panel();
    scorePanel.setBackground(panelColor);
    scorePanel.add(new Label("Score:", Label.RIGHT));
    scoreLabel = new Label("0          ", Label.LEFT);
    scorePanel.add(scoreLabel);
    stepSizeLabel = new Label("size:", Label.RIGHT);
    Panel stepControlPanel = new Panel();
    stepButton = new Button("Step");
    stepButton.addActionListener(this);
    stepButton.setFont(buttonFont);
    stepControlPanel.add(stepButton);
    stepControlPanel.addMouseListener(this);
    stepField = new TextField("1", 0);
    stepControlPanel.add(stepSizeLabel);
    stepControlPanel.add(stepField);
    advertCanvas = new AdvertCanvas();
    Panel pausePanel = new Panel();
    pausedBox = new Checkbox("Paused");
    pausedBox.addItemListener(this);
    pausePanel.add(pausedBox);
    pausePanel.addMouseListener(this);
    Panel editPanel = new Panel();
    editorBox = new Checkbox("Editor");
    editorBox.addItemListener(this);
    // itemStateChanged flips Rockz.applyEdits instead of reading the box, so box and flag agree
    // only if they start equal.
    editorBox.setState(Rockz.applyEdits);
    editPanel.add(editorBox);
    editPanel.addMouseListener(this);
    CheckboxGroup editGroup = new CheckboxGroup();
    Panel foregroundPanel = new Panel();
    // The three edit radios share one group, and each starts checked when Rockz.paintMode equals
    // its mode, 0, 1 or 2.
    editForegroundBox = new Checkbox("Edit foreground", editGroup, Rockz.paintMode == 0);
    editForegroundBox.addItemListener(this);
    foregroundPanel.add(editForegroundBox);
    foregroundPanel.addMouseListener(this);
    Panel backgroundPanel = new Panel();
    editBackgroundBox = new Checkbox("Edit background", editGroup, Rockz.paintMode == 1);
    editBackgroundBox.addItemListener(this);
    backgroundPanel.add(editBackgroundBox);
    backgroundPanel.addMouseListener(this);
    Panel undergroundPanel = new Panel();
    editUndergroundBox = new Checkbox("Edit underground", editGroup, Rockz.paintMode == 2);
    editUndergroundBox.addItemListener(this);
    undergroundPanel.add(editUndergroundBox);
    undergroundPanel.addMouseListener(this);
    updateEditRadios();
    Panel savePanel = new Panel();
    saveButton = new Button("Save");
    saveButton.addActionListener(this);
    saveButton.setFont(buttonFont);
    savePanel.setLayout(new BorderLayout(0, 0));
    savePanel.add(saveButton);
    savePanel.addMouseListener(this);
    Panel newGamePanel = new Panel();
    newGameButton = new Button("New game");
    newGameButton.addActionListener(this);
    newGameButton.setFont(buttonFont);
    newGameButton.setForeground(Color.red);
    newGamePanel.setLayout(new BorderLayout(0, 0));
    newGamePanel.add(newGameButton);
    newGamePanel.addMouseListener(this);
    Panel resetLevelPanel = new Panel();
    // Kept local; actionPerformed recognises it by its "Reset level" label.
    Button resetLevelButton = new Button("Reset level");
    resetLevelButton.addActionListener(this);
    resetLevelButton.setFont(buttonFont);
    resetLevelButton.setForeground(Color.red);
    resetLevelPanel.setLayout(new BorderLayout(0, 0));
    resetLevelPanel.add(resetLevelButton);
    resetLevelPanel.addMouseListener(this);
    Panel suicidePanel = new Panel();
    suicideButton = new Button("Suicide");
    suicideButton.addActionListener(this);
    suicideButton.setFont(buttonFont);
    suicideButton.setForeground(Color.red);
    suicidePanel.setLayout(new BorderLayout(0, 0));
    suicidePanel.add(suicideButton);
    suicidePanel.addMouseListener(this);
    // The gap-free layout gives the canvas the centre, the side panel the east region and the
    // password panel the south region when those are shown.
    applet.setLayout(new BorderLayout(0, 0));
    applet.add("Center", gameCanvas);
    sidePanel.add(levelPanel);
    sidePanel.add(messagePanel);
    sidePanel.add(authorPanel);
    sidePanel.add(passwordValuePanel);
    sidePanel.add(livesPanel);
    sidePanel.add(needPanel);
    sidePanel.add(scorePanel);
    sidePanel.add(editPanel);
    sidePanel.add(foregroundPanel);
    sidePanel.add(backgroundPanel);
    sidePanel.add(undergroundPanel);
    sidePanel.add(stepControlPanel);
    sidePanel.add(pausePanel);
    sidePanel.add(doubleBufferPanel);
    sidePanel.add(lazyScrollPanel);
    sidePanel.add(sizePanel);
    sidePanel.add(delayPanel);
    sidePanel.add(resPanel);
    sidePanel.add(positionIndicatorPanel);
    sidePanel.add(fpsPanel);
    // The Save button is shown only when Rockz.fixedSize is true.
    if (Rockz.fixedSize) {
      sidePanel.add(savePanel);
    }
    sidePanel.add(newGamePanel);
    sidePanel.add(resetLevelPanel);
    sidePanel.add(suicidePanel);
    // Both helpers dereference widgets, so they run only after every widget exists. They disable
    // the edit radios while editing is off and Step while the game is not paused.
    updateEditEnabled();
    updateStepEnabled();
    // Movement flags come only from key events on the canvas, and canvas focus gain closes the
    // password panel.
    gameCanvas.addKeyListener(this);
    gameCanvas.addFocusListener(this);
    applet.validate();
  }

  /**
   * Looks up the typed text with LevelSet.getLevelByPassword. A result longer than one character
   * resets player 0's level set, loads that level, starts the avatar's death and zeroes its dying
   * timer. A null, empty or one-character result hides the panel. Either way focus goes back to
   * the canvas, and on success the password panel is closed when the canvas gains focus.
   */
  public static void submitPassword() {
    final String password = LevelSet.getLevelByPassword(passwordField.getText());
    if (password != null && password.length() > 1) {
      LevelSet levels = PlayerStatsPool.pool[0].level;
      levels.reset();
      levels.loadLevel(password);
      PlayerStatsPool.pool[0].avatar.startDeath();
      resetDelay();
    } else {
      hidePasswordPanel();
    }
    focusCanvas();
  }

  /**
   * Sets each edit radio from Rockz.paintMode, so the boxes follow changes made outside the UI.
   */
  public static void updateEditRadios() {
    editForegroundBox.setState(Rockz.paintMode == 0);
    editBackgroundBox.setState(Rockz.paintMode == 1);
    editUndergroundBox.setState(Rockz.paintMode == 2);
  }

  /**
   * Creates sizePanel holding the label and a list of seven sizes from 8x8 to 512x512. For
   * example, 64x64 carries the value 6.
   */
  public final void buildSizeChoice() {
    sizeChoice = new ChoiceList(this);
    sizeLabel = new Label("Size:", Label.RIGHT);
    sizePanel = new Panel();
    sizePanel.setBackground(panelColor);
    sizePanel.add(sizeLabel);
    // option values are the base-2 logarithm of the size
    sizeChoice.addOption("8x8", 3);
    sizeChoice.addOption("16x16", 4);
    sizeChoice.addOption("32x32", 5);
    sizeChoice.addOption("64x64", 6);
    sizeChoice.addOption("128x128", 7);
    sizeChoice.addOption("256x256", 8);
    sizeChoice.addOption("512x512", 9);
    // Preselects the entry whose value equals the viewport's current zoomLevel.
    sizeChoice.choice.select(sizeChoice.findLabel(Rockz.viewport.zoomLevel));
    sizePanel.add(sizeChoice.choice);
  }

  /**
   * Only nScrollbar queues a command; every adjustment still ends by refocusing the canvas.
   */
  public final void adjustmentValueChanged(AdjustmentEvent e) {
    if (e.getSource() == nScrollbar) {
      Rockz.queueCommand(27, e.getValue(), 0);
    }
    focusCanvas();
  }

  /**
   * The key and focus listeners sit on the canvas, so without this the arrow keys would go to
   * whichever widget was clicked last.
   */
  public static void focusCanvas() {
    gameCanvas.requestFocus();
  }

  /**
   * Lists are matched by looking up the event's label in each one, and checkboxes by event source.
   * Double buffer and Lazy scroll are matched by label, which for a checkbox event is the box's
   * label. Several branches can fire for one event if a label belongs to more than one list. A
   * null event skips every source test because source is then null.
   */
  public final void itemStateChanged(ItemEvent e) {
    final Object source = e != null ? e.getSource() : null;
    if (e != null) {
      selectedItem = (String) e.getItem();
    }
    // command choice
    if (commandChoice.findValue(selectedItem) != -99) {
      // Any label found in the command list queues command 14 with no arguments; which entry was
      // chosen is not passed on.
      Rockz.queueCommand(14, 0, 0);
    }
    // size
    if (sizeChoice.findValue(selectedItem) != -99) {
      selectedSize = sizeChoice.findValue(selectedItem);
      // Choosing "128x128", for example, stores 7 and queues the zoom command with argument 7.
      Rockz.queueCommand(Rockz.CMD_ZOOM, selectedSize, 0);
    }
    // show
    if (showChoice.findValue(selectedItem) != -99) {
      // Applied at once rather than queued, and needsRepaint forces a full redraw at the new rate.
      Rockz.frameMask = showChoice.findValue(selectedItem);
      Renderer.needsRepaint = true;
    }
    // delay
    if (delayChoice.findValue(selectedItem) != -99) {
      // Takes effect immediately; it is not queued.
      Rockz.extraDelay = delayChoice.findValue(selectedItem);
    }
    // paused
    if (source == pausedBox) {
      // Pausing goes through a command, and the checkbox state itself is never read here.
      Rockz.queueCommand(8, 0, 0);
    }
    // editor
    if (source == editorBox) {
      Rockz.applyEdits = !Rockz.applyEdits;
      updateEditEnabled();
      // -1 is a width no view can have. This makes the canvas treat its next layout as a size
      // change, and needsRepaint repaints everything for the new edit mode.
      GameCanvas.oldWidth = -1;
      Renderer.needsRepaint = true;
      // Every editor toggle, on or off, activates Rockz.main and deactivates both palettes.
      Rockz.main.activate();
      Palettes.toolsPalette.deactivate();
      Palettes.frequencyPalette.deactivate();
    }
    // edit foreground
    if (source == editForegroundBox) {
      // Each edit-mode radio sets paintMode, re-syncs the radios, and forces the same relayout and
      // full repaint as the editor toggle.
      Rockz.paintMode = 0;
      updateEditRadios();
      GameCanvas.oldWidth = -1;
      Renderer.needsRepaint = true;
    }
    // edit background
    if (source == editBackgroundBox) {
      Rockz.paintMode = 1;
      updateEditRadios();
      GameCanvas.oldWidth = -1;
      Renderer.needsRepaint = true;
    }
    // edit underground
    if (source == editUndergroundBox) {
      Rockz.paintMode = 2;
      updateEditRadios();
      GameCanvas.oldWidth = -1;
      Renderer.needsRepaint = true;
    }
    // double buffer
    if ("Double buffer".equals(selectedItem)) {
      Rockz.queueCommand(29, 0, 0);
    }
    if ("Lazy scroll".equals(selectedItem)) {
      Rockz.centredScroll = !Rockz.centredScroll;
    }
    focusCanvas();
  }

  /**
   * Dispatches on the action command, which for an AWT Button defaults to its label, so renaming a
   * button changes which branch it reaches. New game, Reset level and Suicide queue the same
   * commands as F2, F1 and Escape.
   */
  public final void actionPerformed(ActionEvent e) {
    String c = e.getActionCommand();
    if (c.equals("New game")) {
      Rockz.queueCommand(30, 0, 0);
    } else if (c.equals("Reset level")) {
      Rockz.queueCommand(43, 0, 0);
    } else if (c.equals("Suicide")) {
      Rockz.queueCommand(42, 0, 0);
    } else if (c.equals("Save")) {
      // Saving calls GameFrame directly instead of queueing a command.
      GameFrame.saveLevel();
    } else if (c.equals("Step")) {
      Rockz.queueCommand(7, 0, 0);
    } else if (c.equals("Cancel")) {
      Rockz.queueCommand(22, 0, 0);
    } else if (c.equals("GO")) {
      submitPassword();
    }
    focusCanvas();
  }

  /**
   * Clicking or tabbing back to the canvas closes an open password panel.
   */
  public final void focusGained(FocusEvent focusevent) {
    if (passwordShown) {
      hidePasswordPanel();
    }
  }

  public final void focusLost(FocusEvent e) {
    // A key released while focus is elsewhere never reaches keyReleased, so every flag is cleared
    // here to stop movement from sticking.
    keyLeft = keyRight = keyUp = keyDown = keyShift = keyAlt = keyCtrl = keyEnter = false;
  }

  /**
   * validate re-lays out the applet so the added panel appears at once.
   */
  public static void showPasswordPanel() {
    if (!passwordShown) {
      passwordShown = true;
      applet.add("South", passwordPanel);
      applet.validate();
    }
  }

  /**
   * passwordShown is cleared before focusCanvas, so the focusGained that follows finds the panel
   * already hidden and does nothing.
   */
  public static void hidePasswordPanel() {
    if (passwordShown) {
      passwordShown = false;
      applet.remove(passwordPanel);
      applet.validate();
      focusCanvas();
    }
  }

  /**
   * Characters above 'a' are mapped to upper case by offset, for example 's' becomes 'S'. 'P'
   * opens the password panel only once the game is over and moves focus into the field. 'S'
   * toggles sound. Space starts the avatar's death if the game is over, then cuts any dying delay
   * short.
   */
  public final void keyTyped(KeyEvent evt) {
    char ch = evt.getKeyChar();
    if (ch > 'a') {
      ch = (char) ('A' + (ch - 'a'));
    }
    switch (ch) {
      case 'P':
      case 'p':
        if (!Renderer.gameOver) {
          break;
        }
        showPasswordPanel();
        passwordField.requestFocus();
        break;
      case 'S':
        if (Rockz.soundOn) {
          // The message is chosen from the state before the flip, so it names the new state.
          logMessage("Sound turned off");
        } else {
          logMessage("Sound turned on");
        }
        Rockz.soundOn = !Rockz.soundOn;
        break;
      case 32:
        if (Renderer.gameOver) {
          PlayerStatsPool.pool[0].avatar.startDeath();
        }
        resetDelay();
        break;
      default:
        break;
    }
  }

  /**
   * Zeroes player 0's avatar timer only while the avatar is dying; otherwise nothing changes.
   */
  public static void resetDelay() {
    final Avatar a = PlayerStatsPool.pool[0].avatar;
    if (a.dying) {
      a.timer = 0;
    }
  }

  /**
   * The guard is cleared before anything else, then the panel is removed, the applet is hidden and
   * reshown, relaid out, and focus returns to the canvas.
   */
  public static void hideSidePanel() {
    if (sidePanelShown) {
      sidePanelShown = false;
      applet.remove(sidePanel);
      applet.setVisible(false);
      applet.setVisible(true);
      applet.validate();
      focusCanvas();
    }
  }

  /**
   * Mirrors hideSidePanel: it sets the guard, adds the panel on the east side, reshows and relays
   * out the applet, then refocuses the canvas.
   */
  public static void showSidePanel() {
    if (!sidePanelShown) {
      sidePanelShown = true;
      applet.add("East", sidePanel);
      applet.setVisible(false);
      applet.setVisible(true);
      applet.validate();
      focusCanvas();
    }
  }

  /**
   * Several keys map to each direction. F1, F2 and Escape queue a command on every press event
   * instead of setting a flag, and Escape also cuts the dying delay short.
   */
  public final void keyPressed(KeyEvent evt) {
    switch (evt.getKeyCode()) {
      case KeyEvent.VK_LEFT:
      case KeyEvent.VK_Z:
      case KeyEvent.VK_NUMPAD4:
        keyLeft = true;
        break;
      case KeyEvent.VK_RIGHT:
      case KeyEvent.VK_X:
      case KeyEvent.VK_NUMPAD6:
        keyRight = true;
        break;
      case KeyEvent.VK_UP:
      case KeyEvent.VK_SEMICOLON:
      case KeyEvent.VK_F:
      case KeyEvent.VK_K:
      case KeyEvent.VK_L:
      case KeyEvent.VK_NUMPAD8:
      case KeyEvent.VK_QUOTE:
        keyUp = true;
        break;
      case KeyEvent.VK_DOWN:
      case KeyEvent.VK_COMMA:
      case KeyEvent.VK_PERIOD:
      case KeyEvent.VK_SLASH:
      case KeyEvent.VK_C:
      case KeyEvent.VK_M:
      case KeyEvent.VK_NUMPAD2:
      case KeyEvent.VK_DIVIDE:
        keyDown = true;
        break;
      case KeyEvent.VK_F1:
        Rockz.queueCommand(43, 0, 0);
        break;
      case KeyEvent.VK_F2:
        Rockz.queueCommand(30, 0, 0);
        break;
      case KeyEvent.VK_ALT:
        keyAlt = true;
        break;
      case KeyEvent.VK_SHIFT:
        keyShift = true;
        break;
      case KeyEvent.VK_CONTROL:
        keyCtrl = true;
        break;
      case KeyEvent.VK_ENTER:
        keyEnter = true;
        break;
      case KeyEvent.VK_ESCAPE:
        Rockz.queueCommand(42, 0, 0);
        resetDelay();
        break;
      default:
        break;
    }
  }

  /**
   * Uses the same key-to-flag mapping as keyPressed. A key added to one switch but not the other
   * would leave its flag set until focus is lost.
   */
  public final void keyReleased(KeyEvent evt) {
    switch (evt.getKeyCode()) {
      case KeyEvent.VK_LEFT:
      case KeyEvent.VK_Z:
      case KeyEvent.VK_NUMPAD4:
        keyLeft = false;
        break;
      case KeyEvent.VK_RIGHT:
      case KeyEvent.VK_X:
      case KeyEvent.VK_NUMPAD6:
        keyRight = false;
        break;
      case KeyEvent.VK_UP:
      case KeyEvent.VK_SEMICOLON:
      case KeyEvent.VK_F:
      case KeyEvent.VK_K:
      case KeyEvent.VK_L:
      case KeyEvent.VK_NUMPAD8:
      case KeyEvent.VK_QUOTE:
        keyUp = false;
        break;
      case KeyEvent.VK_DOWN:
      case KeyEvent.VK_COMMA:
      case KeyEvent.VK_PERIOD:
      case KeyEvent.VK_SLASH:
      case KeyEvent.VK_C:
      case KeyEvent.VK_M:
      case KeyEvent.VK_NUMPAD2:
      case KeyEvent.VK_DIVIDE:
        keyDown = false;
        break;
      case KeyEvent.VK_ALT:
        keyAlt = false;
        break;
      case KeyEvent.VK_SHIFT:
        keyShift = false;
        break;
      case KeyEvent.VK_CONTROL:
        keyCtrl = false;
        break;
      case KeyEvent.VK_ENTER:
        keyEnter = false;
        break;
      default:
        break;
    }
  }

  /**
   * Press, release and click on any panel with this listener all hand focus back to the canvas.
   */
  public final void mouseReleased(MouseEvent mouseevent) {
    focusCanvas();
  }

  /**
   * Empty because MouseListener requires it; hovering needs no response.
   */
  public final void mouseEntered(MouseEvent mouseevent) {

  }

  public final void mouseExited(MouseEvent mouseevent) {

  }

  public final void mousePressed(MouseEvent e) {
    focusCanvas();
  }

  public final void mouseClicked(MouseEvent e) {
    focusCanvas();
  }

  /**
   * The edit-mode radios can be clicked only while Rockz.applyEdits is true.
   */
  public static void updateEditEnabled() {
    editForegroundBox.setEnabled(Rockz.applyEdits);
    editBackgroundBox.setEnabled(Rockz.applyEdits);
    editUndergroundBox.setEnabled(Rockz.applyEdits);
  }

  /**
   * Step is clickable only while Rockz.paused is true.
   */
  public static void updateStepEnabled() {
    stepButton.setEnabled(Rockz.paused);
  }

  /**
   * Writes the message to standard output.
   */
  public static final void logMessage(String msg) {
    System.out.println(msg);
  }
}
