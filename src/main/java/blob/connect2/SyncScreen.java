/*
 * Shows synchronisation progress for the current mixer. load builds a SyncProgress panel labelled
 * with the transport's formatted address, registers for state changes and asks the state machine
 * to replay its current state. Each transition whose previous state is SYNCHRONIZING passes that
 * state's "prg" value to the panel, which updates the bar and the percent label. unload
 * unregisters and disposes the panel, and going back disconnects.
 */
package blob.connect2;

import blob.connstate.ConnectionStateMachine;
import blob.connstate.DownState;
import blob.connstate.StateListener;
import blob.connstate.TransitionPair;
import blob.controller.ScreenController;
import blob.screen.DesktopScreen;
import blob.widget2.Label;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout;
import blob.netinfo.AddressInfo;
import blob.netinfo.NetUtils;
import blob.settings4.ConfigurablePage;
import blob.pages4.ConnectionPanel;
import blob.afs.ProjectScreen;
import blob.element.LayoutItem;
import blob.adapter3.Adapter;
import blob.atlas.ControlPanel;
import blob.ui.Metrics;
import blob.screen2.ScreenManager;

/** Shows a progress indicator while the connection state machine synchronizes console data. */
public final class SyncScreen extends ConfigurablePage implements StateListener {

    private SyncProgress syncProgress;

    public SyncScreen(DesktopScreen desktopScreen) {
        super(desktopScreen, 5, null);
    }

    @Override
    public final void load() {
        layout.showMessage("Synchronizing...");
        Adapter selection = context.selection;
        // Without a selection the page disconnects instead of building the panel, and it never
        // registers as a listener.
        if (selection == null) {
            service.controller.disconnect();
        } else {
            layout.showWarning(selection.getName());
            AddressInfo address = mixer.getTransport().getAddress();
            syncProgress = new SyncProgress(layout, NetUtils.formatAddress(address));
            layout.handleSelectionOf(syncProgress);
            ConnectionStateMachine connectionStateMachine = service.eventQueue;
            connectionStateMachine.addListener(this);
            // Replaying the current state right after registering lets the panel get its first
            // value without waiting for a new transition.
            connectionStateMachine.sendStateTo(this);
        }
    }

    @Override
    public final void unload() {
        service.eventQueue.removeListener(this);
        if (syncProgress != null) {
            syncProgress.dispose();
        }
    }

    @Override
    public final boolean isModal() {
        service.controller.disconnect();
        return true;
    }

    @Override
    public final void onStateChanged(TransitionPair transitionPair, Object obj) {
        // Only the previous side of the pair is read, so only transitions leaving SYNCHRONIZING
        // update the panel. Other transitions are ignored.
        if (transitionPair.previous.down != DownState.SYNCHRONIZING) {
            return;
        }
        // For example, a "prg" value of 45 shows "45 %" and fills the bar to 0.45.
        syncProgress.setPercent(transitionPair.previous.getInt("prg"));
    }

    /** Progress panel that maps a 0–100 percent value to a bar fill and numeric label. */
    static final class SyncProgress extends ConnectionPanel {

        private final Label percentLabel;

        SyncProgress(ScreenManager screenManager, String status) {
            super(screenManager, status);
            this.percentLabel = new Label(screenMgr, "");
            percentLabel.setFontSize(ControlPanel.SIZE_LARGE);
            diagnostics.setVisible(false);
            logText.setVisible(false);
            setStatus("Synchronizing...");
            // The toggle serves as the progress bar. It is disabled and its label is hidden, so it
            // only displays the value.
            toggle.setEnabled(false);
            toggle.hideLabel();
            addChild(percentLabel);
        }

        final void setPercent(int percent) {
            percentLabel.setText(percent + " %");
            // Float division maps 0 to 100 onto 0.0 to 1.0. For example, 45 gives 0.45.
            toggle.setValue(percent / 100.0F);
        }

        @Override
        public final LayoutItem createScene() {
            DockLayout dockLayout = new DockLayout(0.0F * Metrics.scale);
            toggle.setPreferredHeight(Metrics.rowHeight);
            // The bar is at least 300 scaled units wide, or 70% of the panel if that is wider. For
            // example, at scale 1 with bounds 1000, the width is 700.
            toggle.setPreferredWidth(Math.max(Metrics.scale * 300.0F, boundsWidth * 0.7F));
            LinearLayout linearLayout = new ColumnLayout(0, Metrics.scale);
            linearLayout.crossSizeMode = 1;
            linearLayout.addChild(toggle);
            linearLayout.addChild(percentLabel);
            dockLayout.center = new AlignedLayout(new HeaderFooterLayout(statusText, backdrop, linearLayout.build()).build()).build();
            dockLayout.build();
            return dockLayout;
        }
    }
}
