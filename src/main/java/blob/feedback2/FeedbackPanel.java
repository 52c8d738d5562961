/*
 * Builds a PEQ page with two modes chosen by a Detect/Adjust tab bar: the band display fills the
 * centre and a bottom row holds the tab bar beside a mode-specific section. The tab bar writes
 * into modeValue, whose listener is the panel itself, so dataChanged rebuilds the section through
 * updateMode inside a synchronous runnable. bindItem stores the ChannelStrip and then fires
 * modeValue, so the section is rebuilt against the new strip. Detect shows the find and
 * live-filter settings; Adjust shows a 16-button band grid, an editor for the selected band and
 * the all-filters sliders. The section classes only create their widgets in their constructors and
 * receive data later through onSelected or bind methods.
 */
package blob.feedback2;

import blob.scene5.Actor;
import blob.adapter2.DataAdapter;
import blob.anim.Button;
import blob.equalizer4.BandContainer;
import blob.equalizer4.BandNode;
import blob.base2.FloatTextBinding;
import blob.base2.FormattedStringBinding;
import blob.base2.IntMatchBinding;
import blob.effect7.LevelsEffect;
import blob.util.Supplier;
import blob.aec.BarSlider;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.mixer37.MixerBase;
import blob.mixer13.ParamKeys;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.eqpages.PeqPage;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.selection2.LayoutGroup;
import blob.selectors.SignalBase;
import blob.slider.BaseSlider;
import blob.slider.SplitSlider;
import blob.mixer.channel.ChannelStrip;
import blob.ui.tabs.Spacer;
import blob.ui.tabs.TabBar;
import blob.ui.tabs.TabItem;
import blob.timing2.SyncRunnable;
import blob.buttons.ToggleButton;
import blob.track.Track;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.List;

public final class FeedbackPanel extends PeqPage implements DataListener {
   private final TabBar modeSelector;
   private final Model<Integer> modeValue;
   /**
    * Set by bindItem, which notifies modeValue only after storing it, so the section built in
    * updateMode reads the current strip.
    */
   private ChannelStrip data;
   /**
    * Starts as an empty Spacer so onBoundsChanged has a child to place before any mode section
    * exists. updateMode removes and disposes whatever is held here before replacing it.
    */
   private Actor content;

   public FeedbackPanel(ScreenManager screenManager, Supplier.Function2<BandContainer, Track> lookup) {
      super(screenManager, lookup);
      this.content = new Spacer(this.screenMgr);
      this.modeSelector = new TabBar(this.screenMgr, new TabItem[]{new TabItem(0, "Detect"), new TabItem(1, "Adjust")});
      // Starts at 0, the Detect tab. The tab bar gets this model as its selection model, so
      // clicking a tab writes the tab id straight into it.
      this.modeValue = DataAdapter.of(0);
      this.peqBands.setBypassed(true);
      this.modeSelector.disableScrolling();
      this.modeSelector.setSelectionModel(this.modeValue);
      this.addChild(this.modeSelector);
      // Registered last, once the tab bar and model are wired. From then on, changes the model
      // announces, including the notifyChanged from bindItem, reach dataChanged.
      this.modeValue.addListener(this);
   }

   // Swaps the lower section between the detect settings and the band editor
   private void updateMode(Integer mode) {
      (new SyncRunnable(() -> {
         // The body runs in a SyncRunnable that the caller waits on, so updateMode returns only
         // after the swap is done. The old section, including the initial Spacer, leaves the child
         // list and is disposed before the new one is added.
         if (this.content != null) {
            this.children.remove(this.content);
            this.content.dispose();
         }

         Actor section;
         // Mode 0 is Detect and builds the settings section. Any other value, such as 1 for
         // Adjust, builds the bands section bound to the project's PEQ band selection.
         if (mode == 0) {
            SettingsSection settingsSection;
            (settingsSection = new SettingsSection(this.screenMgr)).onSelected(this.data);
            section = settingsSection;
         } else {
            BandsSection bandsSection = new BandsSection(this.screenMgr);
            bandsSection.bindBandsData(this.data, this.project.selection.peqSelection);
            section = bandsSection;
         }

         this.content = section;
         this.addChild(this.content);
         // Relayout runs only when the page already has a width; otherwise the first bounds pass
         // places the new section.
         if (this.boundsWidth > 0.0F) {
            this.onBoundsChanged();
         }

      })).runAndWait();
   }

