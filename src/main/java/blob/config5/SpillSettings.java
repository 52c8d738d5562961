/*
 * Channel spill options: the stored enabled flag, the placement choice and the includeMain flag.
 * It also holds a spillPref model that UserSettings keeps in step with enabled on load and save.
 */
package blob.config5;

import blob.adapter2.DataAdapter;
import blob.choice.Holder;
import blob.devson.annotation.FieldInfo;
import blob.model3.Model;

public final class SpillSettings
{

	@FieldInfo(label="enabled")
	public boolean enabled;
	public Model<Boolean> spillPref = DataAdapter.ofStore(null, "spi", false, null);

	@FieldInfo(label="placement")
	public int placement = 0;
	@FieldInfo(label = "includeMain")
	public boolean includeMain = false;
	
	/**
	 * Choices for placement, with values 0 to 2; the field default 0 is Left.
	 */
	public static Holder<String>[] spillPlacements()
	{
		return new Holder[]{Holder.of("Left", 0), Holder.of("Center", 1), Holder.of("Right", 2)};
	}
}
