/*
 * A popup for editing the user's Re-Gain settings, with a box of five scope toggles above a note.
 * ReGainScopeBox copies the GainSettings fields into local boolean models when it is built and
 * binds each toggle to one of them. It writes all of them back into the same settings object when
 * it is disposed, so edits reach the settings only then. sendFilter is an int that maps to the
 * Sends toggle: 1 means on and any other value means off.
 */
package blob.editor;

import blob.adapter2.DataAdapter;
import blob.element.LayoutItem;
import blob.buttons.ToggleButton;
import blob.anim.Button;
import blob.model3.Model;
import blob.autogain.GainSettings;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.popup.AbstractPopup;
import blob.screen2.ScreenManager;
import blob.widget2.Label;
import blob.ui.Metrics;
import blob.config5.UserSettings;
import blob.widget3.ActorPanel;

public final class ReGainSettingsPanel extends AbstractPopup {
    private final ReGainScopeBox scopeBox;
    private final Label note;

    public ReGainSettingsPanel(ScreenManager screenManager, UserSettings userSettings) {
        super(screenManager);
        note = new Label(screenMgr, "To use Re-Gain press the associated button in the gain popup", 1);
        GainSettings settings = userSettings.getReGain();
        // The scope box keeps this settings object and changes it when it is disposed.
        scopeBox = new ReGainScopeBox(screenManager, settings);
        setTitle("Re-Gain Settings");
        addChild(scopeBox);
        addChild(note);
    }

    public static final class ReGainScopeBox extends ActorPanel {
        /**
         * One model for each toggle, seeded from the settings in the constructor.
         */
        private final Model<Boolean>  regainEnabled,
                                        lrScope,
                                        otherMainsScope,
                                        gateScope,
                                        compressorScope;
        private final GainSettings settings;
        private final Label scopeNote;
        private final ToggleButton sendsLabel;
        private final ToggleButton lrLabel;
        private final ToggleButton otherMainsLabel;
        private final ToggleButton gateLabel;
        private final ToggleButton compressorLabel;
        private final Button scopeSelector;

        public ReGainScopeBox(ScreenManager screenManager, GainSettings settings) {
            super(screenManager);
            scopeNote = new Label(this.screenMgr, "Re-Gain Scope", 1);
            this.sendsLabel = new ToggleButton(this.screenMgr, "Sends");
            this.lrLabel = new ToggleButton(this.screenMgr, "LR");
            this.otherMainsLabel = new ToggleButton(this.screenMgr, "Other mains");
            this.gateLabel = new ToggleButton(this.screenMgr, "Gate");
            this.compressorLabel = new ToggleButton(this.screenMgr, "Compressor");
            this.scopeSelector = new Button(this.screenMgr);
            this.settings = settings;
            // Only a sendFilter of exactly 1 reads as true; for example, a value of 2 reads as
            // false and is saved back as 0.
            this.regainEnabled = DataAdapter.of(this.settings.sendFilter == 1);
            lrScope = DataAdapter.of(this.settings.adjustMain);
            otherMainsScope = DataAdapter.of(this.settings.adjustAuxMain);
            gateScope = DataAdapter.of(this.settings.adjustGate);
            compressorScope = DataAdapter.of(this.settings.adjustComp);
            addChild(scopeSelector);
            addChild(scopeNote);
            addChild(sendsLabel);
            addChild(lrLabel);
            addChild(otherMainsLabel);
            addChild(gateLabel);
            addChild(compressorLabel);

            // Once bound, toggling changes only these models until dispose.
            sendsLabel.bind(regainEnabled);
            lrLabel.bind(lrScope);
            otherMainsLabel.bind(otherMainsScope);
            gateLabel.bind(gateScope);
            compressorLabel.bind(compressorScope);
        }

        @Override
        public final void dispose() {
            // The write-back happens here rather than on each toggle, so closing the box is what
            // commits the choices.
            this.settings.adjustComp = compressorScope.getValue();
            this.settings.adjustGate = gateScope.getValue();
            this.settings.adjustMain = lrScope.getValue();
            this.settings.adjustAuxMain = otherMainsScope.getValue();
            this.settings.sendFilter = regainEnabled.getValue() ? 1 : 0;

            super.dispose();
        }

        @Override
        public final LayoutItem createScene() {
            final float MARGIN = Metrics.gap;
            final ColumnLayout rows = new ColumnLayout(0, MARGIN);
            // The order of the row is set by these calls (Sends, Gate, Compressor, LR, Other
            // mains), not by the order of addChild in the constructor.
            final HorizontalLayout regainScopes = new HorizontalLayout(4, MARGIN);
            regainScopes.addChild(sendsLabel);
            regainScopes.addChild(gateLabel);
            regainScopes.addChild(compressorLabel);
            regainScopes.addChild(lrLabel);
            regainScopes.addChild(otherMainsLabel);

            rows.crossSizeMode = 1;

            // The header is the "Re-Gain Scope" label, the footer is scopeSelector, and the body
            // is the row of toggles.
            return new HeaderFooterLayout(scopeNote, scopeSelector, regainScopes.build()).build();
        }
    }

    @Override
    public final float contentHeightFor(float max, float defaultSize) {
        // The height is fixed at five button heights.
        return Metrics.buttonHeight * 5;
    }

    @Override
    public final void layoutContent(float x, float y, float w, float h) {
        // The scope box is stacked above the note.
        LinearLayout rows = new ColumnLayout(0, Metrics.gap);
        rows.crossSizeMode = 1;
        rows.addChild(scopeBox);
        rows.addChild(note);
        rows.build().layout(x, y, w, h);
    }
}
