/*
 * Shows the gain of the MicInput that a tap source currently selects as a split slider, hidden
 * until an input with a gain model appears. bind moves the listener from the previous source to
 * the new one and applies the current input at once. Each input change drops the slider's old
 * source before attaching the new gain. The picker opens a gain panel tied to the bound channel
 * and mixer.
 */
package blob.mixer3;

import blob.atlas.ControlPanel;
import blob.editor.ReGainPanelFactory;
import blob.mixer37.MicInput;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.anu.ToggleParameterPanel;
import blob.screen2.ScreenManager;
import blob.inputs.ItemSource;
import blob.slider.SplitSlider;
import blob.track.Track;

/** Split window */
public final class ProbeWindow extends SplitSlider {
	private final SignalListener tapListener = new SignalListener();
	private ItemSource tapSource;
	private Track channelInfo;
	private MixerBase<?> channelModel;

	public ProbeWindow(ScreenManager context) {
		super(context);
		valueLabel.setFontSize(ControlPanel.SIZE_MINI);
		valueLabel.setAlignment(0);
		titleLabel.setVisible(false);
		// Starts hidden until a bound input supplies a gain model.
		visible = false;
	}

	/**
	 * tap must be non-null. Applying its current value at once makes the slider match the tap
	 * without waiting for a change.
	 */
	public final void bind(Track chan, MixerBase<?> mixer, ItemSource tap) {
		this.channelInfo = chan;
		this.channelModel = mixer;
		if (this.tapSource != null) this.tapSource.removeListener(tapListener);
		this.tapSource = tap;
		tap.addListener(tapListener);
		tapListener.onChanged(tap.getCurrent());
	}

	@Override public final void dispose() {
		super.dispose();
		if (tapSource != null) tapSource.removeListener(tapListener);
	}

	@Override public final void onBoundsChanged() {super.onBoundsChanged();}

	private void onChannelChanged(MicInput input) {
		// super.dispose drops the slider's previous source but skips this class's dispose, so the
		// tap listener stays registered.
		super.dispose();
		if (input == null) {
			setVisible(false);
		}
		else {
			Model m = input.gain;
			// A missing input or gain model hides the slider; otherwise the gain model becomes the
			// slider's source.
			if (m == null) setVisible(false);
			else attachSource(m);
		}
	}

	@Override public final void openPicker() {
		ReGainPanelFactory popups = new ReGainPanelFactory();
		// The supplier reads channelInfo when called, so it sees the latest bind.
		popups.setSupplier(()->this.channelInfo, channelModel);
		ToggleParameterPanel panel = popups.createView(this.screenMgr);
		panel.setAnchor(originX, originY);
		// The panel shares this slider's value binding and range, anchored at its origin.
		panel.bind(valueBinding, range);
		panel.show();
	}

	final class SignalListener implements DataListener {
		@Override public final void dataChanged(Object newValue, Object oldValue) {
			// Both paths end in onChannelChanged; here the new value is assumed to be a MicInput.
			onChannelChanged((MicInput)newValue);
		}
		public final void onChanged(MicInput newValue) {
			onChannelChanged(newValue);
		}
	}
}
