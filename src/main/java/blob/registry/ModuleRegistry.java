/*
 * Base factory that each mixer variant extends to build its menus, panels, routing and metering
 * tabs, processor entries and graphs. Processor entries are lazy: each builder returns a
 * ProcessorEntry whose createView builds the editor or graph only when it is called. The entry
 * builders call overridable hooks, buildGateEntry calling createDefaultFilter and
 * buildCompressorEntry calling createHighPass, so a subclass can change the graphs without
 * touching the entry logic. Subclasses must supply createScene and createListener; DefaultRegistry
 * is the smallest such subclass.
 */
package blob.registry;

import blob.equalizer4.BandContainer;
import blob.buttons.ActionDispatcher;
import blob.effects11.Compressor;
import blob.sqcompressor.SqCompressor;
import blob.routing17.ConsoleRouter;
import blob.routing17.Snapshot;
import blob.screen2.ScreenManager;
import blob.editors.CompressorEditor;
import blob.editors.DefaultScene;
import blob.editors.GateEditor;
import blob.processors.ProcessorEntry;
import blob.eqpages.PeqPage;
import blob.eqpages.EqPages;
import blob.eqpages.GeqPage;
import blob.eqpages.GeqBandPage;
import blob.factory6.ActorFactory;
import blob.panels2.PanelType;
import blob.graph.BandGraph;
import blob.graph.CurveScaleSlider;
import blob.graph.CurveSlider;
import blob.graph.GraphView;
import blob.devson.JsonObject;
import blob.percent.KnobPanel;
import blob.mixer10.DeviceListPanel;
import blob.mixer10.ListLayout;
import blob.menu.MixerMenu;
import blob.plot.filter.PeqView;
import blob.plot.view.CardListView;
import blob.plot.filter.GeqFilterPanel;
import blob.plot.filter.FilterPanel;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.menu2.BasePanel;
import blob.menu2.ChannelLinkPanel;
import blob.channelview.StereoPanScreen;
import blob.menu2.GateMixerPanel;
import blob.menu2.ItemListPanel;
import blob.config5.SettingsAccess;
import blob.mixer3.ProbeView;
import blob.effect7.BaseEffect;
import blob.effect7.LevelsEffect;
import blob.rack2.ModuleBank;
import blob.atlas.PathPrefix;
import blob.ui.tabs.TabItem;
import blob.track.Track;
import blob.util.Action;
import blob.util.CollectionUtils;
import blob.util.Supplier;
import blob.choice.Holder;
import blob.plot.view.BaseView;
import blob.plot.view.DynamicCardView;
import blob.plot.filter.GeqView;
import blob.plot.view.GateView;
import blob.plot.view.GateCardView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

// per-mixer bundle of small, stateless construction parts.
public abstract class ModuleRegistry {

	/**
	 * Settings object given by the subclass; BaseFactory and DefaultRegistry both pass a new
	 * SqCompressor.
	 */
	public final Compressor layoutSettings;
			
	/**
	 * Actor factory given at construction; both apps build it from their DesktopScreen.
	 */
	public final ActorFactory mixerConfig;
	
	public ModuleRegistry( ActorFactory cfg, Compressor kv ){
		mixerConfig = cfg;
		layoutSettings = kv;
	}

	public MixerMenu createMenu( ScreenManager context ){
		return new MixerMenu(context);
	}


	/**
	 * Default panel list with a single indexed insert. ChannelFactory adds inserts 1 to 3, and
	 * DefaultRegistry returns an empty list.
	 */
	public List< PanelType > listFunctions(){
		return CollectionUtils.listOfNonNull(
				
			PanelType.overview(),
			PanelType.config(),
			PanelType.assignment(),
				
			PanelType.indexed( 0, "INSERT" ),
			
			PanelType.gate(),
			PanelType.equal(),
			PanelType.greaterOrEqual(),
			PanelType.dynamic(),
			PanelType.sends(),
			PanelType.main()
		);
	}

