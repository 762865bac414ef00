/*
 * Reads a class-path resource, resolved relative to this class, fully into a byte array by copying
 * 1024-byte chunks into a ByteArrayOutputStream. On an IOException it prints the message and
 * returns null.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceLoader
{
    private ResourceLoader()
    {
    }
    
    /**
     * Gives the static method a Class to resolve names against.
     */
    public static ResourceLoader instance = new ResourceLoader ();
    
    public static byte[] readResource (String resourceName)
    {
    	try
    	{
    		InputStream is = instance.getClass ().getResourceAsStream (resourceName);
    		byte[] buffer;
    		
	    	ByteArrayOutputStream bos = new ByteArrayOutputStream ();
	    	
	    	buffer = new byte[1024];
	    	int n; 
	    	
	    	while ((n = is.read (buffer, 0, buffer.length)) > -1)
	    	  bos.write (buffer, 0, n);
	    	
	    	bos.close ();
	    	buffer = bos.toByteArray ();
	    	is.close ();
    		
    		return buffer;
    	}
    	catch (IOException e)
    	{
    		printMessage (e.getMessage ());
    	}
    	
    	return null;
    }
    
    public static final void printMessage (String message)
    {
        System.out.println (message);
    }
}
