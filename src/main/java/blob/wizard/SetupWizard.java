/*
 * Runs a four-step first-setup wizard: screen size with channels per layer, sends-on-fader size,
 * app layout, then a closing message. Each page's panel reads and writes the same WizardState, a
 * set of integer models, so a choice on one page (the screen size) presets values that another
 * page shows. When WizardPopup reports completion, applySettings writes the sends-on-fader flag
 * and channel count to the user settings, applies the count to the layer manager and configures
 * the chosen layout mode. It then passes the state on to the caller's listener.
 */
package blob.wizard;

import blob.mixservice.MixService;
import blob.adapter2.DataAdapter;
import blob.buttons.ToggleButton;
import blob.channels.SendsFaderStepView;
import blob.config5.UserSettings;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.resources.StringResources;
import blob.layers.LayerManager2;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.mixer3.OutputRow;
import blob.modes.Mode;
import blob.modes.ModeEntry;
import blob.modes.ModeFactory;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;
import blob.selectors.SignalBase;
import blob.popup.WizardPopup;
import blob.devson.JsonObject;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.settings3.SettingsException;
import blob.errors.StateException;
import blob.atlas.ControlPanel;
import blob.widget2.Label;
import blob.ui.Metrics;
import blob.base2.IntMatchBinding;
import blob.ui.tabs.CompactTabBar;
import blob.ui.tabs.Spacer;
import blob.ui.tabs.TabBar;
import blob.ui.tabs.TabItem;

import java.util.ArrayList;
import java.util.List;

public final class SetupWizard extends WizardPopup<SetupWizard.WizardState> implements WizardPopup.WizardCallback {

    private final WizardCallback<WizardState> completionListener;
    /**
     * May be null; applySettings then loads the stored user app settings, otherwise it writes into
     * the object the caller gave.
     */
    private JsonObject settings;

    public SetupWizard(ScreenManager context, WizardCallback<WizardState> completionListener, JsonObject settings) {
        // The array order is the page order; ScreenLayersStep builds the screen-size page.
        super(context, new WizardStep[]{
                new ScreenLayersStep(),
                new SendsFaderStep(),
                new AppLayoutStep(),
                new DoneStep(),
        }, "Setup", new WizardState());
        // The wizard reports completion to itself first, so settings are applied before the outer
        // listener is called.
        setCallback(this);
        this.completionListener = completionListener;
        this.settings = settings;
    }

    @Override
    public final void wizardCompleted(Object state) {
        applySettings((WizardState) state);
    }

    private void applySettings(WizardState state) {
        AssetRefs serviceAccess = new AssetRefs(screenMgr);
        if (settings == null) {
            settings = serviceAccess.sounds.platform.userAppSettings.load();
        }

        // sofMixList 1 is the Large tab of SofUiScreen; any other value stores false.
        boolean showFader = state.sofMixList.getValue() == 1;
        settings.putBoolean("showSoFMixList", showFader);

        int minMixCount = state.channelsPerLayer.getValue();
        // -1 when no default has been stored yet.
        int oldMinMixCount = settings.getInt("defaultChannelsPerLayer", -1);
        // The layer manager is changed only when the count differs from the stored one and the
        // stored one is not 200: stored 16 and chosen 24 sets 24, stored -1 and chosen 8 sets 8,
        // and stored 200 leaves the layers alone while 24 is still saved below.
        if (oldMinMixCount != minMixCount
                && oldMinMixCount != 200) {
            LayerManager2 layerManager = (LayerManager2) serviceAccess.sounds.session;
            // The count is applied only when the layer manager reports a valid layout.
            if (layerManager.isLayoutValid()) {
                layerManager.setChannelsPerLayer(minMixCount);
            }
        }
        // Saved whether or not the layer manager was changed.
        settings.putInt("defaultChannelsPerLayer", minMixCount);
        try {
            // A StateException on save is ignored, so the mode setup and the listener still run.
            serviceAccess.sounds.platform.userAppSettings.save(settings, false);
        } catch (StateException e) {
            // Ignore
        }

        // Stays -1 if no layout row was picked; the loop then configures a mode only if some entry
        // has that index.
        final int modeId = state.layoutPreset.getValue();
        List<ModeEntry> entries = ModeFactory.allModes();
        for (ModeEntry entry : entries) {
            if (entry.index != modeId) {
                continue;
            }

            // Only the first matching entry counts: the sidebar creates the editor from the mode
            // id and it is configured against the services, with its errors ignored.
            Mode mode = serviceAccess.sounds.sidebar.createEditor(modeId);
            try {
                mode.configure(new AssetRefs(screenMgr).sounds);
            } catch (SettingsException | StateException e) {
                // Ignore
            }

            break;
        }

        // Call callback
        completionListener.wizardCompleted(state);
    }

