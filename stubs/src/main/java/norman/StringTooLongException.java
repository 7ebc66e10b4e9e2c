package norman;

/**
 * Stand-in for the norman library's exception: a text does not fit its fixed-width field.
 */
public class StringTooLongException extends Exception
{
	public StringTooLongException(String message)
	{
		super(message);
	}
}