	/**
	 * Same as {@link #createRouteTabs} with the mixer's own router (the name the input and output
	 * routing panels use; the project is not needed for the tabs).
	 */
	public final List< TabItem > createTabs( MixerBase< ? > mixer, blob.afs.ProjectScreen project, Model< Boolean > side ){
		return createRouteTabs( mixer.createLinker(), mixer, side );
	}

	/**
	 * Adds one tab per route type first, then one per route slot, so the list size is exactly the
	 * sum of the two array lengths. Every tab shares a single badge action. That action reads
	 * side.getValue() when it runs, not when the tab is built, so it writes the current value
	 * under key l.
	 */
	public List< TabItem > createRouteTabs( ConsoleRouter router, MixerBase< ? > mixer, Model< Boolean > side ){
		Snapshot.Tag[] arr2 = router.getRouteTypes();
		Snapshot.Slot[] arr = router.getRouteSlots();
		List< TabItem > list = new ArrayList<>( arr2.length + arr.length );
		Action.Action1< JsonObject > badge = c -> c.putBoolean( "l", side.getValue() );
		// Route-type tabs carry the type's id as the srcId badge.
		for( Snapshot.Tag ass : arr2 ){
			TabItem i = ( new TabItem( 29, ass.text ) ).putBadge( "srcId", ass.id );
			i.badgeModel = badge;
			list.add(i);
		}

		// Slot tabs get an icon style from their port type and carry the slot index as the mtxId
		// badge.
		for( Snapshot.Slot ass : arr ){
			TabItem i = new TabItem( 64, ass.label );
			String s2 = portTypeName(ass);
			i.style = s2;
			TabItem tagged = i.putBadge( "mtxId", ass.index );
			tagged.badgeModel = badge;
			list.add(tagged);
		}


		return list;
	}
	
	// icon style for an output port type
	private static String portTypeName( Snapshot.Slot slot ){
		// Any target not listed here gets PathPrefix.PREFIX as its style.
		switch( slot.target ){
			case XLR_OUT: return "xlr_out";
			case AES_EBU: return "xlr_aes";
			case ETHERNET: return "ether";
			case ETHERCON: return "xlr_ether";
			case USB_A: return "usb_stick";
			case USB_B: return "usb_b";
			case EXPANSION_CARD: return "card";
			case SD_CARD: return "wing_ch_0609";
			case TRS: return "aux_in";
			case HEADPHONES: return "wing_ch_0602";
			case STAGE_CONNECT: return "sc";
			default: return PathPrefix.PREFIX;
		}
	}

	/**
	 * Adds the tabs in display order: Layers, Inputs, FX if present, Mixes, DCAs, I/O, RTA if
	 * present. The ct badge is not the position: FX carries 3 but sits before Mixes, which carries
	 * 2. Example: a mixer with fxSlots 0 and no rta gets ct values 0, 1, 2, 4 followed by the I/O
	 * tab.
	 */
	public static List< TabItem > createMeteringList( MixerBase< ? > mixer ){
		List< TabItem > list = new ArrayList<>();
		list.add( new TabItem( 7, "Layers", "meteringCh" ).putBadge( "ct", 0 ) );
		list.add( new TabItem( 7, "Inputs", "meteringCh" ).putBadge( "ct", 1 ) );
		if( mixer.setup.counts.fxSlots > 0 ){
			list.add( new TabItem( 7, "FX", "meteringCh" ).putBadge( "ct", 3 ) );
		}
		list.add( new TabItem( 7, "Mixes", "meteringCh" ).putBadge( "ct", 2 ) );
		list.add( new TabItem( 7, "DCAs", "meteringCh" ).putBadge( "ct", 4 ) );
		list.add( new TabItem( 51, "I/O", "meteringIo" ) );
		// The RTA tab is added only when the mixer has an rta object.
		if( mixer.rta != null ){
			list.add( new TabItem( 23, "RTA", "meteringRta" ) );
		}
		return list;
	}

