/*
 * Wide-scene variant that sets "fx" to 4, giving four effect engines, and reports versions 6.4.3
 * and 6.4.4.
 */
package blob.vi;

import blob.mixer15.Mixer;
import blob.version3.VersionNumber;

public class AltFx4Effect extends AltStereoEffect
{
	public AltFx4Effect(Mixer mixer, int idx)
	{
		super(mixer, idx);
		settings.putInt("fx", 4);
	}
	
	@Override
	public VersionNumber[] getVersions()
	{
		return Fx4StereoEffect.getStandardTaps();
	}
}
