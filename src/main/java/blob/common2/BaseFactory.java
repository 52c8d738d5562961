/*
 * Shared registry base whose layout settings are an SqCompressor. It changes how high-pass graphs,
 * dynamics and gate processor entries, and strip item views are built. Every case it does not
 * handle is passed on to ModuleRegistry.
 */
package blob.common2;

import blob.all.BypassSection;
import blob.sqcompressor.SqCompressor;
import blob.screen2.ScreenManager;
import blob.fx2.EffectPanelBase;
import blob.processors.ProcessorEntry;
import blob.factory6.ActorFactory;
import blob.graph.BandGraph;
import blob.graph.CurveScaleSlider;
import blob.graph.CurveSlider;
import blob.mixer10.ListLayout;
import blob.link2.LinkEditor;
import blob.link2.LinkView;
import blob.effect7.BaseEffect;
import blob.registry.ModuleRegistry;
import blob.choice.Holder;
import blob.plot.view.BaseView;

public abstract class BaseFactory extends ModuleRegistry {

	public BaseFactory( ActorFactory config ){
		super( config, new SqCompressor() );
	}
	
	
	/**
	 * Picks the graph by ordinal. 0 uses createDefaultFilter (a CurveScaleSlider unless a subclass
	 * overrides it), 1 an alt-rendered CurveScaleSlider and 3 an inverted CurveSlider. Any other
	 * ordinal, such as 2, gets the inherited plain CurveSlider.
	 */
	@Override
	public BandGraph createHighPass( ScreenManager c, boolean monochrome, int ordinal ){
		if( ordinal == 0 ) return super.createDefaultFilter( c, monochrome, ordinal );
		if( ordinal == 1 ){
			CurveScaleSlider single = new CurveScaleSlider( c, monochrome );
			single.enableAltRender();
			return single;
		}
		
		if( ordinal == 3 ){
			CurveSlider curve = new CurveSlider( c, monochrome );
			curve.inverted = true;
			return curve;
		}
		
		return super.createHighPass( c, monochrome, ordinal );
	}
	
	
	
	/**
	 * Gate processors reuse the dynamics builder, so the gate mode is read as a dynamics position.
	 */
	@Override
	public ProcessorEntry< BaseView< BaseEffect > > createGateProcessor( Holder< String > index, int mode ){
		return createDynamics( index, mode );
	}

	/**
	 * Only position 0 is built here; any other position gets the inherited graph entry from
	 * buildCompressorEntry. The holder index picks the type label: 0 gate, 1 ducker, 3 expander,
	 * anything else comp. Index 8 gives an entry with the label as both arguments and a LinkView;
	 * other indexes give an entry with a null first argument and a LinkEditor bound to the holder.
	 * Example: index 8 matches no label test, so it builds ("comp", "comp").
	 */
	@Override
	public ProcessorEntry< BaseView< BaseEffect > > createDynamics( Holder< String > index, int position ){
		if( position != 0 ) return super.createDynamics( index, position );
		String type = "comp";
		if( index.index == 0 ) type = "gate";
		if( index.index == 1 ) type = "ducker";
		if( index.index == 3 ) type = "expander";
		if( index.index == 8 ) return new ProcessorEntry< BaseView< BaseEffect > >( type, type ){
			private static LinkView build( ScreenManager c ){ return new LinkView(c); }
			
			@Override
			public BaseView< BaseEffect > createView( ScreenManager c ){ return build(c); }
			
		};
		return new ProcessorEntry< BaseView< BaseEffect > >( null, type ){
			private LinkEditor build( ScreenManager c ){ return new LinkEditor( c, index ); }
			
			@Override
			public BaseView< BaseEffect > createView( ScreenManager c ){ return build(c); }
			
		};
	}
	
	
	/**
	 * Every strip item view is a BypassSection in place of the ListLayout default.
	 */
	@Override
	public ListLayout createStrip( ScreenManager c ){
		return new ListLayout(c){
			@Override
			public EffectPanelBase.SingleEffect createItemView(){
				return new BypassSection(screenMgr);
			}
		};
	}


}
