public class ChoiceEntry {
	////////////////////////////////////////////////////////////////////////////
	//holds a string display value for a combo box option entry
	
	//data value
	public int data;
	
	//string display value
	public String string;
	
	////////////////////////////////////////////////////////////////////////////
	public ChoiceEntry( int data, String string )
	{
		this.data = data;
		this.string = string;
	}
}
