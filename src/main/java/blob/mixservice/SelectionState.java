/*
 * Holds the current selection as observable models: the selected track, the PEQ index, the SPI
 * flag and a binding for the selected value. reset removes all listeners before it writes the
 * defaults, so the listeners that were registered receive no reset values. reset sets the PEQ
 * index to 0 and clears the track and the selected value; the SPI flag keeps its value.
 */
package blob.mixservice;

import blob.adapter2.DataAdapter;
import blob.binding3.CurrentValueFilterBinding;
import blob.model3.Model;
import blob.track.Track;

public final class SelectionState {
    public final Model<Track> channelSelection;
    public final Model<Integer> peqSelection;

    public final Model<Boolean> spiEnabled;
    public final Model<Model<Float>> selectedValue;
    public int channelCount;
    public int[] bandGains;

    public SelectionState() {
        channelSelection = DataAdapter.ofStore(null, "chSel", (Track) null, null);
        peqSelection = DataAdapter.ofStore(null, "peqSel", 0, null);
        spiEnabled = DataAdapter.ofStore(null, "spi", (Boolean) false, null);
        selectedValue = new CurrentValueFilterBinding("selVal");
        // The default channel count is 28, and bandGains stays null until something assigns it.
        channelCount = 28;
        bandGains = null;
    }

    public final void reset() {
        selectedValue.removeAllListeners();
        peqSelection.removeAllListeners();
        channelSelection.removeAllListeners();
        spiEnabled.removeAllListeners();
        peqSelection.setValue(0, null);
        channelSelection.setValue((Track) null, (Object) null);
        selectedValue.setValue((Model<Float>) null, (Object) null);
    }
}
