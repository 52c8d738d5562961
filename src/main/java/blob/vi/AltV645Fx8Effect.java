/*
 * Adds the "v645" flag on top of eight engines, which brings in mute groups; it reports only
 * version 6.4.5.
 */
package blob.vi;

import blob.mixer15.Mixer;
import blob.version3.VersionNumber;

public class AltV645Fx8Effect extends AltFx8Effect
{
	public AltV645Fx8Effect(Mixer mixer, int idx)
	{
		super(mixer, idx);
		settings.putBoolean("v645", true);
	}
	
	@Override
	public VersionNumber[] getVersions()
	{
		return V645StereoEffect.getV645Taps();
	}
}
