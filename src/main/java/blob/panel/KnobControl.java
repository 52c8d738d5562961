/*
 * Defines a knob cell that shows a bound control's value on a FaderView and uses three extra
 * action slots to recolor the knob, its slot and its line. KnobView.initialize points each color
 * picker at the first control in its slot. Once the base initialization finishes, it binds the
 * knob to the main control through a scale built from the control's mapping and the cell's low and
 * high. Each picker callback stores its chosen style name and rebuilds the theme from the view's
 * original values plus the overrides. Without a control, the knob shows a fixed zero labelled
 * "Unassigned".
 */
package blob.panel;

import blob.util2.Promise;
import blob.cell.Cell;
import blob.cell.CellView;
import blob.widget3.ActorPanel;
import blob.afp.ResultPresenter;
import blob.settings5.SettingsList;
import blob.adapter2.DataAdapter;
import blob.scene5.Actor;
import blob.scale.BaseScale;
import blob.control4.Control;
import blob.slots4.ActionSlot;
import blob.property.FloatProperty;
import blob.dnscache.RecordCache.Values;
import blob.ek.LabelScale;
import blob.ek.ScaledConverter;
import blob.factory6.BaseComponent;
import blob.geom.Vector2;
import blob.percent.FaderView;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.text3.TextTriple;
import blob.devson.JsonObject;

public final class KnobControl extends RangeWidget {

	static final class KnobView extends ResultPresenter<FaderView, Cell> {

		private final CellView.ControlPicker slotColorPicker, knobColorPicker, knobLineColorPicker;
		private String knobColorValue = "", slotColorValue = "", knobLineColorValue = "";
		/**
		 * Theme values taken from the view at construction; applyCurrent copies them each time, so
		 * overrides never pile up on the base values.
		 */
		private final Values colorStyle;
		private FloatProperty swatch;

		public KnobView (ScreenManager screens, KnobControl cell, FaderView view) {
			super(screens, cell, view);
			colorStyle = view.values;
			// Each callback stores the picked style name and reapplies all three overrides
			// together.
			knobColorPicker = new CellView.ControlPicker("", controlPtr -> {
				knobColorValue = controlPtr;
				applyCurrent();
			});
			slotColorPicker = new CellView.ControlPicker("", controlPtr -> {
				slotColorValue = controlPtr;
				applyCurrent();
			});
			knobLineColorPicker = new CellView.ControlPicker("", controlPtr -> {
				knobLineColorValue = controlPtr;
				applyCurrent();
			});
		}

		@Override
		public final Promise<Void> initialize () {
			bindPicker(knobColorPicker, "knobColor");
			bindPicker(slotColorPicker, "slotColor");
			bindPicker(knobLineColorPicker, "knobLineColor");
			return super.initialize().then(value -> {
				if (control == null) {
					showEmpty();
					return;
				}
				// The scale maps between the control's mapping and the cell's low-to-high range;
				// the same FloatProperty also receives values forwarded by notifyValue.
				BaseScale scale = ScaledConverter.create(control.getMapping(), cell.low, cell.high);
				swatch = new FloatProperty(control, false);
				view.bindValue(swatch, scale);
				view.setState(cell.getState());
			});
		}

		private void bindPicker (CellView.ControlPicker picker, String action) {
			ActionSlot slot;
			// A picker is bound only when its slot exists and has layers; otherwise it stays unset
			// and its value stays empty.
			if ((slot = cell.findAction(action)) != null && !slot.layers.isEmpty()) {
				picker.setControl(slot.layers.get(0));
			}
		}

		private void applyCurrent () {
			// Overrides are applied in order: the knob style sets both the knob and line colors,
			// then the slot color, then the line picker. A set line picker therefore wins over the
			// knob style's line color, and an empty name means no override.
			Values values = colorStyle.copy();
			if (!knobColorValue.isEmpty()) {
				Values colorValues = Actor.tmpVector.styles.getValues(knobColorValue);
				values.put("knob-color", colorValues.getEntry("knob-color"));
				values.put("knob-line-color", colorValues.getEntry("knob-line-color"));
			}
			if (!slotColorValue.isEmpty()) {
				values.put("slot-color", Actor.tmpVector.styles.getValues(slotColorValue).getEntry("slot-color"));
			}
			if (!knobLineColorValue.isEmpty()) {
				values.put("knob-line-color", Actor.tmpVector.styles.getValues(knobLineColorValue).getEntry("knob-line-color"));
			}
			view.setTheme(values);
		}

		@Override
		public final void notifyValue (Object source, int value, boolean setValue) {
			super.notifyValue(source, value, setValue);
			// swatch stays null until initialize has found a control, so earlier notifications
			// reach only the base.
			if (swatch != null) {
				swatch.notifyValue(source, value, setValue);
			}
		}

		@Override
		public final void dispose () {
			// The pickers are cleared before the base dispose.
			slotColorPicker.clear();
			knobColorPicker.clear();
			knobLineColorPicker.clear();
			super.dispose();
		}

		@Override
		public final void showPlan (BaseScale scale) {
			// A null scale hides the knob; otherwise the knob is shown only when isDisplayable
			// allows it.
			if (scale == null) {
				view.setVisible(false);
			} else {
				view.setScale(scale);
				view.setVisible(isDisplayable());
			}
		}

		@Override
		public final void showError (String error) {
			view.setTitle(error);
		}

		@Override
		public final void showEmpty () {
			// The old binding is disposed, and then a constant 0 with an "Unassigned" label scale
			// is bound in its place.
			view.dispose();
			view.bindValue(DataAdapter.of(0f), new LabelScale("Unassigned"));
		}
	}

	public KnobControl (TextTriple text) {
		super(text);
		actions.add(new ActionSlot("slotColor", "Slot Color", 1, new int[]{0}, new int[]{1}, true));
		actions.add(new ActionSlot("knobColor", "Knob Color", 1, new int[]{0}, new int[]{1}, true));
		actions.add(new ActionSlot("knobLineColor", "Knob Line Color", 1, new int[]{0}, new int[]{1}, true));
		actions.get(0).inputIds = new int[]{2};
		template = "[label]";
	}

	@Override
	protected final void addStyleOptions (JsonObject config, SettingsList panel) {
		// No style data for a knob
	}

	@Override
	public final Vector2[] getSlotSizes () {
		// One slot, one knob unit wide and three knob units tall.
		return new Vector2[]{new Vector2(Metrics.knobUnit, Metrics.knobUnit * 3)};
	}

	@Override
	public final ActorPanel createView (ScreenManager screens, boolean ghosted, BaseComponent deps) {
		FaderView view = new FaderView(screens);
		// Compact knobs hide the label and the track, leaving only the knob itself.
		if (compact) {
			view.getLabel().setVisible(false);
			view.getTrack().setVisible(false);
		}
		return new KnobView(screens, this, view);
	}
}
