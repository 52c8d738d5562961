/*
 * Mono variant with eight engines and mute groups; it adds cues and reports versions 6.4.6 to
 * 6.4.8.
 */
package blob.vi;

import blob.mixer15.Mixer;
import blob.version3.VersionNumber;

public final class MonoCueEffect extends MonoV645Effect
{
	public MonoCueEffect(Mixer mixer, int idx)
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
