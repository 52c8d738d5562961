/*
 * Builds a channel's modules, either by handing an id object from serviceLocator to a builder in
 * the modulator package or by returning null or the inherited result. The choice depends on
 * whether hasChannel reports ids 13, 15 or 16, which ChannelRegistry also lists as filter ids.
 * Every lookup passes the same channel, sequence and count fields.
 */
package blob.channel4;

import blob.channels3.ChannelPlugin;
import blob.app.RouteInfo;
import blob.codes.HeaderCodec;
import blob.mixer14.Channel;
import blob.eq.NamedModuleBuilder;
import blob.equalizer4.BandEditor;
import blob.effect7.IntControl;
import blob.mixer13.GateModule;
import blob.modulator.ChannelFactory;
import blob.modulator.ModulatorBuilder;
import blob.modulator.ModulatorConfigurer;
import blob.modulator.ModulatorEditor;
import blob.modulator.ModulatorState;
import blob.nodes.ProcessorNode;
import blob.param2.ZeroValue;
import blob.prim.FlatKind;
import blob.prim.PrimitiveSpec;
import blob.processors.ProcessorBuilder;

public class ChannelBase extends ChannelPlugin {
	public ChannelBase(ChannelManager manager, Channel channel, ChannelRegistry registry) {
		super(manager, channel, registry);
	}

	@Override
	public final NamedModuleBuilder<?> newNamedBuilder(String s) {
		return new ModulatorEditor(this, s);
	}

	@Override
	public final GateModule isActive() {
		return null;
	}

	@Override
	public final IntControl createFilterA() {
		ProcessorNode node;
		// A null send node ends the method with no control, and the spec and zero value are then
		// never requested.
		if ((node = serviceLocator.createSend(channel, sequence, count)) == null) {
			return null;
		}
		PrimitiveSpec ids = serviceLocator.createSpec(channel, sequence, count);
		ZeroValue state = serviceLocator.createZeroAt(channel, sequence, count);
		return new ProcessorBuilder(this, node, ids, state).build();
	}

	@Override
	public final IntControl createFilterC() {
		// Only channels with id 16 get the configurer's params; the others keep the inherited
		// result.
		if (hasChannel(16)) {
			RouteInfo codes = serviceLocator.createEmptyHolder(channel, sequence, count);
			return new ModulatorConfigurer(this, codes).build();
		}
		return super.createFilterC();
	}

	@Override
	public final BandEditor createFilterF() {
		if (hasChannel(15)) {
			HeaderCodec codes = serviceLocator.createHeaderCodec(channel, sequence, count);
			return new ChannelFactory(this, codes).build();
		}
		return super.createFilterF();
	}

	@Override
	public final IntControl createFilterG() {
		if (!hasChannel(13)) {
			return null;
		}
		FlatKind ids = serviceLocator.createGraphicEq(channel, sequence, count);
		// The state is bound to output and build() ends with refresh on it, so output must already
		// hold the track when this runs.
		return new ModulatorBuilder(this, ids, new ModulatorState(output)).build();
	}

	@Override
	public final GateModule createFilterB() {
		return null;
	}
}
