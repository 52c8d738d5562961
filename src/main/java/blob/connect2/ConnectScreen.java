/*
 * Drives the console connection page: load registers this page with the connection state machine
 * and subscribes a DeviceList to the controller's host list. If the machine is idle, load starts a
 * background ConnectTask for the selected mixer; otherwise it replays the current state.
 * ConnectTask records the config in the mixer history and schedules a save on the main thread,
 * then either searches or connects, and finally shows network info. Each host added to the list
 * becomes a DeviceRow. A row's Connect button calls onClick with its index, which starts a
 * ConnectTask for that host. Controller prompts and errors open dialogs, and their No or Ok
 * answers go through isModal, which stops listening and disconnects.
 */
package blob.connect2;

import blob.anim.Button;
import blob.session5.SessionManager;
import blob.buttons.ActionButton;
import blob.connstate.ConnectionController;
import blob.connstate.ConnectionStateMachine;
import blob.connstate.DownState;
import blob.connstate.StateEvent;
import blob.connstate.StateListener;
import blob.connstate.TransitionPair;
import blob.controller.ScreenController;
import blob.screen.DesktopScreen;
import blob.device10.ConnectionInfo;
import blob.popup.MessageDialog;
import blob.popup.TextPopup;
import blob.config5.MixerEntry;
import blob.mixer15.FirmwareTooOldException;
import blob.mixer15.ModelNotSupportedException;
import blob.widget2.Label;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.model3.ListChangeListener;
import blob.netinfo.NetInterface;
import blob.netinfo.NetUtils;
import blob.log3.Log;
import blob.observable.ObservableList;
import blob.settings4.ConfigurablePage;
import blob.pages4.ConnectionPanel;
import blob.afs.ProjectScreen;
import blob.element.LayoutItem;
import blob.adapter3.Adapter;
import blob.atlas.ControlPanel;
import blob.timing2.SyncRunnable;
import blob.transport.TransportException;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;
import blob.screen2.ScreenManager;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/**
 * Console discovery and connection screen.
 * Lists the discovered consoles and handles the networking and firmware prompts.
 */
