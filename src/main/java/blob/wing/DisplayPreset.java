/*
 * Turns a toggle switch into a preset whose on state shows a connection panel holding one range
 * widget. On every bounds change, a new overlay places the range widget with the arguments 0, 0,
 * 1, 1 and becomes the panel's content. Only after that assignment does the superclass handler
 * run, so it already finds the new overlay in place.
 */
package blob.wing;

import blob.abs.OverlayLayout;
import blob.buttons.ToggleSwitch;
import blob.levelwidgets.RangeWidget;
import blob.connect.ConnectionPanel;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class DisplayPreset extends ToggleSwitch
{
	public final ConnectionPanel displayView;
	public final RangeWidget gradientEditor;

	public DisplayPreset(final ScreenManager context)
	{
		super(context);
		new AssetRefs(context);

		displayView = new ConnectionPanel(context);
		setOnState(displayView);

		gradientEditor = new RangeWidget(context);
		gradientEditor.setRangeText("0,0,0,80", "0,0,0");
		displayView.addChild(gradientEditor);
	}

	@Override
	public final void onBoundsChanged()
	{
		final OverlayLayout overlay = new OverlayLayout();
		overlay.addChild(gradientEditor, 0f, 0f, 1f, 1f);
		overlay.build();
		displayView.content = overlay;

		super.onBoundsChanged();
	}
}
