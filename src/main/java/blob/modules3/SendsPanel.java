/*
 * Shows a track's sends in a locked item grid of sliders under the tab control, with a fixed
 * label. Tracks without a main mix hide the panel. Otherwise the grid is populated from the track
 * and mixer, and is laid out again if the panel already has a width.
 */
package blob.modules3;

import blob.element.LayoutItem;
import blob.abs.HeaderFooterLayout;
import blob.slider.BaseSlider;
import blob.widget.Indicator;
import blob.widget.ItemGrid;
import blob.panels2.PanelType;
import blob.screen2.ScreenManager;
import blob.mixer37.MixerBase;
import blob.track.Track;

/** Creates a sends panel. */
public final class SendsPanel extends ModuleBase implements ItemGrid.ItemFactory {
	public SendsPanel(ScreenManager manager, PanelType definition) {
		super(manager, definition);
		// The panel is the grid's item factory, so each grid item is a plain BaseSlider built by
		// create.
		sendsBox = new ItemGrid(screenMgr, this);
		sendsBox.locked = true;
		addChild(sendsBox);
		addChild(sendsLabel);
	}

	@Override
	public final void bindSource(Track track, MixerBase<?> mixer) {
		if (!supports(track)) return;
		if (! track.hasMainMix()) {
			setActive(false);
			return;
		}
		sendsBox.populate(track, mixer);
		setActive(true);
		if (boundsWidth > 0) onBoundsChanged();
	}

	@Override
	public final void onBoundsChanged() {
		sendsBox.setPreferredSize(-1f, -1f);
		HeaderFooterLayout layout = new HeaderFooterLayout(null, tabControl, sendsBox);
		LayoutItem box = layout.build();
		box.layout(originX, originY, boundsWidth, boundsHeight);
		placeLabel(sendsLabel);
	}

	@Override
	public final BaseSlider create(ScreenManager manager) {
		return new BaseSlider(manager);
	}


	final Indicator sendsLabel = new Indicator(screenMgr, "Sends");
	private final ItemGrid sendsBox;
}
