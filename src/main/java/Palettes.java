/*
 * Builds the editor palettes only when Rockz.applyEdits is set. The tools palette is a 96 by 2
 * layer filled from text/tools.text, and the frequency palette is a hidden 4 by 2 layer filled
 * from text/freq.text; each has its own viewport at the default zoom. setRowTile keeps each
 * frequency row as a most-recently-used list.
 */
import java.awt.Color;

public class Palettes
{
	public static MapLayer toolsPalette;
	public static MapLayer frequencyPalette;
	
	static
	{
		if (Rockz.applyEdits)
		{
			ViewMap viewport = new ViewMap ();
			viewport.resetZoom ();
			
			toolsPalette = new MapLayer ();
			toolsPalette.setViewport (viewport);
			toolsPalette.setGrid (new TileGrid (96, 2));
			toolsPalette.drawable = true;
			
			toolsPalette.highlightColor = Color.yellow;
			toolsPalette.cursorColor = new Color (0, 255, 0);
			toolsPalette.gridColor = Color.gray;
			toolsPalette.wallColor = new Color (0, 192, 0);
			
			BoardLoader.loadBoard (toolsPalette.grid, "text/tools.text");
	
			viewport = new ViewMap ();
			viewport.resetZoom ();
			
			Palettes.frequencyPalette = new MapLayer ();
			Palettes.frequencyPalette.setViewport (viewport);
			Palettes.frequencyPalette.setGrid (new TileGrid (4, 2));
			Palettes.frequencyPalette.drawable = true;
			Palettes.frequencyPalette.hidden = true;
			
			Palettes.frequencyPalette.highlightColor = Color.yellow;
			Palettes.frequencyPalette.cursorColor = new Color (0, 0, 255);
			Palettes.frequencyPalette.gridColor = Color.gray;
			Palettes.frequencyPalette.wallColor = new Color (0, 0, 192);
			
			BoardLoader.loadBoard (Palettes.frequencyPalette.grid, "text/freq.text");
		}
	}
	
	public static void setRowTile (int y, char tile)
	{
		if (!Rockz.applyEdits)
			return;
		
		int pos = 3;
		
		// Types 0 to 14 get 0xF ORed in and types 80 to 94 get 0x5F, so variants of one type match
		// in the search below.
		char tileType = (char)(tile & Images.cellMask);
		
		if (tileType >= 0 && tileType < 15)
			tile |= 0xF;
		
		if (tileType >= 80 && tileType < 95)
			tile |= 0x5F;

		// pos ends at the lowest of columns 0 to 2 that holds the tile, or 3 if none does.
		// Example: row A,B,C,D with tile C becomes C,A,B,D; a new tile E gives E,A,B,C.
		for (int i = 3; --i >= 0;)
		{
			if (frequencyPalette.grid.getTile (i, y) == tile)
			{
				pos = i;
			}
		}
		
		for (int i = pos; --i >= 0;)
		{
			frequencyPalette.grid.setTile (i + 1, y, frequencyPalette.grid.getTile (i, y));
		}
		
		frequencyPalette.grid.setTile (0, y, tile);
		
		frequencyPalette.saved = true;
		frequencyPalette.dirty = true;
	}
}
