/**
 * Holds up to 128 levels plus the current and previous one. loadLevel clears sprite and particle
 * state, then either reactivates a listed level by name or reads editor/NAME.text, parses it into
 * a new Level and builds its TileGrid through BoardLoader. previous is set before each change of
 * current, because Level compares its textures against it.
 */
public class LevelSet {
    public Level[] levels;
    public static Level[] tempLevels;
    public static String indexText;
    public int count;
    public int capacity;
    public Level current;
    public Level previous;
    public static String levelDir = "editor/";

    static {
        // The index is read once, when the class loads, so every LevelSet shares it.
        byte[] raw = ResourceLoader.readResource(levelDir + "_index.text");
        indexText = MapLayer.bytesToString(raw);
    }

    /**
     * Entries have the form "Password: abc -> Level: cave" followed by a newline; that entry
     * returns "cave".
     */
    public static String getLevelByPassword(String password) {
        return MapLayer.extractBetween(indexText, "Password: " + password + " -> Level: ", "\n");
    }

    public final void reset() {
        markPrevious();
        current = null;
        initLevels();
    }

    public final Level createLevel(String text) {
        markPrevious();
        current = new Level();
        current.owner = this;
        current.parse(text);
        current.world = new RockList();
        current.world.resetList();
        current.entities = new PieceFactory();
        current.items = new WalkerFactory();
        current.effects = new WalkerPool(0);
        current.spinners = new SpinnerFactory();
        current.trackers = new TrackerFactory();
        return current;
    }

    public final void activate(Level level) {
        markPrevious();
        current = level;
        current.owner = this;
        current.applyTextures();
        Rockz.grid = level.grid;
        Rockz.main.setGrid(level.grid);
    }

    public final Level findLevel(String name) {
        int i = count;
        // The scan runs from the newest entry, so with duplicate names the last one added wins;
        // name must be non-null.
        while (--i >= 0) {
            Level candidate = levels[i];
            if (name.equals(candidate.levelName)) {
                return candidate;
            }
        }
        return null;
    }

    public final void addLevel(Level level) {
        // Past 128 entries, levels are dropped without notice; below that, the array grows two
        // slots at a time.
        if (count < 128) {
            if (count >= capacity) {
                grow();
            }
            levels[count++] = level;
        }
    }

    public final void grow() {
        tempLevels = new Level[capacity + 2];
        System.arraycopy(levels, 0, tempLevels, 0, capacity);
        levels = tempLevels;
        capacity += 2;
    }

    public final void initLevels() {
        count = 0;
        // An existing array is kept, so old entries stay in their slots but are hidden because
        // count is 0.
        if (levels == null) {
            capacity = 0;
            levels = new Level[capacity];
        }
    }

    /**
     * Sprite and particle state is cleared before either path, so cached levels also start
     * without sprites.
     */
    public final void loadLevel(String name) {
        SpriteManager.spriteCount = 0;
        ParticlePool.count = 0;
        ItemSpawner.resetParticles();
        Level found = findLevel(name);
        if (found != null) {
            activate(found);
        } else {
            byte[] text = ResourceLoader.readResource(levelDir + name + ".text");
            String cleaned = MapLayer.bytesToString(text);
            Level level = createLevel(cleaned);
            current = level;
            level.levelName = name;
            Rockz.grid = new TileGrid(level.width, level.height);
            Rockz.main.setGrid(Rockz.grid);
            level.grid = Rockz.grid;
            // BoardLoader must point at the new grid before parseLayers writes into it; targets,
            // flags and edges are computed only after the layers are in place.
            BoardLoader.board = Rockz.grid;
            // The level needs a non-empty BGChar entry, since its first character sets the tile
            // returned for reads outside the grid.
            Rockz.grid.defaultTile = BoardLoader.toTileCode(level.bgChar.charAt(0));
            level.world.resetCount();
            level.entities.clear();
            level.trackers.clear();
            level.items.clear();
            level.effects.clear();
            level.spinners.clear();
            BoardLoader.parseLayers(level.text);
            level.targets = new Counter();
            level.targets.countTargets(Rockz.grid);
            BoardLoader.markFlagged();
            BoardLoader.computeEdges();
            if (!Rockz.applyEdits) {
                level.trackers.spawnTracers(Rockz.grid);
            }
        }
        if (!Rockz.applyEdits) {
            BubbleField.spawnBubbles(Rockz.grid);
        }
    }

    public final void markPrevious() {
        previous = current;
    }
}
