/**
 * Tracks how many target tiles remain and shows the count on GameControls.needLabel. countTargets
 * scans every allocated cell, counts twelve listed types into total and resets count from it. Each
 * decrementCount lowers count, and while count is zero or below it calls TileEffectPool.spawn with
 * fixed arguments once per cell of the checked type.
 */
public class Counter
{
	public int count;
	public int total;
	
	public final void resetCount ()
	{
		count = total;
	}
	
	public final void countTargets (TileGrid grid)
	{
		int width = grid.allocWidth;
		int height = grid.allocHeight;
		
		total = 0;
		
		for (int y = height; --y >= 0;)
			for (int x = width; --x >= 0;)
			{
				char tile = grid.getType (x, y);
				
				switch (tile)
				{
					case 'K':
					case '\u008a':
					case '\u008b':
					case '\u008c':
					case '\u0090':
					case '\u0093':
					case '\u009c':
					case '\u009d':
					case '\u009e':
					case '\u009f':
					case '\u00a0':
					case '\u00a1':
					{
						total++;
					}
					break;
				}
			}
		
		resetCount ();
		updateLabel ();
	}
	
	public final void decrementCount (TileGrid grid)
	{
		count--;
		
		if (count <= 0)
		{
			int width = grid.allocWidth;
			int height = grid.allocHeight;
			
			for (int y = height; --y >= 0;)
				for (int x = width; --x >= 0;)
				{
					char tile = grid.getType (x, y);
					
					if (tile == '\u0095')
					{
						TileEffectPool.spawn (0, 0, 1, 2, 3);
					}
				}
		}
		
		updateLabel ();
	}
	
	public final void updateLabel ()
	{
		GameControls.needLabel.setText (count + "");
	}

}
