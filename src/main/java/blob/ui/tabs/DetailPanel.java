package blob.ui.tabs;

import blob.base2.BooleanCombinators;
import blob.mixer11.Channel;
import blob.mixer11.Lane;
import blob.ui.Metrics;
import blob.abs.DockLayout;
import blob.abs.LinearLayout2;
import blob.paramlisten.GuardedLogger;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer34.ChangeListener;
import blob.mixer34.Node2;
import blob.mixer13.ParamKeys;
import blob.percent.FaderView;
import blob.screen2.ScreenManager;
import blob.config5.SettingsAccess;
import blob.slider.BaseSlider;
import blob.slider.DecibelSlider;
import blob.mixer32.ChannelListener;
import blob.track.Track;
import blob.util.CollectionUtils;
import blob.widget.Indicator;
import blob.widget3.ActorPanel;

import java.util.List;

/**
 * Detail view of a Channel.
 *
 */
public final class DetailPanel extends ActorPanel implements DataListener, ChangeListener {
	/** Settings access. */
	private final SettingsAccess settings;
	
	/** Channel on/off switch. */
	private final Indicator toggle;
	
	/** Fader value indicator. */
	private final FaderView indicator;
	
	/** Process chain view. */
	private final DecibelSlider list;
	
	/** Channel on/off state. */
	private Model<Boolean> enabledModel;
	
	/** Mixer lane reference. */
	private Model<Lane> dataModel;
	
	/** Managed lifecycle. */
	private GuardedLogger controller;
	
	/** Bound track. */
	private Track dataSource;
	
	/** Sound listener. */
	private ChannelListener sound;
	
	/**
	 * Constructs a new instance.
	 * @param context context
	 * @param p settings access
	 */
	public DetailPanel(ScreenManager context, SettingsAccess p) {
		super(context);
		toggle = new Indicator(screenMgr, "On");
		indicator = new FaderView(screenMgr);
		list = new DecibelSlider(screenMgr, new BaseSlider(screenMgr), 10);
		settings = p;
		indicator.applyFaderRatio(false);
		list.wrapped.onText("small");
		list.wrapped.setStyle(0,  0);
		addChild(toggle);
		addChild(list);
		addChild(indicator);
	}
	
	/**
	 * Listens to Channel data model.
	 * @param track Track
	 * @param mixerProcessor processor
	 */
	public final void bind(Track track, MixerBase<?> mixerProcessor) {
		this.dataSource = track;
		final Channel channel;
		// Without a mixer channel the panel hides and binds nothing, so controller and sound stay
		// null.
		if ((channel = track.host.lookup(ParamKeys.MixParams.amm)) == null) {
			setVisible(false);
			return;
		}
		sound = mixerProcessor.getTransport().createCodec();
		// The note on channel 6 is paired with the note-off in dispose.
		sound.onNoteOn(6, new int[0]);
		controller = new GuardedLogger(channel, this);
		controller.register(track.host);
		// Runs the first refresh immediately with null arguments; the arguments are not used.
		onValueChanged(null, null, null);
	}
	
	/**
	 * Releases listeners.
	 */
	@Override
	public final void dispose() {
		super.dispose();
		if (controller != null) {
			controller.unregister();
		}
		if (sound != null) {
			sound.onNoteOff(6, new int[0]);
		}
		if (dataModel != null) {
			dataModel.removeListener(this);
		}
	}
	
	@Override
	public final void onBoundsChanged() {
		LinearLayout2 b2;
		(b2 = new LinearLayout2(1)).addWeightedChild(indicator, 1F);
		DockLayout l2 = new DockLayout(Metrics.gap);
		// The toggle side is 40% of the smaller panel dimension.
		float metrics = Math.min(0.4F * boundsWidth, 0.4F * boundsHeight);
		toggle.setPreferredSize(metrics, metrics);
		l2.setTop(toggle);
		l2.center = list;
		b2.addWeightedChild(l2.build(), 1F);
		b2.build().layout(originX, originY, boundsWidth, boundsHeight);
	}
	
	/**
	 * Change content based on channel data.
	 * @param localFrame local frame
	 * @param path path
	 * @param node grid node
	 */
	@Override
	public final void onValueChanged(Node2 localFrame, String path, Object node) {
		// Previous bindings and the lane listener are released first so repeated changes do not
		// stack listeners.
		unbind();
		// Assumes the channel still exists; a missing one throws NullPointerException.
		final Channel store = dataSource.host.lookup(ParamKeys.MixParams.amm);
		enabledModel = store.getBinding(ParamKeys.on);
		list.onSelected(store.getProcessor());
		indicator.bindEnabled(settings.getFfeSetting());
		indicator.bindValue(store.getBinding(ParamKeys.MixParams.weight));
		(dataModel = store.getLane()).addListener(this);
		showResult(dataModel.getValue());
	}
	
	/**
	 * Releases view bindings.
	 */
	private void unbind() {
		toggle.dispose();
		list.dispose();
		indicator.dispose();
		if (dataModel != null) {
			dataModel.removeListener(this);
		}
	}

	/**
	 * Displays view based on channel enabled state.
	 * @param lane mixer lane
	 */
	private void showResult(Lane lane) {
		final List predicates;
		toggle.dispose();
		if (lane == null) {
			setVisible(false);
			return;
		}
		toggle.setLabel(lane.getLaneName());
		// The toggle combines the enabled model and lane mute state, skipping null models.
		predicates = CollectionUtils.listOfNonNull(new Model[]{enabledModel, lane.isMuted()});
		toggle.bind(new BooleanCombinators.BooleanListBinding(predicates));
		setVisible(true);
	}
	
	/**
	 * Change view data.
	 * @param data Mixer Lane
	 * @param context hint
	 */
	@Override
	public final void dataChanged(Object data, Object context) {
		showResult((Lane) data);
	}
}