    /**
     * Shared models for the wizard's choices: screen size tab, channels per layer, sends-on-fader
     * tab (0 Small, 1 Large) and layout mode index. Their start values are 0, 0, 0 and -1.
     */
    public static final class WizardState {
        final Model<Integer> screenSize = DataAdapter.of(0);
        final Model<Integer> channelsPerLayer = DataAdapter.of(0);
        final Model<Integer> sofMixList = DataAdapter.of(0);
        final Model<Integer> layoutPreset = DataAdapter.of(-1);
    }

    static final class ScreenSizeScreen extends ActorPanel {

        /**
         * True when width divided by height is at least 1.6.
         */
        private final boolean wideScreen;
        private final Label title = new Label(screenMgr, StringResources.getString("wizard.screenSize"));
        private final TabBar sizeSelector = new TabBar(screenMgr, new TabItem[] {
                new TabItem(0, "Phone"),
                new TabItem(1, "Small (7\")"),
                new TabItem(2, "Medium (10\")"),
                new TabItem(3, "Large (> 20\")"),
        });
        private final Label channelsLabel = new Label(screenMgr, StringResources.getString("wizard.chPerLayer"));
        private final SignalBase channelsPicker = new SignalBase(screenMgr, "Channels per layer");

        public ScreenSizeScreen(ScreenManager context, final WizardState state) {
            super(context);

            title.setFontSize(ControlPanel.SIZE_SMALL);
            addChild(title);
            addChild(sizeSelector);
            addChild(channelsLabel);
            addChild(channelsPicker);

            // The picker edits channelsPerLayer directly, offering the layer manager's fit
            // options.
            channelsPicker.bindItems(state.channelsPerLayer, LayerManager2.fitChannelOptions());

            // The cast applies to the width before dividing, so the division is in float: 1920 by
            // 1080 gives about 1.78 and counts as wide, while 1280 by 1024 gives 1.25 and does
            // not.
            wideScreen = (float) Metrics.screenWidth / Metrics.screenHeight >= 1.6;

            state.screenSize.addListener(new DataListener() {
                private void screenChanged(Integer value) {
                    // Each size tab presets a channel count (8, 10, 16, 24) and the sends-on-fader
                    // size; phone and small tabs get Small (0) only on a wide screen, and the two
                    // larger tabs always get Large (1).
                    switch (value) {
                        case 0:
                            state.channelsPerLayer.setValue(8, this);
                            state.sofMixList.setValue(wideScreen ? 0 : 1, this);
                            break;
                        case 1:
                            state.channelsPerLayer.setValue(10, this);
                            state.sofMixList.setValue(wideScreen ? 0 : 1, this);
                            break;
                        case 2:
                            state.channelsPerLayer.setValue(16, this);
                            state.sofMixList.setValue(1, this);
                            break;
                        case 3:
                            state.channelsPerLayer.setValue(24, this);
                            state.sofMixList.setValue(1, this);
                            break;
                    }
                }

                @Override
                public void dataChanged(Object newValue, Object o) {
                    screenChanged((Integer) newValue);
                }
            });

            // The listener is added first so this initial guess also presets the channels and
            // sends-on-fader size: a 10-inch screen falls in the up-to-12 band, picks tab 2 and so
            // gets 16 channels and Large.
            if (Metrics.screenInches <= 5f) {
                state.screenSize.setValue(0, this);
            } else if (Metrics.screenInches <= 7f) {
                state.screenSize.setValue(1, this);
            } else if (Metrics.screenInches <= 12f) {
                state.screenSize.setValue(2, this);
            } else {
                state.screenSize.setValue(3, this);
            }

            // The tab bar both shows and changes screenSize, so picking a tab runs the listener
            // above and overwrites the channel count.
            sizeSelector.setSelectionModel(state.screenSize);
        }

