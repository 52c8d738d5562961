/*
 * Mono-scene variant with eight effect engines and mute groups; it adds the cue flag and reports
 * versions 6.4.6 to 6.4.8.
 */
package blob.vi;

import blob.mixer15.Mixer;
import blob.version3.VersionNumber;

public final class AltCueFx8Effect extends AltV645Fx8Effect
{
	public AltCueFx8Effect(Mixer mixer, int idx)
	{
		super(mixer, idx);
		settings.putBoolean("cues", true);
	}
	
	@Override
	public final VersionNumber[] getVersions()
	{
		return CueStereoEffect.getCueTaps();
	}
}
