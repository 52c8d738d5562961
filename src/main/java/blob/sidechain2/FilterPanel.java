/*
 * A key filter panel for a source routing, placed beside a response graph button. It holds a key
 * frequency slider, a filter type selector, a key-on toggle, a signal source picker and a More
 * button. setPatch binds the controls to the first band of the routing's filter chain and
 * remembers the routing and track. Clicking More opens a KeyFilterPanel popup loaded with them. A
 * null routing hides the panel.
 */
package blob.sidechain2;

import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.anim.Button;
import blob.editor.KeyFilterPanel;
import blob.equalizer4.BandContainer;
import blob.equalizer4.Band;
import blob.aec.BarSlider;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.model3.Model;
import blob.mixer13.SourceRouting;
import blob.channels2.SingleSelectPicker;
import blob.popup.AbstractPopup;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.selectors.SignalBase;
import blob.track.Track;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

public final class FilterPanel extends ActorPanel implements ClickListener {

    private final BarSlider keyFreqKnob = new BarSlider(screenMgr);
    private final SignalBase filterTypeSelect = new SignalBase(screenMgr, "Filter type");
    private final SingleSelectPicker sourceSelect = new SingleSelectPicker(screenMgr, "Signal source");
    private final ToggleButton keyOnToggle = new ToggleButton(screenMgr, "Key On");
    private final ActionButton moreToggle = new ActionButton(screenMgr, "More", 0);
    private final Button responseGraph = new Button(screenMgr);
    /**
     * Set by each non-null setPatch and read by onClick; both stay null until the first such call.
     */
    private SourceRouting currentPatch;
    private Track currentContext;

    public FilterPanel(ScreenManager screen) {
        super(screen);

        addChild(responseGraph);
        addChild(moreToggle);
        addChild(keyFreqKnob);
        addChild(filterTypeSelect);
        addChild(keyOnToggle);
        addChild(sourceSelect);
        // The panel handles More clicks itself through onClick.
        moreToggle.clickListener = this;
    }

    public final void setPatch(SourceRouting input, final Track selectedPatch) {
        // A null routing hides the panel but keeps the previous routing and track, which the More
        // popup still uses.
        if (input == null) {
            setVisible(false);
            return;
        }
        currentPatch = input;
        currentContext = selectedPatch;
        BandContainer kc = input.getFilterChain();
        // Only band 0 is bound, so the filter chain must have at least one band.
        Band first = kc.getBands()[0];
        keyFreqKnob.attachSourceLabelled(first.getFreq(), "Key Freq");
        filterTypeSelect.bindSource(first.getType());
        keyOnToggle.setStateValue(kc.getEnabled());
        Model list = input.getSource();
        // Routings without a source model hide the picker. For a later routing that has a source,
        // setup shows it again (ChoiceBase.setSource).
        if (list != null) {
            sourceSelect.setup(list, input.getSourceOptions());
        } else {
            sourceSelect.setVisible(false);
        }
        setVisible(true);
    }

    @Override
    public final LayoutItem createScene() {
        HorizontalLayout inputGroup = new HorizontalLayout(4, Metrics.spacing);
        inputGroup.crossSizeMode = 2;
        ColumnLayout toggleColumn = new ColumnLayout(0, Metrics.spacing);
        toggleColumn.crossSizeMode = 2;
        toggleColumn.addChild(keyOnToggle);
        toggleColumn.addChild(moreToggle);
        inputGroup.addChild(toggleColumn.build());
        ColumnLayout controlColumn = new ColumnLayout(0, Metrics.spacing);
        controlColumn.crossSizeMode = 2;
        controlColumn.addChild(keyFreqKnob);
        inputGroup.addChild(controlColumn.build());
        ColumnLayout pickerColumn = new ColumnLayout(0, Metrics.spacing);
        pickerColumn.crossSizeMode = 2;
        pickerColumn.addChild(sourceSelect);
        pickerColumn.addChild(filterTypeSelect);
        inputGroup.addChild(pickerColumn.build());
        // Every column uses cross size mode 2 with spacing gaps, and the built pair is returned
        // without an aligning wrapper.
        PairLayout rowItem = new PairLayout(new PaddedNode(inputGroup.build()).build(), responseGraph);
        return rowItem.build();
    }

    @Override
    public final void onClick(int buttonCode) {
        // Each click creates a new asset store and a new popup, so every click opens a fresh
        // editor.
        AssetRefs store = new AssetRefs(screenMgr);
        KeyFilterPanel editor = new KeyFilterPanel(screenMgr, store.sounds.console);
        AbstractPopup popup = editor;
        // The popup is loaded with the remembered track and routing before it is shown.
        editor.load(currentContext, currentPatch);
        popup.show();
    }

}
