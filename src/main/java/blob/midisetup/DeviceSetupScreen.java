/*
 * Lists every device of the project's MidiManager in a table and lets the user create, edit,
 * delete or open one. DeviceListPage builds rows from MidiManager.devices, and each DeviceRow
 * listens to its device so its I/O cell follows driver and port changes. The New device button and
 * the edit row action both open a DeviceEditPage popup. Apply in that popup checks the name and
 * port ownership, then writes the values into the device, creating one if there is none. The
 * popup's listener rebuilds the table afterwards. Selecting a row switches to a ControllerPage for
 * that device, and unload disposes the list view and auto-saves the project.
 */
package blob.midisetup;

import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.LinearLayout;
import blob.abs.LinearLayout2;
import blob.screen.DesktopScreen;
import blob.controls.TextInputDialog;
import blob.actions.AppActions;
import blob.popup.AbstractPopup;
import blob.popup.MessageDialog;
import blob.menu3.MenuItem;
import blob.atlas.PathPrefix;
import blob.afs.ProjectScreen;
import blob.controllers.MidiManager;
import blob.device.DriverHolder;
import blob.device.MidiDevice2;
import blob.device.MidiForwarder;
import blob.device.StateListener;
import blob.model.ItemListener;
import blob.model.RowEntry;
import blob.model.RowList;
import blob.grid.Column;
import blob.grid.GridTable;
import blob.grid.RowListener;
import blob.grid.SelectableList;
import blob.cells.ActionsGroup;
import blob.widget2.Label;
import blob.buttons.ActionButton;
import blob.pages4.ContentPanel;
import blob.widget3.ActorPanel;
import blob.factory6.BaseComponent;
import blob.screen2.ScreenManager;
import blob.selectors.SignalBase;
import blob.model3.Model;
import blob.adapter2.DataAdapter;
import blob.choice.Holder;
import blob.log3.Log;
import blob.scene5.Actor;
import blob.controller.ScreenController;
import blob.mixer37.MixerBase;
import blob.layers.LayerManager;
import blob.layers.LayerManager2;
import blob.mixservice.MixService;
import blob.midi.DevicePanel;

import java.io.IOException;
import java.util.List;

// Screen containing a table of all MIDI devices
public final class DeviceSetupScreen extends BaseComponent implements ClickListener, RowListener, ItemListener {
    /**
     * Popup that edits one device, or a new one when load receives a null device. Each setting is
     * held in a Model that drives a label and selector pair, and nothing reaches the device until
     * Apply runs onClick.
     */
    final static class DeviceEditPage extends AbstractPopup implements ClickListener {
        private final DevicePanel deviceEditorView;
        private final Label nameLabel;
        private final TextInputDialog nameField;
        /**
         * Two-way bound to nameField, so onClick reads whatever the user typed from here.
         */
        private final Model<String> nameValue;
        private final ActionButton applyButton;

        private final Label protocolLabel;
        private final Model<Integer> protocolValue;
        private final SignalBase protocolSelector;

        private final Label sofSourceLabel;
        private final Model<Integer> sofSourceValue;
        private final SignalBase sendsOnFaderSelector;

        private final Label chOffsetLabel;
        private final Model<Integer> chOffsetValue;
        private final SignalBase layerOffsetSelector;

        private final Label layerGroupLabel;
        private final Model<Integer> layerGroupValue;
        private final SignalBase layerGroupSelector;

        /**
         * Null for a new device until onClick creates it, after all validation has passed.
         */
        private MidiDevice2 device;
        private MidiManager deviceGroup;

        DeviceEditPage(ScreenManager screenManager) {
            super(screenManager);
            deviceEditorView = new DevicePanel(screenMgr);

            nameLabel = new Label(screenMgr,"Name:",1);
            nameField = new TextInputDialog(screenMgr,"Device name");
            nameValue = DataAdapter.ofString("");
            setTitle("Device Setup");
            nameField.bindTo(nameValue);

            applyButton = new ActionButton(screenMgr,"Apply",0);
            // The popup listens to its own Apply button, so onClick here is only the Apply action.
            applyButton.clickListener = this;
            addChild(applyButton);
            addChild(nameLabel);
            addChild(nameField);
            addChild(deviceEditorView);

            protocolLabel = new Label(screenMgr,"Protocol:",1);
            protocolValue = DataAdapter.of(2);
            protocolSelector = new SignalBase(screenMgr,"Midi Protocol");
            addChild(protocolLabel);
            addChild(protocolSelector);

            sofSourceLabel = new Label(screenMgr, "SoF source:", 1);
            sofSourceValue = DataAdapter.of(-3);
            sendsOnFaderSelector = new SignalBase(screenMgr, "Sends on fader");
            addChild(sofSourceLabel);
            addChild(sendsOnFaderSelector);

            chOffsetLabel = new Label(screenMgr, "Ch offset:");
            chOffsetValue = DataAdapter.of(0);
            layerOffsetSelector = new SignalBase(screenMgr, "Layer channel offset");
            addChild(chOffsetLabel);
            addChild(layerOffsetSelector);

            layerGroupLabel = new Label(screenMgr, "Layer sel. group", 1);
            layerGroupSelector = new SignalBase(screenMgr, "Layer selection group");
            layerGroupValue = DataAdapter.of(-1);
            addChild(layerGroupLabel);
            addChild(layerGroupSelector);
        }

