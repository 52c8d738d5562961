/*
 * Defines a meter cell that shows its bound control on a RangeMeter with a linear scale. Its view
 * shows the meter only when the control's attachment is a FloatProperty and hides it otherwise,
 * and its settings add a Layout section to the base panel.
 */
package blob.panel;

import blob.meter5.RangeMeter;
import blob.cell.Cell;
import blob.widget3.ActorPanel;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.binding3.FloatProperty;
import blob.slots4.ActionSlot;
import blob.devson.JsonObject;
import blob.ek.ChartScales;
import blob.factory6.BaseComponent;
import blob.geom.Vector2;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.text3.TextTriple;

public final class MeterControl extends Cell {

	static final class MeterView extends MeterElement.MeterEditor<RangeMeter> {

		public MeterView (ScreenManager screens, MeterControl cell, RangeMeter view) {
			super(screens, cell, view);
		}

		@Override
		protected final void updateEditor () {
			Object attachment;
			// Any other attachment, including null, hides the meter instead of binding it.
			if ((attachment = control.getAttachment()) instanceof FloatProperty) {
				view.onSelected((FloatProperty) attachment);
			} else {
				view.setVisible(false);
			}
		}
	}

	public MeterControl (TextTriple text) {
		super(text);
		// A single "main" slot feeds the meter.
		actions.add(new ActionSlot("main", "Meter", 1, new int[]{0}, new int[]{4}, false));
	}

	@Override
	public final Vector2[] getSlotSizes () {
		// Two slots, each one meter unit wide and eight meter units tall.
		return new Vector2[]{
				new Vector2(Metrics.meterUnit, Metrics.meterUnit * 8),
				new Vector2(Metrics.meterUnit, Metrics.meterUnit * 8)
		};
	}

	@Override
	public final SettingsGroup buildSettingsPanel (JsonObject config) {
		SettingsGroup panel = super.buildSettingsPanel(config);

		SettingsList list;
		addLayoutSection(list = new SettingsList("Layout"), config, false);
		panel.add(list);

		return panel;
	}

	@Override
	public final ActorPanel createView (ScreenManager screens, boolean ghosted, BaseComponent deps) {
		RangeMeter view = new RangeMeter(screens, ChartScales.linearSpec);
		return new MeterView(screens, this, view);
	}
}
