/*
 * Pairs an AWT Choice with a Vector of ChoiceEntry objects, so each visible label maps to an int.
 * addOption appends to both in the same order. findValue and findLabel scan the vector and return
 * the first match, or -99 and "" when nothing matches. The listener passed to the constructor is
 * registered on the combo box.
 */
import java.awt.Choice;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

//list abstraction as a combo box and a vector for entries
//loaded with ChoiceEntry objects
public class ChoiceList
{
	public Vector entries;
	public Choice choice = new Choice();
	
	////////////////////////////////////////////////////////////////////////////
	public ChoiceList( ItemListener itemListener )
	{
		choice.addItemListener( itemListener );
		entries = new Vector();
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	public final void addOption( String string, int data )
	{
		choice.addItem( string );
		entries.addElement( new ChoiceEntry( data, string ) );
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	public final int findValue( String string )
	{
		ChoiceEntry option;
		Enumeration enumeration = entries.elements();
		
		// The do/while(true) exits only through a return, so this is a plain linear scan; with
		// duplicate labels the earliest one wins.
		do
		if ( enumeration.hasMoreElements() )
		{
			option = (ChoiceEntry) enumeration.nextElement();
			
			if ( option.string.equals( string ) )
			{
				return option.data;
			}
		}
		else
		{
			// -99 means not found, so an entry whose data really is -99 cannot be told apart from
			// a miss.
			return -99;
		}
		while ( true );
	}
	
	
	////////////////////////////////////////////////////////////////////////////
	public final String findLabel( int i )
	{
		ChoiceEntry option;
		Enumeration enumeration = entries.elements();
		
		do
		if ( enumeration.hasMoreElements() )
		{
			option = (ChoiceEntry) enumeration.nextElement();
			
			if ( option.data == i )
			{
				return option.string;
			}
		}
		else
		{
			// The empty string is the not-found result for a data value with no entry.
			return "";
		}
		while ( true );
	}
}
