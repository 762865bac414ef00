/*
 * Keeps a static pool of Bubble objects that spread over the tile grid. spawnBubbles and
 * trySpawnBubble seed bubbles beside '*' cells. Each updateBubbles call advances every active
 * bubble's timer and has the spread methods draw eight edge frames over its life. When the timer
 * passes its duration, the bubble rewrites its own edge bits, checks its neighbours with
 * killIfPlayer, seeds '*' neighbours with its colour and is swapped out of the active range, where
 * addBubble later reuses it.
 */
import java.awt.Image;

public class BubbleField
{
	/**
	 * Hard cap: addBubble quietly drops any request once this many bubbles are active.
	 */
	public static int maxBubbles = 512;
	
	/**
	 * Slots 0 to bubbleCount-1 are active; later slots may hold finished bubbles kept for reuse,
	 * and bubbleCapacity always equals bubbles.length.
	 */
	public static Bubble bubbles[] = new Bubble[16];
	public static Bubble grownBubbles[];
	public static Bubble swapBubble;
	
	public static int bubbleCount = 0;
	public static int bubbleCapacity = 16;

	public static void spawnBubbles (TileGrid grid)
	{
		// Only the count is reset; the old Bubble objects stay and are recycled through reset.
		bubbleCount = 0;
		
		// The outer index runs over grid.width and the inner over grid.height, and getType takes
		// them in that order.
		for (short x = (short)(grid.width - 1); x >= 0; x--)
		{
			for (short y = (short)(grid.height - 1); y >= 0; y--)
			{
				char tile = grid.getType (x, y);
				
				if (!isBubbleTile (tile))
					continue;
				
				// The bubble is seeded on the bubble tile itself, always with colour 'P', and a
				// tile touching several '*' cells still gets only one.
				if (grid.getType (x + 1, y) == '*' ||
					grid.getType (x - 1, y) == '*' ||
					grid.getType (x, y + 1) == '*' ||
					grid.getType (x, y - 1) == '*')
				{
					addBubble (x, y, 'P');
				}
			}
		}
	}
	
	public static void addBubble (short x, short y, char colour)
	{
		if (bubbleCount < maxBubbles)
		{
			if (bubbleCount >= bubbleCapacity)
			{
				growBubbleArray ();
			}
			// A slot past the count may still hold a bubble that updateBubbles removed; reusing it
			// avoids an allocation.
			if (bubbles[bubbleCount] == null)
			{
				bubbles[bubbleCount] = new Bubble (x, y, colour);
			}
			else
			{
				bubbles[bubbleCount].reset (x, y, colour);
			}
			
			bubbles[bubbleCount++].placeTile ();
		}
	}

	/**
	 * Makes the active bubble array 16 entries bigger.
	 */
	public static void growBubbleArray ()
	{
		// Capacity goes 16, 32, 48 and so on, so the 512 cap is reached after 31 growths.
		grownBubbles = new Bubble[bubbleCapacity + 16];
		System.arraycopy (bubbles, 0, grownBubbles, 0, bubbleCapacity);
		bubbles = grownBubbles;
		bubbleCapacity += 16;
	}
	
	public static void trySpawnBubble (int x, int y)
	{
		// Neighbours are tried right, left, down, up, and the first bubble tile found decides;
		// later directions are never checked, even when no bubble is added.
		if (Rockz.grid.getType (x, y) != '*')
			return;
		
		char tile = Rockz.grid.getType (x + 1, y);
		
		if (isBubbleTile (tile))
		{
			// The new bubble sits on the '*' cell and takes that neighbour's tile as its colour.
			if (!hasBubbleAt (x + 1, y))
			{
				addBubble ((short)x, (short)y, tile);
			}
			
			return;
		}
		
		tile = Rockz.grid.getType (x - 1, y);
		if (isBubbleTile (tile))
		{
			if (!hasBubbleAt (x - 1, y))
			{
				addBubble ((short)x, (short)y, tile);
			}
			
			return;
		}
		
		tile = Rockz.grid.getType (x, y + 1);
		if (isBubbleTile (tile))
		{
			if (!hasBubbleAt (x, y + 1))
			{
				addBubble ((short)x, (short)y, tile);
			}
			
			return;
		}
		
		tile = Rockz.grid.getType (x, y - 1);
		if (isBubbleTile (tile))
		{
			if (!hasBubbleAt (x, y - 1))
			{
				addBubble ((short)x, (short)y, tile);
			}
			
			return;
		}
	}
	
