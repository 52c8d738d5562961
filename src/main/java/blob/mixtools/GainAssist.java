/*
 * Popup that edits the re-gain and clipping-protection options of the gain data store. The
 * constructor takes the GainControl and the user's GainSettings from the app's sounds object,
 * binds the two Enable toggles straight to the store's cacheEnabled and autoEnabled models, and
 * hands the settings to both the re-gain editor and the nested Settings group. layoutContent
 * stacks two header-and-footer sections, re-gain above clipping protection.
 */
package blob.mixtools;

import blob.screen2.ScreenManager;
import blob.buttons.ToggleButton;
import blob.widget3.AssetRefs;
import blob.autogain.GainControl;
import blob.autogain.GainSettings;
import blob.editor.ReGainSettingsPanel;
import blob.icons.Icons;
import blob.anim.Button;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout;
import blob.abs.ColumnLayout;
import blob.menu3.MenuItem;
import blob.mixer37.MixerBase;
import blob.popup.HelpFactory;
import blob.popup.AbstractPopup;
import blob.selection2.LayoutGroup;
import blob.adapter2.DataAdapter;
import blob.widget2.Label;
import blob.ui.Metrics;
import blob.widget.Widget;

public final class GainAssist
extends AbstractPopup {

    private final GainControl gainSource;
    /**
     * Field initialisers run after super(screens), so screenMgr is already set when Settings and
     * the widgets below are created.
     */
    private final Settings settings = new Settings(this.screenMgr);
    private final ReGainSettingsPanel.ReGainScopeBox regainEditor;
    private final MixerBase<?> target;

    private final Label regainLabel = new Label(this.screenMgr, "Re-Gain");
    private final Button regainKnob = new Button(this.screenMgr);
    private final ToggleButton regainEnable = new ToggleButton(this.screenMgr, "Enable");

    private final Label clipLabel = new Label(this.screenMgr, "Clipping Protection");
    private final ToggleButton clipEnable = new ToggleButton(this.screenMgr, "Enable");
    private final Button clipKnob = new Button(this.screenMgr);

    public GainAssist(ScreenManager screens, MixerBase<?> target) {
        super(screens);
        this.target = target;
        this.setTitle("Gain Assist");

        AssetRefs prefs = new AssetRefs(screens);
        this.gainSource = prefs.sounds.dataStore;

        // The same GainSettings object feeds the re-gain editor here and the Settings group at the
        // end of the constructor.
        GainSettings gainSettings = prefs.sounds.platform.userAppSettings.getReGain();
        this.regainEditor = new ReGainSettingsPanel.ReGainScopeBox(screens, gainSettings);

        this.addChild(regainKnob);
        this.addChild(regainLabel);
        this.addChild(regainEditor);
        this.addChild(regainEnable);

        this.addChild(clipKnob);
        this.addChild(clipLabel);
        this.addChild(clipEnable);

        this.addChild(settings);

        this.regainEnable.bindValue(this.gainSource.cacheEnabled());
        this.clipEnable.bindValue(this.gainSource.autoEnabled());
        this.settings.bind(gainSettings);
    }

    @Override
    public final void fillMenu(MenuItem menu) {
        menu.addItem(0, "Help", Icons.PREFIX, 0);
    }

    @Override
    public final void menuItemSelected(int index, blob.scene5.Actor view) {
        // Help, id 0, is the only menu item; any other index does nothing.
        switch (index) {
            case 0:
                HelpFactory.createHelp(this.screenMgr, "gain.assist.help").show();
                break;
        }
    }

    @Override
    public final float contentWidthFor(float screenWidth) {
        return Metrics.unitWidth * 5.5f;
    }

    @Override
    public final void layoutContent(float x, float y, float width, float height) {
        // re-gain column
        LinearLayout left = new ColumnLayout(0, Metrics.gap * 4f);
        left.addChild(this.regainEditor);
        left.addChild(this.regainEnable);

        // clip column
        this.clipLabel.setPreferredWidth(Metrics.unitWidth * 2f);
        LinearLayout right = new ColumnLayout(0, Metrics.gap);
        right.addChild(this.settings);
        right.addChild(this.clipEnable);

        // group whole thing
        LinearLayout both = new ColumnLayout(0, Metrics.gap);
        both.addChild(new HeaderFooterLayout(this.regainLabel, this.regainKnob, left.build()).build());
        both.addChild(new HeaderFooterLayout(this.clipLabel, this.clipKnob, right.build()).build());
        both.build().layout(x, y, width, height);
    }

    /**
     * Group with a single toggle, Use Re-Gain, whose state lives in a DataAdapter created in bind.
     */
    public static final class Settings
    extends LayoutGroup {

        public Settings(ScreenManager screens) {
            super(screens, "Settings", 1);
            this.addChild(this.useRegain);
        }

        final ToggleButton useRegain = new ToggleButton(this.screenMgr, "Use Re-Gain");
        private GainSettings settingsRef;
        private DataAdapter<Boolean> useRegainState;

        /**
         * Must be called for the toggle to be saved: dispose writes the adapter's value back only
         * when a settings object was bound.
         */
        public final void bind(GainSettings state) {
            this.settingsRef = state;
            this.useRegainState = DataAdapter.of(state.cpUseRg);
            this.useRegain.bindValue(this.useRegainState);
        }

        @Override
        public final void dispose() {
            super.dispose();
            // Edits to the toggle reach GainSettings.cpUseRg here, when the group is disposed,
            // because the adapter was created from the field's value rather than the field itself.
            if (this.settingsRef != null) {
                this.settingsRef.cpUseRg = this.useRegainState.getValue();
            }
        }
    }
}
