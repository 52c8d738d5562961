package blob.channel4;

import blob.builders.TrackBuilder;
import blob.mixer14.Channel;
import blob.eq.NamedModuleBuilder;
import blob.equalizer4.BandEditor;
import blob.effect7.IntControl;
import blob.mixer13.GateModule;
import blob.modulator.ModulatorBuilder;
import blob.modulator.ModulatorConfigurer;
import blob.modulator.ModulatorEditor;
import blob.modulator.ModulatorState;
import blob.modulator.ShapeConfigurer;
import blob.nodes.ProcessorNode;
import blob.nodes.ProcessorState;
import blob.paramcodes.DynamicsCodes;
import blob.paramcodes.ShapeCodes;
import blob.paramids.ModulatorIds;
import blob.paramids.ProcessorIds;
import blob.processors.ProcessorBuilder;

/**
 * Shared track builder; each optional module is built only when the channel has its module number.
 */
public class ChannelBase extends TrackBuilder {
	public ChannelBase(ChannelManager manager, Channel channel, ChannelRegistry registry) {
		super(manager, channel, registry);
	}

	@Override
	public final NamedModuleBuilder<?> createEditor(String s) {
		return new ModulatorEditor(this, s);
	}

	@Override
	public final GateModule createInputGate() {
		// Tracks built here never get an input gate.
		return null;
	}

	@Override
	public final IntControl createProcessor() {
		ProcessorNode node;
		// Without a processor node the track gets no processor at all.
		if ((node = (ProcessorNode) pluginHost.findNode(name, index, count)) == null) {
			return null;
		}
		ProcessorIds ids = pluginHost.findProcessorIds(name, index, count);
		ProcessorState state = pluginHost.findProcessorState(name, index, count);
		return new ProcessorBuilder(this, node, ids, state).build();
	}

	@Override
	public final IntControl createDynamics() {
		// Module 16 replaces the default dynamics with modulator parameters.
		if (hasModule(16)) {
			DynamicsCodes codes = pluginHost.findDynamicsCodes(name, index, count);
			return new ModulatorConfigurer(this, codes).build();
		}
		return super.createDynamics();
	}

	@Override
	public final BandEditor createEnvelope() {
		// Module 15 replaces the default envelope with a shape configuration.
		if (hasModule(15)) {
			ShapeCodes codes = pluginHost.findShapeCodes(name, index, count);
			return new ShapeConfigurer(this, codes).build();
		}
		return super.createEnvelope();
	}

	@Override
	public final IntControl createModulator() {
		if (!hasModule(13)) {
			return null;
		}
		ModulatorIds ids = pluginHost.findModulatorIds(name, index, count);
		// Reads the field track, so it must already be set, as createTrack does before this runs.
		return new ModulatorBuilder(this, ids, new ModulatorState(track)).build();
	}

	@Override
	public final GateModule createOutputGate() {
		return null;
	}
}
