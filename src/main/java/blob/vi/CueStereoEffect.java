/*
 * Most complete stereo variant. It inherits four engines and mute groups and adds cues. Its
 * version list, 6.4.6 to 6.4.8, is shared with the other cue variants.
 */
package blob.vi;

import blob.mixer15.Mixer;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public final class CueStereoEffect extends V645StereoEffect
{
	public CueStereoEffect(Mixer mixer, int idx)
	{
		super(mixer, idx);
		settings.putBoolean("cues", true);
	}
	
	@Override
	public final VersionNumber[] getVersions()
	{
		return getCueTaps();
	}
	
	static VersionNumber[] getCueTaps()
	{
		return new VersionNumber[]
			{
					DottedVersion.of(new int[] {6,4,6}),
					DottedVersion.of(new int[] {6,4,7}),
					DottedVersion.of(new int[] {6,4,8})
			};
	}
}
