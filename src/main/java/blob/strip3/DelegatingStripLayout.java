/*
 * Strip layout that forwards fader, slider and channel button lookups to a DefaultStripLayout, so
 * those objects are shared. Its own items list and autoLayout flag, inherited from StripLayout,
 * stay separate.
 */
package blob.strip3;

import blob.settings.KnobSettings;

public final class DelegatingStripLayout extends StripLayout
{
	private final StripLayout delegate;
	
	public DelegatingStripLayout(DefaultStripLayout src)
	{
		delegate = src;
	}
	
	@Override
	public FaderActions getFader()
	{
		return delegate.getFader();
	}
	
	@Override
	public KnobSettings getSlider()
	{
		return delegate.getSlider();
	}
	
	@Override
	public LabelCodes getChBtn()
	{
		return delegate.getChBtn();
	}

}
