/*
 * Filename filter that rejects only names ending in ".text"; a ".txt" name still passes.
 */
import java.io.File;
import java.io.FilenameFilter;

public class ExcludeTextFilter implements FilenameFilter
{
	////////////////////////////////////////////////////////////////////////////
	public final boolean accept( File file, String name )
	{
		return !name.endsWith( ".text" );
	}
}
