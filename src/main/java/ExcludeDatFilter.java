/*
 * Filename filter that accepts every name not ending in ".dat"; the GameFrame passed to the
 * constructor is ignored.
 */
import java.io.File;
import java.io.FilenameFilter;

public class ExcludeDatFilter implements FilenameFilter
{
	////////////////////////////////////////////////////////////////////////////
	public ExcludeDatFilter( GameFrame frame )
	{
	}
	
	////////////////////////////////////////////////////////////////////////////
	public final boolean accept ( File file, String name )
	{
		return !name.endsWith( ".dat" );
	}
}
