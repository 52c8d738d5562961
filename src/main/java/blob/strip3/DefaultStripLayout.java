/*
 * Concrete strip layout that owns its fader actions, slider settings and channel button codes as
 * labelled fields. The StripLayout getters return those same objects, while the items and
 * autoLayout come from StripLayout.
 */
package blob.strip3;

import blob.devson.annotation.FieldInfo;
import blob.settings.KnobSettings;

public final class DefaultStripLayout extends StripLayout
{
	@FieldInfo(label="fader")
	public final FaderActions fader = new FaderActions();
	@FieldInfo(label="slider")
	public final KnobSettings slider = new KnobSettings();
	@FieldInfo(label="chBtn")
	public final LabelCodes chBtn = new LabelCodes();

	@Override
	public FaderActions getFader()
	{
		return fader;
	}
	
	@Override
	public KnobSettings getSlider()
	{
		return slider;
	}
	
	@Override
	public LabelCodes getChBtn()
	{
		return chBtn;
	}
}
