/**
 * Holds one level parsed from text: parse pulls header values with MapLayer.extractBetween,
 * substitutes defaults for numbers that fail to parse, shows the header strings in GameControls
 * labels, then resolves and applies texture names. Texture swaps on the shared Images cells happen
 * only where this level differs from owner.previous, so owner must be set before parse. The cursor
 * methods keep the viewport centred on cursorX, cursorY.
 */
public class Level {
    public Counter targets;
    public LevelSet owner;
    public int width;
    public int height;
    public int enterX;
    public int enterY;
    /**
     * This is the tile the viewport centres on; Wanderer steers toward it.
     */
    public int cursorX;
    public int cursorY;
    public int radiusMin;
    public int radiusMid;
    public int radiusMed;
    public int radiusMax;
    public PieceFactory entities;
    public WalkerFactory items;
    public WalkerPool effects;
    public SpinnerFactory spinners;
    public TrackerFactory trackers;
    public RockList world;
    public TileGrid grid;
    public String text;
    public String transportersText;
    public String description;
    public String author;
    public String name;
    public String password;
    public String radiusMinText;
    public String radiusMidText;
    public String radiusMedText;
    public String radiusMaxText;
    public String texturesText;
    public String bgChar;
    public String levelName;
    public String wallTexture;
    public String rockTexture;
    public String woodTexture;
    public String miscTexture;
    public String metalTexture;
    public String edgeTexture;

    public final void parse(String text) {
        this.text = text;
        // The added newline ends the block's last entry, so lookups that stop at a newline, as
        // findTexture does, still find it.
        transportersText = MapLayer.extractBetween(text, "Transporters", "\n\n") + "\n";
        texturesText = MapLayer.extractBetween(text, "Textures", "\n\n") + "\n";
        description = MapLayer.extractBetween(text, "Description: ", "\n");
        author = MapLayer.extractBetween(text, "Author: ", "\n");
        name = MapLayer.extractBetween(text, "Name: ", "\n");
        password = MapLayer.extractBetween(text, "Password: ", "\n");
        bgChar = MapLayer.extractBetween(text, "BGChar: ", "\n");
        radiusMinText = MapLayer.extractBetween(text, "Radius min: ", "\n");
        radiusMidText = MapLayer.extractBetween(text, "Radius mid: ", "\n");
        radiusMedText = MapLayer.extractBetween(text, "Radius med: ", "\n");
        radiusMaxText = MapLayer.extractBetween(text, "Radius max: ", "\n");
        String dimensionX = MapLayer.extractBetween(text, "Dimensions: ", " x ");
        try {
            // Integer.parseInt throws on a missing or malformed value, and each catch puts in a
            // default: 64 for the size, -1 for the entry point, and 30, 40, 50, 60 for the radii.
            width = Integer.parseInt(dimensionX);
        } catch (Exception e) {
            width = 64;
        }
        // The height is found by searching for the exact width text: for "Dimensions: 40 x 30" the
        // width text is "40" and this yields "30".
        String dimensionY = MapLayer.extractBetween(text, "Dimensions: " + dimensionX + " x ", "\n");
        try {
            height = Integer.parseInt(dimensionY);
        } catch (Exception e) {
            height = 64;
        }
        String enterXStr = MapLayer.extractBetween(text, "Enter at (", ",");
        try {
            enterX = Integer.parseInt(enterXStr);
        } catch (Exception e) {
            enterX = -1;
        }
        // Same two-step search: "Enter at (5,7)" gives "5", then the text after "Enter at (5," up
        // to ")" gives "7".
        String enterYStr = MapLayer.extractBetween(text, "Enter at (" + enterXStr + ",", ")");
        try {
            enterY = Integer.parseInt(enterYStr);
        } catch (Exception e) {
            enterY = -1;
        }
        try {
            radiusMin = Integer.parseInt(radiusMinText);
        } catch (Exception e) {
            radiusMin = 30;
        }
        try {
            radiusMid = Integer.parseInt(radiusMidText);
        } catch (Exception e) {
            radiusMid = 40;
        }
        try {
            radiusMed = Integer.parseInt(radiusMedText);
        } catch (Exception e) {
            radiusMed = 50;
        }
        try {
            radiusMax = Integer.parseInt(radiusMaxText);
        } catch (Exception e) {
            radiusMax = 60;
        }
        showInfo();
        wallTexture = findTexture("Wall: ");
        rockTexture = findRockTexture("Rock: ");
        woodTexture = findTexture("Wood: ");
        miscTexture = findTexture("Misc: ");
        metalTexture = findTexture("Metal: ");
        edgeTexture = findTexture("Edge: ");
        applyTextures();
    }

