/*
 * Shows every RF channel known to an RfDeviceManager as a table row and lets the user open a
 * channel popup to remove its device, add devices, and link RF channels to mixer tracks whose
 * names match. load takes the manager from service.network, builds RfDeviceListPanel and binds it
 * through setRfConfig; unload disposes that panel and then saves the project. Adding a device
 * first picks a vendor model in AddNewDeviceScreen, which leads to AddDeviceScreen for that
 * driver; every addDevice call there runs on the executor from SessionManager.AssetLoader. Both
 * setRfConfig and mapChannels hold the lock of rfConfig.channels while reading that list.
 */
package blob.rf;

import blob.element.LayoutItem;
import blob.abs.BaseLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.adapter2.DataAdapter;
import blob.pages4.MixerPage;
import blob.actions.AppActions;
import blob.popup.AbstractPopup;
import blob.popup.MessageDialog;
import blob.settings4.UserSettingsPage;
import blob.meter5.DialMeter;
import blob.image.Widget;
import blob.selectors.SignalBase;
import blob.selectors.SignalPicker;
import blob.grid.Column;
import blob.grid.GridTable;
import blob.grid.RowListener;
import blob.grid.SelectableList;
import blob.grid.Table;
import blob.model.AbstractRowModel;
import blob.model.RowEntry;
import blob.anim.Button;
import blob.widget3.ActorPanel;
import blob.factory6.BaseComponent;
import blob.screen2.ScreenManager;
import blob.menu3.MenuItem;
import blob.atlas.PathPrefix;
import blob.selection2.LayoutGroup;
import blob.indicator.BatteryIndicator;
import blob.indicator.RfMeterView;
import blob.afs.ProjectScreen;
import blob.widget2.Label;
import blob.widget2.ValueLabel;
import blob.controls.TextInputDialog;
import blob.nav3.Screen;
import blob.scene5.Actor;
import blob.log3.Log;
import blob.base2.FormattedStringBinding;
import blob.base2.FloatTextBinding;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.choice.Holder;
import blob.devson.JsonObject;
import blob.session5.SessionManager;
import blob.connection2.ConnectionState;
import blob.connection2.Discovery;
import blob.connection2.StatusEvent;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.ep.DecibelRanges;
import blob.mixer15.BaseMixer;
import blob.mixer15.Brand;
import blob.netinfo.NetUtils;
import blob.rfdevice.Channel;
import blob.rfdevice.DeviceVendor;
import blob.rfdevice.KeyValue;
import blob.rfdevice.RfDevice;
import blob.rfdevice.RfDeviceManager;
import blob.routing17.ConsoleRouter;
import blob.routing17.Item;
import blob.routing17.TrackList;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.screen.DesktopScreen;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ClickListener so that the list panel's "By Name" button, created with id 2, reports
 * back to onClick here.
 */
