/*
 * A single-bus layout. It builds sixteen widgets in a fixed order: mixer, meterbar, two config
 * buttons, sof button list, bg, a "Mute Groups" label, six mute-group buttons, a scene label, tap
 * delay and spill. MuteGroupRenderer reads them back purely by position. The mute buttons go in a
 * left column with the scene label and the tap delay and spill items. The config buttons and sof
 * list go in a right column. The meterbar sits above the mixer in the center. Any change to the
 * add order in buildWidgets must be mirrored in layoutIterator.
 */
package blob.modes;

import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.cell.ControlList;
import blob.panel.ButtonControl;
import blob.panel.LabelElement;
import blob.navpage.OpenView;
import blob.scene5.Actor;
import blob.mixservice.ServiceContext;
import blob.screen2.ScreenManager;
import blob.errors.BuildException;
import blob.builder.ControlBuilder;
import blob.slots4.ActionSlot;
import blob.channel3.AppConfigLayer;
import blob.ui.tabs.Spacer;
import blob.page.CellLayout;
import blob.presets.PresetBase;
import blob.presets.PresetRegistry;
import blob.presets.TapDelayPreset;
import blob.ui.Metrics;
import blob.util.Supplier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Layout mit 6 Mutebuttons im Left Dock.
 */
public final class MuteGroupLayout extends LayoutPlugin.BaseLayout {
	
	public MuteGroupLayout(ServiceContext context) {
		super(context, false);
	}
	
	@Override
	protected final void buildWidgets(ControlList items,
			PresetRegistry presets, LayoutContext ctx) throws BuildException {
		ControlBuilder ctrl = new ControlBuilder(context);
		// Added directly, not through LayoutContext, so these widgets are only found by position
		// in the list.
		items.add(presets.newEntry(PresetRegistry.findDefinition("mixer")).build());
		items.add(presets.newEntry(PresetRegistry.findDefinition("meterbar")).build());
		
		ButtonControl button = (ButtonControl) presets.newEntry(
				PresetRegistry.findDefinition("btn")).build();
		AppConfigLayer config = (AppConfigLayer) context.resolveSelf().resolveName("appCfg");
		config.mode = 1;
		button.getSubNodes().get(0).layers.appendLayer(config);
		button.setLabel("[label]");
		items.add(button);
		
		button = (ButtonControl) presets.newEntry(
				PresetRegistry.findDefinition("btn")).build();
		config = (AppConfigLayer) context.resolveSelf().resolveName("appCfg");
		config.mode = 0;
		button.getSubNodes().get(0).layers.appendLayer(config);
		button.styleClass = "red";
		button.setLabel("[label]");
		items.add(button);
		
		items.add(presets.newEntry(PresetRegistry.findDefinition("sofButtonList")).build());
		
		items.add(presets.newEntry(PresetRegistry.findDefinition("bg")).build());
		LabelElement label;
		label = (LabelElement) presets.newEntry(PresetRegistry.findDefinition("lbl")).build();
		label.setLabel("Mute Groups");
		items.add(label);
		
		// Each pass builds one of the six buttons. Sub node 0 opens the "mutegrp" page, and sub
		// node 1 carries mute group i, for i from 0 to 5.
		for (int i = 0; i < 6; i++) {
			button = (ButtonControl) presets.newEntry(
					PresetRegistry.findDefinition("btn")).build();
			button.behavior = 1;
			button.setLabel("[label]");
			button.styleClass = "red";
			
			// Resolved again for every button, so each button holds its own OpenView layer.
			final OpenView open = (OpenView) context.resolveSelf().resolveName("openView");
			open.pageId = "mutegrp";
			button.getSubNodes().get(0).layers.appendLayer(open);
			
			button.getSubNodes().get(1).layers.appendLayer(ctrl.getMuteGroup(i));
			items.add(button);
		}
		
		LabelElement scene = (LabelElement) presets.newEntry(
				PresetRegistry.findDefinition("lbl")).build();
		// The label text keeps the "[value]" placeholder, and the show layer on sub node 0
		// supplies it.
		scene.setLabel("Scene:\n[value]");	
		scene.getSubNodes().get(0).layers.appendLayer(ctrl.getShowLayer());
		items.add(scene);
		
		items.add(new TapDelayPreset(presets).build());
		items.add(PresetBase.createSpillButton(presets, context));
	}
	
