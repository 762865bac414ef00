// GameControls' static block creates one and keeps nothing of it.
public class Initializer
{
	public Initializer()
	{
	}
}