   @Override
   public final void onEnabledChanged(boolean enabled) {
   }

   @Override
   public final void bindItem(LevelsEffect effect, Track track, MixerBase<?> mixer) {
      // The cast means this page only accepts effects that are ChannelStrips; any other
      // LevelsEffect throws ClassCastException here.
      this.data = (ChannelStrip)effect;
      super.bindPeqBand(track, this.data);
      // Re-announces the current mode with this panel as payload, so dataChanged rebuilds the open
      // section against the new strip without switching tabs.
      this.modeValue.notifyChanged(this);
   }

   /**
    * Rebuilds the whole layout on each bounds change. The tab bar and current section sit side by
    * side in a bottom row whose height is the section's getBytes().y, and the band display takes
    * the centre of a dock layout that fills the page bounds.
    */
   @Override
   public final void onBoundsChanged() {
      HorizontalLayout bottomRow;
      (bottomRow = new HorizontalLayout(0, Metrics.spacing)).addChild(this.modeSelector);
      bottomRow.addChild(this.content);
      bottomRow.build();
      bottomRow.setPreferredHeight(this.content.getBytes().y);
      DockLayout dockLayout;
      (dockLayout = new DockLayout(Metrics.spacing)).center = this.peqBands;
      dockLayout.setBottom(bottomRow);
      dockLayout.build().layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
   }

   @Override
   public final void dataChanged(Object value, Object payload) {
      // The value is the new tab id from modeValue; the payload is not used.
      this.updateMode((Integer)value);
   }

   /**
    * Its toggles are created unbound; onSelected later links them to the strip's bypassed and
    * autoEnabled values.
    */
   static final class FindSection extends LayoutGroup {
      private final ToggleButton findButton;
      private final ToggleButton useLiveButton;

      public FindSection(ScreenManager screenManager) {
         super(screenManager, "Find Feedback", 1);
         this.findButton = new ToggleButton(this.screenMgr, "Find");
         this.useLiveButton = new ToggleButton(this.screenMgr, "Use Live Filter");
         this.addChild(this.findButton);
         this.addChild(this.useLiveButton);
      }

      public final void onSelected(ChannelStrip channelStrip) {
         this.findButton.setStateValue(channelStrip.bypassed);
         this.useLiveButton.setStateValue(channelStrip.autoEnabled);
      }
   }

   /**
    * Detect-mode sliders, fed by SettingsSection.onSelected with the strip stored by bindItem:
    * liveHighFilter gets recovery and liveLowFilter gets response.
    */
   static final class LiveFilterSection extends LayoutGroup {
      private final BaseSlider liveLowFilter;
      private final BaseSlider liveHighFilter;

      public LiveFilterSection(ScreenManager screenManager) {
         super(screenManager, "Live Filter");
         this.liveLowFilter = new SplitSlider(this.screenMgr);
         this.liveHighFilter = new SplitSlider(this.screenMgr);
         this.addChild(this.liveLowFilter);
         this.addChild(this.liveHighFilter);
      }

      public final void onSelected(ChannelStrip channelStrip) {
         this.liveHighFilter.attachSource(channelStrip.recovery);
         this.liveLowFilter.attachSource(channelStrip.response);
      }
   }

   /**
    * Same shape as LiveFilterSection, but for Adjust mode; BandsSection.bindBandsData feeds it the
    * strip's release and attack values.
    */
   static final class AllFiltersSection extends LayoutGroup {
      private final BaseSlider highFilter;
      private final BaseSlider lowFilter;

      public AllFiltersSection(ScreenManager screenManager) {
         super(screenManager, "All Filters");
         this.highFilter = new SplitSlider(this.screenMgr);
         this.lowFilter = new SplitSlider(this.screenMgr);
         this.addChild(this.highFilter);
         this.addChild(this.lowFilter);
      }

      public final void onSelected(ChannelStrip channelStrip) {
         this.highFilter.attachSource(channelStrip.release);
         this.lowFilter.attachSource(channelStrip.attack);
      }
   }

