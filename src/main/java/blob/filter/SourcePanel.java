/*
 * Edits one band of an UltimaMultiband at a time through the Selector base class. layoutItems
 * casts the module, passes its bands to options and to the base item list, and bindItem rebinds
 * five controls to the chosen band's fields. layoutEnd lays out the inherited toggle and fields
 * together with these controls in one row.
 */
package blob.filter;

import blob.abs.HorizontalLayout;
import blob.aec.BarSlider;
import blob.selectors.SignalBase;
import blob.chart.Selector;
import blob.equalizer4.BandState;
import blob.effects4.UltimaMultiband;
import blob.fx4.ParamSlot;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.screen2.ScreenManager;

public final class SourcePanel extends Selector
{
	private UltimaMultiband currentState;

	private final BarSlider inputKnob = new BarSlider(screenMgr);
	private final BarSlider gainKnob = new BarSlider(screenMgr);
	private final BarSlider panKnob = new BarSlider(screenMgr);
	private final BarSlider widthKnob = new BarSlider(screenMgr);

	private final SignalBase sourceSelector = new SignalBase(screenMgr);

	public SourcePanel(ScreenManager item)
	{
		super(item);

		addChild(inputKnob);
		addChild(gainKnob);
		addChild(panKnob);
		addChild(widthKnob);
		addChild(sourceSelector);
	}

	@Override
	public void layoutItems(Module item, ParamSlot param, int screenLook, MixerBase mapper)
	{
		// Any other Module type fails this cast with a ClassCastException.
		UltimaMultiband m = (UltimaMultiband) item;
		currentState = m;

		options.setBands(m.bands, m.bandCount, mapper);
		super.setItems(m.bands);
	}

	@Override
	public void dispose()
	{
		super.dispose();
	}

	// resets every control and binds it to the given band
	private void bindBand(UltimaMultiband.Band band)
	{
		// Each control is disposed before it is attached to the new band: inputKnob to ratio,
		// gainKnob to knee, panKnob to attack, widthKnob to release and sourceSelector to mode.
		super.bindItem(band);

		inputKnob.dispose();
		inputKnob.attachSource(band.ratio);
		gainKnob.dispose();
		gainKnob.attachSource(band.knee);
		panKnob.dispose();
		panKnob.attachSource(band.attack);
		widthKnob.dispose();
		widthKnob.attachSource(band.release);
		sourceSelector.dispose();
		sourceSelector.setSource(band.mode);
	}

	@Override
	public void layoutStart(HorizontalLayout layout)
	{

	}

	@Override
	public void layoutEnd(HorizontalLayout layout)
	{
		layout.addChild(onToggle);
		layout.addChild(sourceSelector);
		layout.addChild(inputKnob);
		layout.addChild(ordinalField);
		layout.addChild(valueField);
		layout.addChild(gainKnob);
		layout.addChild(panKnob);
		layout.addChild(widthKnob);
	}

	@Override
	public void bindItem(BandState proxy)
	{
		// Expects every BandState passed here to be an UltimaMultiband.Band.
		bindBand((UltimaMultiband.Band) proxy);
	}
}
