/*
 * Panel for a source routing. It shows the first filter band's key frequency and type, the signal
 * tap and a picker for the signal source. A "More" button opens a KeyFilterPanel popup for the
 * bound channel and routing. The panel listens to the routing's source model and shows the tap
 * only while the source value is non-zero. bind must run with a non-null routing before a click,
 * because onClick uses the routing and channel stored there.
 */
package blob.filter2;

import blob.anim.Button;
import blob.track.Track;
import blob.buttons.ActionButton;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.equalizer4.Band;
import blob.editor.KeyFilterPanel;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.element.LayoutItem;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;
import blob.mixer13.SourceRouting;
import blob.channels2.SingleSelectPicker;
import blob.popup.AbstractPopup;
import blob.screen2.ScreenManager;
import blob.selectors.SignalBase;
import blob.aec.BarSlider;
import blob.ui.ClickListener;
import blob.ui.Metrics;

public final class FilterPanel extends ActorPanel implements ClickListener, DataListener {
    private final BarSlider keyFreqSlider = new BarSlider(this.screenMgr);
    private final SignalBase filterType = new SignalBase(this.screenMgr, "Filter type");
    private final SingleSelectPicker sourcePicker = new SingleSelectPicker(this.screenMgr, "Signal source");
    private final SignalBase signalTap = new SignalBase(this.screenMgr, "Signal tap");
    private final ActionButton moreButton = new ActionButton(this.screenMgr, "More", 0);
    private final Button button = new Button(this.screenMgr);
    /**
     * Stays null until bind gets a non-null routing, and hasRouting reports exactly that.
     */
    private SourceRouting routing;
    private Track channel;
    private Model<Integer> sourceModel;

    public FilterPanel(ScreenManager context) {
        super(context);
        this.addChild(this.button);
        this.addChild(this.moreButton);
        this.addChild(this.keyFreqSlider);
        this.addChild(this.filterType);
        this.addChild(this.signalTap);
        this.addChild(this.sourcePicker);
        // The panel itself handles More clicks, so onClick here opens the popup.
        this.moreButton.clickListener = this;
    }

    public final boolean hasRouting() {
        if (this.routing != null) {
            return true;
        } else {
            return false;
        }
    }

    public final void bind(SourceRouting sourceRouting, Track channel1) {
        // A null routing only hides the panel. Routing, channel and source listener from an
        // earlier bind stay in place.
        if (sourceRouting == null) {
            this.setVisible(false);
            return;
        }

        this.routing = sourceRouting;
        this.channel = channel1;

        Band[] filters = sourceRouting.getFilterChain().getBands();
        // Only the first band is shown. With an empty chain, the frequency slider, type selector
        // and More button are hidden, so the key filter popup cannot be opened.
        if (filters.length > 0) {
            Band mainFilter = filters[0];
            this.keyFreqSlider.attachSourceLabelled(mainFilter.getFreq(), "Key Freq");
            this.filterType.setSource(mainFilter.getType());
            moreButton.setVisible(true);
        } else {
            this.keyFreqSlider.setVisible(false);
            this.filterType.setVisible(false);
            moreButton.setVisible(false);
        }

        this.signalTap.setSource(sourceRouting.getTap());

        if (this.sourceModel != null) {
            this.sourceModel.removeListener(this);
        }
        this.sourceModel = sourceRouting.getSource();
        // The panel listens to the source; dispose removes the listener. Calling bind again first
        // removes the listener from the earlier source.
        this.sourceModel.addListener(this);
        this.sourcePicker.setup(this.sourceModel, sourceRouting.getSourceOptions());

        // The current value is applied at once, so tap visibility is right before any change event
        // arrives.
        Integer sourceType = this.sourceModel.getValue();
        this.applySource(sourceType);
        this.setVisible(true);
    }

    @Override
    public final void dispose() {
        super.dispose();

        if (this.sourceModel != null) {
            this.sourceModel.removeListener(this);
            this.sourceModel = null;
        }
    }

    @Override
    public final LayoutItem createScene() {
        LinearLayout mainRow = new HorizontalLayout(4, Metrics.spacing);
        // Each column uses the same cross-size mode as the row, so the three groups line up the
        // same way.
        mainRow.crossSizeMode = 2;

        LinearLayout typeCol = new ColumnLayout(0, Metrics.spacing);
        typeCol.crossSizeMode = 2;
        typeCol.addChild(filterType);
        typeCol.addChild(moreButton);
        mainRow.addChild(typeCol.build());

        LinearLayout keyCol = new ColumnLayout(0, Metrics.spacing);
        keyCol.crossSizeMode = 2;
        keyCol.addChild(this.keyFreqSlider);
        mainRow.addChild(keyCol.build());

        LinearLayout sourceCol = new ColumnLayout(0, Metrics.spacing);
        sourceCol.crossSizeMode = 2;
        sourceCol.addChild(this.sourcePicker);
        sourceCol.addChild(this.signalTap);
        mainRow.addChild(sourceCol.build());

        // The padded row of columns is paired with the panel's button to make the scene.
        return new PairLayout(new PaddedNode(mainRow.build()).build(), this.button).build();
    }

    @Override
    public final void onClick(int i) {
        // Each click builds a new popup and loads it with the channel and routing from the last
        // successful bind.
        AssetRefs assets = new AssetRefs(screenMgr);
        KeyFilterPanel keyFilterPanel = new KeyFilterPanel(this.screenMgr, assets.sounds.console);
        AbstractPopup panel = keyFilterPanel;
        keyFilterPanel.load(this.channel, this.routing);
        panel.show();
    }

    private void applySource(Integer sourceType) {
        // The value is unboxed for the comparison, so a null source value throws a
        // NullPointerException. Zero hides the tap, and any other value shows it.
        this.signalTap.setVisible(sourceType != 0);
    }

    @Override
    public final void dataChanged(Object o, Object o1) {
        // The first argument is taken as the new source value and must be an Integer.
        this.applySource((Integer) o);
    }
}