        /**
         * Fills the models from the device, or from defaults for a new one, then binds each
         * selector to its model and item list. It needs the mixer only for the sends-on-fader
         * labels.
         */
        public final void load(MixerBase<?> mixer, MidiDevice2 device, MidiManager deviceGroup) {
            this.device = device;
            this.deviceGroup = deviceGroup;
            // The callback runs when the user picks an input; passing false means a detected
            // protocol change is offered in a dialog instead of being applied.
            deviceEditorView.bind(device, deviceGroup, midiInput -> updateProtocolFromDevice(false));
            protocolSelector.bindItems(protocolValue, MidiManager.getSupportedDevices());
            if (device != null) {
                nameValue.setValue(device.name, null);
                protocolValue.setValue(device.protocol.getTypeId(), this);
                LayerManager executor = device.getExecutor();
                // The executor's selected, cursor offset and pending values seed the three routing
                // selectors; onClick writes them back through setSelected, setOffset and select.
                sofSourceValue.setValue(executor.selected, null);
                chOffsetValue.setValue(executor.cursor.offset, this);
                layerGroupValue.setValue(executor.pending, null);
            } else {
                // Numbers the default name from the current device count; for example, with three
                // devices the new one is offered as "Device-4".
                int i = deviceGroup.devices.size() + 1;
                nameValue.setValue("Device-" + i, null);
                // A new device adopts the protocol detected for the selected input without asking.
                updateProtocolFromDevice(true);
            }

            // Offsets run from 0 to 32 in steps of 4, each shown as its own number.
            layerOffsetSelector.bindItems(chOffsetValue, new Holder[] {
                    Holder.of("0",0),
                    Holder.of("4",4),
                    Holder.of("8",8),
                    Holder.of("12",12),
                    Holder.of("16",16),
                    Holder.of("20",20),
                    Holder.of("24",24),
                    Holder.of("28",28),
                    Holder.of("32",32)
            });
            Holder[] slots = mixer.getLabels();
            // -3 follows the app's selection
            Holder[] slots2 = new Holder[slots.length + 1];
            slots2[0] = Holder.of("Follow app", -3);
            System.arraycopy(slots, 0, slots2, 1, slots.length);
            sendsOnFaderSelector.bindItems(sofSourceValue, slots2);
            layerGroupSelector.bindItems(layerGroupValue, LayerManager2.defaultChannelOptions());
        }

        // Applies the protocol detected for the selected input, directly when silent, else after asking
        private void updateProtocolFromDevice(boolean silent) {
            MidiForwarder input = deviceEditorView.selectedForwarder();
            // With no input selected, or no protocol recognised for it, the current protocol stays
            // as it is.
            if (input == null) return;
            Holder<String> match = MidiManager.detectDeviceType(input);
            if (match == null) return;
            // match.index is compared with the selected protocol type id, so nothing happens when
            // they are already the same.
            if (match.index != protocolValue.getValue()) {
                if(silent) {
                    protocolValue.setValue(match.index, this);
                } else {
                    // Only the "Yes" button changes the protocol; "No" closes the dialog without a
                    // callback.
                    MessageDialog d = new MessageDialog(screenMgr,"Matching protocol detected: " + match.get() + "\nUpdate selection?");
                    d.setMessage("Protocol found");
                    d.setPositiveButton("No",null);
                    d.setDefaultButton("Yes",v -> protocolValue.setValue(match.index,this));
                    d.show();
                }
            }
        }

        @Override
        public final float contentWidthFor(float widthLimit) {
            // The popup asks for a fixed size of 6 by 6.6 grid units whatever limits it is given.
            return 6.0f * Metrics.unitWidth;
        }

