/**
 * Plain holder for an int type and an x, y position.
 */
public class Placement
{
	public Placement( int type, int x, int y )
	{
		this.type = type;
		this.x = x;
		this.y = y;
	}

	public int type;
	public int x;
	public int y;
}