   /**
    * Editor for the one band picked in the grid. It listens to the selected-band model and, on
    * each change, resets its controls and attaches them to that band's values.
    */
   static final class BandDetail extends ActorPanel implements DataListener {
      private final Label freqLabel;
      private final BarSlider freqControl;
      private final BarSlider gainControl;
      private final SignalBase slopeControl;
      private final Button bandSpacer;
      /**
       * Kept only so dispose can unregister the listener added in setBandSource.
       */
      private Model<Integer> modeValue;
      private BandNode[] bandData;

      public BandDetail(ScreenManager screenManager) {
         super(screenManager);
         this.freqLabel = new Label(this.screenMgr, "");
         this.freqControl = new BarSlider(this.screenMgr);
         this.gainControl = new BarSlider(this.screenMgr);
         this.slopeControl = new SignalBase(this.screenMgr);
         this.bandSpacer = new Button(this.screenMgr);
         this.addChild(this.bandSpacer);
         this.addChild(this.freqLabel);
         this.addChild(this.slopeControl);
         this.addChild(this.freqControl);
         this.addChild(this.gainControl);
      }

      public final void setBandSource(Model<Integer> selectedBand, BandNode[] bands) {
         this.modeValue = selectedBand;
         this.bandData = bands;
         // Registers before the first update so later grid selections also reach dataChanged; the
         // immediate updateBand call shows the band that is already selected.
         selectedBand.addListener(this);
         this.updateBand(selectedBand.getValue());
      }

      private void updateBand(Integer bandIndex) {
         this.clearControls();
         // An index past the band array, such as 15 when the strip has 8 bands, leaves the
         // controls cleared and the visibility unchanged.
         if (bandIndex < this.bandData.length) {
            BandNode band = this.bandData[bandIndex];
            Model bandMode = band.getBinding(ParamKeys.mode);
            // A band in mode 0 is not in use and stays hidden
            if (((Integer)bandMode.getValue()) == 0) {
               this.setVisible(false);
               return;
            }

            // The label text comes from the band frequency, formatted through FloatTextBinding
            // into "Freq: %s".
            this.freqLabel.setDataSource(new FormattedStringBinding("Freq: %s", new FloatTextBinding(band.getFreq())));
            this.freqControl.attachSource(band.getGain());
            this.gainControl.attachSource(band.getQ());
            // The same mode model that decided visibility above drives the slope control.
            this.slopeControl.setSource(bandMode);
            this.setVisible(true);
         }

      }

      /**
       * Runs at the start of every updateBand so the widgets are reset before a new band, or no
       * band, is attached.
       */
      private void clearControls() {
         this.freqLabel.dispose();
         this.slopeControl.dispose();
         this.freqControl.dispose();
         this.gainControl.dispose();
      }

      @Override
      public final void dispose() {
         super.dispose();
         // modeValue stays null if setBandSource was never called, so the check avoids
         // unregistering from nothing.
         if (this.modeValue != null) {
            this.modeValue.removeListener(this);
         }

      }

      @Override
      public final LayoutItem createScene() {
         // The frequency label stacked over the slope control forms one column, followed by the
         // two sliders in a row; the padded row is then paired with bandSpacer.
         HorizontalLayout row = new HorizontalLayout(0, Metrics.spacing);
         ColumnLayout labelColumn;
         (labelColumn = new ColumnLayout(0, Metrics.spacing)).addChild(this.freqLabel);
         labelColumn.addChild(this.slopeControl);
         row.addChild(labelColumn.build());
         row.addChild(this.freqControl);
         row.addChild(this.gainControl);
         return (new PairLayout((new PaddedNode(row.build())).build(), this.bandSpacer)).build();
      }

      @Override
      public final void dataChanged(Object value, Object payload) {
         this.updateBand((Integer)value);
      }
   }

   /**
    * Fixed grid of 16 toggle buttons labelled 1 to 16, created in the constructor and bound later
    * by bindBands.
    */
   static final class BandGrid extends ActorPanel {
      public final Label titleLabel;
      protected final Button bandList;
      private final List<ToggleButton> bandViews;