        @Override
        public final float contentHeightFor(float widthLimit, float heightLimit) {
            return 6.6f * Metrics.unitHeight;
        }

        @Override
        public final void layoutContent(float x, float y, float width, float height) {
            // The layout tree is rebuilt on every call. The top column holds the name row, the
            // protocol row, a row that splits the sends-on-fader and offset pairs with equal
            // weights, and the layer group row. The device editor fills the centre and Apply is
            // docked at the bottom.
            DockLayout layout = new DockLayout(Metrics.spacing);

            LinearLayout layout2 = new ColumnLayout(0, Metrics.spacing);
            layout2.crossSizeMode = 1;

            DockLayout layout3 = new DockLayout(0);
            // Each row docks the label on the left and the selector in the centre, and also docks
            // the selector's own layout root on top.
            layout3.setLeft(nameLabel);
            layout3.center = nameField;
            layout3.setTop(nameField.getLayout().root);
            layout2.addChild(layout3);
            layout3 = new DockLayout(0);
            layout3.setLeft(protocolLabel);
            layout3.center = protocolSelector;
            layout3.setTop(protocolSelector.getLayout().root);
            layout2.addChild(layout3);

            LinearLayout2 layout4 = new LinearLayout2(1);
            layout3 = new DockLayout(0);
            layout3.setLeft(sofSourceLabel);
            layout3.center = sendsOnFaderSelector;
            layout3.setTop(sendsOnFaderSelector.getLayout().root);
            layout4.addWeightedChild(layout3.build(), 1f);
            layout3 = new DockLayout(0);
            layout3.setLeft(chOffsetLabel);
            layout3.center = layerOffsetSelector;
            layout3.setTop(layerOffsetSelector.getLayout().root);
            layout4.addWeightedChild(layout3.build(), 1f);

            layout2.addChild(layout4.build());
            layout3 = new DockLayout(0);
            layout3.setLeft(layerGroupLabel);
            layout3.center = layerGroupSelector;
            layout3.setTop(layerGroupSelector.getLayout().root);
            layout2.addChild(layout3);
            layout.setTop(layout2.build());
            layout.center = deviceEditorView;
            layout.setBottom(new AlignedLayout(applyButton).build());
            layout.layout(x, y, width, height);
        }

        @Override
        public final void onClick(int mask) {
            String name = nameValue.getValue();
            // A name made only of whitespace counts as empty, but a name that passes is stored
            // untrimmed.
            if (name.trim().isEmpty()) {
                Log.log(screenMgr,"Name can't be empty",0);
                return;
            }
            MidiForwarder feed = deviceEditorView.selectedForwarder();
            // The ownership check runs only for an inactive port. The dev2 != device test lets a
            // device keep the port it already owns while refusing one held by another device.
            if (feed != null && !feed.isActive()) {
                MidiDevice2 dev2 = deviceGroup.findDeviceByPort(feed.serialNumber);
                if (dev2 != null && dev2 != device) {
                    Log.log(screenMgr,"Input already in use by another device",0);
                    return;
                }
            }
            DriverHolder output = deviceEditorView.selectedSender();
            if (output != null && !output.isActive()) {
                MidiDevice2 dev2 = deviceGroup.findDeviceByPort(output.serialNumber);
                if (dev2 != null && dev2 != device) {
                    Log.log(screenMgr,"Output already in use by another device",0);
                    return;
                }
            }

            if (device == null) device = deviceGroup.createDevice();
            LayerManager executor = device.getExecutor();
            executor.cursor.setOffset(chOffsetValue.getValue());
            executor.setSelected(sofSourceValue.getValue());
            executor.select(layerGroupValue.getValue());
            // setName is called only when the name really changed.
            if (!device.name.equals(name)) {
                device.setName(name);
            }
            device.selectProtocol(protocolValue.getValue());
            // Port selection from the panel is applied last, after the protocol and executor
            // values are set.
            deviceEditorView.applySelection(device);

            requestFocus();
        }
    }

    /**
     * Table row with an action menu that registers itself as a StateListener on its device, so the
     * I/O cell is redrawn on each state or driver event until dispose removes it.
     */
    static final class DeviceRow extends ActionsGroup implements StateListener {
        private Model<String> statusValue;

        public DeviceRow(ScreenManager screenManager, int id, Column[] columns,
                         MenuItem[] options) {
            super(screenManager, id, columns, options);
        }


