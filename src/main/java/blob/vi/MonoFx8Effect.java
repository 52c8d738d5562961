/*
 * Mono variant that always passes true as the stereo-bus flag and sets "fx" to 8, so eight effect
 * engines are built. It reports versions 6.4.3 and 6.4.4.
 */
package blob.vi;

import blob.mixer15.Mixer;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public class MonoFx8Effect extends MonoEffect
{
	public MonoFx8Effect(Mixer mixer, int idx, boolean stBus)
	{
		super(mixer, idx, true);
		settings.putInt("fx", 8);
	}
	
	@Override
	public VersionNumber[] getVersions()
	{
		return getFx8Taps();
	}
	
	private static VersionNumber[] getFx8Taps()
	{
		return new VersionNumber[]
			{
					DottedVersion.of(new int[] {6,4,3}),
					DottedVersion.of(new int[] {6,4,4})
			};
	}
}