	/**
	 * Only one tile type triggers anything here: it reports a hit to the avatar of player 0.
	 */
	public static void killIfPlayer (char tile)
	{
		switch (tile)
		{
			case '\u00c3':
			{
				PlayerStatsPool.pool[0].avatar.startDeath ();
			}
			break;
		}
	}

	/**
	 * Bit order follows Bubble.updateNeighbours: 1 up, 2 right, 4 down, 8 left. Each spread method
	 * clears the bit of its neighbour that faces this bubble at frame 0 or 7, then draws the frame
	 * on the bubble's own cell.
	 */
	public static void spreadUp (Bubble bubble, int phase)
	{
		char tile = Rockz.grid.getTile (bubble.x, bubble.y - 1);
		
		if (!isBubbleTile ((char)(tile & TileGrid.typeMask)))
		{
			return;
		}
		
		// (tile & ~0) is the whole tile, so this holds only while bit 4 is set; once frame 0
		// clears it, frame 7 leaves it alone.
		if ((tile & ~0) != (tile & ~4) && (phase == 0 || phase == 7))
		{
			Rockz.grid.setTile (bubble.x, bubble.y - 1, (char)(tile & ~4));
			
			if (Rockz.viewport.isTileVisible (bubble.x, bubble.y - 1))
			{
				Renderer.eraseTop (bubble.x, bubble.y, 16);
				Renderer.present ();
			}
		}
		
		if (Rockz.viewport.isTileVisible (bubble.x, bubble.y))
		{
			Image edge = Images.getFungusNorthFrame (phase);
			
			Renderer.drawImage (Rockz.viewport.tileToPixelX (bubble.x), Rockz.viewport.tileToPixelY (bubble.y), edge);
		}	
	}
	
	public static void spreadDown (Bubble bubble, int phase)
	{
		char tile = Rockz.grid.getTile (bubble.x, bubble.y + 1);
		
		if (!isBubbleTile ((char)(tile & TileGrid.typeMask)))
		{
			return;
		}
		
		// Bit 1 is the lower neighbour's upward edge.
		if ((tile & ~0) != (tile & ~1) && (phase == 0 || phase == 7))
		{
			Rockz.grid.setTile (bubble.x, bubble.y + 1, (char)(tile & ~1));
			
			if (Rockz.viewport.isTileVisible (bubble.x, bubble.y + 1))
			{
				Renderer.eraseBottom (bubble.x, bubble.y, 16);
				Renderer.present ();
			}
		}
		
		if (Rockz.viewport.isTileVisible (bubble.x, bubble.y))
		{
			Image edge = Images.getFungusNorthFrame (phase);
			
			Renderer.drawTileImageDown (Rockz.viewport.tileToPixelX (bubble.x), Rockz.viewport.tileToPixelY (bubble.y), edge);
		}
	}

	public static void spreadLeft (Bubble bubble, int phase)
	{
		char tile = Rockz.grid.getTile (bubble.x - 1, bubble.y);
		
		if (!isBubbleTile ((char)(tile & TileGrid.typeMask)))
		{
			return;
		}
		
		// Bit 2 is the left neighbour's right edge.
		if ((tile & ~0) != (tile & ~2) && (phase == 0 || phase == 7))
		{
			Rockz.grid.setTile (bubble.x - 1, bubble.y, (char)(tile & ~2));
			
			if (Rockz.viewport.isTileVisible (bubble.x - 1, bubble.y))
			{
				Renderer.eraseLeft (bubble.x, bubble.y, 16);
				Renderer.present ();
			}
		}
		
		if (Rockz.viewport.isTileVisible (bubble.x, bubble.y))
		{
			Image edge = Images.getFungusWestFrame (phase);
			
			Renderer.drawImage (Rockz.viewport.tileToPixelX (bubble.x), Rockz.viewport.tileToPixelY (bubble.y), edge);
		}
	}

	public static void spreadRight (Bubble bubble, int phase)
	{
		char tile = Rockz.grid.getTile (bubble.x + 1, bubble.y);
		
		if (!isBubbleTile ((char)(tile & TileGrid.typeMask)))
		{
			return;
		}
		
		// Bit 8 is the right neighbour's left edge.
		if ((tile & ~0) != (tile & ~8) && (phase == 0 || phase == 7))
		{
			Rockz.grid.setTile (bubble.x + 1, bubble.y, (char)(tile & ~8));
			
			if (Rockz.viewport.isTileVisible (bubble.x + 1, bubble.y))
			{
				Renderer.eraseRight (bubble.x, bubble.y, 16);
				Renderer.present ();
			}
		}
		
		if (Rockz.viewport.isTileVisible (bubble.x, bubble.y))
		{
			Image edge = Images.getFungusWestFrame (phase);
			
			Renderer.drawFlipped (Rockz.viewport.tileToPixelX (bubble.x), Rockz.viewport.tileToPixelY (bubble.y), edge);
		}
	}
	
