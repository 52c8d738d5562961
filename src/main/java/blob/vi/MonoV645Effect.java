/*
 * Eight-engine mono variant that adds "v645" for mute groups and reports only version 6.4.5.
 */
package blob.vi;

import blob.mixer15.Mixer;
import blob.version3.VersionNumber;

public class MonoV645Effect extends MonoFx8Effect
{
	public MonoV645Effect(Mixer mixer, int idx)
	{
		super(mixer, idx, true);
		settings.putBoolean("v645", true);
	}
	
	@Override
	public VersionNumber[] getVersions()
	{
		return V645StereoEffect.getV645Taps();
	}
}
