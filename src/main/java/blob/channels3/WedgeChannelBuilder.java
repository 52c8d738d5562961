/*
 * Builds the Track for the layout's secondary channel. It has no gate, its route is enabled only
 * for sequence 1, and its params are named "Wedge" for sequence 0 and "IEM" otherwise.
 */
package blob.channels3;

import blob.mixer13.ChannelSettings;
import blob.mixer13.GateModule;

public final class WedgeChannelBuilder extends ChannelPlugin
{
	public WedgeChannelBuilder(blob.pipeline.BatchBuilder<blob.mixer37.MixerBase<? extends blob.layout3.ChannelLayout>> factory,
							 blob.mixer14.Channel channel, blob.mapping2.ChannelMap objects)
	{
		super(factory, channel, objects);
	}

	@Override
	public final blob.track.Track buildAll()
	{
		// Labels come from the output label table for this sequence, not from createText.
		dataSource = serviceLocator.getOutputLabelTable(sequence);
		output = createOutput();
		createPrimary();
		// Cleared only after createPrimary, so the dynamics fallback may already hold the old pre
		// value.
		output.pre = null;
		output.aux = null;
		output.route = createConfig();
		output.setConfig(createParams());
		output.setMainMix(createExtra().withBakeValues(isFiltered()).build());
		output.meter = createTarget();
		advance();
		return output;
	}

	@Override
	public final blob.track.Slot createConfig()
	{
		final var route = super.createConfig();
		route.enabled = (sequence == 1);
		return route;
	}

	@Override
	public final ChannelSettings createParams()
	{
		final var dest = ((sequence == 0)? "Wedge": "IEM");
		return newNamedBuilder(dest).build();
	}

	@Override
	public final GateModule createFilterB()
	{
		return null;
	}

	@Override
	public final GateModule isActive()
	{
		return null;
	}
}
