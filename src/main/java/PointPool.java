/*
 * A reusable list of Points. reset empties it and creates the 10-slot array on first use, and add
 * writes the next coordinate pair, growing by 10 when full. reset must run before the first add,
 * because add needs the array.
 */
import java.awt.Point;

public class PointPool {
    public static Point[] points;
    public static Point[] grownPoints;
    public static int growStep;
    public static int capacity;
    public static int count;

    static {
        growStep = 10;
        capacity = 0;
        count = 0;
    }

    public static void reset() {
        if (points == null) {
            capacity = growStep;
            points = new Point[capacity];
        }

        count = 0;
    }

    public static void add(int x, int y) {
        if (count >= capacity) {
            grow();
        }

        if (points[count] == null) {
            points[count++] = new Point(x, y);
        } else {
            // Overwrites the Point left over from before the last reset rather than allocating a
            // new one.
            points[count].x = x;
            points[count++].y = y;
        }
    }

    public static void grow() {
        grownPoints = new Point[capacity + growStep];
        System.arraycopy(points, 0, grownPoints, 0, capacity);
        points = grownPoints;
        capacity += growStep;
    }
}
