/*
 * Declares an element that shows a MeterList for the group's console and session with that console
 * preselected, laid out in one wide size of five cells by one and a half, and it reports
 * orientation 1.
 */
package blob.panel;

import blob.mixer37.MixerBase;
import blob.element.Element;
import blob.cell.CellView;
import blob.mixer2.MeterList;
import blob.geom.Size;
import blob.factory6.BaseComponent;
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
	public CellView createView(ScreenManager screenManager, boolean editor,
		BaseComponent level) {
		MixerBase<?> mixer = group.getConsole();
		MeterList pane = new MeterList(screenManager, mixer, group.getSession());
		// The list is told that the group's own console is selected before it is wrapped in the
		// cell view.
		pane.onSelected(mixer);
		return new CellView<>(screenManager, this, pane);
	}

	@Override
	public int getOrientation() {
		return 1;
	}

}