    /**
     * The changed checks read owner.previous. Textures equal to the previous level's are left in
     * place, while the misc texture is always reapplied and the view always recentres on the entry
     * point, which also happens each time LevelSet.activate reuses a level.
     */
    public final void applyTextures() {
        if (wallChanged()) {
            // This swaps the frame of a fixed cell entry, then has Images rebuild the cells that
            // draw from it.
            Images.cells[44].frame = TextureRegistry.getImage(wallTexture);
            Images.refreshAllCells();
        }
        if (rockChanged()) {
            Images.cells[63].frame = TextureRegistry.getImage(rockTexture);
            Images.refreshRockCells();
        }
        if (woodChanged()) {
            Images.cells[62].frame = TextureRegistry.getImage(woodTexture);
            Images.refreshWoodCells();
        }
        if (metalChanged()) {
            Images.cells[132].frame = TextureRegistry.getImage(metalTexture);
            Images.refreshMetalCells();
        }
        if (edgeChanged()) {
            Images.edgeImage = TextureRegistry.getImage(edgeTexture);
            Images.refreshRockCells();
        }
        Images.cells[133].frame = TextureRegistry.getImage(miscTexture);
        setCursor(enterX, enterY);
    }

    public final boolean woodChanged() {
        return owner.previous == null || !sameString(woodTexture, owner.previous.woodTexture);
    }

    public final boolean wallChanged() {
        return owner.previous == null || !sameString(wallTexture, owner.previous.wallTexture);
    }

    /**
     * Rock cells are also rebuilt when the edge texture or any of the four radii differs from the
     * previous level.
     */
    public final boolean rockChanged() {
        return owner.previous == null || !sameString(rockTexture, owner.previous.rockTexture)
                || !sameString(edgeTexture, owner.previous.edgeTexture)
                || radiusMin != owner.previous.radiusMin
                || radiusMid != owner.previous.radiusMid
                || radiusMed != owner.previous.radiusMed
                || radiusMax != owner.previous.radiusMax;
    }

    public final boolean metalChanged() {
        return owner.previous == null || !sameString(metalTexture, owner.previous.metalTexture);
    }

    public final boolean edgeChanged() {
        return owner.previous == null || !sameString(edgeTexture, owner.previous.edgeTexture);
    }

    /**
     * Either argument being null gives false, even when both are null, so callers report a change;
     * texture fields are not null after parse because the find methods fill in a default.
     */
    public static boolean sameString(String a, String b) {
        if (a == null) {
            return false;
        }
        if (b == null) {
            return false;
        }
        return a.equals(b);
    }

    public final String findTexture(String prefix) {
        String value = MapLayer.extractBetween(texturesText, prefix, "\n");
        // A missing value, one shorter than two characters, or DEFAULT falls back: "Wall: X"
        // yields "BRK_W".
        if (value == null || value.length() < 2 || value.equals("DEFAULT")) {
            value = "BRK_W";
        }
        return value;
    }

    /**
     * The rules are the same as in findTexture, but the fallback is "RK_M".
     */
    public final String findRockTexture(String prefix) {
        String value = MapLayer.extractBetween(texturesText, prefix, "\n");
        if (value == null || value.length() < 2 || value.equals("DEFAULT")) {
            value = "RK_M";
        }
        return value;
    }

    public final void showInfo() {
        GameControls.passwordValueLabel.setText(password);
        GameControls.levelLabel.setText(name);
        GameControls.authorLabel.setText(author);
        GameControls.messageLabel.setText(description);
    }

    /**
     * Unlike setCursor, moving the cursor also checks the tile it lands on.
     */
    public final void moveCursor(int x, int y) {
        cursorX = x;
        cursorY = y;
        placeTile();
    }

    public final void setCursor(int x, int y) {
        cursorX = x;
        cursorY = y;
        refreshView();
    }

    public final void placeTile() {
        refreshView();
        char type = grid.getType(cursorX, cursorY);
        // Only types 42 and 195 are accepted. Any other type under the cursor starts the death of
        // pool entry 0's avatar; otherwise 195 is ORed in over the bits keepMask retains.
        if (type != 42 && type != 195) {
            PlayerStatsPool.pool[0].avatar.startDeath();
            log("FORCE DEATH");
        } else {
            grid.orTile(cursorX, cursorY, '\u00c3');
        }
    }

    public final void refreshView() {
        Rockz.viewport.centerOn(cursorX, cursorY);
    }

    public static final void log(String message) {
        System.out.println(message);
    }
}
