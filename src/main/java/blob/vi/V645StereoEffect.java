/*
 * Stereo variant with four engines that adds the "v645" flag, so mute groups are built. Its
 * one-entry list, 6.4.5, is reused by the other v645 variants.
 */
package blob.vi;

import blob.mixer15.Mixer;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public class V645StereoEffect extends Fx4StereoEffect
{
	public V645StereoEffect(Mixer mixer, int idx)
	{
		super(mixer, idx);
		settings.putBoolean("v645", true);
	}
	
	@Override
	public VersionNumber[] getVersions()
	{
		return getV645Taps();
	}
	
	static VersionNumber[] getV645Taps()
	{
		return new VersionNumber[]
			{
					DottedVersion.of(new int[] {6,4,5})
			};
	}
}
