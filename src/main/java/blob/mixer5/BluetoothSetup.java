/*
 * Shows a Bluetooth setup page for the mixer, bound to the PhoneSettings entry found in the mixer
 * document. load looks that entry up and, when it is present, builds a DeviceList. The list shows
 * the lines flagged as selected, ties the two toggles and the footer to the entry's parameters,
 * and listens to its error text. One model holds the chosen line index; it drives both the table
 * highlight and the forget button's visibility, and clicking that button writes the index back to
 * the settings. unload disposes the list, and disposal also removes the error-text listener.
 */
package blob.mixer5;

import blob.widget3.ActorPanel;
import blob.adapter2.DataAdapter;
import blob.base2.FormattedStringBinding;
import blob.observable.FilteredList;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.screen.DesktopScreen;
import blob.grid.Column;
import blob.grid.GridTable;
import blob.grid.RowListener;
import blob.grid.SelectableList;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.factory6.BaseComponent;
import blob.mixer13.ParamKeys;
import blob.popup.MessageDialog;
import blob.model.AbstractRowModel;
import blob.model.RowEntry;
import blob.screen2.ScreenManager;
import blob.phone.PhoneSettings;
import blob.ui.ClickListener;
import blob.ui.Metrics;

public final class BluetoothSetup extends BaseComponent {
    private DeviceList deviceList;

    public BluetoothSetup(DesktopScreen screen) {
        // The id 152 passed here is the same id SetupPageRegistry uses to create this page.
        super(screen, 152);
    }

    @Override
    public void load() {
        layout.showMessage("Mixer Setup");
        layout.showWarning("Bluetooth");
        PhoneSettings phonePolicy;
        // Without a PhoneSettings entry the page is left empty and deviceList stays null, which is
        // why unload checks it before disposing.
        if ((phonePolicy = mixer.document.lookup(PhoneSettings.SETTINGS_KEY)) == null) {
            layout.clearContent();
        } else {
            deviceList = new DeviceList(layout);
            deviceList.applyResult(phonePolicy);
            layout.handleSelectionOf(deviceList);
        }
    }

    @Override
    public void unload() {
        if (deviceList != null) {
            deviceList.dispose();
        }
    }

    static final class DeviceList extends ActorPanel implements ClickListener, RowListener, DataListener {
        private final GridTable<RowEntry<PhoneSettings.PhoneLine>> devices;
        private final Label devicesLabel;
        private final Label devicesHeader;
        private final ToggleButton onSwitch;
        private final ToggleButton discoverableSwitch;
        private final ActionButton forgetButton;
        /**
         * Holds the index of the chosen line, or -1 when none is chosen; starting at -1 keeps the
         * forget button hidden until a line is picked.
         */
        private final Model<Integer> selectedDevice = DataAdapter.of(-1);
        private PhoneSettings currentDevice;

        {
            devicesLabel = new Label(screenMgr, "Devices");
            devicesHeader = new Label(screenMgr, "Devices");
            onSwitch = new ToggleButton(screenMgr, "On");
            discoverableSwitch = new ToggleButton(screenMgr, "Discoverable");
            // The id 0 given here is the id that onClick tests for.
            forgetButton = new ActionButton(screenMgr, "Forget Device", 0);

        }

        public DeviceList(ScreenManager screen) {
            super(screen);
            devices = new SelectableList<>(screen);
            devices.listener = this;
            devices.setColumns(new Column[]{
                    new Column("Name", true, 1f),
            });
            // A row shows as selected when its line's index equals the held value, so selection
            // follows the line index rather than the row's position in the filtered list.
            devices.bindSelection(selectedDevice, (row, selected) -> row.value.index == selected);
            forgetButton.clickListener = this;
            addChild(onSwitch);
            addChild(discoverableSwitch);
            addChild(devicesLabel);
            addChild(devices);
            addChild(forgetButton);
            addChild(devicesHeader);
            forgetButton.setVisible(false);
            // Shows the forget button exactly when the held index is anything other than -1.
            selectedDevice.addListener((selected, source) -> {
                forgetButton.setVisible(selected != -1);
            });
        }

