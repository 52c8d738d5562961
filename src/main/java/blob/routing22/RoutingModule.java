/*
 * Channel routing panel built from three sections: a preamp-model section that reports back
 * through onSectionReady, a source group with an ABCD block beside its source slots, and a preamp
 * panel. update loads each section for the selected track, and hides the preamp-model section when
 * the host gives no "preModel" node. The ABCD block shows either an On toggle or four voice
 * toggles, following an enable signal it listens to. Clicking a voice toggle opens a popup that
 * edits the four routes.
 */
package blob.routing22;

import blob.scene5.Actor;
import blob.binding.BitBinding;
import blob.anim.Button;
import blob.track.Track;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;
import blob.channels2.PreampPanel;
import blob.channels2.SourcePanel;
import blob.config.ChannelConfig;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout;
import blob.abs.HorizontalLayout;
import blob.menu2.ItemListPanel;
import blob.geom.Vector2;
import blob.modulator.ModulatorEditor;
import blob.modulator.ModulatorPanel;
import blob.element.LayoutItem;
import blob.screens.OverviewPanel;
import blob.widget3.ActorPanel;
import blob.popup.AbstractPopup;
import blob.amp.PreampSection;
import blob.model3.Model;
import blob.model3.DataListener;
import blob.screen2.ScreenManager;
import blob.selectors.SignalPicker;
import blob.buttons.ToggleButton;
import blob.routing17.TrackList;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.widget2.Label;

public final class RoutingModule extends ItemListPanel implements PreampSection.PreampListener
{
	/**
	 * This is blob.amp.PreampSection, which takes this panel as its listener.
	 */
	private final PreampSection preampModelPanel = new PreampSection(screenMgr, this);
	
	private final VoiceGroup voiceGroup = new VoiceGroup(screenMgr);
	
	private final PreampPanel preampPanel = new PreampPanel(screenMgr);

	public RoutingModule(ScreenManager screen)
	{
		super(screen);
		
		addChild(preampModelPanel);
		addChild(voiceGroup);
		addChild(preampPanel);
	}

	@Override
	public final Actor[] collectBars()
	{
		// The order is fixed and ignores super.collectBars; counter and bar come from the
		// superclass.
		return new Actor[]{
			voiceGroup,
			preampPanel,
			counter,
			bar,
			preampModelPanel
		};
	}

	@Override
	public final void attach(OverviewPanel panel)
	{
		
	}
	
	@Override
	public final void update(Track channel, MixerBase<?> console)
	{
		super.update(channel, console);
		
		voiceGroup.loadPatch(channel, console, 0);
		preampPanel.onSelected(channel);
		DataModelNode modelCtx = channel.host.createNode("preModel");
		if(modelCtx != null)
			preampModelPanel.loadPreamp(modelCtx);
		else
			preampModelPanel.setVisible(false);
	}
	
	@Override
	public final void onSectionReady()
	{
		// A zero height means the panel has not been laid out yet, so there is no scene to
		// rebuild.
		if(boundsHeight == 0)
			return;
		
		resetScene();
	}
	
	static final class VoiceGroup extends SourcePanel
	{
		private final AbcdSection abcdSection = new AbcdSection(screenMgr);
		
		public VoiceGroup(ScreenManager screen)
		{
			super(screen, SourcePanel.EditorSlot::new);
			
			addChild(abcdSection);
		}
		
		@Override
		public final void loadPatch(Track channel, MixerBase<?> console, int mode)
		{
			super.loadPatch(channel, console, mode);
			abcdSection.update(channel, console);
		}

		@Override
		public final LayoutItem createScene()
		{
			LinearLayout layout = new HorizontalLayout(0, Metrics.spacing);
			// The ABCD block comes first, then each inherited slot, all in one row.
			layout.addChild(abcdSection);
			for(SourcePanel.Slot<?> item : slots)
				layout.addChild(item);

			return new HeaderFooterLayout(sourceTitle, sourcePicker, layout.build()).build();
		}
	}
		
	/**
	 * Popup that edits ABCD routing. It has an On toggle for the modulator's enable setting and
	 * four rows, each holding a toggle bound through BitBinding to position i of the modulator
	 * property and a signal picker for the matching modulator source.
	 */
	static final class AbcdRouting extends AbstractPopup
	{
		final ToggleButton[] routeToggles = new ToggleButton[4];
		final SignalPicker[] routePickers = new SignalPicker[4];
		
		final ToggleButton enableToggle = new ToggleButton(screenMgr, "On");
		
		public AbcdRouting(ScreenManager screen, ModulatorPanel modulator, Track channel, MixerBase<?> console)
		{
			super(screen);
			
			setTitle("ABCD Routing");
			addChild(enableToggle);
			TrackList trackList = console.getTrackLists().get(0);
			Model model = modulator.getProperty();
			enableToggle.bind(modulator.getBinding(ModulatorEditor.abcdOnSetting));
			for(int i = 0; i < routeToggles.length; i++)
			{
				ToggleButton tb = new ToggleButton(screen, ChannelConfig.channelLabels[i]);
				tb.bind(new BitBinding(model, i, 0));
				SignalPicker picker = new SignalPicker(screen);
				// modulator.sources needs at least four entries; each picker offers options from
				// the console's first track list for this channel.
				picker.bindQueryWithOptions(modulator.sources[i].getFirstGroup(), trackList, channel, console);
				this.routePickers[i] = picker;
				this.routeToggles[i] = tb;
				addChild(tb);
				addChild(picker);
			}
			
		}
		
