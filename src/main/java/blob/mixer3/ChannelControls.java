/*
 * Builds the per-channel control column: fine and mute toggles, a send or output area, and a fader
 * toggle labelled with the bus master's name. At construction a user setting picks the send or
 * output area: either an OutputRow, or a FaderSendsPage with an optional send-to-fader toggle when
 * the preset's send group is enabled. The fader toggle switches the layer host's active index
 * between -1 and a remembered selection. bind starts listening to the host's sof-enabled flag and
 * dispose stops it. onActive and onInactive rebuild the layout for layer 1 or 2.
 */
package blob.mixer3;

import blob.config5.UserSettings;
import blob.settings.AppSettings;
import blob.ui.ClickListener;
import blob.abs.LinearLayout;
import blob.buttons.BoolBinding;
import blob.buttons.MuteButton;
import blob.buttons.ToggleButton;
import blob.channels2.FaderSendsPage;
import blob.scene5.Actor;
import blob.base2.IntMatchBinding;
import blob.abs.LayoutSelector;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.layers.LayerHost;
import blob.mixer37.MixerBase;
import blob.containers.StateWidget;

public final class ChannelControls extends StateWidget implements ClickListener, DataListener {

    /**
     * Layer host whose sof-enabled flag, active index, bus master and layer choices drive the
     * toggles and send rows, from construction through dispose.
     */
    private final LayerHost settingsSource;
    /**
     * Active index remembered while the fader toggle holds the host at -1, so a later click or a
     * disable can restore it; starts at 0.
     */
    private int selected = 0;

    private final ToggleButton fine;
    private final MuteButton mute;
    private final ToggleButton fader;
    private final Actor insert;
    private Actor sendRow;

    public ChannelControls(ScreenManager screenMgr, LayerHost settingsSource) {
        super(screenMgr);
        this.fine = new ToggleButton(screenMgr, "Fine");

        this.mute = new MuteButton(screenMgr, "Mute Enable");
        mute.inverted = false;

        this.settingsSource = settingsSource;

        AssetRefs a = new AssetRefs(screenMgr);
        UserSettings appSettings = a.sounds.platform.userAppSettings;
        AppSettings pf = a.sounds.currentPreset;
        // With the list setting on, an OutputRow fills insert and sendRow stays null; otherwise
        // insert is a FaderSendsPage, and sendRow exists only when the preset's send group is
        // enabled.
        if (appSettings.isShowSoFMixList()) {
            var sofView = new OutputRow(screenMgr, appSettings, settingsSource);
            insert = sofView;
            addChild(insert);
        }
        else {
            if (pf.projectState.sendGroup.isEnabled()) {
                ToggleButton c = new ToggleButton(screenMgr, "Snd->Fader");
                var m = settingsSource.getSofEnabled();
                c.setStateValue(m, false);
                // With the flashing setting, the toggle is wrapped in a BoolBinding on the same
                // enabled model, and the wrapper rather than the bare toggle is laid out.
                if (appSettings.isFlashingSendsOnFader()) {
                    BoolBinding<ToggleButton> cc = new BoolBinding<>(screenMgr, c);
                    cc.bind(m);
                    addChild(cc);
                    sendRow = cc;
                }
                else {
                    sendRow = c;
                    addChild(c);
                }
            }
            MixerBase mixer = a.sounds.console;
            var sendList = new FaderSendsPage(screenMgr);
            sendList.loadSends(mixer, settingsSource);
            insert = sendList;
            addChild(insert);
        }

        this.fader = new ToggleButton(screenMgr, settingsSource.getBusMaster().getName());
        fader.onClickListener = this;
        fader.setMode(3);
        // The binding matches the active index against -1, so this toggle shows as on while the
        // host has no active index.
        fader.bindState(new IntMatchBinding(settingsSource.getActiveIndex(), -1));
        addChild(fader);
        addChild(this.mute);
        addChild(this.fine);
    }

    /**
     * Call after construction to start tracking the enabled flag; the direct call applies its
     * current value at once, and dispose removes the listener added here.
     */
    public final void bind(Model<Boolean> enabler, Model<Boolean> muted) {
        var platformIo = settingsSource.getSofEnabled();
        platformIo.addListener(this);
        onEnabledChanged(platformIo.getValue());

        fine.bindState(muted);
        mute.bindState(enabler);
    }

    @Override
    public final void dispose() {
        super.dispose();
        var platformIo = settingsSource.getSofEnabled();
        platformIo.removeListener(this);
    }

    @Override
    public final void onActive() {
        applyState(1);
    }

    @Override
    public final void onInactive() {
        applyState(2);
    }

    /**
     * Rebuilds the whole scene with layer 1 when active and 2 when inactive; hidden send and
     * insert rows are left out, and insert is told the layer before it is placed.
     */
    private void applyState(int nj) {
        LinearLayout config = new LayoutSelector(nj).createItem(2, 0, Metrics.gap);
        config.crossSizeMode = 1;
        config.addChild(fine);
        config.addChild(mute);
        if (sendRow != null && sendRow.isVisible()) {
            config.addChild(sendRow);
        }
        if (insert != null && insert.isVisible()) {
            insert.onLayer(nj);
            config.addChild(insert);
        }
        config.addChild(fader);
        scene = config.build();
    }

    @Override
    public final void onLayoutChanged() {
        scene.layout(originX, originY, boundsWidth, boundsHeight);
    }

    /**
     * Toggles between a remembered index and -1: with active index 3, a click stores 3 in selected
     * and sets -1; the next click sees -1 and writes 3 back.
     */
    @Override
    public final void onClick(int count) {
        var support = settingsSource.getActiveIndex();
        int next = support.getValue();
        if (next == -1) {
            support.setValue(selected, this);
        } else {
            selected = support.getValue();
            support.setValue(-1, this);
        }
    }

    private void onEnabledChanged(Boolean next) {
        fader.setVisible(next);
        var platformIo = settingsSource.getActiveIndex();
        // When the flag turns off, the fader toggle is hidden, so an active index left at -1 is
        // set back to the remembered selection instead of staying there with no visible toggle.
        if (!next && platformIo.getValue() == -1) {
            platformIo.setValue(selected, this);
        }
    }

    @Override
    public final boolean touchDown(float x, float y, int pointer) { return false;}

    @Override
    public final void touchDragged(float x, float y) {

    }

    @Override
    public final void touchUp(float x, float y, int pointer) {

    }

    @Override
    public final void dataChanged(Object o, Object next) {
        // The first argument carries the new enabled value.
        onEnabledChanged((Boolean)o);
    }
}
