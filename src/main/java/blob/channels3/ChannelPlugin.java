/*
 * Builds the processing sections of one mixer channel's Track from models that serviceLocator
 * creates for this channel, sequence and count. Each section is made only when hasChannel reports
 * its key; otherwise its creator returns null or an empty array. createPrimary puts every section
 * on the output Track in a fixed order and then gives the gate and dynamics a fallback state, so
 * subclasses must assign output before calling it. attach adds a metering node and a preamp node
 * to the output's host.
 */
package blob.channels3;

import blob.mixer13.InsertSlot;
import blob.amm2.AmmChannel;
import blob.dynamics11.CompressorFactory;
import blob.dynamics11.EditorAdapter;
import blob.dynamics11.ModeSelectorFactory;
import blob.dynamics11.BandsFactory;
import blob.dynamics11.PreampFactory;
import blob.equalizer4.ParamGroup;

public class ChannelPlugin extends blob.processors2.DynamicsProcessor
{
	public ChannelPlugin(blob.pipeline.BatchBuilder<blob.mixer37.MixerBase<? extends blob.layout3.ChannelLayout>> factory,
						 blob.mixer14.Channel channel, blob.mapping2.ChannelMap objects)
	{
		super(factory, channel, objects);
	}

	@Override
	public blob.eq.NamedModuleBuilder<?> newNamedBuilder(String name)
	{
		// Returns a new EditorAdapter on each call; WedgeChannelBuilder names its params through
		// it.
		return new EditorAdapter(this, name);
	}

	@Override
	public final void attach(final blob.track.Track track)
	{
		// The AMM node is added only for group 0 channels, and only when a meter manager exists.
		if (channel.group == 0) configureMetering();

		if (hasChannel(14))
		{
			final var model = ((blob.mixer16.MixerBuilder) serviceLocator).createPreampModel(channel, sequence, count);
			var node = new PreampFactory(this, model).build();
			this.output.host.addChild(node, false);
		}
	}

	@Override
	public blob.effect7.IntControl createFilterC()
	{
		blob.prim.PointKind pointKind = serviceLocator.createFilter(channel, sequence, count);
		// Without a filter spec nothing is built, and the dynamic and zero specs are never
		// requested.
		if (pointKind == null) return null;
		blob.prim.LineKind lineKind = serviceLocator.createDynamic(channel, sequence, count);
		blob.param2.ZeroValue stripKind = serviceLocator.createZero(channel, sequence, count);
		return new CompressorFactory(this, pointKind, lineKind, stripKind).build();
	}

	@Override
	public final ParamGroup createFilterH()
	{
		return null;
	}

	@Override
	public blob.effect7.IntControl createFilterG()
	{
		if (!hasChannel(13)) return null;
		var spec = serviceLocator.createGraphicEq(channel, sequence, count);
		// Wraps the current output, so output must already be assigned when this runs.
		var factory = new blob.modulator.ModulatorState(output);
		return new blob.modulator.ModulatorBuilder(this, spec, factory).build();
	}

	@Override
	public final blob.mixer13.MuteDcaGroups createHeader()
	{
		if (!hasChannel(9)) return null;
		return new BandsFactory(this, dataSource).build();
	}

	@Override
	public final InsertSlot[] createExtras()
	{
		// Returns an empty array, not null, when key 2 is absent. With keys 2 and 3 both present
		// it returns two slots, the second built with insertB set.
		if (!hasChannel(2)) return new InsertSlot[0];
		InsertSlot[] slots = new InsertSlot[]{new ModeSelectorFactory(this).build()};
		if (hasChannel(3))
		{
			// a second slot in stereo
			var selector = new ModeSelectorFactory(this);
			selector.insertB = true;
			slots = blob.util.ArrayUtils.concat(slots, new InsertSlot[]{selector.build()});
		}
		return slots;
	}

	/**
	 * Builds the processing sections of the current output, as the plain build does when
	 * decoration is on: preamp, mute/DCA header, gate, dynamics, EQs, delay and inserts. A gate
	 * or dynamics effect without a state of its own falls back to the output's pre property.
	 * The full and wedge builders call it from their own buildAll.
	 */
	protected final void createPrimary()
	{
		output.setPreamp(createStyle());
		output.setGroups(createHeader());
		output.setGate(createFilterB());
		output.setRawGate(createFilterA());
		output.setDynamics(createFilterD());
		output.setRawDynamics(createFilterC());
		output.setEq(createFilterF());
		output.setRawEq(createFilterE());
		output.setGraphicEq(createFilterH());
		output.setRawGeq(createFilterG());
		output.setDelay(createFilterI());
		output.setInserts(createExtras());
		var gate = output.getGate();
		// These fallbacks read the sections the setters just stored, so they must stay after the
		// setters.
		if (gate != null && gate.state == null) gate.state = output.pre;
		var dynamics = output.getDynamics();
		if (dynamics != null && dynamics.state == null) dynamics.state = output.pre;
	}

	private void configureMetering()
	{
		var bridge = serviceLocator.createMeterManager();
		if (bridge != null)
		{
			var amm = new AmmChannel((blob.mixer17.MixerBase<?>) channelSet, bridge, sequence);
			var properties = amm.getProperties();
			properties.name = "AMM";
			properties.order = 23;
			properties.setPayload(false);
			output.host.addNode(amm, blob.mixer13.ParamKeys.MixParams.amm);
		}
	}
}
