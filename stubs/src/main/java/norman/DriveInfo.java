package norman;

/**
 * Stand-in for the norman library's drive record: a drive letter and one of the NSystem.DRTYP_
 * types.
 */
public class DriveInfo
{
	public char DriveLetter;
	public int DriveType;

	public DriveInfo(char driveLetter, int driveType)
	{
		DriveLetter = driveLetter;
		DriveType = driveType;
	}
}
