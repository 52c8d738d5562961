/*
 * A named settings builder for a ChannelPlugin that adds default curve bindings using the
 * builder's sequence and a fixed 3.
 */
package blob.dynamics11;

import blob.channels3.ChannelPlugin;

public final class EditorAdapter extends blob.eq.NamedModuleBuilder<blob.mixer13.ChannelSettings>
{
	public EditorAdapter(ChannelPlugin parent, String prefix)
	{
		super(parent, prefix);
	}

	@Override
	public final void applyDefaultCurves(blob.mixer13.ChannelSettings dest)
	{
		addCurveBindings(dest, factory.sequence, 3);
	}
}
