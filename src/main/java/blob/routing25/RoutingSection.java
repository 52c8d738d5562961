/*
 * Selector for a multi-band compressor module. layoutItems binds three module-wide sliders, hands
 * the bands and a default model to the options and gives the bands to the selector. bindItem,
 * called with a band, then rebinds the three per-band sliders to that band's ratio, attack and
 * release. layoutStart places the module sliders, and layoutEnd places the per-band sliders among
 * the inherited toggle and fields.
 */
package blob.routing25;

import blob.adapter2.DataAdapter;
import blob.equalizer4.BandState;
import blob.abs.HorizontalLayout;
import blob.chart.Selector;
import blob.screen2.ScreenManager;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.fx7.MultiBandCompressor;
import blob.fx4.ParamSlot;
import blob.rack2.Module;
import blob.ek.LabelScale;
import blob.aec.BarSlider;

// band selector for a multi-band compressor: three per-band sliders plus three sliders for the whole module
public final class RoutingSection extends Selector {

	// per-band sliders, rebound whenever another band is shown
	private final BarSlider levelA = new BarSlider(screenMgr);
	private final BarSlider levelB = new BarSlider(screenMgr);
	private final BarSlider levelC = new BarSlider(screenMgr);

	/**
	 * Module-wide sliders: sourceSelector binds mix, targetSelector binds trim and sendSelector
	 * binds knee.
	 */
	private final BarSlider sourceSelector = new BarSlider(screenMgr);
	private final BarSlider sendSelector = new BarSlider(screenMgr);
	private final BarSlider targetSelector = new BarSlider(screenMgr);

	/**
	 * Module last passed to layoutItems.
	 */
	private MultiBandCompressor currentState;

	/**
	 * Integer model built from 62 with an empty label scale; it is handed to setBands for each new
	 * module.
	 */
	private final Model< Integer > defaultValue = DataAdapter.ofNumber( 62, new LabelScale("") );

	
	public RoutingSection( ScreenManager c ){
		super(c);

		addChild(sourceSelector);
		addChild(targetSelector);
		addChild(sendSelector);
		addChild(levelA);
		addChild(levelB);
		addChild(levelC);
	}
	
	@Override
	public void layoutItems( Module module, ParamSlot sourceTrack, int groupIndex, MixerBase mixerModel ){
		// The cast throws ClassCastException for any other module type, so this selector only
		// works with multi-band compressors.
		MultiBandCompressor compressor = (MultiBandCompressor) module;
		this.currentState = compressor;
		sourceSelector.attachSource( compressor.mix );
		targetSelector.attachSource( compressor.trim );
		sendSelector.attachSource( compressor.knee );
		options.setBands( compressor.bands, defaultValue, mixerModel );
		super.setItems( compressor.bands );
	}
	
	@Override
	public void dispose(){
		super.dispose();
	}

	private void showBand( MultiBandCompressor.Band band ){
		super.bindItem(band);

		// Each slider is disposed before it is attached to the value of the newly shown band.
		levelA.dispose();
		levelA.attachSource( band.ratio );
		levelB.dispose();
		levelB.attachSource( band.attack );
		levelC.dispose();
		levelC.attachSource( band.release );
	}

	@Override
	public void layoutStart( HorizontalLayout row ){
		// Adds the sliders in the order send, target, source, which differs from the constructor's
		// child order.
		row.addChild(sendSelector);
		row.addChild(targetSelector);
		row.addChild(sourceSelector);
	}

	@Override
	public void layoutEnd( HorizontalLayout row ){
		row.addChild(onToggle);
		row.addChild(ordinalField);
		row.addChild(levelA);
		row.addChild(valueField);
		row.addChild(levelB);
		row.addChild(levelC);
	}

	@Override
	public void bindItem( BandState q ){
		// A BandState that is not a MultiBandCompressor.Band fails the cast with
		// ClassCastException.
		showBand( (MultiBandCompressor.Band) q );
	}
}
