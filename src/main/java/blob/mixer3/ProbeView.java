/*
 * Shows one send or signal of a channel: a full-size fader button, the channel's name and colour,
 * a knob panel, a mode header, a selector body and the tap control holder. bindSignal or
 * bindChannel store the mixer, data source, target channel and signal, and refreshChannel then
 * pushes them into the children. The observer on the signal's tap model rebuilds the header and
 * reports header visibility changes to changeListener. Layout stacks the channel and body on top,
 * the knob in the centre, and the tap control and header at the bottom. The body is drawn by
 * drawBody, apart from draw.
 */
package blob.mixer3;

import blob.anim.Button;
import blob.mixer13.ChannelSettings;
import blob.channels2.BoundSelector;
import blob.widget3.ActorPanel;
import blob.widget3.ValueListener;
import blob.controls3.MixerControl;
import blob.choice.Holder;
import blob.percent.KnobPanel;
import blob.settings.KnobSettings;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.link3.AbstractSendToggle;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.sends.SendOutput;
import blob.sends.SendSlot;
import blob.config5.SettingsAccess;
import blob.track.Track;
import blob.ui.Metrics;
import blob.buttons.ActionDispatcher;
import blob.buttons.Channel;
import blob.buttons.ModeButton;
import blob.buttons.ToggleButton;