	/**
	 * Returns a new empty array on each call.
	 */
	public TabItem[] noMessages(){
		return new TabItem[0];
	}
	
	/**
	 * Type labels that the default createDynamics and createGateProcessor pass to the entry
	 * builders.
	 */
	private final static String compressor = "comp";
	private final static String gate = "gate";

	
	public ChannelLinkPanel createLinkPanel( ScreenManager context ){
		return new ChannelLinkPanel(context);
	}

	public static GateMixerPanel createScreen( ScreenManager context, MixerBase mixModel ){
		return new GateMixerPanel<>(context);
	}
	
	/**
	 * Default gate entry with the gate label; buildGateEntry uses the position to choose between a
	 * graph and an editor.
	 */
	public ProcessorEntry< BaseView< BaseEffect > > createGateProcessor( Holder< String > data, int position ){
		return buildGateEntry( position, gate, data );
	}
	
	/**
	 * Position 0 gives an entry whose view is a GateEditor bound to the holder. Any other position
	 * gives an enabled entry whose view is a GraphView around createDefaultFilter, chosen by the
	 * holder index; position 2 uses EnabledGraphView instead. Example: on the base registry,
	 * position 1 gives a plain GraphView around a CurveScaleSlider.
	 */
	protected final ProcessorEntry< BaseView< BaseEffect > > buildGateEntry( int position, String type, Holder< String > data ){
		if( position != 0 ){
			ProcessorEntry< BaseView< BaseEffect > > entry = new ProcessorEntry< BaseView< BaseEffect > >( null, type ){
				private GraphView build( ScreenManager c ){
					// data.index is read when the view is built, not when the entry is made, so a
					// later change to the holder's index is picked up.
					BandGraph polar = ModuleRegistry.this.createDefaultFilter( c, false, data.index );
					if( position == 2 )
						return new GraphView.EnabledGraphView( c, polar );
					return new GraphView( c, polar );
				}
				
				@Override
				public BaseView< BaseEffect > createView( ScreenManager c ){
					return build(c);
				}
				
			};
			// Only graph entries are marked enabled here; the editor entry keeps ProcessorEntry's
			// default.
			entry.enabled = true;
			return entry;
		}
		
		return new ProcessorEntry< BaseView< BaseEffect > >( null, type ){
			private GateEditor build( ScreenManager c ){ return new GateEditor( c, data ); }
			
			@Override
			public BaseView< BaseEffect > createView( ScreenManager c ){
				return build(c);
			}
			
		};
	}
	
	/**
	 * Default equalizer whose pages take their band container from Track::createSplitter.
	 */
	public ProcessorEntry< BaseView< LevelsEffect > > createEqualizer( Holder< String > variant, int sort ){
		return createEqualizerWith( variant, sort, Track::createSplitter );
	}

	/**
	 * Mode 2 gives an enabled BandFilterPage entry and mode 1 an enabled GainFilterPage entry. Any
	 * other mode, including 0 or a negative value, gives a PeqPage entry built with the eq
	 * argument. Each page receives the getter, so it resolves bands from a track itself. Example:
	 * mode 3 falls through both tests and yields the PeqPage entry.
	 */
	public ProcessorEntry< BaseView< LevelsEffect > > createEqualizerWith( Holder< String > variant, int mode, Supplier.Function2< BandContainer, Track > getter ){
		if( mode == 2 ){
			ProcessorEntry< BaseView< LevelsEffect > > entry = new ProcessorEntry< BaseView< LevelsEffect > >( null ){
				private EqPages.BandFilterPage build( ScreenManager c ){ return new EqPages.BandFilterPage( c, getter ); }

				@Override
				public BaseView< LevelsEffect > createView( ScreenManager c ){
					return build(c);
				}
			};
			entry.enabled = true;
			return entry;
		}
		if( mode == 1 ){
			ProcessorEntry< BaseView< LevelsEffect > > entry = new ProcessorEntry< BaseView< LevelsEffect > >( null ){
				private EqPages.GainFilterPage build( ScreenManager c ){ return new EqPages.GainFilterPage( c, getter ); }

				@Override
				public BaseView< LevelsEffect > createView( ScreenManager c ){
					return build(c);
				}
			};
			entry.enabled = true;
			return entry;
		}
		return new ProcessorEntry< BaseView< LevelsEffect > >( "eq" ){
			private PeqPage build( ScreenManager c ){ return new PeqPage( c, getter ); }

			@Override
			public BaseView< LevelsEffect > createView( ScreenManager c ){
				return build(c);
			}
		};
	}

