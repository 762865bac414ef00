/*
 * Names an image for the map window, either loaded from a file through Images.loadTexture or
 * wrapping an image already in memory. The set methods let an existing entry be refilled in place,
 * as TextureRegistry does.
 */
import java.awt.Image;

//a texture used in the map window
public class TextureEntry
{
	public String name;
	public Image image;
	
	////////////////////////////////////////////////////////////////////////////
	public TextureEntry( String name, String location )
	{
		setFile( name, location );
	}
	
	////////////////////////////////////////////////////////////////////////////
	public final void setFile( String name, String location )
	{
		this.name = name;
		image = Images.loadTexture( location );
	}
	
	////////////////////////////////////////////////////////////////////////////
	public TextureEntry( String name, Image image )
	{
		setImage( name, image );
	}
	
	////////////////////////////////////////////////////////////////////////////
	public final void setImage( String name, Image image )
	{
		this.name = name;
		this.image = image;
	}
}