public class ProbeView extends ActorPanel
implements ValueListener {
	private final Channel channel = new Channel(screenMgr);
	private final Button button = new Button(screenMgr);
	public KnobPanel probeModel;
	public ModeButton probeHeader;
	public BoundSelector probeBody;
	protected final ContentHolder contentHolder = new ContentHolder(screenMgr);
	protected SendSlot currentSignal;
	protected Track currentDataSource, currentChannel;
	protected MixerBase<?> currentModel;
	/**
	 * When true and the body is shown, the body is widened to twice its laid-out width after each
	 * layout.
	 */
	protected boolean attached = false;
	/**
	 * Registered on the current signal's tap model; it is removed from the previous signal before
	 * a new signal is stored.
	 */
	private final SignalObserver observer = new SignalObserver();
	/**
	 * The three show flags are read only in onBoundsChanged, so setVisibility takes effect at the
	 * next bounds change.
	 */
	private boolean showHeader = true;
	private boolean showContent = true;
	private boolean showProbeBody = true;
	/**
	 * Receives the body's changes through onChanged, and header visibility flips from the
	 * observer; may be null.
	 */
	ValueListener changeListener;

	public ProbeView(ScreenManager context, MixerBase<?> model, SettingsAccess prefs,
					 ActionDispatcher adapter, KnobPanel.Options o) {
		super(context);
		this.probeModel = new KnobPanel(context, prefs, model, adapter, o);
		this.probeHeader = new ModeButton(context, prefs);
		this.probeBody = new BoundSelector(context);
		KnobSettings params = prefs.getChannelStrip().slider;
		this.probeBody.onSelected(params);
		// The body reports changes to this view, which forwards them to changeListener.
		probeBody.listener = this;
		button.setText("fader");
		addChild(button);
		addChild(channel);
		addChild(probeModel);
		addChild(probeHeader);
		addChild(probeBody);
		addChild(contentHolder);
		position.x = Metrics.panelWidth;
		position.y = -1;
	}

	/**
	 * The view refuses to become visible until a data source has been bound; hiding always goes
	 * through.
	 */
	@Override public final void setVisible(boolean visible) {
		if (visible && currentDataSource == null)
			return;
		super.setVisible(visible);
	}

	// bind to specific signal and channel
	public final void bindSignal(Holder<SendSlot> signal, Track channel, MixerBase<?> model) {
		// The observer moves from the old signal's tap to the new one before the refresh, so
		// header rebuilds follow only the current signal.
		currentModel = model;
		currentDataSource = channel;
		currentChannel = model.getChannel(signal.get());
		if (currentSignal != null && currentSignal.tap != null) currentSignal.tap.removeListener(observer);
		currentSignal = signal.get();
		if (currentSignal.tap != null) currentSignal.tap.addListener(observer);
		refreshChannel();
	}

	public final void bindChannel(SendOutput chan, int index, Track channel, MixerBase<?> model) {
		currentModel = model;
		currentDataSource = channel;
		// A sendIndex of -1 means the master. When it is routed, index 0 uses the master track and
		// index n the channel n places after the master's route index; e.g. route.index 4 and
		// index 2 give channels[6]. An unrouted master leaves currentChannel unchanged.
		if (chan.sendIndex == -1) {
			MixerControl master = model.getMaster();
			if (master.isRouted()) {
				// A routed master is cast to Track here.
				Track mainChannel = (Track)master;
				if (index > 0) {
					mainChannel = model.channels[mainChannel.route.index + index];
				}
				currentChannel = mainChannel;
			}
		}
		else currentChannel = model.channels[chan.sendIndex];
		if (currentSignal != null && currentSignal.tap != null) currentSignal.tap.removeListener(observer);
		currentSignal = chan;
		refreshChannel();
	}

	public final boolean hasChannel() {
		// True only with a channel that has a link, a route that is not hidden and an enabled
		// value of true.
		if (currentChannel == null) return false;
		AbstractSendToggle link = currentChannel.link;
		if (link == null) return false;
		Model<Boolean> linkState = link.enabled;
		return !currentChannel.route.hidden && linkState.getValue();
	}

	/**
	 * Needs currentSignal to be set, because the header, holder and body always read it. With no
	 * channel, the channel label and knob panel are hidden.
	 */
	public void refreshChannel() {
		if (this.currentChannel != null) {
			ChannelSettings info = currentChannel.config;
			channel.setLabelSource(info.nameValue);
			channel.bindIndex(info.color);
			this.probeModel.bind(this.currentChannel, currentSignal.level,
				currentModel);
		} else {
			channel.setVisible(false);
			this.probeModel.setVisible(false);
		}
		probeHeader.bindIndexed(currentSignal);
		// A null tap hides the content holder.
		contentHolder.replaceContent(currentSignal.tap);
		probeBody.bind(currentSignal.pan, currentSignal, currentDataSource);
	}

	@Override public final void dispose() {
		super.dispose();
		if (currentSignal != null) {
			if (currentSignal.tap != null) {
				currentSignal.tap.removeListener(observer);
			}
		}
	}

	public final void setVisibility(boolean showHeader, boolean showContent,
									boolean showProbeBody) {
		this.showHeader = showHeader;
		this.showContent = showContent;
		this.showProbeBody = showProbeBody;
	}

	@Override public void onBoundsChanged() {
		// The fader button spans the full bounds and is drawn first, so the other children draw
		// over it.
		button.layout(originX, originY, boundsWidth, boundsHeight);
		probeBody.setPreferredHeight(Metrics.selectorHeight);
		contentHolder.setPreferredHeight(Metrics.rowHeight);
		probeHeader.setPreferredHeight(Metrics.rowHeight);
		DockLayout layout = new DockLayout(Metrics.spacing);
		final ColumnLayout column = new ColumnLayout(0, Metrics.spacing);
		column.crossSizeMode = 1;
		// The channel label's height steps with the available height: above 440 density units it
		// gets 35, above 300 it gets 20, otherwise 13. E.g. at density 2, a height of 700 is over
		// 600 but not over 880, so it gets 40.
		if (boundsHeight > Metrics.density * 440) {
			channel.setPreferredHeight(Metrics.density * 35);
		}
		else if (boundsHeight > Metrics.density * 300) {
			channel.setPreferredHeight(Metrics.density * 20);
		}
		else {
			channel.setPreferredHeight(Metrics.density * 13);
		}
		column.addChild(channel);
		if (showProbeBody) column.addChild(probeBody);
		layout.setTop(column.build());
		layout.center = probeModel;

		ColumnLayout bottom = new ColumnLayout(0, Metrics.spacing);
		bottom.crossSizeMode = 1;
		layoutContent(bottom);
		layout.setBottom(bottom.build());
		layout.build().layout(originX, originY, boundsWidth, boundsHeight);
		// The widening runs after the main layout and keeps the body's origin.
		if (showProbeBody && attached) {
			probeBody.layout(probeBody.originX, probeBody.originY,
				probeBody.boundsWidth*2, probeBody.boundsHeight);
		}
	}

	private void layoutContent(ColumnLayout column) {
		if (showContent) {
			// The holder sits beside the header in one row only when both are shown, the holder
			// wraps a ToggleButton and the view is wider than controlWidth; otherwise the holder
			// is stacked above the header.
			if (showHeader && contentHolder.wrapped instanceof ToggleButton
			&& boundsWidth > Metrics.controlWidth) {
			HorizontalLayout hlayout =new HorizontalLayout(0, Metrics.spacing);
				hlayout.addChild(contentHolder);
				hlayout.addChild(probeHeader);
				column.addChild(hlayout.build());
				return;
			}
			column.addChild(contentHolder);
		}
		if (showHeader) {
			column.addChild(probeHeader);
		}
	}

	/**
	 * The body is left out here, so a caller must also call drawBody to show the whole view.
	 */
	@Override public final void draw(BatchRenderer b, float opacity) {
		if (!enabled) return;
		button.draw(b, opacity);
		channel.draw(b, opacity);
		probeModel.draw(b, opacity);
		probeHeader.draw(b, opacity);
		contentHolder.draw(b, opacity);
	}

	public final void drawBody(BatchRenderer b, float opacity) {
		if (!enabled) return;
		probeBody.draw(b, opacity);
	}

	/**
	 * Reports every touch as handled.
	 */
	@Override public final boolean touchDown(float x, float y, int pointer) {
		return true;
	}

	@Override public final void onChanged(boolean changed) {
		if (changeListener != null) {
			changeListener.onChanged(changed);
		}
	}

	final class SignalObserver implements DataListener {
		/**
		 * The new value is not used; the header is rebuilt from currentSignal.
		 */
		@Override public final void dataChanged(Object newValue, Object oldValue) {
			Integer mode = (Integer)newValue;
			refresh();
		}

		private void refresh() {
			boolean visible = probeHeader.isVisible();
			// The header is disposed before rebinding. changeListener hears only when the rebind
			// flips the header's visibility, and receives the new visibility.
			probeHeader.dispose();
			probeHeader.bindIndexed(currentSignal);
			if (probeHeader.isVisible() != visible && changeListener != null) {
				changeListener.onChanged(probeHeader.isVisible());
			}
		}
	}
}