public final class RfDevicesScreen extends BaseComponent implements ClickListener
    {
    /**
     * Set in load and still null when load closes early for lack of an RF manager, which is why
     * unload checks it before disposing.
     */
    private RfDeviceListPanel deviceList;
    /**
     * Copied from service.network in load; the list panel, its rows and the channel popups all get
     * this same manager.
     */
    private RfDeviceManager rfConfig;

    //=========================
    static final class DeviceInfoPanel extends ActorPanel
        {
        private final Label labelField =  new Label(screenMgr, "");
        private final Widget iconView = new Widget(screenMgr);

        //=========================
        public DeviceInfoPanel(ScreenManager manager) { super(manager);
            addChild(labelField);
            addChild(iconView);
            }
        /**
         * The label follows the given model, so its text changes with it; the icon is looked up by
         * the slug of the vendor that findVendor returns for the device's settings type.
         */
        public void bindSummary(Model<String> dataSource, RfDevice device, RfDeviceManager config)
            {
            labelField.setDataSource(dataSource);
            DeviceVendor vendor =  config.findVendor(device.settings.type);
            iconView.setLookup(vendor.slug);
            }

        @Override
        public void layout(float tx, float ty, float tw, float th)
            {
            // The icon is shown only when the width is at least 145 scaled units; below that it is
            // neither visible nor docked, so the label takes the whole width, e.g. at scale 1 a
            // width of 140 shows only the label.
            boolean showIcon = tw >= Metrics.scale*145f;
            iconView.setVisible(showIcon);
            // Icon width is the smaller of 80 scaled units and 40% of the width: at scale 1 and
            // width 150 this gives min(80, 60) = 60, at full height.
            iconView.setPreferredSize( Math.min(Metrics.scale*80f, tw*.4f), th);
            DockLayout dock = new DockLayout(0f);
            if (showIcon)
                dock.setLeft(new PaddedNode(iconView).setMargins(0f).setVerticalMargins(Metrics.scale*4f).build());
            dock.center = labelField;
            dock.build().layout(tx, ty, tw, th);
            }
        }

    //=========================
    static final class DeviceRow extends Table
        {
        /**
         * Fills the first column with the device icon and summary.
         */
        private final DeviceInfoPanel headerPanel = new DeviceInfoPanel(screenMgr);
        /**
         * One label for each column between the first and the last two; bindRow fills them in the
         * same order.
         */
        private final List<Label> cells = new ArrayList();
        private final SignalPicker statusCell;
        private final DeviceStatusPanel assignedCell;
        private final TrackList<Item> deviceProvider;
        private final MixerBase<?> mixer;
        private final RfDeviceManager rfConfig;

        //=========================
        public DeviceRow(ScreenManager manager, int id, Column[] columns, TrackList<Item> deviceProvider, MixerBase<?> tracks, RfDeviceManager config){
            super(manager, id);
            this.statusCell = new SignalPicker(manager);
            this.assignedCell = new DeviceStatusPanel(manager);
            this.mixer = tracks;
            this.deviceProvider = deviceProvider;
            this.rfConfig = config;

            addChild(headerPanel);
            // With the four columns set by RfDeviceListPanel, columns.length-2 is 2, so i takes
            // only the value 1 and a single label is made, for the Channel column.
            for (int i = 1; i< columns.length-2; i++)
                {
                Label lab = new Label(manager, "");
                addChild(lab);
                cells.add(lab);
                }
            // The picker is added after the labels and the status panel last, so they fill the
            // third and fourth columns in that order.
            addRawItem(statusCell);
            addChild(assignedCell);
            }
        //=========================
        private void bindRow(Model[] values, RowEntry data)
            {
            // The base class binds the row first; the lines after add the channel-specific
            // bindings on top.
            super.setHeaders(values, data);
            // The row value must be a Channel, as DeviceRowAdapter.toRow sets it; any other value
            // fails this cast.
            Channel ch = (Channel) data.value;
            assignedCell.setDevice(ch);
            this.statusCell.setQuery(ch.limits, deviceProvider, mixer);

            // values[0] is the device-name binding from DeviceRowAdapter; the loop matches the
            // constructor loop, so cells.get(i-1) takes values[i], and the two trailing null
            // models are never bound to a label.
            headerPanel.bindSummary(values[0], ch.device, rfConfig);
            for (int i = 1; i< values.length-2; i++)
                cells.get(i-1).setDataSource(values[i]);
            }
        //=========================
        @Override
        public void setHeaders(Model[] values, Object data)
            {
            bindRow(values, (RowEntry)data);
            }
       }

    //=========================
    static final class DeviceStatusPanel extends ActorPanel  implements DataListener
        {
        private final BatteryIndicator txSettings;
        private final RfMeterView rfChannelList;
        private final DialMeter chart;
        private final Label statusLabel;
        private Channel device;
        /**
         * Both models are kept so that dispose can remove this panel as their listener.
         */
        private Model<StatusEvent> connectionState;
        private Model<Boolean> txEnabled;

        //=========================
        public DeviceStatusPanel(ScreenManager manager) {super(manager);
            this.txSettings = new BatteryIndicator(manager);
            this.rfChannelList = new RfMeterView(manager);
            this.chart = new DialMeter(manager, (MixerBase) null);
            this.chart.setReadings(new DecibelRanges(0f));
            this.statusLabel = new Label(manager, "");
            addChild(statusLabel);
            addChild(txSettings);
            addChild(rfChannelList);
            addChild(chart);
            }

        //=========================
        public void setDevice(Channel device)
            {
            this.device = device;
            // The dial readings are rebuilt from this channel's signal floor in place of the
            // constructor's default range.
            chart.setReadings(new DecibelRanges(0f, device.signalFloor));
            this.txSettings.bindData(device);
            rfChannelList.bindModel(device);
            chart.setSource(device.signalHistory);
            txEnabled = device.enabled;
            // Listening on the enabled model lets the status text change when the transmitter
            // state changes, not only when the connection changes.
            txEnabled.addListener(this);

            connectionState = device.device.driver.getState();
            connectionState.addListener(this);

            // Called once by hand so the label shows the current state before any change event
            // arrives.
            dataChanged( connectionState.getValue(), null);
            }
        //=========================
        @Override
        public void dispose()
            {
            super.dispose();
            // Either model is still null when dispose runs before setDevice, hence the checks.
            if (connectionState != null) this.connectionState.removeListener(this);
            if (this.txEnabled != null) this.txEnabled.removeListener(this);
            }
        //=========================
        @Override
        public void dataChanged(Object value, Object source)
            {
            // The arguments are ignored and both models are read directly, so any listener that
            // fires gives the same text. ERROR shows "Error: " plus the message; any other state
            // but CONNECTED shows the state's string in lower case; CONNECTED shows "Ok", and when
            // enabled is false "Ok\nRF transmitter disconnected".
            StatusEvent state = connectionState.getValue();
            if (state.state == ConnectionState.ERROR)
                this.statusLabel.setText("Error: " + state.message);
            else if (state.state!= ConnectionState.CONNECTED)
                this.statusLabel.setText(state.state.toString().toLowerCase());
            else
                {
                String status = "Ok";
                if (!txEnabled.getValue())
                    status = status+ "\nRF transmitter disconnected";
                statusLabel.setText(status);
                }
            }
        //=========================
        @Override
        public void layout(float tx, float ty, float tw, float th)
            {
            // The battery indicator gets a fixed width of 20 scaled units before the row is built.
            txSettings.setPreferredWidth( 20f* Metrics.scale);
            DockLayout dock = new DockLayout(Metrics.spacing);
            HorizontalLayout hbox = new HorizontalLayout(0, Metrics.spacing);
            hbox.addChild(txSettings);
            hbox.addChild(rfChannelList);
            hbox.addChild(chart);
            // Battery, RF meter and dial sit in one row docked left with vertical margins of one
            // spacing; the status label takes the rest of the width.
            dock.setLeft(new PaddedNode(hbox.build()).setMargins(0f).setVerticalMargins(Metrics.spacing).build());
            dock.center=statusLabel;
            dock.build().layout(tx, ty, tw, th);
            }
        }

    //=========================
    static final class DeviceRowAdapter extends AbstractRowModel<Channel, Channel>
        {
        @Override
        public RowEntry<Channel> toRow(Channel ch)
            {
            RfDevice device = ch.device;
            // The first column shows display name and name; when a deviceId exists it goes on a
            // second line with each "%" doubled so the formatter prints it as text, e.g. "rx%1"
            // becomes "rx%%1" in the format and shows as "rx%1".
            String format="%s %s";
            if (device.settings.deviceId!=null)
                format+= "\n"+device.settings.deviceId.replace("%", "%%");
            RowEntry<Channel> row = new RowEntry<>();
            row.value = ch;
            // The third and fourth cells stay null; DeviceRow draws those columns with its picker
            // and status panel, and its label loop never reaches these entries.
            row.cells = new Model[]{
                    new FormattedStringBinding(format, device.displayName, device.name),
                    new FormattedStringBinding(ch.state+": %s\n%s", ch.label, new FloatTextBinding(ch.frequency)),
                    null,
                    null,
                    };
            return row;
            }
        }

    //=========================
    static final class RfDeviceListPanel extends ActorPanel implements RowListener
        {
        private final GridTable<RowEntry<Channel>> deviceTable;
        private final ValueLabel emptyLabel;
        private final LayoutGroup flashColorsButton;
        private final LayoutGroup rfChannelButton;
        private RfDeviceManager rfConfig;
        /**
         * Route groups handed to every row's picker.
         */
        private final TrackList<Item> deviceProvider;

        //=========================
        public RfDeviceListPanel(ScreenManager manager, MixerBase<?> mixer, RfDeviceManager config, RfDevicesScreen rfDevicesScreen) {super(manager);
            this.deviceTable = new SelectableList<>(manager);
            this.emptyLabel = new ValueLabel(manager, "No Devices");
            this.flashColorsButton = new LayoutGroup(manager, "Flash CH colors");
            this.rfChannelButton = new LayoutGroup(manager, "RF->Ch");
            // When the mixer supplies a router its route groups are used, otherwise they are built
            // from the mixer itself.
            ConsoleRouter linker = mixer.createLinker();
            if (linker!=null)
                deviceProvider = linker.getRouteGroups();
            else
                deviceProvider = ConsoleRouter.AbstractConsoleRouter.buildRouteGroups(mixer);
            // Every row gets the same route groups, mixer and RF manager, so rows differ only in
            // the channel bound later in setHeaders.
            this.deviceTable.rowFactory = (ctx, id, columns) -> new DeviceRow(ctx, id, columns, deviceProvider, mixer, config);
            this.deviceTable.setColumns(new Column[]{new Column("Device", true, 1),
                    new Column("Channel", true, 1),
                    new Column("Assigned", false, 1),
                    new Column("Status", false, 1)});
            this.deviceTable.listener = this;
            addChild(this.deviceTable);
            SignalBase batteryCheck = new SignalBase(manager);
            // The selector edits config.settings.mode, with the three choices stored as 0, 1 and
            // 2.
            batteryCheck.bindItems(config.settings.mode,
                    new Holder[]{Holder.of("Never", 0),
                            Holder.of("Low Battery", 1),
                            Holder.of("Very low Battery", 2)
                            });
            this.flashColorsButton.addChild(batteryCheck);
            addChild(flashColorsButton);
            // Id 2 matches the branch in the outer screen's onClick that asks before mapping
            // channels by name.
            ActionButton scanButton = new ActionButton(manager, "By Name", 2);
            scanButton.clickListener = rfDevicesScreen;
            this.rfChannelButton.addChild(scanButton);
            addChild(rfChannelButton);
            addChild(emptyLabel);
            }
        //=========================
        public void setRfConfig(RfDeviceManager rfConfig)
            {
            this.rfConfig = rfConfig;
            DeviceRowAdapter adapter = new DeviceRowAdapter();
            // The empty-label source and the adapter data are set while holding the channels
            // list's lock, so other code synchronizing on that list cannot change it during the
            // hand-over.
            synchronized(rfConfig.channels)
                {
                this.emptyLabel.setSource(rfConfig.devices);
                adapter.setData(rfConfig.channels);
                }
            this.deviceTable.setModel(adapter);
            }


        //=========================
        @Override
        public LayoutItem createScene()
            {
            // The two option groups sit in a row on top; the table and the "No Devices" label
            // share the centre.
            DockLayout scene = new DockLayout(Metrics.spacing);
            HorizontalLayout hBox = new HorizontalLayout(0, Metrics.spacing);
            hBox.addChild(flashColorsButton);
            hBox.addChild(rfChannelButton);
            scene.setTop(hBox.build());
            scene.center = new PairLayout(deviceTable, emptyLabel).build();
            return scene;
            }

        @Override
        public void rowAdded(int j, Object data) { RowEntry entry = (RowEntry) data; }
        @Override
        public void cellClicked(int j, int column, Object data) { RowEntry entry = (RowEntry) data; }
        /**
         * Of the three row callbacks only this one acts: it opens the channel popup for the row's
         * entry.
         */
        @Override
        public void rowRemoved(int j, Object data) { openDevice((RowEntry)data); }
        //=========================
        private void openDevice(RowEntry device)
            {
            // The row value is cast to Channel, matching what DeviceRowAdapter stores.
            ChannelScreen dlg = new ChannelScreen(screenMgr, (Channel)device.value, rfConfig);
            dlg.show();
            }
        }

    //=========================
    static final class ChannelScreen extends AbstractPopup
        {
        private final RfDeviceManager rfConfig;
        private final Channel channel;
        private final Label summaryLabel;
        private final Widget channelIcon = new Widget(screenMgr);

        //=========================
        public ChannelScreen(ScreenManager manager, Channel ch, RfDeviceManager rfConfig)
            {
            super(manager);
            this.rfConfig = rfConfig;
            this.channel = ch;
            // The title uses the channel's state text, the same value DeviceRowAdapter puts at the
            // start of the Channel column.
            this.setTitle("Channel "+ch.state);
            RfDevice dev = ch.device;
            DeviceVendor vendor =  rfConfig.findVendor(dev.settings.type);
            channelIcon.setLookup(vendor.slug);
            addChild(channelIcon);
            // The summary is read once through getValue here, so it does not change while the
            // popup stays open; it has five lines: model, name, RF channel count, hostname and
            // connection state.
            String status = "";
            status += "Model: "+ dev.displayName.getValue();
            status += "\nName: "+ dev.name.getValue();
            status += "\nRF channels: "+ dev.channels.size();
            status += "\nHostname: "+ (dev.settings.deviceId);
            status += "\nConnection: "+ dev.driver.getState().getValue().state;
            summaryLabel = new Label(manager, status, 1);
            addChild(summaryLabel);
            }
        //=========================
        @Override
        public float contentWidthFor(float screenWidth) { return 4*Metrics.columnWidth; }
        @Override
        public float contentHeightFor(float screenHeight, float screenWidth) { return 4*Metrics.rowHeight; }
        //=========================
        @Override
        public void fillMenu(MenuItem menu) { menu.addItem(1, "Remove device", "trash", 0); }
        @Override
        public void menuItemSelected(int id, Actor hostVisual)
            {
            // Removal asks first; "Yes" removes the channel's whole device, not just this channel,
            // and gives focus back, while "No" has no handler.
            if (id==1)
                {
                new MessageDialog(screenMgr, "Remove device and all associated channels?")
                        .setDefaultButton("Yes", (h) -> { rfConfig.removeDevice(channel.device); requestFocus(); })
                        .setPositiveButton("No", null)
                        .setTitle("Remove device?")
                        .show();
                }
            }

        @Override
        public void layoutContent(float tx, float ty, float tw, float th)
            {
            // The summary label is given seven line heights, room for its five lines of text.
            summaryLabel.setPreferredHeight( 7* Metrics.lineHeight);
            DockLayout dock = new DockLayout(Metrics.spacing);
            LinearLayout vBox = new ColumnLayout(0, Metrics.spacing);
            vBox.crossAlign = 1;
            vBox.addChild(channelIcon);
            vBox.addChild(summaryLabel);
            dock.center = vBox.build();
            dock.build().layout(tx,ty, tw, th);
            }
        }

    /**
     * Popup for adding devices of one driver: a hostname field with an Add button always, plus a
     * table of discovered devices when discovery is active.
     */
    static final class AddDeviceScreen extends AbstractPopup implements RowListener
        {
        /**
         * The driver chosen in AddNewDeviceScreen; its kind becomes the type of every device added
         * here.
         */
        private final Discovery device;
        private final TextInputDialog hostnameLabel;
        private final ToggleButton addButton;
        /**
         * Shared with the text input through bindTo, so the Add button reads what the user typed.
         */
        private final Model<String> hostnameInput;
        private final Label hostnameField;
        private final GridTable<RowEntry<Discovery.DeviceInfo>> deviceTable;
        private final Button spacer;
        private final RfDeviceManager rfConfig;

        //=========================
        public AddDeviceScreen(ScreenManager manager, Discovery device, RfDeviceManager rfConfig)
            {
            super(manager);
            this.hostnameLabel = new TextInputDialog(manager, "IP/Hostname");
            this.addButton = new ToggleButton(manager, "Add");
            this.hostnameInput = DataAdapter.ofString("");
            this.hostnameField = new Label(manager, "IP / Hostname");
            this.spacer = new Button(manager);
            this.deviceTable = new SelectableList<>(manager);
            this.setTitle("Add "+device.getName());
            this.device = device;
            this.rfConfig = rfConfig;
            addButton.onClickListener = (button) -> {
                String hostname = hostnameInput.getValue();
                // A blank or whitespace-only hostname is logged and nothing is added; e.g. "  "
                // trims to empty. A valid hostname is stored as typed, without trimming.
                if (hostname.trim().isEmpty())
                    {
                    Log.log(manager, "Hostname can't be empty", 0);
                    return;
                    }
                RfDevice settings = new RfDevice();
                settings.settings.type = device.getKind();
                settings.settings.deviceId = hostname;
                // addDevice runs on the executor, so the popup gives focus back right away without
                // waiting for the device to be added.
                SessionManager.AssetLoader.getExecutor().execute(() -> {
                    rfConfig.addDevice(settings);
                    });
                this.requestFocus();
                };
            deviceTable.setColumns(new Column[]{new Column("Name", false, 1), new Column("IP", false, 1)});
            deviceTable.listener = this;
            // The table stays hidden unless discovery is active; layoutContent checks this flag to
            // choose its arrangement.
            deviceTable.setVisible(false);
            if (device.isActive())
                {
                AbstractRowModel<Discovery.DeviceInfo, Discovery.DeviceInfo> adapter = new AbstractRowModel<>()
                {
                @Override
                public RowEntry<Discovery.DeviceInfo> toRow(Discovery.DeviceInfo deviceInfo)
                    {
                    RowEntry<Discovery.DeviceInfo> row = new RowEntry<>();
                    row.value = deviceInfo;
                    String address = NetUtils.formatAddress(deviceInfo.address.address);
                    // A positive prefix length is appended after a colon, e.g. prefix 24 gives
                    // "address:24", and a device whose serial is already known gets " (already
                    // added)".
                    if (deviceInfo.address.prefixLength>0) address+=":"+deviceInfo.address.prefixLength;
                    if (rfConfig.hasDeviceSerial(deviceInfo.deviceId))
                        address+= " (already added)";
                    row.cells = new Model[]{
                            DataAdapter.ofString(deviceInfo.modelName),
                            DataAdapter.ofString(address),
                            };
                    return row;
                    }
                 };
                // The discovered devices are read once, when the popup is built.
                adapter.setData(device.getDevices());
                deviceTable.setModel(adapter);
                deviceTable.setVisible(true);
                }
            hostnameLabel.bindTo(hostnameInput);
            addChild(spacer);
            addChild(hostnameField);
            addChild(hostnameLabel);
            addChild(addButton);
            addChild(deviceTable);
            }
        //=========================
        @Override
        public void fillMenu(MenuItem menu)
            {
            super.fillMenu(menu);
            // Adds an "Add all" entry with id 0 after the base class's items.
            menu.addItem(0, "Add all", PathPrefix.PREFIX, 0);
            }
        //=========================
        @Override
        public void menuItemSelected(int id, Actor hostVisual)
            {
            super.menuItemSelected(id, hostVisual);
            if (id==0)
                {
                // Iterates over a copy of the discovered list, so changes the driver makes to its
                // own list do not disturb the loop.
                List<Discovery.DeviceInfo> devices = new ArrayList(device.getDevices());
                for (Discovery.DeviceInfo info: devices)
                    {
                    // Each entry goes through the same serial check as a single selection, so
                    // devices already known are skipped.
                    onSelected(info);
                    }
                this.requestFocus();
                }
            }

        @Override
        public void rowAdded(int j, Object data) { RowEntry entry = (RowEntry) data; }
        @Override
        public void cellClicked(int column, int row, Object data) { RowEntry entry = (RowEntry) data; }
        /**
         * This callback adds the device in the row; the other two do nothing.
         */
        @Override
        public void rowRemoved(int j, Object data) { addFromRow((RowEntry<Discovery.DeviceInfo>)data); }

        //=========================
        private void addFromRow(RowEntry<Discovery.DeviceInfo> row)
            {
            onSelected(row.value);
            this.requestFocus();
            }

        //=========================
        private void onSelected(Discovery.DeviceInfo deviceInfo)
            {
            // A device whose serial the manager already has is skipped, so selecting it twice adds
            // it once only after the first add has finished.
            if (rfConfig.hasDeviceSerial(deviceInfo.deviceId)) return;
            RfDevice settings = new RfDevice();
            settings.settings.type = device.getKind();
            settings.settings.address = deviceInfo.deviceId;
            settings.settings.setAddress(deviceInfo.address);
            SessionManager.AssetLoader.getExecutor().execute(() -> {
                rfConfig.addDevice(settings);
                });
            }
        //=========================
        @Override
        public void notifyClosed(boolean cancelled)
            {
            super.notifyClosed(cancelled);
            }
        //=========================
        @Override
        public void layoutContent(float tx, float ty, float tw, float th) {

            // The hostname input fills the centre with the Add button on the right; the row's
            // height follows the button's preferred height.
            DockLayout addPanel = new DockLayout(Metrics.spacing);
            addPanel.center = hostnameLabel;
            addPanel.setRight(addButton);
            addPanel.setPreferredHeight(addButton.getPreferredSize().y);

            BaseLayout contentBox = new HeaderFooterLayout(hostnameField, spacer, addPanel).build();
            DockLayout scene = new DockLayout(Metrics.spacing);
            // With discovered devices the table takes the centre and the manual form docks at the
            // bottom; otherwise the form fills the whole popup.
            if (deviceTable.isVisible())
                {
                scene.center = deviceTable;
                scene.setBottom(contentBox);
                }
            else
                scene.center = contentBox;
            scene.build().layout(tx, ty, tw, th);
            }
        }


    /**
     * Vendor chooser: each vendor becomes a Brand holding one SimpleMixer for every model of every
     * driver, carrying vendor id, driver kind, model key and model value; a click is passed to the
     * caller's listener and focus returns.
     */
    static final class AddNewDeviceScreen extends AbstractPopup implements ClickListener
        {
        private final MixerPage.MixerChooser deviceList;
        private final ClickListener listener;

        //=========================
        public AddNewDeviceScreen(ScreenManager manager, DeviceVendor[] vendors, ClickListener listener)
            {
            super(manager);
            this.setTitle("Add new RF device");
            this.listener = listener;
            List<Brand> brands = new ArrayList<>();
            for (DeviceVendor vendor: vendors)
                {
                List<BaseMixer> device = new ArrayList<>();
                for (Discovery driver: vendor.drivers)
                    {
                    for (KeyValue model: driver.getModels())
                        device.add(new BaseMixer.SimpleMixer(vendor.id, driver.getKind(), model.key, model.value));
                    }
                Brand brand = new Brand(vendor.name, vendor.id, device.toArray(new BaseMixer[0]));
                // The vendor slug is set as the brand alias, the same slug used for device icons
                // elsewhere on this screen.
                brand.alias = vendor.slug;
                brands.add(brand);
                }
            this.deviceList = new MixerPage.MixerChooser(manager, brands, this);
            addChild(deviceList);
            }
        //=========================
        @Override
        public void layoutContent(float tx, float ty, float tw, float th)
            {
            deviceList.layout(tx, ty, tw, th);
            }
        @Override
        public void onClick(int id)
            {
            // The id is passed on unchanged; the outer screen looks it up with
            // rfConfig.findDriver.
            listener.onClick(id);
            this.requestFocus();
            }
        }

    //=========================
    public RfDevicesScreen(DesktopScreen screen) { super(screen, 78); }
    @Override
    public void load()
        {
        // The warning text is cleared each time the screen loads.
        layout.showMessage("RF Devices");
        layout.showWarning("");
        this.rfConfig = service.network;
        // Without an RF manager the layout closes and deviceList stays null, which unload allows
        // for.
        if (this.rfConfig == null)
            {
            layout.close();
            return;
            }
        this.deviceList = new RfDeviceListPanel(layout, service.console, rfConfig, this);
        this.deviceList.setRfConfig(this.rfConfig);
        this.layout.handleSelectionOf(this.deviceList);
        }
    //=========================
    @Override
    public void unload()
        {
        // The panel is disposed before saving, and saving runs even when load ended early.
        if (deviceList!=null) deviceList.dispose();
        // The project is saved on every close; a failure to save is reported to the user.
        try { AppActions.saveProject(layout, service); }
        catch (IOException e) { Log.log(layout, "Could not save project: " + e.getMessage(), 0); }
        }

    @Override
    public void handleMenu(MenuItem menu)
        {
        // Ids 0 and 1 are the ones handleEvent handles.
        menu.addItem(0, "Add", "new", 0);
        menu.addItem(1, "Open", "folder", 0);
        }

    //=========================
    //map rf channels to mixer channels
    private void mapChannels()
        {
        // For each RF channel the first mixer track whose name equals the channel label, ignoring
        // case, is attached; the break stops at that first match, and channels with no match stay
        // unattached. E.g. label "vox 1" matches track "VOX 1".
        synchronized(rfConfig.channels)
            {
            for(Channel ch: rfConfig.channels)
                {
                String label = ch.label.getValue();
                for(Track channel: mixer.channels)
                    {
                    if (channel.config.nameValue.getValue().equalsIgnoreCase(label))
                        {
                        service.monitor.attachChannel(ch, channel);
                        break;
                        }
                    }
                }
            }
        }
    //=========================
    @Override
    public boolean handleEvent(int menuItemId, Actor hostVisual)
        {
        // Id 1 opens the settings page through registerScopes; id 0 opens the vendor chooser; any
        // other id returns false so the caller handles it.
        if (menuItemId==1)
            {
            registerScopes(layout, service);
            return true;
            }
        else if (menuItemId==0)
            {
            DeviceVendor[] vendors = rfConfig.vendors;
            // The chosen id is resolved to a driver, and the add popup for that driver opens on
            // top of the chooser.
            AddNewDeviceScreen chooser = new AddNewDeviceScreen(layout, vendors, (i) -> {
                Discovery driver = rfConfig.findDriver(i);
                AddDeviceScreen editDialog = new AddDeviceScreen(layout, driver, service.network);
                editDialog.show();
                });
            chooser.show();
            return true;
            }
        else
            return false;
        }

    //=========================
    @Override
    public void onClick(int id)
        {
        // Only id 2, the "By Name" button, is handled, and mapping runs only after the user
        // confirms.
        if (id==2)
            {
            new MessageDialog(layout, "This will map the RF channels to the mixer channels with the same name.\nContinue?")
                    .setDefaultButton("Yes", (m) -> { mapChannels(); })
                    .setPositiveButton("No", null)
                    .setTitle("Map RF sources")
                    .show();
            }
        }
    //=========================
    public static void registerScopes(ScreenManager manager, ProjectScreen project)
        {
        // The screen at index 18 must be a UserSettingsPage, or this cast fails.
        Screen tab = (UserSettingsPage)(manager.getScreen(18));
        JsonObject filter = new JsonObject();
        RfDeviceManager rfDevices = project.network;
        // The filter holds one key, "sScopes", with a single-element int array; it is attached to
        // the page before the page is shown.
        filter.putIntArray("sScopes", new int[] { 3 });
        tab.attach(filter);
        manager.setScreen(tab);
        }
    }
