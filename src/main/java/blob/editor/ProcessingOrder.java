/*
 * Popup showing a track's processing order as a draggable grid bound to the host's proc string
 * binding. An Apply to all button asks for confirmation, then copies that order string to every
 * mixer channel whose route owner has the same group as the source track.
 */
package blob.editor;

import blob.buttons.ActionButton;
import blob.selection2.LayoutGroup;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.channels2.CharGridPanel;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.popup.AbstractPopup;
import blob.popup.MessageDialog;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.Metrics;

public final class ProcessingOrder extends AbstractPopup {
	private final CharGridPanel orderGrid;
	private final Label hint = new Label(screenMgr, "Drag to change order");
	private final LayoutGroup batchGroup = new LayoutGroup(screenMgr, "Batch");
	private final ActionButton applyAllButton = new ActionButton(screenMgr, "Apply to all channels", 0);
	private final int channelType;

	public ProcessingOrder(ScreenManager c1, Track source, MixerBase<?> m) {
		super(c1);

		setTitle("Processing Order");
		orderGrid = new CharGridPanel(c1, source.meter);
		// Group captured once at construction; applyOrder compares other channels against it.
		channelType = source.route.owner.group;
		Model<String> order = source.host.getBinding("proc");

		applyAllButton.clickListener = (id) ->
				new MessageDialog(c1,
						"This will change the processing order of all channels of the same type, continue?")
				.setPositiveButton("Yes", (choice) -> applyOrder(order, m))
				.setNegativeButton("No", null)
				.show();

		orderGrid.bind(order);

		batchGroup.addChild(applyAllButton);

		addChild(hint);
		addChild(orderGrid);
		addChild(batchGroup);
	}

	@Override
	public final float contentWidthFor(float availW) {
		// Fixed content size of 6 by 4 cells, whatever space is available.
		return 6 * Metrics.cellWidth;
	}

	@Override
	public final float contentHeightFor(float w, float h) {
		return 4 * Metrics.cellHeight;
	}

	private void applyOrder(Model<String> def, MixerBase<?> m) {
		Model<String> current;
		for (Track c : m.channels) {
			// Channels of another group or without a proc binding are left alone, and equal
			// strings are not rewritten, so the source track itself is skipped. New values carry
			// this popup as the change source.
			if (c.route.owner.group != channelType) continue;

			current = c.host.getBinding("proc");
			if (current == null) continue;

			if (!current.getValue().equals(def.getValue()))
				current.setValue(def.getValue(), this);
		}
	}

	@Override
	public final void layoutContent(float x, float y, float w, float h) {
		LinearLayout cont = new ColumnLayout(0, Metrics.gap);

		cont.crossAlign = 1;
		cont.addChild(hint);
		cont.addChild(orderGrid);
		applyAllButton.setPreferredWidth(2f * Metrics.cellWidth);
		cont.addChild(batchGroup);

		cont.build().layout(x, y, w, h);
	}
}
