package blob.view2;

import blob.effect7.IntControl;
import blob.equalizer4.BandEditor;
import blob.equalizer4.ParamGroup;
import blob.fxrouting.FxRoutingModule;
import blob.mapping2.ChannelMap;
import blob.link3.AbstractSendToggle;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.GroupSetBuilder;
import blob.mixer13.InsertSlot;
import blob.mixer13.MuteDcaGroups;
import blob.mixer14.Channel;
import blob.mixer20.BusConfigNode;
import blob.mixer20.CompressorNode;
import blob.mixer20.DSnakeNode;
import blob.mixer20.DuckLayout;
import blob.mixer20.InsertModeParam;
import blob.mixer20.LevelEnvelope;
import blob.mixer20.LfoGroup;
import blob.mixer20.LinkSender;
import blob.mixer20.ModulatorGroup;
import blob.mixer20.TrackBuilder;
import blob.model3.Model;
import blob.pipeline.BatchBuilder;
import blob.sends.SendGroupBuilder;
import blob.track.Track;

/**
 * The channel view the FX-routing (Qu) console builds each of its channels with: the table
 * modules of mixer20 put together, each section only on the channel types that {@link
 * QuChannelMap} gives it.
 */
public final class QuChannelView extends TableView {

	public QuChannelView(BatchBuilder<FxRoutingModule> owner, Channel channel, ChannelMap filters) {
		super(owner, channel, filters);
	}

	/**
	 * The name, colour and (inputs) source selection of the channel; the dSnake source picks among
	 * the console's headamps, which only a session not limited to chosen mixes builds.
	 */
	@Override
	protected ChannelSettings createParams() {
		DSnakeNode node = new DSnakeNode(this, describe());
		node.dSnakeEnabled = advanced && hasChannel(QuChannelMap.SOURCE);
		node.usbEnabled = hasChannel(QuChannelMap.SOURCE);
		return node.build();
	}

	/**
	 * The channel's solo (PAFL) state as the program keeps it (the tree names no Qu PAFL key); a
	 * stereo link keeps the pair's solo states in step (mixer20.LinkSender).
	 */
	@Override
	protected Model<Boolean> createMaskFlag() {
		return blob.adapter2.DataAdapter.of(false);
	}

	/**
	 * The main-mix sends: the DCAs read their level and on switch from their own keys; the channels
	 * routed to the LR get their LR assign and pan.
	 */
	@Override
	protected SendGroupBuilder<?> createExtra() {
		TrackBuilder builder = hasChannel(QuChannelMap.DCA_KEYS)
				? new TrackBuilder.SecondaryTrackBuilder(this) : new TrackBuilder(this);
		builder.hasSecondary = hasChannel(QuChannelMap.SECONDARY);
		builder.hasMixMode = hasChannel(QuChannelMap.MIX_MODE);
		if (hasChannel(QuChannelMap.MAIN_ASSIGN)) {
			builder.withSkipRouting(); // the LR assign ("4/8/n/7")
			builder.withForceCopy(); // the LR pan ("4/12/n/7")
		}
		return builder;
	}

	/**
	 * The channel's DCA and mute group assignments, one switch each, under "4/17/n/i" (DCAs) and
	 * "4/18/n/i" (mute groups).
	 */
	@Override
	protected MuteDcaGroups createHeader() {
		if (!hasChannel(QuChannelMap.GROUPS)) {
			return null;
		}
		return new GroupSetBuilder<>(this, i -> "4/18/" + count + "/" + i, i -> "4/17/" + count + "/" + i).build();
	}

	@Override
	protected GateModule createFilterB() {
		return hasChannel(QuChannelMap.GATE) ? new DuckLayout(this).buildRoot() : null;
	}

	@Override
	protected DynamicsSettings createFilterD() {
		return hasChannel(QuChannelMap.COMPRESSOR) ? new CompressorNode(this).build() : null;
	}

	/** The four-band parametric EQ. */
	@Override
	protected BandEditor createFilterF() {
		return hasChannel(QuChannelMap.PEQ) ? new LfoGroup(this) : null;
	}

	/** The graphic EQ. */
	@Override
	protected ParamGroup createFilterH() {
		return hasChannel(QuChannelMap.GEQ) ? new ModulatorGroup(this) : null;
	}

	/** The delay: inputs on the short delay scale, outputs on the long one. */
	@Override
	protected DelaySettings createFilterI() {
		if (hasChannel(QuChannelMap.INPUT_DELAY)) {
			return new LevelEnvelope(this, false);
		}
		return hasChannel(QuChannelMap.OUTPUT_DELAY) ? new LevelEnvelope(this, true) : null;
	}

	@Override
	protected InsertSlot[] createExtras() {
		return hasChannel(QuChannelMap.INSERT) ? new InsertSlot[] {new InsertModeParam(this)} : new InsertSlot[0];
	}

	/** The stereo link of an input pair. */
	@Override
	protected AbstractSendToggle createFooter() {
		return hasChannel(QuChannelMap.LINK) ? new LinkSender(this) : null;
	}

	/** Adds the bus configuration of mixes and groups beside the view's own sections. */
	@Override
	public void attach(Track track) {
		super.attach(track);
		if (hasChannel(QuChannelMap.BUS_CONFIG)) {
			track.host.addChild(new BusConfigNode(this).build(), false);
		}
	}

	/** Not a view of a secondary dynamics unit: the Qu has one compressor per channel. */
	@Override
	protected IntControl createSecondaryDynamics() {
		return null;
	}
}
