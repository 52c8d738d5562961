/*
 * Modern-scene variant that sets "fx" to 8, giving eight effect engines, and reports versions
 * 6.4.3 and 6.4.4.
 */
package blob.vi;

import blob.mixer15.Mixer;
import blob.version3.VersionNumber;

public class AltFx8Effect extends AltMonoEffect
{
	public AltFx8Effect(Mixer mixer, int idx)
	{
		super(mixer, idx);
		settings.putInt("fx", 8);
	}
	
	@Override
	public VersionNumber[] getVersions()
	{
		return Fx4StereoEffect.getStandardTaps();
	}
}
