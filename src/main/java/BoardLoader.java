/**
 * Fills a shared TileGrid from a text resource with foreground, background and underground
 * sections, one character per cell and one line per row, then offers passes over the loaded grid.
 * loadBoard stores the grid in the static board field, marks every cell '?', and hands the text to
 * parseLayers, which runs the three layer parsers in turn. The foreground parser writes whole tile
 * values, while the other two replace only their own bits. markFlagged and computeEdges read the
 * same board field and need it set first.
 */
public class BoardLoader {

	private static XorShiftRandom rand = new XorShiftRandom();

	public static void loadBoard(TileGrid theBoard, String resource) {
		// Nothing is loaded unless Rockz.applyEdits is set, and the board is then left as it was.
		if (!Rockz.applyEdits) return;

		board = theBoard;
		// Cells that no row of the data reaches keep '?'.
		for (int x = board.width; --x >= 0; )
			for (int y = board.height; --y >= 0; )
				board.tiles[x][y] = '?';

	  String data = MapLayer.bytesToString(ResourceLoader.readResource(resource));
		parseLayers(data);
	}

	/**
	 * Every method here reads this field, so loadBoard must set it before any parser, markFlagged
	 * or computeEdges is called.
	 */
	public static TileGrid board;

	public static void parseLayers(String data) {
		// Foreground goes first because it assigns whole tile values, which would wipe the bits
		// the other two layers set.
		parseForeground(MapLayer.extractBetween(data, "Foreground\n", "\n\n"));
		parseBackground(MapLayer.extractBetween(data, "Background\n", "\n\n"));
		parseUnderground(MapLayer.extractBetween(data, "Underground\n", "\n\n"));
	}

	public static void parseForeground(String data) {
		int x = 0, y = 0;
		int dataLen = data.length();
		char nextType = 0;
		if (dataLen > 0) {
			int dataPos = 0;
			do {
				char nextChar = data.charAt(dataPos++);
				// Control characters other than newline, such as a carriage return, are skipped.
				if (nextChar < ' ') {
					if (nextChar != '\n')
						continue;
					// A newline pads the rest of the row with the last type read, so with width 4
					// the row "AB" becomes 43, 44, 44, 44; nextType carries over, so an empty line
					// repeats it across a whole row.
					if (x < board.width)
						do board.tiles[x++][y] = nextType;
						while (x < board.width);
					y++;
					x = 0;
				} else {
					nextType = toTileCode(nextChar);
					if (nextType >= 0)
						board.tiles[x++][y] = nextType;
					else
						logError(new StringBuffer().append("Problem in setUpForeground at(")
										.append(x).append(",").append(y).append(").").toString());
				}
			} while (dataPos < dataLen);
			// The last row needs the same padding when the data does not end in a newline.
			if (x < board.width)
				do board.tiles[x++][y] = nextType; while (x < board.width);
		}
	}

	public static void parseBackground(String data) {
		int x = 0, y = 0;
		int dataLen = data.length();

		char nextType = 0;
		if (dataLen > 0) {
			int dataPos = 0;
			do {
				char nextChar = data.charAt(dataPos++);
				if (nextChar < ' ') {
					if (nextChar != '\n')
						continue;
					if (x < board.width)
						do {
						  board.tiles[x][y] =
						      (char)(board.tiles[x][y] & Images.inverseIndexMask | nextType);
						  x++;
						} while (x < board.width);
					y++;
					x = 0;
					continue;
				}
				// Letters '@' to 'O' give 0 to 15, and any other character gives 0, since a
				// character below '@' wraps to a large char value; for example 'C' gives 3, stored
				// as 3 << Images.shiftBits.
				char nextVal = (char)(nextChar - 64);
				nextType = nextVal < 16 ? (char)(nextVal << Images.shiftBits) : '\000';
				if (nextType > 16 << Images.shiftBits)
					nextType = '\000';

				if (nextType >= 0) {
					// Only the background index bits are replaced; inverseIndexMask keeps the rest
					// of the tile value.
					board.tiles[x][y] =
					    (char)(board.tiles[x][y] & Images.inverseIndexMask | nextType);
					x++;
				} else
					logError(new StringBuffer().append("Problem in setUpBackground at(")
									.append(x).append(",").append(y).append(").").toString());
			} while (dataPos < dataLen);
			if (x < board.width)
				do {
				  board.tiles[x][y] =
				      (char)(board.tiles[x][y] & Images.inverseIndexMask | nextType);
				  x++;
				} while (x < board.width);
		}
	}

