/**
 * Creates PlayerStats objects one per spawn call in a pool that starts with 2 slots and grows by
 * 2, up to 12. spawn resets an object already sitting in the next slot instead of allocating a new
 * one.
 */
public class PlayerStatsPool {
    public static PlayerStats[] pool;
    public static PlayerStats[] grownPool;
    public static int maxPool = 12;
    public static int count;
    public static int capacity;

    static {
        capacity = 2;
        pool = new PlayerStats[capacity];
    }

    public static void spawn() {
        // Once 12 have been spawned, further calls do nothing.
        if (count < maxPool) {
            if (count >= capacity) {
                grow();
            }

            if (pool[count] == null) {
                pool[count++] = new PlayerStats();
            } else {
                pool[count++].reset();
            }
        }
    }

    public static void grow() {
        grownPool = new PlayerStats[capacity + 2];
        System.arraycopy(pool, 0, grownPool, 0, capacity);
        pool = grownPool;
        capacity += 2;
    }
}