	/**
	 * Builds graphic-eq page entries that read bands through Track::getGraphicEq. Any nonzero mode
	 * gives an enabled GeqBandPage entry; mode 0 gives a GeqPage entry.
	 */
	public ProcessorEntry< BaseView< LevelsEffect > > createCompressor( Holder< String > variant, int mode ){
		if( mode != 0 ){
			ProcessorEntry< BaseView< LevelsEffect > > entry = new ProcessorEntry< BaseView< LevelsEffect > >( null ){
				private static GeqBandPage build( ScreenManager c ){ return new GeqBandPage( c, Track::getGraphicEq ); }

				@Override
				public BaseView< LevelsEffect > createView( ScreenManager c ){
					return build(c);
				}
			};
			entry.enabled = true;
			return entry;
		}
		return new ProcessorEntry< BaseView< LevelsEffect > >( null ){
			private static GeqPage build( ScreenManager c ){ return new GeqPage( c, Track::getGraphicEq ); }

			@Override
			public BaseView< LevelsEffect > createView( ScreenManager c ){
				return build(c);
			}
		};
	}

	/**
	 * Default dynamics entry with the comp label; BaseFactory replaces the position 0 case.
	 */
	public ProcessorEntry< BaseView< BaseEffect > > createDynamics( Holder< String > variant, int position ){
		return buildCompressorEntry( position, compressor, variant );
	}

	/**
	 * Works like buildGateEntry, but its graphs come from createHighPass and position 0 gives a
	 * CompressorEditor. Because the method is final, a subclass can only change it through
	 * createHighPass. Example on BaseFactory: position 1 with holder index 3 builds an inverted
	 * CurveSlider inside a plain GraphView; position 2 would use EnabledGraphView.
	 */
	public final ProcessorEntry< BaseView< BaseEffect > > buildCompressorEntry( int position, String type, Holder< String > data ){
		if( position != 0 ){
			ProcessorEntry< BaseView< BaseEffect > > entry = new ProcessorEntry< BaseView< BaseEffect > >( null, type ){
				private GraphView build( ScreenManager c ){
					BandGraph polar = ModuleRegistry.this.createHighPass( c, false, data.index );
					if( position == 2 )
						return new GraphView.EnabledGraphView( c, polar );
					return new GraphView( c, polar );
				}
				
				@Override
				public BaseView< BaseEffect > createView( ScreenManager c ){
					return build(c);
				}
				
			};
			entry.enabled = true;
			return entry;
		}
		
		return new ProcessorEntry< BaseView< BaseEffect > >( null, type ){
			private CompressorEditor build( ScreenManager c ){ return new CompressorEditor( c, data ); }
			
			@Override
			public BaseView< BaseEffect > createView( ScreenManager c ){
				return build(c);
			}
			
		};
	}

	/**
	 * This and the following static helpers each build a new view for the given index and do not
	 * touch any registry state.
	 */
	public static GateView createIndexedView( ScreenManager c, int index ){
		return new GateView( c, index );
	}

	public static CardListView createIndexedMeter( ScreenManager c, int index ){
		return new CardListView( c, index );
	}

	public static PeqView createIndexedFader( ScreenManager c, int index ){
		return new PeqView( c, index );
	}

