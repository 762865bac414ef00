/*
 * Filename filter that prints each name it is asked about, then rejects names ending in ".dat";
 * the constructor ignores its GameFrame argument.
 */
import java.io.File;
import java.io.FilenameFilter;

public class LoggingDatFilter implements FilenameFilter
{
	////////////////////////////////////////////////////////////////////////////
	public LoggingDatFilter( GameFrame frame )
	{
	}
	
	////////////////////////////////////////////////////////////////////////////
	public final boolean accept ( File file, String name )
	{
		System.out.println( "Done DataDump!" + name );
		return !name.endsWith( ".dat" );
	}
}
