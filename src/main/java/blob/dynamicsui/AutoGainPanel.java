/*
 * Connects an AutoGainCompressor effect to a small panel with a title label, one slider, an
 * auto-gain toggle and a bar meter. bindItem casts the effect and passes it to updateControls.
 * That method runs the shared ModuleSection state update first, then points each content control
 * at the compressor's values. The content rebuilds its whole layout tree each time its bounds
 * change.
 */
package blob.dynamicsui;

import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.buttons.ToggleButton;
import blob.meter5.BarMeter;
import blob.aec.BarSlider;
import blob.anim.Button;
import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.dynamics6.AutoGainCompressor;
import blob.ek.ChartScales;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;
import blob.sections2.ModuleSection;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;

public final class AutoGainPanel extends ModuleSection<AutoGainPanel.AutoGainContent> {
	public AutoGainPanel(ScreenManager ship) {
		super(ship, new AutoGainContent(ship));
	}

	/**
	 * The cast throws ClassCastException if bindItem passes any effect other than an
	 * AutoGainCompressor.
	 */
	private void castAndUpdate(final BaseEffect m, final Track t) {
		updateControls((AutoGainCompressor)m, t);
	}

	private void updateControls(final AutoGainCompressor m, final Track t) {
		super.updateState(m, t);

		// The single slider is bound to the value from getPan, and the toggle mirrors autoGain.
		moduleCore.knob.attachSource(m.getPan());
		moduleCore.autoGain.setStateValue(m.autoGain);
		moduleCore.gainControl.onSelected(m.processor);
	}

	@Override
	public final void bindItem(final BaseEffect n, final Track t, final MixerBase mx) {
		castAndUpdate(n, t);
	}
	
	static final class AutoGainContent extends ActorPanel {
		/**
		 * Built in the constructor and used only as the second piece of the header-footer layout.
		 */
		private final Button layout; 
		final Label oneKnob = new Label(screenMgr, "One Knob");
		final BarSlider knob = new BarSlider(screenMgr);
		final ToggleButton autoGain = new ToggleButton(screenMgr, "Auto Gain");
		final BarMeter gainControl;
		
		AutoGainContent(final ScreenManager ship) {
			super(ship);
			layout = new Button(screenMgr);
			gainControl = new BarMeter(ship, ChartScales.linearSpec);
			addChild(layout);
			addChild(oneKnob);
			addChild(knob);
			addChild(gainControl);
			addChild(autoGain);			
		}

		@Override
		public final void onBoundsChanged() {
			// The slider sits above the toggle with a gap of four margins, and this column sits
			// beside the meter with a gap of two margins.
			final LinearLayout column = new ColumnLayout(0, Metrics.margin * 4.f);
			column.addChild(knob);
			column.addChild(autoGain);
			
			final LinearLayout row = new HorizontalLayout(0, Metrics.margin * 2.f);
			// The meter asks for a size of ten units wide by two line heights tall.
			gainControl.setPreferredSize(Metrics.unit * 10.f, Metrics.lineHeight * 2.f);
			row.addChild(column.build());
			row.addChild(gainControl);
			
			final HeaderFooterLayout header = new HeaderFooterLayout(oneKnob, layout, row.build());			
			final AlignedLayout aligned = new AlignedLayout(header.build());
			// New layout objects are created on every bounds change, so no layout state is kept
			// between calls.
			aligned.layout(originX, originY, boundsWidth, boundsHeight);
		}
	}
}
