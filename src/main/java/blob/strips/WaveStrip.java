package blob.strips;

import blob.binding3.MaxFloatProperty;
import blob.meter5.PeakMeter;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

/**
 * A compact channel strip for channel lists: the channel's name and a level meter beside it. The
 * meter shows the channel's input level in mode 0 and its output level in mode 1; without a meter
 * only the name is shown.
 */
public final class WaveStrip extends ActorPanel {
	private final Label name;
	private final PeakMeter meter;
	private final boolean withMeter;
	private final int mode;

	public WaveStrip(ScreenManager context, MixerBase<?> mixer, boolean withMeter, int mode) {
		super(context);
		this.withMeter = withMeter;
		this.mode = mode;
		name = new Label(context, "");
		meter = new PeakMeter(context, mixer);
		meter.setVisible(withMeter);
		addChild(name);
		addChild(meter);
	}

	/** Shows the track; null shows an empty strip. */
	public final void setTrack(Track track) {
		if (track == null) {
			name.setText("");
			meter.setSource(null);
			return;
		}
		name.setText(track.toString());
		MaxFloatProperty level = mode == 1 && track.post != null ? track.post : track.pre;
		meter.setSource(withMeter ? level : null);
	}

	@Override
	public final void onBoundsChanged() {
		// The meter takes a fifth of the width on the right; the name takes the rest.
		float meterWidth = withMeter ? boundsWidth * 0.2f : 0f;
		name.layout(originX, originY, boundsWidth - meterWidth, boundsHeight);
		meter.layout(originX + boundsWidth - meterWidth, originY, meterWidth, boundsHeight);
	}
}
