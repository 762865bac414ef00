/*
 * A map layer pairs a viewport with a tile grid and tracks a cursor position, the position before
 * it and a set of change flags that moveTo and the activate methods raise. updateActive switches a
 * layer on or off depending on whether a screen point lies inside its viewport margins. The static
 * half saves the current level as a text file. writeLevelFile opens two shared static streams and
 * writes the header fields, the foreground rows and, only when they are non-empty, the background
 * and underground rows. It does all of this through writeString, writeByte and newline, which
 * write to those same streams, so they only work between writeLevelFile's open and close.
 */
import java.awt.Color;
import java.awt.Point;
import java.io.DataOutputStream;
import java.io.FileOutputStream;

public class MapLayer
{

	public ViewMap viewport;
	public TileGrid grid;
	/**
	 * These flags are only ever set in this class; clearing them is left to callers.
	 */
	public boolean active, dirty, moved, needsRedraw, stateChanged, saved;
	public boolean hidden = false;
	public boolean drawable = false;
	public boolean visible = true;
	public Color highlightColor = Color.yellow;
	public Color cursorColor = new Color(255, 0, 0);
	public Color gridColor = Color.gray;
	public Color wallColor = new Color(192, 0, 0);
	public Color backColor = Color.black;
	public java.awt.Point position = new Point(0,0);
	public java.awt.Point previousPosition = new Point(0,0);

	/**
	 * Shared by every static writer below; it stays null until writeLevelFile opens it, and a
	 * write made before then throws a NullPointerException that the writer's catch prints.
	 */
	public static DataOutputStream dataWriter;
	public static FileOutputStream fileStream;

	public MapLayer()
	{

	}

	public final void detach()
	{
		this.viewport = null;
		this.grid = null;
	}

	public final void setViewport(ViewMap viewport)
	{
		this.viewport = viewport;
	}

	public final void setGrid(TileGrid grid)
	{
		this.grid = grid;
	}


	// GRID MOVEMENT METHODS

	public final void moveTo(int x, int y)
	{
		// Moving to the current cell does nothing, so previousPosition keeps the last real move
		// and dirty is not raised again.
		if ( x != position.x || y != position.y )
		{
			previousPosition.x = position.x;
			previousPosition.y = position.y;
			position.x = x;
			position.y = y;

			dirty = true;
			moved = true;
			// Only the main editing layer reports its cursor position to the label.
			if ( this == Rockz.main ) {
				Rockz.showCursorPos(x, y);
			}
		}
	}

	public final void moveBy(int dx, int dy)
	{
		moveTo(position.x + dx, position.y + dy);
	}

	public final void updateActive(int x, int y)
	{
		// The bounds are strict: a point lying exactly on a margin or on the far edge counts as
		// outside.
		if ( viewport.marginX < x && viewport.viewWidth > x && viewport.marginY < y && viewport.viewHeight > y )
		{
			// Acting only on a change of state means stateChanged and dirty are raised once per
			// transition, not on every mouse event.
			if ( !active ) {
				activate();
			}
		}
		else {
			if ( active ) {
				deactivate();
			}
		}
	}

	public final void activate()
	{
		active = true;
		stateChanged = true;
		dirty = true;
	}

	public final void deactivate()
	{
		active = false;
		stateChanged = true;
		dirty = true;
	}

	public final void markSaved()
	{
		saved = true;
	}

