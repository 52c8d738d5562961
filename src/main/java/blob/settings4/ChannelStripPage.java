/*
 * Builds the channel strip settings page. Each load creates a panel with the strip editor docked
 * on the left and a scrolling list of setting rows in the centre. The rows are bound to JSON nodes
 * of the user's app settings, mostly under "channelStrip", plus the strip manager taken from the
 * service. The page menu adds a Reset item: after confirmation it resets the strip, reloads the
 * settings and rebuilds the list from scratch.
 */
package blob.settings4;

import blob.config5.SettingsAccess;
import blob.settings.KnobSettings;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsList;
import blob.fx3.ButtonControl;
import blob.choice.Holder;
import blob.popup.MessageDialog;
import blob.abs.DockLayout;
import blob.strip3.FaderActions;
import blob.devson.JsonObject;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.menu3.MenuItem;
import blob.mixer37.MixerBase;
import blob.pages4.ContentPanel;
import blob.pages4.ScrollablePanel;
import blob.afs.ProjectScreen;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.channelstrip.ChannelStripPanel;
import blob.strip.StripManager;
import blob.ui.tabs.TabItem;
import blob.ui.Metrics;
import blob.settingviews.DropdownSetting;
import blob.settingviews.LabelledRow;
import blob.settingviews.ToggleSetting;

public final class ChannelStripPage extends SettingsPage {
    private ContentPanel<ChannelStripList> list;
    private StripManager strip;

    public ChannelStripPage(DesktopScreen screen) {
        super(screen, 17);
    }

    /**
     * Scrolling list of strip, button, fader and slider settings, paired with the strip editor
     * panel.
     */
    static final class ChannelStripList extends ScrollablePanel {
        private final ChannelStripPanel stripPanel = new ChannelStripPanel(screenMgr);

        ChannelStripList(ScreenManager screenManager, JsonObject baseline, MixerBase<?> mixer,
                         SettingsAccess settings, StripManager strip) {
            // An empty tab array, so this page shows no settings tabs.
            super(screenManager, new TabItem[0]);

            // The "fader", "slider" and "chBtn" children of "channelStrip" hold the keys written
            // by the matching dropdowns below.
            JsonObject root = baseline.child("channelStrip");
            final JsonObject faders = root.child("fader");
            final JsonObject sliders = root.child("slider");
            final JsonObject channelButton = root.child("chBtn");
            addChild(new LabelledRow(screenManager, "Channel strip"));
            // The editor is bound to the strip, mixer and settings before the rows are built, so
            // the rebuild callback below acts on a bound panel.
            stripPanel.bind(strip, mixer, settings);

            addChild(new ChannelStripPanel.AddItemButton(screenManager, stripPanel));

            final SettingsList group = new SettingsList("Settings");
            // Menu items come from the strip's config. A change to any of them calls
            // stripPanel.rebuild, which redraws the editor.
            group.addControls(strip.config.buildMenuItems(root, integer -> stripPanel.rebuild()));

            for (SettingBuilder<?> controlBuilder : group.items) {
                addChild(controlBuilder.build(screenManager));
            }
            final ToggleSetting highlight = new ToggleSetting(screenManager, "hlSelCh", baseline);
            highlight.proOnly = true;
            addChild(highlight.setLabel("Highlight Channel").setHelpUrl("chsHighCh.help"));
            addChild(new LabelledRow(screenManager, "Channel Button"));
            for (SettingBuilder<?> controlBuilder
                    : ButtonControl.createBehaviorSettings(channelButton, new Holder[0]).get(0).items) {
                addChild(controlBuilder.build(screenManager));
            }

            addChild(new LabelledRow(screenManager, "Fader"));
            final DropdownSetting touchSetting = new DropdownSetting(screenManager, "faderTouch", faders);
            touchSetting.setLabel("Fader Touch").setHelpUrl("chsFaderTouch.help").proOnly = true;
            touchSetting.setOptions(FaderActions.touchActions());
            addChild(touchSetting);
            final DropdownSetting tapSetting = new DropdownSetting(screenManager, "faderDoubleTap", faders);
            tapSetting.setLabel("Double tap").setHelpUrl("chsFader2Tap.help").proOnly = true;
            tapSetting.setOptions(FaderActions.doubleTapActions());
            addChild(tapSetting);
            // Stored at the top level of baseline, not under "channelStrip". The options are
            // label-only holders, unlike the label-value pairs used on the general page.
            final DropdownSetting ffR = new DropdownSetting(screenManager, "ffR", baseline);
            ffR.setLabel("Fine Fader Ratio").setHelpUrl("chsFineRatio.help");
            ffR.setOptions(new Holder[]{Holder.of("0.7 (default)"), Holder.of("0.6"),
                    Holder.of("0.5"), Holder.of("0.4"), Holder.of("0.3"), Holder.of("0.2")});
            addChild(ffR);

            addChild(new LabelledRow(screenManager, "Sliders"));
            final DropdownSetting kRatios = new DropdownSetting(screenManager, "knobRatios", sliders);
            kRatios.setLabel("Knob/Slider Sensitivity").setHelpUrl("chsSliderRatio.help");
            kRatios.setOptions(KnobSettings.ratioOptions());
            addChild(kRatios);
            // One action array is shared by the click, double-click and long-click dropdowns.
            final Holder[] actions = KnobSettings.actionOptions();
            final DropdownSetting kClick = new DropdownSetting(screenManager, "knobClick", sliders);
            kClick.setLabel("Click").setHelpUrl("sliderClick.help");
            kClick.setOptions(actions);
            addChild(kClick);
            final DropdownSetting dClick = new DropdownSetting(screenManager, "knobDoubleClick", sliders);
            dClick.setLabel("Double Click").setHelpUrl("sliderDClick.help");
            dClick.setOptions(actions);
            addChild(dClick);
            final DropdownSetting lClick = new DropdownSetting(screenManager, "knobLongClick", sliders);
            lClick.setLabel("Long Click").setHelpUrl("sliderLClick.help");
            lClick.setOptions(actions);
            addChild(lClick);

            // The strip panel goes into children directly rather than through addChild like the
            // rows. createScene then docks it left, with the scroll pane in the centre.
            children.add(stripPanel);
        }

