/*
 * Configures the channel-strip mixer on top of BaseFactory. It offers four indexed insert panels,
 * where the registry default has one. It builds the scene as a FaderSection, supplies no parameter
 * handler and uses LayoutFactory, so each module gets a layout container chosen by its type.
 */
package blob.channel16;

import blob.common2.BaseFactory;
import blob.screen2.ScreenManager;
import blob.factory6.ActorFactory;
import blob.fader.FaderSection;
import blob.panels2.PanelType;
import blob.menu2.ItemListPanel;
import blob.registry.LayoutProvider;
import blob.registry.ParamHandler;
import blob.util.CollectionUtils;

import java.util.List;

// mixer factory for the channel strip
public final class ChannelFactory extends BaseFactory {

	public ChannelFactory( ActorFactory cfg ){
		super(cfg);
	}

	@Override
	public List< PanelType > listFunctions(){
		// Same order as the registry default, with inserts 0 through 3 in place of the single
		// insert 0.
		return CollectionUtils.listOfNonNull(

			PanelType.overview(),
			PanelType.config(),
			PanelType.assignment(),

			PanelType.indexed( 0, "INSERT" ),
			PanelType.indexed( 1, "INSERT" ),
			PanelType.indexed( 2, "INSERT" ),
			PanelType.indexed( 3, "INSERT" ),

			PanelType.gate(),
			PanelType.equal(),
			PanelType.greaterOrEqual(),
			PanelType.dynamic(),
			PanelType.sends(),
			PanelType.main()
		);
	}

	@Override
	public ItemListPanel createScene( ScreenManager c ){
		return new FaderSection(c);
	}

	@Override
	public ParamHandler createListener(){
		// Returns null, as DefaultRegistry does, so this mixer registers no parameter handler.
		return null;
	}

	@Override
	public LayoutProvider createLayoutFactory(){
		return new LayoutFactory();
	}
}
