import java.io.File;
import java.io.FilenameFilter;

public class LoggingDatFilterCopy implements FilenameFilter
{
	////////////////////////////////////////////////////////////////////////////
	public LoggingDatFilterCopy( GameFrame frame )
	{
	}
	
	////////////////////////////////////////////////////////////////////////////
	public final boolean accept ( File file, String name )
	{
		System.out.println( "Done DataDump!" + name );
		return !name.endsWith( ".dat" );
	}
}
