/*
 * A toggle switch whose on state and off state are two ConnectionPanel bars. The top bar carries
 * one swatch. The bottom bar carries a second swatch plus a third built from the caller's
 * labelColor. The title label is set as the active child. onBoundsChanged places the swatches in
 * new overlays before the base class handles the new bounds.
 */
package blob.wing;

import blob.abs.OverlayLayout;
import blob.buttons.ToggleSwitch;
import blob.levelwidgets.RangeWidget;
import blob.connect.ConnectionPanel;
import blob.screen2.ScreenManager;
import blob.widget2.Label;
import blob.widget3.AssetRefs;

public final class GradientPanel extends ToggleSwitch {

	public final ConnectionPanel topBar;
	public final RangeWidget topSwatch;
	public final ConnectionPanel bottomBar;
	public final RangeWidget midSwatch;
	public final RangeWidget labelSwatch;
	public final Label titleHeader;

	public GradientPanel(ScreenManager manager, String labelColor, String title) {
		super(manager);
		new AssetRefs(manager);

		this.topBar = new ConnectionPanel(manager);
		this.setOnState(this.topBar);
		this.topSwatch = new RangeWidget(manager);
		this.topSwatch.setRangeText("193,195,193", "0,0,0");
		this.topBar.addChild(this.topSwatch);
		this.bottomBar = new ConnectionPanel(manager);
		this.setOffState(this.bottomBar);
		this.midSwatch = new RangeWidget(manager);
		this.midSwatch.setRangeText("154,158,154", "0,0,0");
		this.bottomBar.addChild(this.midSwatch);
		this.labelSwatch = new RangeWidget(manager);
		// labelColor is passed through unchanged, so it is used in the same comma-separated form
		// as the fixed strings given to the other two swatches.
		this.labelSwatch.setRangeText(labelColor, "0,0,0");
		this.bottomBar.addChild(this.labelSwatch);
		this.titleHeader = new Label(manager, title);
		this.titleHeader.setColorFromName("0,0,0");
		this.titleHeader.wrapMode = 3;
		// The title is given the fractions 0.15 and 0.85. These are the same values that open the
		// overlay placements of topSwatch and midSwatch in onBoundsChanged.
		this.setActiveChild(this.titleHeader, 0.15f, 0.85f);
	}

	@Override
	public final void onBoundsChanged() {
		{
			OverlayLayout overlay = new OverlayLayout();
			// The overlays are rebuilt on every bounds change and replace each bar's content, so
			// the previous overlays are dropped.
			overlay.addChild(this.topSwatch, 0.15f, 0f, 0.85f, 1f);
			overlay.build();
			this.topBar.content = overlay;
		}
		{
			OverlayLayout overlay = new OverlayLayout();
			overlay.addChild(this.midSwatch, 0.15f, 0f, 0.85f, 1f);
			// labelSwatch's fractions stop at 0.15, the value where midSwatch's fractions begin.
			overlay.addChild(this.labelSwatch, 0f, 0f, 0.15f, 1f);
			overlay.build();
			this.bottomBar.content = overlay;
		}
		// This call runs after both bars have received their new content, so the base handling
		// works with this call's overlays.
		super.onBoundsChanged();
	}
}