      public BandGrid(ScreenManager screenManager) {
         super(screenManager);
         this.titleLabel = new Label(this.screenMgr, "Bands");
         this.bandList = new Button(this.screenMgr);
         this.bandViews = new ArrayList<>();
         this.addChild(this.bandList);
         this.addChild(this.titleLabel);

         for(int i = 0; i < 16; ++i) {
            ToggleButton bandButton;
            (bandButton = new ToggleButton(screenManager, String.valueOf(i + 1))).setPreferredSize(40.0F * Metrics.scale, 40.0F * Metrics.scale);
            this.addChild(bandButton);
            this.bandViews.add(bandButton);
         }

      }

      public final void bindBands(Model<Integer> selectedBand) {
         for(int i = 0; i < this.bandViews.size(); ++i) {
            // Button i gets a binding built with index i, so the button labelled 4 is tied to
            // index 3 of the selected-band model.
            this.bandViews.get(i).setStateValue(new IntMatchBinding(selectedBand, i));
         }

      }

      @Override
      public final LayoutItem createScene() {
         LinearLayout rows = new ColumnLayout(0, Metrics.spacing);
         LinearLayout row = new HorizontalLayout(0, Metrics.spacing);

         // Six band buttons per row
         for(int i = 0; i < this.bandViews.size(); ++i) {
            row.addChild(this.bandViews.get(i));
            // With 16 buttons, rows close after buttons 6 and 12, leaving buttons 13 to 16 open
            // for the call after the loop.
            if ((i + 1) % 6 == 0) {
               rows.addChild(row.build());
               row = new HorizontalLayout(0, Metrics.spacing);
            }
         }

         // Adds the last, partial row, which holds four buttons for the 16 made in the
         // constructor.
         rows.addChild(row.build());
         return (new HeaderFooterLayout(this.titleLabel, this.bandList, rows.build())).build();
      }
   }

   /**
    * Adjust-mode section that combines the grid, the band editor and the all-filters sliders, all
    * driven by the one selected-band model passed to bindBandsData.
    */
   static final class BandsSection extends LayoutGroup {
      private final BandGrid bandsGrid;
      private final BandDetail bandEditor;
      private final AllFiltersSection filterSection;

      public BandsSection(ScreenManager screenManager) {
         super(screenManager, "Bands", 1);
         this.bandsGrid = new BandGrid(this.screenMgr);
         this.bandEditor = new BandDetail(this.screenMgr);
         this.filterSection = new AllFiltersSection(this.screenMgr);
         this.defaultSize = 4.0F * Metrics.spacing;
         this.includeAll = true;
         this.addChild(this.bandsGrid);
         this.addChild(this.bandEditor);
         this.addChild(this.filterSection);
      }

      public final void bindBandsData(ChannelStrip channelStrip, Model<Integer> selectedBand) {
         // The editor and the grid share the same selectedBand model, so a click in the grid
         // reaches the editor through its listener.
         this.bandEditor.setBandSource(selectedBand, channelStrip.bands);
         this.bandsGrid.bindBands(selectedBand);
         this.filterSection.onSelected(channelStrip);
         this.filterSection.getBytes();
         // The filter group is fixed at 250 units times Metrics.scale wide, as SettingsSection
         // does for its live-filter group.
         this.filterSection.setPreferredWidth(250.0F * Metrics.scale);
      }
   }

   /**
    * Detect-mode section; its inner groups start unbound until onSelected passes them the strip.
    */
   static final class SettingsSection extends LayoutGroup {
      private final FindSection findSection;
      private final LiveFilterSection liveSection;

      public SettingsSection(ScreenManager screenManager) {
         super(screenManager, "Settings", 1);
         this.findSection = new FindSection(this.screenMgr);
         this.liveSection = new LiveFilterSection(this.screenMgr);
         this.defaultSize = 4.0F * Metrics.spacing;
         this.addChild(this.findSection);
         this.addChild(this.liveSection);
      }

      public final void onSelected(ChannelStrip channelStrip) {
         this.findSection.onSelected(channelStrip);
         this.liveSection.onSelected(channelStrip);
         this.liveSection.getBytes();
         this.liveSection.setPreferredWidth(250.0F * Metrics.scale);
      }
   }
}