        @Override
        public void onBoundsChanged() {
            LinearLayout columnLayout = new ColumnLayout(0, Metrics.spacing);

            title.setPreferredWidth(-1);
            channelsLabel.setPreferredWidth(-1);

            columnLayout.addChild(title);
            columnLayout.addChild(sizeSelector);
            columnLayout.addChild(channelsLabel);
            columnLayout.addChild(channelsPicker);

            // Rebuilt on each bounds change, with the four children in one column in the order
            // they were added.
            columnLayout.build().setBounds(originX, originY, boundsWidth, boundsHeight);
        }
    }

    /**
     * Second page; casts the shared state object to WizardState for the sends-on-fader screen.
     */
    static final class SendsFaderStep implements WizardStep<WizardState> {

        @Override
        public String getTitle() {
            return "Sends on fader";
        }

        @Override
        public ActorPanel createView(ScreenManager context, Object state) {
            return createScreen(context, (WizardState) state);
        }

        private static SofUiScreen createScreen(ScreenManager context, WizardState state) {
            return new SofUiScreen(context, state);
        }
    }

    static final class SofUiScreen extends ActorPanel {

        private final Label title = new Label(screenMgr, StringResources.getString("wizard.sofUi"));
        private final TabBar sizeSelector = new TabBar(screenMgr, new TabItem[] {
                new TabItem(0, "Small"),
                new TabItem(1, "Large"),
        });

        private final Label previewLabel = new Label(screenMgr, "Preview");
        private final SendsFaderStepView previewView = new SendsFaderStepView(screenMgr);
        /**
         * Preview strip built from the user settings and the mix session, laid out one cell wide
         * at the panel's full height.
         */
        private final OutputRow faderPreview;
        private final CompactTabBar compactBar = new CompactTabBar(screenMgr);

        public SofUiScreen(ScreenManager context, WizardState state) {
            super(context);
            title.setFontSize(ControlPanel.SIZE_SMALL);
            AssetRefs serviceAccess = new AssetRefs(context);
            UserSettings userSettings = serviceAccess.sounds.platform.userAppSettings;
            MixService mixService = serviceAccess.sounds;

            faderPreview = new OutputRow(context, userSettings, mixService.session);

            // The sends preview is attached to the services' console and session, so it draws from
            // their current data.
            previewView.attach(mixService.console, mixService.session);

            addChild(faderPreview);
            addChild(previewView);
            addChild(sizeSelector);
            addChild(title);
            addChild(previewLabel);
            addChild(compactBar);

            // The tab bar edits sofMixList, the value that applySettings turns into
            // showSoFMixList.
            sizeSelector.setSelectionModel(state.sofMixList);
        }

        @Override
        public void onBoundsChanged() {
            LinearLayout columnLayout = new ColumnLayout(0, Metrics.spacing);
            columnLayout.crossSizeMode = 1;
            title.setPreferredWidth(-1);
            columnLayout.addChild(title);
            columnLayout.addChild(sizeSelector);
            columnLayout.addChild(new Spacer(screenMgr));
            columnLayout.addChild(previewLabel);

            // Spacers at both ends of the row keep the three previews between them; the row sits
            // below the preview label.
            LinearLayout horizontalLayout = new HorizontalLayout(4, Metrics.spacing);
            horizontalLayout.addChild(new Spacer(screenMgr));
            horizontalLayout.addChild(previewView);
            horizontalLayout.addChild(compactBar);
            faderPreview.setPreferredSize(Metrics.cellWidth, boundsHeight);
            horizontalLayout.addChild(faderPreview);
            horizontalLayout.addChild(new Spacer(screenMgr));
            columnLayout.addChild(horizontalLayout.build());

            columnLayout.build().setBounds(originX, originY, boundsWidth, boundsHeight);
        }
    }

    /**
     * First page; its view is the screen-size panel, which also sets channels per layer.
     */
    static final class ScreenLayersStep implements WizardStep<WizardState> {

        @Override
        public String getTitle() {
            return "Screen and layers";
        }

        @Override
        public ActorPanel createView(ScreenManager context, Object state) {
            return createScreen(context, (WizardState) state);
        }

        private static ScreenSizeScreen createScreen(ScreenManager context, WizardState state) {
            return new ScreenSizeScreen(context, state);
        }
    }