	public static GeqView createDevice( ScreenManager c, int index ){
		return new GeqView( c, index );
	}

	/** The dynamics view of a track (its cards show the dynamics processor). */
	public static blob.plot.view.CardListView createDynamics( ScreenManager c, int index ){
		// Shares its name with the instance createDynamics but differs in parameter types; it
		// returns a view, not a processor entry.
		return new blob.plot.view.CardListView( c, index );
	}

	/** The gate view of a track. */
	public static blob.plot.view.GateView createGate( ScreenManager c, int index ){
		return new blob.plot.view.GateView( c, index );
	}

	/* The diagram views of the strip features (strip/StripFactory: "peq", "gateDiag", "dynDiag"). */

	public BandGraph createDefaultFilter( ScreenManager c, boolean focus, int position ){
		// Gate graph hook; position is not read here, and each call returns a new
		// CurveScaleSlider.
		return new CurveScaleSlider(c, focus);
	}

	public BandGraph createHighPass( ScreenManager c, boolean focus, int position ){
		// Compressor graph hook; BaseFactory replaces it for ordinals 0, 1 and 3.
		return new CurveSlider(c, focus);
	}
	
	public abstract ItemListPanel createScene( ScreenManager c );
	
	public GateCardView createSlider( ScreenManager c ){
		return new GateCardView(c);
	}

	public DynamicCardView createButton( ScreenManager c ){
		return new DynamicCardView(c);
	}

	public FilterPanel createKnob( ScreenManager c ){
		return new FilterPanel(c);
	}

	public static GeqFilterPanel createDisplay( ScreenManager c ){
		return new GeqFilterPanel(c);
	}

	public BasePanel createBasePanel( ScreenManager c ){
		return new StereoPanScreen(c);
	}
	
	/**
	 * May return null, as ChannelFactory and DefaultRegistry do.
	 */
	public abstract ParamHandler createListener();

	/**
	 * The console's own input routing view, or null when the console has none (its routing
	 * pages apply).
	 */
	public blob.views.InputView createInputView( ScreenManager c ){
		return null;
	}

	/**
	 * The console's own output routing view, or null when the console has none (its routing
	 * pages apply).
	 */
	public blob.views.OutputView createOutputView( ScreenManager c ){
		return null;
	}

	/**
	 * Default provider that shows every module in a DeviceListPanel; ChannelFactory swaps in
	 * type-specific layouts.
	 */
	public LayoutProvider createLayoutFactory(){
		return ( item, c )->new DeviceListPanel(c);
	}
	
	/**
	 * Plain ListLayout with its default item views; BaseFactory overrides it to use BypassSection
	 * items.
	 */
	public ListLayout createStrip( ScreenManager c ){
		return new ListLayout(c);
	}
	
	// hook for a mixer module to install extra behaviour; the default installs nothing
	public boolean canHandle( ScreenManager context, ModuleBank prefs, MixerBase< ? > mixerModel ){
		return false;
	}

	public ProbeView createRoute( ScreenManager context, MixerBase< ? > mixer, SettingsAccess settings, ActionDispatcher dispatcher, KnobPanel.Options probe ){
		return new ProbeView(context, mixer, settings, dispatcher, probe);
	}

	/**
	 * Minimal registry: no panels, a DefaultScene and no parameter handler.
	 */
	public static final class DefaultRegistry extends ModuleRegistry {

		public DefaultRegistry( final ActorFactory config ){
			super( config, new SqCompressor() );
		}

		@Override
		public final List< PanelType > listFunctions(){
			return new ArrayList<>();
		}
		
		@Override
		public final ItemListPanel createScene( ScreenManager c ){
			return new DefaultScene(c);
		}

		@Override
		public final ParamHandler createListener(){
			return null;
		}
	}

	/**
	 * Marker annotation with SOURCE retention, so reflection cannot read it at run time.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface Builder {}
	
}
