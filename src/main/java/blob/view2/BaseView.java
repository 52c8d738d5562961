package blob.view2;

import blob.adapter2.AdapterFactory;
import blob.adapter2.BindableAdapter;
import blob.adapter2.DataAdapter;
import blob.base2.NotBinding;
import blob.effect7.IntControl;
import blob.equalizer4.BandEditor;
import blob.equalizer4.ParamGroup;
import blob.filter.FilterSection;
import blob.mapping2.ChannelMap;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.KeySection;
import blob.mixer13.MeterSection;
import blob.mixer13.OutputSection;
import blob.mixer13.PreFilter;
import blob.mixer14.Channel;
import blob.mixer14.Segment;
import blob.mixer37.MixerBase;
import blob.params.ParamSet;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.routing.DirectOutSection;
import blob.routing.SendSection;
import blob.sends.SendGroup;
import blob.sends.SendGroupBuilder;
import blob.sends.SendSlot;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel builder of the channel views: a {@link ChannelBuilder} that also carries a path handler
 * for its channel and exposes the mixer and the event router under the names the view modules
 * read them by.
 *
 * @param <T> mixer type
 * @param <P> type of the channel's path handler
 */
public abstract class BaseView<T extends MixerBase, P> extends ChannelBuilder<T> {
	/** The channel's path handler; set by the subclass once it is made for this view. */
	public P handler;
	/** The output section of the track being attached (createOutputSection); null for none. */
	protected OutputSection outputSection;
	/** The mixer's parameter factory, under the name the view modules read it by. */
	public final AdapterFactory params;

	/**
	 * Whether the view builds its full channel (the selection does not limit the session to chosen
	 * mixes): only then does it get the parts of an advanced view, such as the processor slot.
	 */
	public final boolean advanced;
	/** The key types the view's key section is built with. */
	protected final KeySection.Types keyTypes = KeySection.TYPES;

	public BaseView(BatchBuilder<T> owner, Channel channel, ChannelMap filters) {
		super(owner, channel, filters);
		this.params = this.channelSet.adapterFactory;
		this.advanced = this.settings.features.supportsFullChannel();
	}

	/** The source of the view's parameter paths: its path handler. */
	public P getSource() {
		return handler;
	}

	/** The variant of the channel the view builds; 0 unless the view's handler gives one. */
	public int getVariant() {
		return 0;
	}

	/*
	 * The sections of a channel view. The filter section is the track's pre-filter (createStyle);
	 * the others are added to the track's node tree when the track is attached. A view returns
	 * null for each section it has none of.
	 */

	/** The filter section, handed over unbuilt: createStyle builds it. */
	protected FilterSection<?> createFilter() {
		return null;
	}

	protected MeterSection createMeter() {
		return null;
	}

	protected SendSection createSends() {
		return null;
	}

	protected IntControl createSecondaryDynamics() {
		return null;
	}

	protected DirectOutSection createDirectOut() {
		return null;
	}

	protected KeySection createKey() {
		return null;
	}

	/** The output section of the track; the view's own track is ChannelBuilder's createOutput. */
	protected OutputSection createOutputSection() {
		return null;
	}

	/** The pre-filter of the track: the view's filter section, built. */
	@Override
	protected PreFilter createStyle() {
		FilterSection<?> filter = createFilter();
		return filter == null ? null : (PreFilter) filter.build();
	}

	/** The channel identity: by default the channel's fixed label as its name. */
	@Override
	protected ChannelSettings createParams() {
		ChannelSettings settings = new ChannelSettings();
		String name = describe();
		settings.setName(new BindableAdapter<String>(DataAdapter.ofString(name), name));
		return settings;
	}

	/**
	 * The track's main mix, on the paths of the view's handler as a {@link ParamSet} (the
	 * CompressorModule's); a view with other paths builds its own (PhoneController).
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected SendGroupBuilder<?> createExtra() {
		return new MainMix((BaseView<?, ParamSet>) this);
	}

	/** The views' dynamics are their compressor (createFilterC) and secondary dynamics. */
	@Override
	protected DynamicsSettings createFilterD() {
		return null;
	}

	/** A channel view without a parametric EQ builds none (CompressorModule builds its own). */
	@Override
	protected BandEditor createFilterF() {
		return null;
	}

	/** Adds the view's sections to the track's node tree, each one that the view builds. */
	@Override
	public void attach(Track track) {
		super.attach(track);
		outputSection = createOutputSection();
		if (outputSection != null) track.host.addChild(outputSection, false);
		MeterSection meter = createMeter();
		if (meter != null) track.host.addChild(meter, false);
		SendSection sends = createSends();
		if (sends != null) track.host.addChild(sends, false);
		KeySection key = createKey();
		if (key != null) track.host.addChild(key, false);
		DirectOutSection directOut = createDirectOut();
		if (directOut != null) track.host.addChild(directOut, false);
		IntControl secondary = createSecondaryDynamics();
		if (secondary != null) track.host.addChild(secondary, false);
	}

	/**
	 * The channel views build no graphic EQ: neither of their strips (PhoneController,
	 * CompressorModule) has a hook for one.
	 */
	@Override
	protected ParamGroup createFilterH() {
		return null;
	}

	/** The channel views build no delay section either (see {@link #createFilterH}). */
	@Override
	protected DelaySettings createFilterI() {
		return null;
	}

	/**
	 * A channel view's main mix on its {@link ParamSet} paths: the fader (getOutputLevel), the on
	 * switch as the inverse of the channel's mute (getMute), the pan (getOutputPan) and one send per
	 * channel along each of the channel's routes, with its level (getSendLevel) and on switch
	 * (getSendOn) keyed by that channel's index among the mixer's channels. DCAs have fader and on
	 * switch only. The view's output and send sections show these same models.
	 */
	public static final class MainMix extends SendGroupBuilder<BaseView<?, ParamSet>> {

		public MainMix(BaseView<?, ParamSet> view) {
			super(view);
		}

		@Override
		protected SendGroup create() {
			ParamSet paths = factory.handler;
			SendGroup main = new SendGroup();
			main.setFader(floatParam(paths.getOutputLevel(), io.levelScale));
			main.setOn(new NotBinding(boolParam(paths.getMute(), false)));
			if (factory.channel != factory.ownerData.dcaType) main.setPan(floatParam(paths.getOutputPan(), io.pan));
			List<SendSlot> sends = new ArrayList<>();
			for (Segment segment : factory.channel.routes) {
				for (int i = 0; i < segment.getLength(); i++) {
					SendSlot send = new SendSlot(segment.channel.start + segment.getStart() + i);
					send.setLevel(floatParam(paths.getSendLevel(send.sendIndex), io.levelScale));
					send.setOn(boolParam(paths.getSendOn(send.sendIndex), false));
					sends.add(send);
				}
			}
			main.sends = sends.toArray(new SendSlot[0]);
			return main;
		}
	}
}
