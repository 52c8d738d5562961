/*
 * A PartBase for one index of a mixer that shows itself as a DynamicsEffect and reports five
 * supported versions, 1.10 through 2.0.
 */
package blob.dm3;

import blob.mixer37.MixerBase;
import blob.device10.PartBase;
import blob.vj.DynamicsEffect;
import blob.mixer15.Mixer;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

public class DanteSlot extends PartBase {

   public DanteSlot(Mixer device, int index) {
      super(device, index);
      // Only index 0 gets the "dante" flag; AmmSlot runs this constructor too, so an AmmSlot at
      // index 0 has both flags.
      if (index == 0) {
         this.settings.putBoolean("dante", true);
      }
   }

   @Override
   public final MixerBase<?> createMixer() {
      return new DynamicsEffect(this);
   }

	@Override
	public VersionNumber[] getVersions() {
		return new VersionNumber[]{
			DottedVersion.of(1, 10), DottedVersion.of(1, 11), DottedVersion.of(1, 12), DottedVersion.of(1, 13),
			DottedVersion.of(2, 0)
		};
	}
}