        /**
         * cells[1] is the I/O column, kept so updateStyle can rewrite it later. The listener is
         * added before the first updateStyle, so the text is current at once and stays current.
         */
        private void bindRow(Model[] cells, RowEntry<MidiDevice2> rowEntry) {
            super.setHeaders(cells, rowEntry);
            statusValue = cells[1];
            rowEntry.value.addListener(this);
            updateStyle();
        }

        @Override
        public final void dispose() {
            super.dispose();
            ((MidiDevice2) ((RowEntry) data).value).removeListener(this);
        }

        private void updateStyle() {
            MidiDevice2 device = (MidiDevice2) ((RowEntry) data).value;
            // State 0 shows "Initializing..." in place of port names.
            if (((MidiDevice2) ((RowEntry) data).value).state == 0) {
                statusValue.setValue("Initializing...",this);
                return;
            }
            // Two lines, driver first and port second; for example, a driver "In" with no error
            // and a port "Out" with error "busy" give "In" and "Out(busy)".
            String text = formatPortLabel(device.driver) + "\n" + formatPortLabel(device.port);
            statusValue.setValue(text,this);
        }

        /**
         * All five StateListener callbacks simply redraw the I/O cell.
         */
        @Override
        public final void onStateChanged() {updateStyle();}
        @Override
        public final void onDriverChanged() {updateStyle();}
        @Override
        public final void onAttach() { updateStyle();}
        @Override
        public final void onDriverDisconnected() {updateStyle();}
        @Override
        public final void onDetach() {updateStyle();}

        private static String formatPortLabel(DriverHolder<?> port) {
            String label = port.name;
            String status = port.errorMessage;
            // A null error message leaves the bare port name.
            if (status != null) label += '(' + status + ')';
            return label;
        }

        @Override
        public final void setHeaders(Model[] cells, Object context) {
            bindRow(cells, (RowEntry) context);
        }
    }

    /**
     * Page with a New device button above a titled device table. The constructor takes the owning
     * screen in three roles: click listener for the button, listener for table rows, and editor
     * for each row's actions.
     */
    static final class DeviceListPage extends ActorPanel {
        private final Label devicesHeader;
        private final ActionButton newDeviceButton;
        private final GridTable<RowEntry<MidiDevice2>> deviceTable;

        DeviceListPage(ScreenManager screenManager, DeviceSetupScreen client, MenuItem[] menuItems,
                       DeviceSetupScreen deviceClickListener, DeviceSetupScreen listener) {
            super(screenManager);
            newDeviceButton = new ActionButton(screenMgr,"New device",-1);
            addChild(newDeviceButton);
            this.devicesHeader = new Label(screenMgr,"Devices");
            addChild(devicesHeader);
            deviceTable = new SelectableList<>(screenMgr);
            addChild(deviceTable);
            // Four columns, the last being the action group built from menuItems; setDevices
            // supplies one value per column after the device itself.
            deviceTable.setColumns(new Column[] {new Column("Name",true,0.5f),
                    new Column("I/O",false,0.5f),
                    new Column("Offset",true,0.5f),ActionsGroup.createActionsGroup(menuItems,0.5f)});
            // Every row the table creates gets the same menu items and editor.
            deviceTable.rowFactory = (screenManager1, id, columns) -> {
                DeviceRow row = new DeviceRow(screenManager1, id, columns, menuItems);
                row.editor = listener;
                return row;
            };
            deviceTable.listener = deviceClickListener;
            newDeviceButton.clickListener = client;
        }

        /**
         * Builds a fresh RowList on each call, so added or removed devices show after a refresh.
         * The I/O cell starts empty because DeviceRow fills it; the offset column shows the cursor
         * offset, for example "8".
         */
        public final void setDevices(MidiManager devices) {
            List<MidiDevice2> device = devices.devices;
            RowList<MidiDevice2> rows = new RowList<>();
            for (MidiDevice2 dev : device) {
                int cursor = dev.getExecutor().cursor.offset;
                rows.addRow(dev,dev.name,"",String.valueOf(cursor),null);
            }
            deviceTable.setModel(rows);
        }

        @Override
        public final void onBoundsChanged() {
            // The button is docked at the top; below it the header sits above the table, which
            // takes the remaining space.
            DockLayout d1 = new DockLayout(Metrics.spacing);
            d1.setTop(newDeviceButton);

            DockLayout d2 = new DockLayout(Metrics.spacing);
            d2.setTop(devicesHeader);
            d2.center = deviceTable;
            d1.center = d2;
            d1.layout(originX,originY,boundsWidth,boundsHeight);
        }
    }

