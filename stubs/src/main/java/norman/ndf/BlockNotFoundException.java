package norman.ndf;

/**
 * Stand-in for the norman.ndf exception: the task file holds no block of that name.
 */
public class BlockNotFoundException extends Exception
{
	public BlockNotFoundException(String blockName)
	{
		super("Block not found: " + blockName);
	}
}