	@Override
	protected final Supplier<CellLayout> createRenderFactory() {
		// A new renderer per call, so the positional fields of one renderer are never shared with
		// another.
		return MuteGroupRenderer::new;
	}
	
	
	static final class MuteGroupRenderer extends CellLayout.AbstractCellLayout {
		
		private Actor centerItem, topItem;
		private Actor channelA, channelB, channelC;
		private Actor footer, header;
		/**
		 * Cleared at the start of each layout pass, then filled with the six mute buttons.
		 */
		private List<Actor> pairs = new ArrayList<>();
		private Actor titleItem;
		private Actor extraA, extraB;
		
		
		MuteGroupRenderer() {
		}
		
		@Override
		public final void layoutItems(ScreenManager sc, List<Actor> items, float x, float y,
				float width, float height) {
			layoutIterator(items.iterator());
			final float space = Metrics.gap;
			final DockLayout vertL = new DockLayout(Metrics.unit);
			vertL.stackMode = 1;		
			
			// The left column is fixed at 1.4 times the side width.
			final float buttonWidth = Metrics.sideWidth * 1.4f;
			final ColumnLayout col6 = new ColumnLayout(0, space * 4);
			col6.addChild(titleItem);
			
			// the mute group buttons, two per row
			final LinearLayout buttons = new ColumnLayout(0, space);
			int index = 0;
			// Takes two buttons per pass, so the six buttons make three rows of two. This depends
			// on pairs holding an even count.
			while (index < pairs.size()) {
				LinearLayout row2 = new HorizontalLayout(0, space);
				row2.addChild(pairs.get(index++));
				row2.addChild(pairs.get(index++));
				buttons.addChild(row2.build());
			}
			
			// The "Mute Groups" label is the header and bg is the footer around the button grid.
			col6.addChild(new HeaderFooterLayout(header, footer, buttons.build()).build());			
			// The spacer pushes spill and tap delay to the bottom of the column.
			col6.addChild(new Spacer(sc));
			col6.addChild(extraB);
			col6.addChild(extraA);
			col6.build();		
			col6.setPreferredWidth(buttonWidth);
			
			vertL.setLeft(col6);
			
			final LinearLayout row = new HorizontalLayout(0, space);
			row.crossSizeMode = 1;
			
			// The right column lists the sof button list, the red config button, then the mode-1
			// config button, the reverse of their add order.
			final LinearLayout c7 = new ColumnLayout(2, space);
			c7.addChild(channelC);
			c7.addChild(channelB);
			c7.addChild(channelA);
			
			row.addChild(c7.build());
			
			DockLayout dock = new DockLayout(Metrics.gap);
			// The meterbar is fixed at 80 units tall above the mixer.
			topItem.setPreferredHeight(Metrics.unit * 80f);
			dock.setTop(topItem);
			dock.center = centerItem;
			
			vertL.center = dock.build();
			vertL.setRight(row.build());
			vertL.layout(x, y, width, height);
		}

		@Override
		public final void layoutIterator(Iterator<Actor> it) {
			// Reads exactly sixteen items in buildWidgets order. A shorter list makes next() throw
			// NoSuchElementException.
			centerItem = it.next();
			this.topItem = it.next();
			
			channelA = it.next();
			channelB = it.next();
			channelC = it.next();
			channelC.onLayer(2);
			
			footer = it.next();
			header = it.next();
			
			// Without this clear, a second layout pass would leave twelve entries and produce six
			// rows.
			pairs.clear();
			for(int i = 0; i < 6; i++) {
				pairs.add(it.next());
			}
			
			titleItem = it.next();
			extraA = it.next();
			extraB = it.next();
		}
	}
}