    private DeviceListPage deviceList;
    private ContentPanel<DeviceListPage> deviceListView;
    /**
     * openDevice treats row action index 0 as edit and any other index as delete.
     */
    MenuItem[] menuItems = {new MenuItem(0,"Device Setup","gear",0),
            new MenuItem(1,"Delete","trash",0)};

    public DeviceSetupScreen(DesktopScreen desktop) {super(desktop,42);}

    @Override
    public final void handleMenu(MenuItem m) {
        // Adds the Monitor entry with id 1, which onMenuAction answers.
        m.addItem(1,"Monitor", PathPrefix.PREFIX,0);
    }
    @Override
    public final void load() {
        ProjectScreen mixService = service;
        // With MIDI off the screen logs a notice, switches to screen 15 and returns without
        // building the table.
        if (mixService.midiDriver == null) {
            Log.log(layout,"Midi deactivated - Activate in app setup first.",1);
            AppActions.applyPanelMode(layout,(BaseComponent) layout.getScreen(15));
            return;
        }
        layout.showMessage("Midi");
        layout.showWarning("Devices");
        MidiManager deviceGroup = mixService.midiDriver;
        // The page and its view are built once per screen instance and refilled on every load.
        if (deviceList == null) {
            deviceList = new DeviceListPage(layout, this, menuItems, this, this);
            deviceListView = new ContentPanel<>(layout, deviceList);
        }
        deviceList.setDevices(deviceGroup);
        layout.activate(deviceListView);
    }

    @Override
    public final void unload() {
        if (deviceListView != null) {
            deviceListView.dispose();
        }
        // A failed save is logged and not rethrown, so leaving the screen always completes.
        try {
            AppActions.autoSave(layout, (MixService) service);
        } catch (IOException e) {
            Log.log(layout, "Could not save project: " + e.getMessage(), 0);
        }
    }

    @Override
    public final boolean onMenuAction(int id, Actor actor) {
        if (id == 1) {
            layout.showWarning(context.getStringById(70));
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int mask) {
        // Acts only on mask -1, the id the New device button was created with.
        if (mask == -1) {
            DeviceEditPage editPage = new DeviceEditPage(layout);
            AbstractPopup popup = editPage;
            // A null device makes the popup edit a new device.
            editPage.load(mixer,null, service.midiDriver);
            // The table is rebuilt when the popup reports back, so a created or renamed device
            // shows up.
            popup.setListener(payload -> refreshDevices());
            popup.show();
        }
    }

    private void refreshDevices() {
        // Refills the page with the devices as they are now in the driver.
        deviceList.dispose();
        deviceList.setDevices(service.midiDriver);
    }

    private void openDevice(int index,RowEntry<MidiDevice2> device) {
        if (index == 0) {
            DeviceEditPage editPage = new DeviceEditPage(layout);
            AbstractPopup popup = editPage;
            editPage.load(mixer, device.value, service.midiDriver);
            popup.setListener(payload -> refreshDevices());
            popup.show();
        } else {
            confirmDelete(device.value);
        }
    }

    /**
     * The device is removed only on "Yes", followed by a table refresh; "No" closes the dialog and
     * changes nothing.
     */
    private void confirmDelete(MidiDevice2 device) {
        MessageDialog d = new MessageDialog(layout);
        d.setMessage("Delete device " + device.name+ '?');
        d.setBodyText("Are you sure?");
        d.setDefaultButton("Yes",v -> {
            service.midiDriver.removeDevice(device);
            refreshDevices();
        });
        d.setPositiveButton("No",null);
        d.show();
    }

    private void selectDevice(RowEntry<MidiDevice2> item) {
        // Opens the controller page for the device's id, replacing this screen; both selection and
        // click events end up here.
        ControllerPage page = new ControllerPage(app,item.value.deviceId);
        layout.setScreen(page);
    }

    @Override
    public final void onItemSelected(int index, Object context) {
        selectDevice((RowEntry<MidiDevice2>) context);
    }
    @Override
    public final void onItemEvent(int index, int id, Object someData) {
        RowEntry<MidiDevice2> response = (RowEntry<MidiDevice2>) someData;
    }
    @Override
    public final void onItemClick(int row, Object device) {
        selectDevice((RowEntry<MidiDevice2>) device);
    }
    @Override
    public final void itemChanged(int index, Object device) {
        // Row action events arrive here with the action index and the row's RowEntry.
        openDevice(index,(RowEntry<MidiDevice2>) device);
    }
}