	/**
	 * Returns whether a bubble exists at the given coordinates.
	 */
	public static boolean hasBubbleAt (int x, int y)
	{
		// Only active bubbles are scanned, so a finished bubble kept for reuse never counts.
		for (int bubbleIndex = bubbleCount - 1; bubbleIndex >= 0; bubbleIndex--)
		{
			Bubble bubble = bubbles[bubbleIndex];
			
			if (bubble.x == x && bubble.y == y)
			{
				return true;
			}
		}
		
		return false;
	}

	public static int loopIndex;
	
	public static void updateBubbles ()
	{
		if (bubbleCount > 0)
		{
			// Update all bubbles
			loopIndex = bubbleCount;
			
			// Walking downward lets a finished bubble swap with the last active one without
			// skipping an unvisited bubble; bubbles added during the pass sit at or above the old
			// count and wait for the next call.
			while (--loopIndex >= 0)
			{
				Bubble currentBubble = bubbles[loopIndex];
				
				// Update current bubble
				if (currentBubble.timer <= currentBubble.duration)
				{
					// Which spread phase are we in?
					int phase = ((currentBubble.timer++ << 5) / currentBubble.duration);
					// Phase is timer*32/duration. Since duration is at least 64, phase rises by at
					// most one per tick. Example, duration 64: old timer 1 gives phase 0 and next
					// phase 1, so frame 0 is drawn.
					int nextPhase = (currentBubble.timer << 5) / currentBubble.duration;
					
					if (nextPhase != phase)
					{
						// Only leaving phases 0, 4, ..., 28 spreads, giving frames 0 to 7 through
						// phase >> 2.
						switch (phase)
						{
							case 0:
							case 4:
							case 8:
							case 12:
							case 16:
							case 20:
							case 24:
							case 28:
							{
								spreadUp (currentBubble, phase >> 2);
								spreadRight (currentBubble, phase >> 2);
								spreadLeft (currentBubble, phase >> 2);
								spreadDown (currentBubble, phase >> 2);
							}
							break;
						}
					}
				}
				else
				{
					// Update the current bubble
					currentBubble.updateNeighbours ();
					
					// Fill in all bubble neighbours
					char tile = Rockz.grid.getType (currentBubble.x + 1, currentBubble.y);
					// Runs on the tick after timer passes duration; each neighbour goes through
					// killIfPlayer before a '*' there gets a bubble.
					killIfPlayer (tile);
					if (tile == '*')
					{
						addBubble ((short)(currentBubble.x + 1), currentBubble.y, currentBubble.colour);
					}
					
					tile = Rockz.grid.getType (currentBubble.x - 1, currentBubble.y);
					killIfPlayer (tile);
					if (tile == '*')
					{
						addBubble ((short)(currentBubble.x - 1), currentBubble.y, currentBubble.colour);
					}
									
					tile = Rockz.grid.getType (currentBubble.x, currentBubble.y + 1);
					killIfPlayer (tile);
					if (tile == '*')
					{
						addBubble (currentBubble.x, (short)(currentBubble.y + 1), currentBubble.colour);
					}

					tile = Rockz.grid.getType (currentBubble.x, currentBubble.y - 1);
					killIfPlayer (tile);
					if (tile == '*')
					{
						addBubble (currentBubble.x, (short)(currentBubble.y - 1), currentBubble.colour);
					}

					// Swap the bubble to remove
					if (loopIndex != bubbleCount - 1)
					{
						// Parks the finished bubble just past the active range, where the next
						// addBubble reuses it.
						swapBubble = bubbles[loopIndex];
						bubbles[loopIndex] = bubbles[bubbleCount - 1];
						bubbles[bubbleCount - 1] = swapBubble;
					}
					
					bubbleCount--;
				}
			}
		}
	}

	public static boolean isBubbleTile (char type)
	{
		// 'P' to '_' are 16 codes whose low four bits are the edge bits.
		return type >= 'P' && type <= '_';
	}

	public static boolean isSolidBubbleTile (char type)
	{
		// The value that placeTile ORs into a bubble's cell also counts as solid.
		if (type == '\u00c4')
		{
			return true;
		}
		
		return isBubbleTile (type);
	}

}