        @Override
        public final LayoutItem createScene() {
            // The dock gaps use the shared spacing metric.
            final DockLayout layout = new DockLayout(Metrics.spacing);
            layout.setLeft(stripPanel);
            layout.center = scrollPane;
            return layout.build();
        }
    }

    @Override
    public final void load() {
        layout.showWarning("Channel Strip");
        // super.load fills store, appNode, settings and baseline, which the strip lookup and
        // buildList need.
        super.load();
        strip = service.menu;
        buildList();
    }

    private void buildList() {
        // Creates a new list on every call. Nothing here reuses an earlier instance.
        list = new ContentPanel<>(layout, new ChannelStripList(layout, baseline, mixer, settings, strip));
        layout.activate(list);
    }

    @Override
    public final void unload() {
        // The list is disposed before super.unload saves the settings.
        if (list != null) list.dispose();
        super.unload();
    }

    @Override
    public final void handleMenu(MenuItem menu) {
        super.handleMenu(menu);
        // Item id 17 is the id onMenuItem checks for.
        menu.addItem(17, "Reset", "undo", 0);
    }

    @Override
    public final boolean onMenuItem(int itemId, Actor desktopScreen) {
        // On "Yes" the old list is disposed, the strip reset and baseline reloaded from settings.
        // Edits held only in the previous baseline object are dropped, and the list is rebuilt
        // around the fresh baseline.
        if (itemId == 17) {
            final MessageDialog dialog = new MessageDialog(layout);
            dialog.setTitle("Reset channel strip?");
            dialog.setBodyText("This will reset all channel strip items - continue?");
            dialog.setDefaultButton("Yes", v -> {
                if (list != null) list.dispose();
                strip.reset();
                baseline = settings.load();
                buildList();
            });
            dialog.setPositiveButton("No", null);
            dialog.show();
        }
        // The superclass handler runs for every item, including Reset.
        return super.onMenuItem(itemId, desktopScreen);
    }
}