        /**
         * Must run before dispose, because dispose reads currentDevice to detach from its error
         * text. The anonymous row model wraps each line in a RowEntry whose single cell holds the
         * line's name.
         */
        public void applyResult(PhoneSettings result) {
            currentDevice = result;
            AbstractRowModel model = new AbstractRowModel() {
                private RowEntry<PhoneSettings.PhoneLine> createRow(PhoneSettings.PhoneLine line) {
                    RowEntry<PhoneSettings.PhoneLine> row;
                    (row = new RowEntry<>()).value = line;
                    row.cells = new Model[] {
                            DataAdapter.of(line.name),
                    };
                    return row;
                }

                @Override
                public RowEntry toRow(Object item) {
                    return createRow((PhoneSettings.PhoneLine) item);
                }
            };
            // Only lines whose selected flag is true become rows; for example, if three lines
            // exist and only one is flagged, the table shows one row.
            model.setData(new FilteredList<>(result.lines, line -> line.selected));
            devices.setModel(model);
            onSwitch.bind(result, ParamKeys.on);
            discoverableSwitch.bind(result.readParam(PhoneSettings.DISCONNECTED_KEY));
            // The footer shows the current-device parameter inserted into the format and replaces
            // the initial "Devices" caption.
            devicesHeader.setDataSource(new FormattedStringBinding("Current device: %s", result.readParam(PhoneSettings.CURRENT_KEY)));
            // Each change of the error text reaches dataChanged, which opens an accept prompt.
            result.errorText.addListener(this);
        }

        @Override
        public void dispose() {
            super.dispose();
            currentDevice.errorText.removeListener(this);
        }

        @Override
        public void onBoundsChanged() {
            // The dock is rebuilt on every bounds change: the switches go in a left column, the
            // forget button on the right, the caption on top, the table in the centre and the
            // footer at the bottom.
            DockLayout layout = new DockLayout(Metrics.spacing * 4);
            LinearLayout topLayout;
            (topLayout = new ColumnLayout(0, Metrics.spacing)).addChild(onSwitch);
            topLayout.addChild(discoverableSwitch);
            layout.setLeft(topLayout.build());
            LinearLayout bottomLayout;
            (bottomLayout = new ColumnLayout(0, Metrics.spacing)).addChild(forgetButton);
            layout.setRight(bottomLayout.build());
            LinearLayout statusLayout;
            (statusLayout = new HorizontalLayout(0, Metrics.spacing)).addChild(devicesLabel);
            layout.setTop(statusLayout.build());
            layout.center = devices;
            layout.setBottom(devicesHeader);
            layout.build().layout(originX, originY, boundsWidth, boundsHeight);
        }

        private void selectDevice(RowEntry<PhoneSettings.PhoneLine> line) {
            selectedDevice.setValue(line.value.index, null);
        }

        @Override
        public void onClick(int id) {
            if (id == 0) {
                // Writes the chosen index into the settings' line id, with this panel as the
                // source; the button can only be clicked while that index is not -1.
                currentDevice.lineId.setValue(selectedDevice.getValue(), this);
            }
        }

        private void promptAcceptDevice(String name) {
            MessageDialog dialog;
            (dialog = new MessageDialog(screenMgr, "Accept device " + name + "?")).setTitle("New device");
            // Yes asks the settings to refresh, while No has no handler attached.
            dialog.setPositiveButton("Yes", i -> currentDevice.requestRefresh());
            dialog.setNegativeButton("No", null);
            dialog.show();
        }

        @Override
        public void rowAdded(int position, Object line) {

        }

        @Override
        public void rowRemoved(int position, Object line) {
            // A removed row becomes the selection, so its line index is stored in selectedDevice
            // and the forget button appears.
            selectDevice((RowEntry) line);
        }

        @Override
        public void cellClicked(int start, int end, Object line) {

        }

        @Override
        public void dataChanged(Object value, Object source) {
            // The new error text is used as the device name in the prompt, so the value must be a
            // String for the cast to succeed.
            promptAcceptDevice((String) value);
        }
    }
}