public final class ConnectScreen extends ConfigurablePage
        implements ConnectionController.ConnectionListener, StateListener, ClickListener {

    /**
     * Created on the first load and kept for later loads. Unload only disposes it and does not
     * clear the field.
     */
    private DeviceList deviceList;
    /**
     * Non-null while the "Working..." popup is open. The popup's close listener resets it to null,
     * so at most one popup is open at a time.
     */
    private TextPopup waitDialog;
    /**
     * Set when a row click starts a ConnectTask. From then on, onClick ignores further row clicks.
     */
    private boolean connecting = false;

    public ConnectScreen(DesktopScreen screen, MixerEntry entry) {
        super(screen, 3, entry);
    }

    @Override
    public final boolean needsMixer() { return false; }

    @Override
    public final void load() {
        // Registering before the idle check means transitions caused by the ConnectTask started
        // below reach onStateChanged.
        ConnectionStateMachine connectionStateMachine = service.eventQueue;
        connectionStateMachine.addListener(this);
        Adapter selection = context.selection;
        // With no selected mixer there is nothing to connect to, so the page leaves at once.
        if (selection == null) {
            layout.navigateBack();
        } else {
            layout.showWarning(selection.getName());
            if (deviceList == null) {
                deviceList = new DeviceList(layout, this);
            }
            // Subscribes the list to the controller's host list, so rows appear as onItemAdded
            // fires for each discovered host.
            deviceList.setDevices(service.controller.hosts);
            layout.handleSelectionOf(deviceList);
            // Only an idle machine gets a fresh ConnectTask built from the selection. In any other
            // state a connection is already under way, so sendStateTo replays the current state
            // into onStateChanged to refresh the labels.
            if (connectionStateMachine.state.down == DownState.IDLE) {
                SessionManager.AssetLoader.getExecutor().execute(new ConnectTask(selection));
            } else {
                connectionStateMachine.sendStateTo(this);
            }
        }
    }

    @Override
    public final void onStateChanged(TransitionPair transitionPair, Object obj) {
        // Reads the machine's live state rather than the transition pair, so the message shows
        // where the machine is now.
        StateEvent state = service.eventQueue.state;
        layout.showMessage(state.down.getLabel());
        // While connecting, the list leaves row mode. refresh removes the rows and shows the
        // state's message under a status line such as the CONNECTING label followed by "...".
        if (state.down == DownState.CONNECTING) {
            deviceList.setStatus(state.down.getLabel() + "...");
            deviceList.refresh(state.getMessage());
        }
    }

    /**
     * Acts as the cancel path for every No or Ok dialog answer. It unregisters first so the
     * disconnect's own transitions do not update this page, shows the wait popup, disconnects, and
     * always returns true.
     */
    @Override
    public final boolean isModal() {
        service.eventQueue.removeListener(this);
        showWaitDialog();
        service.controller.disconnect();
        return true;
    }

    private void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new TextPopup(layout);
            waitDialog.setTitle("Working...");
            waitDialog.setText("Please wait");
            waitDialog.computeBounds();
            // Clearing the field when the popup closes lets a later cancel open a new popup.
            waitDialog.setListener(ignored -> waitDialog = null);
            waitDialog.autoClose = true;
            waitDialog.show();
        }
    }

    @Override
    public final void unload() {
        // Stops state updates. Disposing the list also removes it as a change listener from the
        // host list.
        service.eventQueue.removeListener(this);
        if (deviceList != null) {
            deviceList.dispose();
        }
    }

    @Override
    public final void onClick(int i) {
        if (connecting) {
            return;
        }
        ObservableList<ConnectionInfo> hosts = service.controller.hosts;
        ObservableList<ConnectionInfo> list = hosts;
        // Locking the host list keeps the bounds check and the get on the same contents while
        // other code that locks this list changes it.
        synchronized (hosts) {
            // The index is fixed when the row is created. If the list has shrunk since then, for
            // example a row made at index 3 when only two hosts remain, the index is out of range
            // and the click only logs a message.
            if (i < 0 || i >= list.size()) {
                Log.log(layout, "The selected console does not exist anymore", 0);
                return;
            }
            // The flag is set inside the lock before the task is queued, so a second click
            // arriving meanwhile is rejected at the check above.
            connecting = true;
            SessionManager.AssetLoader.getExecutor().execute(new ConnectTask(list.get(i)));
        }
    }

    /** Panel containing the connection preamble and the list of discovered device rows. */
    static final class DeviceList extends ConnectionPanel implements ListChangeListener {

        /**
         * Host list given by setDevices. dispose unsubscribes from it, so setDevices must have
         * been called first.
         */
        private ObservableList<ConnectionInfo> devices;
        /**
         * Becomes true on the first refresh and is never reset. After that, createScene shows the
         * status label and the centred preamble instead of rows.
         */
        private boolean hasSelection;
        /**
         * Rows in the order their hosts were added. Each row is also added to children.
         */
        private final List<DeviceRow> rows = new ArrayList<>();
        public final Label statusLabel = new Label(screenMgr, "");
        /**
         * Receives the Connect clicks of every row created by addRow.
         */
        private final ClickListener owner;

        public DeviceList(ScreenManager screenManager, ConnectScreen clickListener) {
            super(screenManager, null);
            this.owner = clickListener;
            // Hidden until refresh gives it text.
            statusLabel.setVisible(false);
            addChild(statusLabel);
        }

        /**
         * The flag is set at once on the calling thread, while the widget changes are posted
         * through SyncRunnable to the main thread.
         */
        public final void refresh(String status) {
            hasSelection = true;
            new SyncRunnable(() -> {
                statusLabel.setText(status);
                statusLabel.setVisible(true);
                removeChildren(rows);
                rows.clear();
                // The scene is rebuilt only if the panel has already been laid out (width above
                // zero). Otherwise the first layout builds it.
                if (boundsWidth > 0.0F) {
                    resetScene();
                }
            }).runOnMainThread();
        }

        public final void setDevices(ObservableList<ConnectionInfo> devices) {
            this.devices = devices;
            devices.addChangeListener(this);
        }

        @Override
        public final void dispose() {
            super.dispose();
            devices.removeChangeListener(this);
        }

        /**
         * Picks one of three arrangements. In status mode the preamble is centred with the status
         * label. With no rows the preamble alone fills the centre. With rows the preamble is
         * docked at the top and the rows are centred below it. The diagnostics footer is docked at
         * the bottom in every case.
         */
        @Override
        public final LayoutItem createScene() {
            DockLayout dockLayout = new DockLayout(0.0F);
            ColumnLayout columnLayout = new ColumnLayout(0, Metrics.scale);
            columnLayout.crossSizeMode = 2;
            if (hasSelection) {
                columnLayout.addChild(statusLabel);
            }
            columnLayout.addChild(toggle);
            columnLayout.addChild(logText);
            columnLayout.build();
            // The preferred width is 400 scaled units. For example, a scale of 2 gives 800.
            columnLayout.setPreferredWidth(400.0F * Metrics.scale);

            if (hasSelection) {
                dockLayout.center = new AlignedLayout(new HeaderFooterLayout(statusText, backdrop, columnLayout).build()).build();
            } else if (rows.isEmpty()) {
                dockLayout.center = new HeaderFooterLayout(statusText, backdrop, columnLayout).build();
            } else {
                dockLayout.setTop(new HeaderFooterLayout(statusText, backdrop, columnLayout).build());
                AlignedLayout alignedLayout = new AlignedLayout();
                ColumnLayout rowsColumnLayout = new ColumnLayout(0, Metrics.scale);
                rowsColumnLayout.crossSizeMode = 1;
                for (DeviceRow deviceRow : rows) {
                    rowsColumnLayout.addChild(deviceRow);
                }
                alignedLayout.child = rowsColumnLayout.build();
                dockLayout.center = alignedLayout;
            }

            ColumnLayout footerLayout = new ColumnLayout(0, Metrics.scale);
            footerLayout.addChild(diagnostics);
            footerLayout.build();
            dockLayout.setBottom(footerLayout);
            dockLayout.build();
            return dockLayout;
        }

        /**
         * The row's click index is the host's position at the time it was added, which onClick
         * later uses to index the host list. onBoundsChanged lays the panel out again to include
         * the new row.
         */
        private boolean addRow(ConnectionInfo device, int index) {
            DeviceRow row = new DeviceRow(screenMgr, device, index, owner);
            rows.add(row);
            children.add(row);
            onBoundsChanged();
            return false;
        }

        /**
         * Matches by identity and rebinds only the first matching row in place, so that row keeps
         * its original click index. If no row holds the old object, nothing changes.
         */
        private void updateRow(ConnectionInfo oldDevice, ConnectionInfo newDevice) {
            for (DeviceRow row : rows) {
                if (row.device == oldDevice) {
                    row.bind(newDevice);
                    return;
                }
            }
        }

        @Override
        public final void onItemRemoved(Object item, blob.model3.ObservableList source, int position, int flags) {
            ConnectionInfo device = (ConnectionInfo) item;
        }

        @Override
        public final void onItemChanged(Object oldItem, Object newItem, blob.model3.ObservableList source, int index) {
            updateRow((ConnectionInfo) oldItem, (ConnectionInfo) newItem);
        }

        @Override
        public final boolean onItemAdded(Object item, blob.model3.ObservableList source, int position, int flags) {
            return addRow((ConnectionInfo) item, position);
        }
    }

    @Override
    public final void onPrompt(String message, Runnable task) {
        // Shows a networking warning from the controller. When a task is given, Yes queues the
        // task on the background executor and No cancels through isModal. Without a task, the only
        // button cancels.
        MessageDialog dialog = MessageDialog.createWarning(layout, "Networking", message);
        dialog.setAutoDismiss(false);
        if (task != null) {
            dialog.setDefaultButton("Yes", button ->
                    SessionManager.AssetLoader.getExecutor().execute(task));
            dialog.setPositiveButton("No", button -> isModal());
        } else {
            dialog.setDefaultButton("Ok", button -> isModal());
        }
        dialog.show();
    }

    @Override
    public final void onHostPrompt(ConnectionInfo device, Runnable task) {
        // Offers to continue with firmware that is not supported. Yes queues the controller's
        // continuation on the executor, and No cancels and disconnects.
        MessageDialog dialog = MessageDialog.createWarning(layout, "Firmware",
                device.firmware + "\nThis firmware is not supported and not work as expected!\nContinue anyway?");
        dialog.setAutoDismiss(false);
        dialog.setDefaultButton("Yes", button ->
                SessionManager.AssetLoader.getExecutor().execute(task));
        dialog.setPositiveButton("No", button -> isModal());
        dialog.show();
    }

    @Override
    public final void onHostFailure(ConnectionInfo device, Runnable task) {
        MessageDialog dialog = MessageDialog.createWarning(layout, "Firmware too new",
                device.firmware + "\nThis firmware is too new and may not work as expected!\nContinue anyway?");
        dialog.setAutoDismiss(false);
        // Unlike the other prompts, Yes here runs the continuation directly on the thread handling
        // the button rather than queuing it on the executor.
        dialog.setDefaultButton("Yes", button -> task.run());
        dialog.setPositiveButton("No", button -> isModal());
        dialog.show();
    }

    @Override
    public final void onProtocolError(FirmwareTooOldException ex, ConnectionInfo device) {
        MessageDialog dialog = MessageDialog.createError(layout, "Firmware mismatch",
                "Firmware " + device.firmware
                        + " is too old won't work with Mixing Station.\nPlease upgrade your mixer firmware.");
        dialog.setAutoDismiss(false);
        dialog.setDefaultButton("Ok", button -> isModal());
        dialog.show();
    }

    @Override
    public final void onSocketError(ModelNotSupportedException ex) {
        // Shows the exception's message as the dialog text. Its single button cancels and
        // disconnects.
        MessageDialog dialog = MessageDialog.createError(layout, "Model mismatch", ex.getMessage());
        dialog.setAutoDismiss(false);
        dialog.setDefaultButton("On", button -> isModal());
        dialog.show();
    }

    @Override
    public final void onFileError(IOException ex) {
        Log.log(layout, ex.getMessage(), 0);
    }

    /** Worker task that saves settings, then searches for or connects to a console. */
    final class ConnectTask implements Runnable {
        /**
         * The selected mixer passed to startSearch or connectWithConfig. It is null for tasks
         * aimed at a specific host.
         */
        final Adapter errorScreenTask;
        /**
         * The host picked from the list. It is null when the task was built from the selection.
         */
        final ConnectionInfo targetDevice;

        ConnectTask(Adapter errorScreenTask) {
            this.errorScreenTask = errorScreenTask;
            this.targetDevice = null;
        }

        public ConnectTask(ConnectionInfo targetDevice) {
            this.errorScreenTask = null;
            this.targetDevice = targetDevice;
        }

        @Override
        public final void run() {
            // Recording the config in the mixer history and scheduling the settings save are
            // posted to the main thread through SyncRunnable. A failed save is logged and does not
            // stop the connection.
            new SyncRunnable(() -> {
                ConnectScreen.this.service.platform.mixerHistory.addOrMoveMixer(ConnectScreen.this.connectionConfig);
                try {
                    // scheduleSave throws its IOException undeclared.
                    if (false) {
                        throw (IOException) null;
                    }
                    ConnectScreen.this.service.platform.scheduleSave();
                } catch (IOException e) {
                    Log.log(ConnectScreen.this.layout, "Could not save settings: " + e.getMessage(), 0);
                }
            }).runOnMainThread();
            ConnectionController connection = ConnectScreen.this.service.controller;

            // For example, with no target and a null hostname, the task searches. With a hostname
            // set and searchable false, it calls connectWithConfig. With a target, it calls
            // connectToHost whatever the config says.
            boolean needSearch = (targetDevice == null
                    && (ConnectScreen.this.connectionConfig.hostname == null
                        || ConnectScreen.this.connectionConfig.searchable));
            if (needSearch) {
                ConnectScreen.this.deviceList.setStatus("Searching...");
                try {
                    connection.startSearch(errorScreenTask, ConnectScreen.this.connectionConfig, ConnectScreen.this);
                } catch (TransportException ex) {
                    // A failed search shows an error that leaves the page once dismissed. The
                    // early return skips the network info.
                    MessageDialog.createError(ConnectScreen.this.layout, "Failed", ex.getMessage())
                            .setListener(ignored -> ConnectScreen.this.layout.navigateBack())
                            .show();
                    return;
                }
            } else {
                ConnectScreen.this.deviceList.setStatus(DownState.CONNECTING.getLabel() + "...");
                if (targetDevice != null) {
                    connection.connectToHost(targetDevice);
                } else {
                    connection.connectWithConfig(errorScreenTask, ConnectScreen.this.connectionConfig, ConnectScreen.this);
                }
            }

            // Runs after either connect path. If getSocket throws a SocketException, the network
            // info is shown with null.
            try {
                NetInterface socket = connection.getSocket();
                ConnectScreen.this.deviceList.showNetworkInfo(socket);
            } catch (SocketException e) {
                ConnectScreen.this.deviceList.showNetworkInfo((NetInterface) null);
            }
        }
    }

    /** A single discovered-console row with its labels and a connect button. */
    public static final class DeviceRow extends ActorPanel {

        public final Button checkbox;
        public final Label nameLabel;
        public final Label ipLabel;
        public final Label portLabel;
        public final Label statusLabel;
        public final ActionButton connectButton;
        public ConnectionInfo device;

        public DeviceRow(ScreenManager screenManager, ConnectionInfo device, int index, ClickListener clickListener) {
            super(screenManager);
            this.checkbox = new Button(screenMgr);
            this.nameLabel = new Label(screenMgr, "");
            this.ipLabel = new Label(screenMgr, "");
            this.portLabel = new Label(screenMgr, "");
            this.statusLabel = new Label(screenMgr, "");
            this.connectButton = new ActionButton(screenMgr, "Connect", 0);
            // The click index is the position passed in at creation. onClick uses it to index the
            // controller's host list.
            this.connectButton.clickIndex = index;
            this.connectButton.clickListener = clickListener;
            bind(device);
            addChild(checkbox);
            nameLabel.setAlignment(1);
            addChild(nameLabel);
            ipLabel.setAlignment(2);
            addChild(ipLabel);
            portLabel.setFontSize(ControlPanel.SIZE_MINI);
            portLabel.setAlignment(1);
            addChild(portLabel);
            statusLabel.setFontSize(ControlPanel.SIZE_MINI);
            statusLabel.setAlignment(2);
            addChild(statusLabel);
            addChild(connectButton);
        }

        /**
         * When a name is present, the row shows the name and the model. Without a name, the model
         * takes the name slot and the second label is hidden. For example, a host with name null
         * and model "X" shows only "X". Firmware goes into the status label and the formatted
         * address into the port label.
         */
        final void bind(ConnectionInfo device) {
            this.device = device;
            if (device.name == null) {
                nameLabel.setText(device.model);
                ipLabel.setVisible(false);
            } else {
                nameLabel.setText(device.name);
                ipLabel.setText(device.model);
                ipLabel.setVisible(true);
            }
            statusLabel.setText(device.firmware);
            portLabel.setText(NetUtils.formatAddress(device.address));
        }

        @Override
        public final LayoutItem createScene() {
            // Lays out two label lines, name and model above address and firmware, each label 1.5
            // column widths wide. The Connect button sits to their right, the block has an 8-unit
            // scaled margin, and it is paired with the checkbox.
            ColumnLayout columnLayout = new ColumnLayout(0, 20.0F * Metrics.scale);
            columnLayout.crossSizeMode = 1;
            ColumnLayout columnLayout2 = new ColumnLayout(0, Metrics.scale);
            columnLayout2.crossSizeMode = 1;
            nameLabel.setPreferredWidth(Metrics.columnWidth * 1.5F);
            ipLabel.setPreferredWidth(Metrics.columnWidth * 1.5F);
            portLabel.setPreferredWidth(Metrics.columnWidth * 1.5F);
            statusLabel.setPreferredWidth(Metrics.columnWidth * 1.5F);
            HorizontalLayout horizontalLayout = new HorizontalLayout(0, 10.0F * Metrics.scale);
            horizontalLayout.addChild(nameLabel);
            horizontalLayout.addChild(ipLabel);
            columnLayout2.addChild(horizontalLayout.build());
            HorizontalLayout horizontalLayout2 = new HorizontalLayout(0, 10.0F * Metrics.scale);
            horizontalLayout2.addChild(portLabel);
            horizontalLayout2.addChild(statusLabel);
            columnLayout2.addChild(horizontalLayout2.build());
            columnLayout2.build();
            HorizontalLayout outerLayout = new HorizontalLayout(0, 10.0F * Metrics.scale);
            outerLayout.addChild(columnLayout2);
            outerLayout.addChild(connectButton);
            columnLayout.addChild(outerLayout.build());
            columnLayout.build();
            PaddedNode paddedNode = new PaddedNode();
            paddedNode.setMargins(8.0F * Metrics.scale);
            paddedNode.child = columnLayout;
            PairLayout pairLayout = new PairLayout();
            pairLayout.second = checkbox;
            pairLayout.first = paddedNode.build();
            return pairLayout.build();
        }
    }
}
