import java.applet.Applet;
import java.awt.FileDialog;
import java.awt.Frame;

/**
 * The desktop window that holds the applet when the game is started from Rockz.main. It gives the
 * applet no AppletStub, so Rockz.initCodeBase takes its own fallback path.
 */
public class GameFrame extends Frame
{
	/**
	 * The constructor sets this, and saveLevel uses it as its dialog's parent, so saveLevel needs
	 * a GameFrame to have been built.
	 */
	public static GameFrame frame;

	////////////////////////////////////////////////////////////////////////////
	public GameFrame( String title, Applet applet, int width, int height )
	{
		super( title );
		frame = this;
		addWindowListener( new ExitOnCloseListener( this ) );
		add( "Center", applet );
		setSize( width, height );
		// As on a web page, the applet is showing before it starts, so the canvas draws its
		// loading bar and the game thread can hand it the keyboard focus.
		setVisible( true );
		// init runs before start, the same order a browser uses for an applet.
		applet.init();
		applet.start();
		// Lays out the advert that start adds at the top.
		validate();
	}

	////////////////////////////////////////////////////////////////////////////
	// Asks for a file name and writes the current level there.
	public static void saveLevel()
	{
		Level level = PlayerStatsPool.pool[0].level.current;
		FileDialog dialog = new FileDialog( frame, "Save level", FileDialog.SAVE );
		dialog.setDirectory( Rockz.codeBase + Rockz.fileSeparator + "editor" );
		dialog.setFile( level.levelName + ".text" );
		dialog.setFilenameFilter( new ExcludeDatFilter( frame ) );
		dialog.setVisible( true );
		// getFile is null when the dialog is cancelled, and then nothing is written.
		if ( dialog.getFile() != null )
			MapLayer.writeLevelFile( dialog.getDirectory() + dialog.getFile() );
	}
}