	public static void writeLevelFile(String theFile)
	{
		// The row data comes from Rockz.grid, while the header fields come from the player's
		// current level.
		TileGrid theGrid = Rockz.grid;

		int width = theGrid.width;
		int height = theGrid.height;

		int i, a, b;

		try {
			fileStream = new FileOutputStream(theFile);
			dataWriter = new DataOutputStream(fileStream);

			Level myLevel = PlayerStatsPool.pool[0].level.current;

			writeString("Name: ");
			writeString(myLevel.name);
			blankLine();

			writeString("Description: ");
			writeString(myLevel.description);
			blankLine();

			writeString("Author: ");
			writeString(myLevel.author);
			blankLine();

			writeString("Password: ");
			writeString(myLevel.password);
			blankLine();

			writeString("Dimensions: ");
			writeString(myLevel.width + " x " + myLevel.height + "\n\n");

			writeString("Enter at (");
			writeString(myLevel.enterX + "," + myLevel.enterY + ")\n\n");

			writeString("BGChar: ");
			writeString(BoardLoader.fromTileCode(myLevel.grid.defaultTile) + "\n\n");

			writeString("Radius min: ");
			writeString(myLevel.radiusMin + "\n");

			writeString("Radius mid: ");
			writeString(myLevel.radiusMid + "\n");

			writeString("Radius med: ");
			writeString(myLevel.radiusMed + "\n");

			writeString("Radius max: ");
			writeString(myLevel.radiusMax + "\n\n");

			writeString("Textures");
			writeString(myLevel.texturesText);
			newline();

			writeString("Transporters");
			writeString(myLevel.transportersText);
			newline();

			writeString("Foreground\n");

			// Trace for a row of types A,B,C,C,C with width 5: i starts at 4 with a=C and steps
			// back to column 1 (B). The two increments make i 3, so A,B,C is written and one copy
			// of the trailing run is kept. A row of one repeated type writes a single tile.
			for (int e = 0; e < height; e++) {

				// skip the run of tiles that repeats the last one in the row
				i = width-1;
				a = theGrid.getType(i, e);
				do {
					i--;
				} while (theGrid.getType(i, e) == a && i >= 0);
				i++;
				if ((++i) > width) i = width;

				for (int d=0; d<i; d++)
				{
					// Each tile is turned into its file character and written as one byte.
					b = BoardLoader.fromTileCode(theGrid.getType(d, e));
					writeByte((byte)b);
				}
				newline();
			}

			if ( !isBackgroundEmpty(theGrid) ) {
				writeString("\nBackground\n");

				for (int e = 0; e < height; e++) {

					i = width-1;
					a = theGrid.getBackgroundBits(i, e);
					do {
						i--;
					} while (theGrid.getBackgroundBits(i, e) == a && i >= 0);
					i++;
					if ((++i) > width) i = width;

					// The kept length of each background row goes to the console only, not into
					// the file.
					printLine(""+i);

					for (int d=0; d<i; d++)
					{
						// Background values are shifted down by Images.shiftBits and offset by 64
						// to give one printable byte.
						b = ((theGrid.getBackgroundBits(d, e)) >>> Images.shiftBits);
						b += 64;
						writeByte((byte)b);
					}
					newline();
				}
			}

			if ( !isUndergroundEmpty(theGrid) ) {
				writeString("\nUnderground\n");

				for (int e = 0; e < height; e++) {

					i = width-1;
					a = theGrid.getUndergroundBits(i, e);
					do {
						i--;
					} while (theGrid.getUndergroundBits(i, e) == a && i >= 0);
					i++;
					if ((++i) > width) i = width;

					for (int d=0; d<i; d++)
					{
						// Only presence is saved here: any non-zero underground value becomes '+',
						// so the actual value is lost.
						b = (theGrid.getUndergroundBits(d, e) != 0) ? '+' : '.';
						writeByte((byte)b);
					}
					newline();
				}
			}

			newline();

			// The data stream is flushed before closing so buffered bytes reach the file stream
			// underneath it.
			dataWriter.flush();
			dataWriter.close();
			fileStream.flush();
			fileStream.close();

		}
		catch (Exception localException) {
			System.out.println("TT_Error (writeOutFile): " + localException.toString());
			// Closing twice does no harm, so the stream is released whatever failed above.
			try {
				fileStream.close();
			}
			catch (Exception closeException) {
			}
		}

	}

	/**
	 * Scans row by row and stops at the first non-zero cell; a grid with zero height counts as
	 * empty.
	 */
	public static boolean isBackgroundEmpty(TileGrid theGrid)
	{
		int height = theGrid.height;
		int currTile;

		for (int e = 0; e < height; e++) {
			int i = 0;
			int width = theGrid.width;

			while (i < width) {

				currTile = theGrid.getBackgroundBits(i, e);
				if ( (currTile != 0) )
				{

					return false;
				}

				i++;
			}
		}
		return true;
	}

	/**
	 * Same scan as isBackgroundEmpty, but over the underground bits.
	 */
	public static boolean isUndergroundEmpty(TileGrid theGrid)
	{
		int height = theGrid.height;
		int currTile;

		for (int e = 0; e < height; e++) {
			int i = 0;
			int width = theGrid.width;

			while (i < width) {

				currTile = theGrid.getUndergroundBits(i, e);
				if ( (currTile != 0) )
				{

					return false;
				}

				i++;
			}
		}
		return true;
	}

	public static void newline()
	{
		// A single line-feed byte, so saved files use LF line endings on every platform.
		writeByte((byte) '\n');
	}

	public static void blankLine()
	{
		newline();
		newline();
	}

	public static void writeByte(byte b)
	{
		try
		{
			dataWriter.writeByte(b);
		}
		catch (Exception localException)
		{
			System.out.println("TT_Error (writeOutFile): " + localException.toString());
		}
	}

	/**
	 * Each char is cast to a byte, keeping only its low 8 bits. An exception stops the rest of
	 * that string, and a null string throws at s.length(), is caught and writes nothing.
	 */
	public static void writeString(String s)
	{
		try
		{
			int l = s.length();
			for (int i = 0; i < l; i++)
			{
				dataWriter.writeByte((byte) s.charAt(i));
			}
		}
		catch (Exception localException)
		{
			System.out.println("TT_Error (writeOutFile): " + localException.toString());
		}
	}

	public static final void printLine(String text) {
		System.out.println(text);
	}

	/**
	 * Returns the text after the first startMarker, up to the next endMarker that follows it. For
	 * example ("a[b]c", "[", "]") gives "b"; if either marker is missing the result is "".
	 */
	public static String extractBetween(String aString, String startMarker, String endMarker) {

		int startPos = aString.indexOf(startMarker);
		if (startPos < 0) {
			return "";
		}
		startPos += startMarker.length();
		int endPos = aString.indexOf(endMarker, startPos);
		if (endPos < 0) {
			return "";
		}
		return aString.substring(startPos, endPos);

	}

	public static boolean contains(String aString, String otherString) {
		return (aString.indexOf(otherString) >= 0);
	}

	/**
	 * Each byte is masked with 0xFF into a char from 0 to 255 and every '\r' is dropped, so CRLF
	 * text comes out with plain LF line breaks.
	 */
	public static String bytesToString(byte[] someBytes)
	{
		int byteLength = someBytes.length;
		StringBuffer buffer = new StringBuffer();
		for (int f = 0; f < byteLength; f++)
		{
			char c = (char)(someBytes[f] & 0xFF);
			if (c != '\r') {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