    /**
     * Lists one toggle per layout mode and shows the text of the selected one, listening to
     * layoutPreset to keep that text in step.
     */
    static final class AppLayoutScreen extends ActorPanel implements DataListener {

        private final Label title = new Label(screenMgr, StringResources.getString("wizard.layout"));
        private final Label detailLabel = new Label(screenMgr, "Select item to get more details");
        private final List<ToggleButton> rows = new ArrayList<ToggleButton>();

        private final WizardState state;
        private final List<ModeEntry> layers;

        public AppLayoutScreen(ScreenManager context, WizardState newState) {
            super(context);

            state = newState;

            title.setFontSize(ControlPanel.SIZE_SMALL);
            addChild(title);

            addChild(detailLabel);

            layers = ModeFactory.allModes();
            for (ModeEntry layer : layers) {
                ToggleButton row = new ToggleButton(context, layer.label);
                // All rows share layoutPreset, each with its own mode index, so the one model
                // holds the chosen index for the whole list.
                row.setStateValue(new IntMatchBinding(newState.layoutPreset, layer.index));
                addChild(row);
                rows.add(row);
            }

            // Added after the rows exist; dispose removes it because the state is shared with the
            // wizard and would otherwise keep calling a disposed panel.
            newState.layoutPreset.addListener(this);
        }

        @Override
        public void dispose() {
            super.dispose();

            state.layoutPreset.removeListener(this);
        }

        @Override
        public void dataChanged(Object newValue, Object o) {
            updateDetail((Integer) newValue);
        }

        /**
         * Finds the entry with the new index and shows the string resource for its configKey; with
         * no match, such as the start value -1 when no entry has it, the label is cleared.
         */
        private void updateDetail(Integer value) {
            for (ModeEntry layer : layers) {
                if (layer.index != value) {
                    continue;
                }

                detailLabel.setText(StringResources.getString(layer.configKey));
                return;
            }
            detailLabel.setText("");
        }

        @Override
        public void onBoundsChanged() {
            // The title is one cell high and the details three cells high; the row of toggles sits
            // above the details in the centre column under the title.
            title.setPreferredSize(-1, Metrics.cellHeight);
            detailLabel.setPreferredSize(-1, Metrics.cellHeight * 3);

            DockLayout dockLayout = new DockLayout(Metrics.spacing);
            dockLayout.setTop(title);

            LinearLayout columnLayout = new ColumnLayout(0, Metrics.spacing);

            LinearLayout horizontalLayout = new HorizontalLayout(0, Metrics.spacing);
            for (Actor row : rows) {
                horizontalLayout.addChild(row);
            }
            columnLayout.addChild(horizontalLayout.build());

            columnLayout.addChild(detailLabel);

            dockLayout.center = columnLayout.build();

            dockLayout.build().setBounds(originX, originY, boundsWidth, boundsHeight);
        }
    }

    /**
     * Third page; builds the layout chooser on the shared state.
     */
    static final class AppLayoutStep implements WizardStep<WizardState> {

        @Override
        public String getTitle() {
            return "App Layout";
        }

        @Override
        public ActorPanel createView(ScreenManager context, Object state) {
            return createScreen(context, (WizardState) state);
        }

        private static AppLayoutScreen createScreen(ScreenManager context, WizardState state) {
            return new AppLayoutScreen(context, state);
        }
    }

    /**
     * Final page with a single message that fills the panel.
     */
    static final class DoneScreen extends ActorPanel {

        private final Label message = new Label(screenMgr,
                "All done! You can always change the settings via the main menu at the top.");

        public DoneScreen(ScreenManager context) {
            super(context);
            message.setFontSize(ControlPanel.SIZE_SMALL);
            addChild(message);
        }

        @Override
        public void onBoundsChanged() {
            message.setBounds(originX, originY, boundsWidth, boundsHeight);
        }
    }

    static final class DoneStep implements WizardStep<WizardState> {

        @Override
        public String getTitle() {
            return "Done";
        }

        @Override
        public ActorPanel createView(ScreenManager context, Object state) {
            // The closing page does not use the state.
            return createScreen(context);
        }

        private static DoneScreen createScreen(ScreenManager context) {
            return new DoneScreen(context);
        }
    }

}