	public static void parseUnderground(String data) {
		int attrib = 0, x = 0, y = 0;
		int dataLen = data.length();
		if (dataLen > 0) {
			int dataPos = 0;
			do {
				char nextChar = data.charAt(dataPos++);
				if (nextChar < ' ') {
					if (nextChar == '\n') {
						if (x < board.width)
							do {
								board.tiles[x][y] =
								    (char)(board.tiles[x][y] & Images.inverseHighBit | attrib);
								x++;
							} while (x < board.width);
						y++;
						x = 0;
					}
				} else {
					// '+' sets Images.highBit for this cell and any other printable character
					// clears it; the last value also pads the row.
					attrib = nextChar == '+' ? Images.highBit : 0;
	  			board.tiles[x][y] =
				      (char)(board.tiles[x][y] & Images.inverseHighBit | attrib);

					x++;
				}

			} while (dataPos < dataLen);
			if (x < board.width)
				do {
					board.tiles[x][y] =
					  (char)(board.tiles[x][y] & Images.inverseHighBit | attrib);
					x++;
				} while (x < board.width);
		}
	}

	public static char toTileCode(char symbol) {
  	if (symbol == '$')
	  	return 15;
		if (symbol == '0')	// seek # 0x30
    		return 16;
		if (symbol == '8')	// seek # 0x38
    		return 29;
		// Other symbols are offset, so 'A' (65) gives 43, capped at 0xc5.
		char result = (char)(symbol - 64 + 42);
		if (result > 0xc5)
			return 0xc5;
		return result;
	}

	/**
	 * Reverses the offset for codes above 0x29, so 43 gives back 'A'; lower codes map to the three
	 * special symbols.
	 */
	public static char fromTileCode(char tileCode) {
		if (tileCode <= 0x0f)
			return '$';
		if (tileCode <= 0x1b)
			return '0';
		if (tileCode <= 0x29)
			return '8';
		return (char)(tileCode - 42 + 64);
	}

	public static final void logError(String v) {
		System.out.println(v);
	}

	public static void markFlagged() {
		// Mark every tile whose flags have bit 0x08000000 set.

		int maxX = board.allocWidth, maxY = board.allocHeight;
		// The level is looked up once; the scan covers the allocated size, not only width by
		// height.
		Level level = PlayerStatsPool.pool[0].level.current;
		for (int indexY = maxY; --indexY >= 0; )
			for (int indexX = maxX; --indexX >= 0; )
		    if ((Images.getCellFlags(board.getType(indexX, indexY)) & 0x08000000) != 0)
      		level.world.maybeCreateRock(indexX, indexY);
	}

	public static void computeEdges() {
		/* For every edge tile, set one bit (1, 2, 4 or 8) per neighbor
		 * that lacks the matching flag.
		 */
		int maxX = board.allocWidth, maxY = board.allocHeight;
		for (int indexX = maxX; --indexX >= 0; ) {
			for (int indexY = maxY; --indexY >= 0; ) {
				char tileType = board.getType(indexX, indexY);	
				if ((Images.getCellFlags(tileType) & 0x00020000) != 0) {
					char edgeBits = 0;
					if ((Images.getCellFlags(board.getType(indexX, indexY - 1)) &
							 0x00400000) == 0)
						edgeBits |= 1;		// NORTH
					if ((Images.getCellFlags(board.getType(indexX + 1, indexY)) &
							 0x00200000) == 0)
						edgeBits |= 2;		// EAST
					if ((Images.getCellFlags(board.getType(indexX, indexY + 1)) &
							 0x01000000) == 0)
						edgeBits |= 4;		// SOUTH
					if ((Images.getCellFlags(board.getType(indexX - 1, indexY)) &
							 0x00800000) == 0)
						edgeBits |= 8;		// WEST
					// For example, north and west neighbours lacking their flags give 1 | 8 = 9;
					// the bits are ORed in only when the tile value differs from edgeBits.
					if (tileType != edgeBits)
					  board.orTile(indexX, indexY, edgeBits);
        }
			}
		} // for each square in board.
	}
}
