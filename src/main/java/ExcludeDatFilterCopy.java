import java.io.File;
import java.io.FilenameFilter;

public class ExcludeDatFilterCopy implements FilenameFilter
{
	////////////////////////////////////////////////////////////////////////////
	public ExcludeDatFilterCopy( GameFrame frame )
	{
	}
	
	////////////////////////////////////////////////////////////////////////////
	public final boolean accept ( File file, String name )
	{
		return !name.endsWith( ".dat" );
	}
}
