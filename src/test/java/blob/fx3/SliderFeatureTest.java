package blob.fx3;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.strip.StripFactory;
import blob.strip.StripWidget;
import blob.strip3.DefaultStripLayout;
import blob.strip3.StripItem;
import blob.ui.Metrics;
import org.junit.jupiter.api.Test;

/**
 * The default strip's widgets as StripFactory builds them for the mixer view: the pan slider takes
 * one row of the strip, as the mute button does, and leaves the height to the fader.
 */
class SliderFeatureTest {

	@Test
	void thePanSliderIsOneRowHigh() {
		Metrics.setScale(1f);
		DefaultStripLayout layout = new DefaultStripLayout();
		layout.resetDefaults();
		StripFactory factory = new StripFactory(layout, null);
		float pan = 0, mute = 0, fader = 0;
		for (StripItem item : layout.items) {
			StripWidget<?> widget = factory.createWidget(item);
			if (item.id.equals("pan")) pan = widget.getPreferredHeight();
			if (item.id.equals("mute")) mute = widget.getPreferredHeight();
			if (item.id.equals("fader")) fader = widget.getPreferredHeight();
		}
		assertTrue(pan > 0 && pan <= mute, "pan " + pan + ", mute " + mute);
		assertTrue(pan < fader, "pan " + pan + ", fader " + fader);
	}
}
