/*
 * Stereo variant that sets "fx" to 4, giving four engines. Its getStandardTaps list, 6.4.3 and
 * 6.4.4, is also reused by both Alt fx classes.
 */
package blob.vi;

import blob.mixer15.Mixer;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public class Fx4StereoEffect extends StereoEffect
{
	public Fx4StereoEffect(Mixer mixer, int idx)
	{
		super(mixer, idx);
		settings.putInt("fx", 4);
	}
	
	@Override
	public VersionNumber[] getVersions()
	{
		return getStandardTaps();
	}
	
	static VersionNumber[] getStandardTaps()
	{
		return new VersionNumber[]
			{
					DottedVersion.of(new int[] {6,4,3}),
					DottedVersion.of(new int[] {6,4,4})
			};
	}
}
