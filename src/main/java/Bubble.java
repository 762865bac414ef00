/**
 * A bubble tile that grows for a random number of ticks before it settles.
 */
public class Bubble
{
	public short x;
	public short y;
	
	public char colour;
	/**
	 * The timer and duration are chars, so they are unsigned 16-bit values. The duration is always
	 * between 64 and 191.
	 */
	public char timer;
	public char duration;
	
	public Bubble (short x, short y, char colour)
	{
		this.x = x;
		this.y = y;
		this.colour = colour;
		
		randomizeDuration ();
	}
	
	/**
	 * Resets the bubble to the given position and colour.
	 */
	public final void reset (short x, short y, char colour)
	{
		this.x = x;
		this.y = y;
		this.colour = colour;
		
		randomizeDuration ();
	}
	
	public static XorShiftRandom random = new XorShiftRandom ();

	/**
	 * Sets a new random duration for the bubble.
	 */
	public final void randomizeDuration ()
	{
		duration = (char)(64 + random.nextInt (128));
		timer = 0;
	}
	
	public final void updateNeighbours ()
	{		
		// The type starts as 0x5F, 'P' (0x50) with all four edge bits set. Each side that touches a
		// solid bubble tile then has its edge bit cleared.
		int neighbourBits = Rockz.grid.getBackgroundBits (x, y) | 0x5F;
		
		// Clear the bit of each side that borders a solid bubble tile
		if (BubbleField.isSolidBubbleTile (Rockz.grid.getType (x, y - 1)))
		{
			neighbourBits &= ~1;
		}
		if (BubbleField.isSolidBubbleTile (Rockz.grid.getType (x + 1, y)))
		{
			neighbourBits &= ~2;
		}
		if (BubbleField.isSolidBubbleTile (Rockz.grid.getType (x, y + 1)))
		{
			neighbourBits &= ~4;
		}
		if (BubbleField.isSolidBubbleTile (Rockz.grid.getType (x - 1, y)))
		{
			neighbourBits &= ~8;
		}
		
		// Write the new neighbour configuration for the bubble
		Rockz.grid.orTile (x, y, (char)neighbourBits);
		
		// Update rendering
		if (Rockz.viewport.isTileVisible (x, y))
		{
			Renderer.redrawTile (x, y);
			Renderer.present ();
		}
	}
	
	public final void placeTile ()
	{
		Rockz.grid.orTile (x, y, '\u00c4');
	}
}
