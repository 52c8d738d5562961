/*
 * Declares a meter element whose view is a PeakMeter fed from the group's console, and two base
 * views for meter widgets. ConnectedView refreshes the meter on each value notification and tracks
 * whether the meter is ready, which decides whether it is displayable. MeterView binds the meter
 * to the control's attachment only when that attachment is a MaxFloatProperty.
 */
package blob.panel;

import blob.util2.Promise;
import blob.cell.Cell;
import blob.cell.CellView;
import blob.devson.JsonObject;
import blob.factory6.BaseComponent;
import blob.element.Element;
import blob.geom.Size;
import blob.meter5.MeterWidget;
import blob.meter5.PeakMeter;
import blob.settings5.SettingsList;
import blob.slots4.ActionSlot;
import blob.settings5.SettingsGroup;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.binding3.MaxFloatProperty;
import blob.text3.TextTriple;
import blob.ui.Metrics;

public final class MeterElement extends Element {

	public MeterElement(TextTriple textTriple) {
		super(textTriple);
		// A single "main" action slot provides the value the meter shows.
		actions.add(new ActionSlot("main", "Meter", 1, new int[] { 0 }, new int[] { 4 }, false));
	}

	@Override
	public Size[] getSizes() {
		// Both size choices are the same: one meter wide and eight meter widths tall.
		return new Size[] {
			new Size(Metrics.meterWidth, Metrics.meterWidth * 8),
			new Size(Metrics.meterWidth, Metrics.meterWidth * 8)
		};
	}

	@Override
	public SettingsGroup buildSettingsPanel(JsonObject properties) {
		SettingsGroup config = super.buildSettingsPanel(properties);

		SettingsList layout = new SettingsList("Layout");
		addLayoutSection(layout, properties, false);
		config.add(layout);

		return config;
	}

	@Override
	public CellView createView(ScreenManager screenManager, boolean editor,
		BaseComponent level) {
		PeakMeter view = new PeakMeter(screenManager, group.getConsole());
		return new MeterView(screenManager, this, view);
	}

	final static class MeterView extends ConnectedView<PeakMeter> {

		public MeterView(ScreenManager screenManager, MeterElement element, PeakMeter meter) {
			super(screenManager, element, meter);
		}

		@Override
		protected final void updateMeter() {
			Object value = control.getAttachment();
			// Any other attachment, null included, hides the meter rather than leaving it unbound.
			if (value instanceof MaxFloatProperty) {
				view.setSource((MaxFloatProperty)value);
			} else
				view.setVisible(false);
		}

	}

	/**
	 * Plugs a Meter UI component into a connection view.
	 */
	protected static abstract class ConnectedView<T extends MeterWidget<?>> extends CellView<T, Element> {

		/**
		 * hasData is set after each update from the view's isReady.
		 */
		private boolean hasData; // if meter receives valuable data or not

		public ConnectedView(ScreenManager screenManager, Element element, T meter) {
			super(screenManager, element, meter);
		}

		@Override
		public final Promise<Void> initialize() {
			return super.initialize().then(v -> {
				// A first update is made as soon as a control exists, so the meter is bound before
				// any value change arrives.
				if (control != null)
					notifyValue(this, 0, false);
			});
		}

		@Override
		public final boolean isDisplayable() {
			if (!super.isDisplayable())
				return false;

			// A view with no control is always displayable; one with a control needs both an
			// attachment and ready data.
			if (control == null)
				return true;

			if (control.getAttachment() == null || !hasData)
				return false;

			return true;
		}

		@Override
		public final void notifyValue(Object newValue, int sourceId, boolean fromUser) {
			// The new value and its source are ignored; each notification reruns updateMeter and
			// then reads readiness, so hasData reflects the binding just made.
			updateMeter();
			hasData = view.isReady();
		}

		protected abstract void updateMeter();

	}

	/**
	 * Plugs a meter UI component into a cell view: the cell family's counterpart of ConnectedView.
	 * Each change of the cell's control (and its activation) updates the meter through updateEditor.
	 */
	protected static abstract class MeterEditor<T extends Actor> extends CellView<T, Cell> {

		public MeterEditor(ScreenManager screenManager, Cell cell, T meter) {
			super(screenManager, cell, meter);
		}

		@Override
		protected final void updateView() {
			super.updateView();
			// Without a control there is no value for the meter to show.
			if (control != null)
				updateEditor();
		}

		protected abstract void updateEditor();

	}

}
