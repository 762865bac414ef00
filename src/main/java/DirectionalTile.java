/**
 * Points within 16 units of an opened edge lie outside the tile's shape.
 */
public class DirectionalTile extends Entity {
    public DirectionalTile(char kind, int tag, int state) {
        super(kind, tag, state);
    }

    // each bit of kind opens one side of the tile
    public final boolean isOutsideShape(int x, int y) {
        if ((this.kind & 1) != 0 && y <= 16) {
            return true;
        } else if ((this.kind & 2) != 0 && x >= 48) {
            return true;
        } else if ((this.kind & 4) != 0 && y >= 48) {
            return true;
        } else {
            return (this.kind & 8) != 0 && x <= 16;
        }
    }
}
