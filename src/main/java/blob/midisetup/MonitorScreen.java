/*
 * Shows every MIDI device of the project with its driver and port names and refreshes a throughput
 * column on a timer. MonitorListPage fills its RowList once in populate and then starts a
 * PressTimer created with the value 500 that reports to the page's timeout method. Each timeout
 * rewrites the third cell of every row from the rate counters of the device's driver and port.
 * load builds a new page each time and unload disposes it, which cancels the timer.
 */
package blob.midisetup;

import blob.screen.DesktopScreen;
import blob.grid.Column;
import blob.grid.GridTable;
import blob.grid.SelectableList;
import blob.model.RowEntry;
import blob.model.RowList;
import blob.widget3.ActorPanel;
import blob.factory6.BaseComponent;
import blob.screen2.ScreenManager;
import blob.device.Driver;
import blob.device.MidiDevice2;
import blob.afs.ProjectScreen;
import blob.press.PressTimer;
import blob.timeout.TimeoutListener;
import blob.netinfo.RateCounter;
import blob.format.Formats;

import java.util.List;

// MIDI monitoring screen displaying live throughput for all MIDI devices.
public final class MonitorScreen extends BaseComponent {

    final static class MonitorListPage extends ActorPanel implements TimeoutListener {
        private final GridTable<RowEntry<MidiDevice2>> deviceTable;
        private final PressTimer throughputMonitor;
        /**
         * The same list backs the table and is walked on each timeout, so rows added in populate
         * are the rows that get updated.
         */
        private final RowList<MidiDevice2> rowList;

        public MonitorListPage(ScreenManager screenManager) {
            super(screenManager);
            deviceTable = new SelectableList<>(screenMgr);
            throughputMonitor = new PressTimer(500);
            throughputMonitor.listener = this;
            rowList = new RowList<>();

            deviceTable.setColumns(new Column[]{new Column("Name",true,0.5f),
                    new Column("I/O",true,0.5f),
                    new Column("Throughput",true,0.5f)});
            addChild(deviceTable);
        }

        public final void populate(List<MidiDevice2> devices) {
            // The I/O cell holds the driver name and the port name on two lines; throughput starts
            // empty until the first timeout.
            for (MidiDevice2 device : devices) {
                rowList.addRow(device,device.name,device.driver.name+'\n'+device.port.name,"");
            }

            deviceTable.setModel(rowList);
            // The timer starts only after the model is set, so the first timeout already finds
            // every row.
            throughputMonitor.start();
        }

        @Override
        public final void dispose() {
            // The timer is cancelled before the page is disposed, so timeout is not left scheduled
            // on a disposed page.
            throughputMonitor.cancel();
            super.dispose();
        }
        @Override
        public final void onBoundsChanged() {
            deviceTable.layout(originX, originY, boundsWidth, boundsHeight);
        }

        /**
         * Returns "N/A" when there is no driver or no rate counter and an empty string for a
         * negative rate. Any other rate is formatted as a size per second, with its fractional
         * part dropped: for example, 1536.7 becomes 1536 before formatting.
         */
        private static String formatThroughput(Driver usbmidi) {
            RateCounter rate;
            if (usbmidi == null) return "N/A";
            if ((rate = usbmidi.getInfo()) == null) return "N/A";
            double rateV = rate.takeBytesPerSecond();
            if (rateV < 0.0) return "";
            return Formats.formatFileSize((long) (int) rateV)+"/s";
        }

        @Override
        public final void timeout() {
            for (RowEntry<MidiDevice2> deviceRow : rowList) {
                MidiDevice2 dev = deviceRow.value;
                // Reads the live Driver of both the driver holder and the port holder, so each row
                // gets two throughput lines in the same order as its I/O column.
                Driver d1 = dev.driver.getDriver();
                Driver d2 = dev.port.getDriver();
                String throughput = formatThroughput(d1) +
                        '\n' + formatThroughput(d2);
                // cells[2] is the Throughput column.
                deviceRow.cells[2].setValue(throughput,this);
            }
        }
    }

    private MonitorListPage monitorList;

    public MonitorScreen(DesktopScreen desktop) {super(desktop,70);}

    @Override
    public final void load() {
        layout.showMessage("Midi");
        layout.showWarning("Monitor");
        // A new page is built on every load, so each visit starts its own timer and row list.
        monitorList = new MonitorListPage(layout);
        monitorList.populate(service.midiDriver.devices);
        layout.activate(monitorList);
    }

    @Override
    public final void unload() {
        // Disposing also stops the page's timer, and nulling the field makes a repeated unload do
        // nothing.
        if (monitorList != null) {
            monitorList.dispose();
            monitorList = null;
        }
    }
}
