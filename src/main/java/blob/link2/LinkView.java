/*
 * Effect view with five sliders, a link toggle, a bar meter on the effect's inputs, a
 * single-select signal source picker and a selector button. bindEffect maps the sliders in order
 * to pan, gain, attack, release and ratio (enableControl, leftControl, rightControl, gainControl,
 * mixControl). It binds the toggle to the linkKey parameter and fills the picker from the
 * sidechain routing. createScene places a row of sliders and the meter above a row with the toggle
 * and picker, then pads that column and pairs it with the selector button.
 */
package blob.link2;

import blob.buttons.ToggleButton;
import blob.channels2.SingleSelectPicker;
import blob.ek.ChartScales;
import blob.anim.Button;
import blob.mixer34.DataModelNode;
import blob.effect7.BaseEffect;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.meter5.BarMeter;
import blob.mixer37.MixerBase;
import blob.mixer13.SourceRouting;
import blob.screen2.ScreenManager;
import blob.aec.BarSlider;
import blob.fx4.ParamKeys;
import blob.track.Track;
import blob.ui.Metrics;
import blob.plot.view.BaseView;
import blob.element.LayoutItem;

public final class LinkView extends BaseView<BaseEffect> {
	private final BarSlider enableControl;
	private final ToggleButton linkLabel;
	private final BarSlider leftControl;
	private final BarSlider rightControl;
	private final BarSlider gainControl;
	private final BarSlider mixControl;
	private final BarMeter linkFrame;
	private final SingleSelectPicker signalSource;
	private final Button linkSelector;

	public LinkView(ScreenManager c) {
		super(c);
		this.enableControl = new BarSlider(screenMgr);
		this.linkLabel = new ToggleButton(screenMgr, "Link");
		this.leftControl = new BarSlider(screenMgr);
		this.rightControl = new BarSlider(screenMgr);
		this.gainControl = new BarSlider(screenMgr);
		this.mixControl = new BarSlider(screenMgr);
		this.linkFrame = new BarMeter(c, ChartScales.linearSpec, true);
		this.signalSource = new SingleSelectPicker(screenMgr, "Signal source");
		this.linkSelector = new Button(screenMgr);
		this.addChild(this.linkSelector);
		this.addChild(this.enableControl);
		this.addChild(this.linkLabel);
		this.addChild(this.leftControl);
		this.addChild(this.rightControl);
		this.addChild(this.gainControl);
		this.addChild(this.mixControl);
		this.addChild(this.linkFrame);
		this.addChild(this.signalSource);
	}

	private void bindEffect(BaseEffect proc) {
		this.linkFrame.onSelected(proc.inputs);
		this.enableControl.attachSource(proc.getPan());
		this.linkLabel.setStateValue(proc.readParam(ParamKeys.linkKey));
		this.leftControl.attachSource(proc.getGain());
		this.rightControl.attachSource(proc.getAttack());
		this.gainControl.attachSource(proc.getRelease());
		this.mixControl.attachSource(proc.getRatio());
		// The picker gets the routing's current source and its option list as they are at bind
		// time.
		SourceRouting sr = proc.getSidechainSource();
		this.signalSource.setup(sr.getSource(), sr.getSourceOptions());
	}

	@Override
	public final LayoutItem createScene() {
		// The meter's preferred height matches the height given to the signal row below, both
		// rowHeight times 150.
		this.linkFrame.setPreferredHeight(Metrics.rowHeight * 150.0F);
		LinearLayout content = new ColumnLayout(0, Metrics.colWidth);
		content.crossAlign = 1;
		// The slider row is given four column widths, and the meter is placed after the five
		// sliders.
		LinearLayout paramRow = new HorizontalLayout(0, Metrics.colWidth * 4.0F);
		paramRow.addChild(this.enableControl);
		paramRow.addChild(this.leftControl);
		paramRow.addChild(this.rightControl);
		paramRow.addChild(this.gainControl);
		paramRow.addChild(this.mixControl);
		paramRow.addChild(this.linkFrame);
		content.addChild(paramRow.build());
		LinearLayout signalRow = new HorizontalLayout(0, Metrics.rowHeight * 150.0F);
		signalRow.addChild(this.linkLabel);
		signalRow.addChild(this.signalSource);
		content.addChild(signalRow.build());
		content.build();
		// The padded column is paired with the selector button, and the pair is wrapped in an
		// AlignedLayout to form the scene root.
		PairLayout pair = new PairLayout(new PaddedNode(content).build(), this.linkSelector);
		return new AlignedLayout(pair.build()).build();
	}

	@Override
	public final void bindItem(BaseEffect source, Track t, MixerBase m) {
		// Only the effect is used; the track and mixer are ignored.
		BaseEffect e = source;
		this.bindEffect(e);
	}
}