		@Override
		public final void layoutContent(float x, float y, float width, float height)
		{
			LinearLayout total = new ColumnLayout(0, Metrics.spacing);
			total.addChild(enableToggle);
			for(int i = 0; i < routeToggles.length; i++)
			{
				LinearLayout quad = new HorizontalLayout(0, Metrics.spacing);
				quad.addChild(routeToggles[i]);
				SignalPicker picker = routePickers[i];
				// Each picker is widened to two item widths every time layout runs.
				picker.setPreferredWidth(Metrics.itemWidth * 2f);
				quad.addChild(picker);
				total.addChild(quad.build());
			}

			total.build().setBounds(x, y, width, height);
		}
	}
	
	static final class AbcdSection extends ActorPanel implements ClickListener, DataListener
	{
		private final Button inputLevel = new Button(screenMgr);
		private final Label abcdPanel = new Label(screenMgr, "ABCD");
		private final ToggleButton enableToggle = new ToggleButton(screenMgr, "On");
		private final ToggleButton[] voiceToggles = new ToggleButton[4];
		
		/**
		 * The signal this section currently listens to, kept so the listener can be removed on the
		 * next update or in dispose.
		 */
		private Model<Boolean> enableSignal;
		private Track channel;
		/**
		 * The track and console from the last update, which onClick uses to build the routing
		 * popup.
		 */
		private MixerBase<?> console;

		public AbcdSection(ScreenManager screen)
		{
			super(screen);
			
			addChild(inputLevel);
			addChild(abcdPanel);
			addChild(enableToggle);
			for(int i = 0; i < voiceToggles.length; i++)
			{
				ToggleButton tb = new ToggleButton(screen, ChannelConfig.channelLabels[i]);
				tb.setMode(1);
				// Every voice toggle opens the same routing popup, and the id is ignored.
				tb.onClickListener = this;
				voiceToggles[i] = tb;
				addChild(tb);
			}
		}
		
		public final void update(Track channel, MixerBase<?> console)
		{
			this.channel = channel;
			this.console = console;
			Model mask = channel.config.getProperty();
			if(mask == null)
			{
				// Without a mask property the section is hidden, and any bindings and listener
				// from an earlier update are left as they are.
				setVisible(false);
				return;
			}
			
			// Assumes channel.config is a ModulatorPanel; any other type throws ClassCastException
			// here.
			DataModelNode modulator = (ModulatorPanel) channel.config;
			for(int i = 0; i < voiceToggles.length; i++)
				voiceToggles[i].bind(new BitBinding(mask, i));
			
			if(enableSignal != null)
				enableSignal.removeListener(this);
			enableSignal = modulator.getBinding(ModulatorEditor.abcdOnSetting);
			enableToggle.bind(enableSignal);
			// The listener moves to the current signal on every update and is removed in dispose.
			enableSignal.addListener(this);
			// Applies the current value now instead of waiting for dataChanged.
			applyEnabled(enableSignal.getValue());
			setVisible(true);
		}
		
		@Override
		public final void dispose()
		{
			super.dispose();
			
			if(enableSignal != null)
				enableSignal.removeListener(this);
		}
		
		@Override
		public final Vector2 getPreferredSize()
		{
			Vector2 size = super.getPreferredSize();
			// The width comes from the superclass and the height is fixed at three item heights;
			// with itemHeight 40 that gives 120.
			return new Vector2(size.x, Metrics.itemHeight * 3f);
		}
		
		@Override
		public final LayoutItem createScene()
		{
			LinearLayout column = new ColumnLayout(0, Metrics.spacing);
			// The branch follows applyEnabled: while disabled only the On toggle is laid out, and
			// while enabled only the four voice toggles are.
			if(enableToggle.isVisible()) {
				column.addChild(enableToggle);
			}
			else {
				LinearLayout content = new ColumnLayout(0, Metrics.spacing);
				for(ToggleButton tb : voiceToggles)
					content.addChild(tb);
				column.addChild(content.build());
			}
			return new HeaderFooterLayout(abcdPanel, inputLevel, column.build()).build();
		}
		
		private void applyEnabled(Boolean enabled)
		{
			// enabled must not be null, because negating it unboxes it. Example: true hides the On
			// toggle and shows the four voice toggles.
			enableToggle.setVisible(!enabled);
			for(ToggleButton tb : voiceToggles)
				tb.setVisible(enabled);

			// The scene is rebuilt because createScene picks its content from these visibilities,
			// and this is skipped before the first layout.
			if(boundsHeight > 0)
				resetScene();
		}
		
		@Override
		public final void onClick(int id)
		{
			// update must have run first so that channel and console are set.
			new AbcdRouting(screenMgr, (ModulatorPanel) channel.config, channel, console).show();
		}
		
		@Override
		public final void dataChanged(Object newValue, Object oldValue)
		{
			applyEnabled((Boolean) newValue);
		}
	}
}
