package blob.panel;

import blob.mixer37.MixerBase;
import blob.element.Element;
import blob.element.ElementView;
import blob.fader.FaderPanel;
import blob.geom.Size;
import blob.widget3.AssetRefs;
import blob.screen2.ScreenManager;
import blob.text3.TextTriple;
import blob.ui.Metrics;

public final class SliderElement extends Element {

	public SliderElement(TextTriple textTriple) {
		super(textTriple);
	}

	@Override
	public Size[] getSizes() {
		return new Size[] {
			new Size(Metrics.cellWidth * 5, Metrics.cellHeight * 1.5f)
		};
	}

	@Override
	public ElementView createView(ScreenManager screenManager, boolean editor,
		AssetRefs level) {
		MixerBase<?> mixer = engine.getConsole();
		FaderPanel pane = new FaderPanel(screenManager, mixer, engine.getSession());
		// The fader panel is attached to the same mixer it was built with.
		pane.attach(mixer);
		return new ElementView<>(screenManager, this, pane);
	}

	@Override
	public int getOrientation() {
		return 1;
	}

}
