/*
 * Lets the user pick a MIDI input and output from the manager's descriptor and element lists, then
 * writes the chosen pair onto a device. bind must run first: it fills both lists, binds the two
 * choice widgets to integer index adapters, preselects the entries that match the device's current
 * driver and port, and subscribes to collection changes. User picks go through the adapter
 * listeners, where the mode field decides whether the other side is moved to the entry with the
 * same driver holder. applySelection copies both picks onto a device, and the add and remove
 * callbacks re-sort and re-select the list they change.
 */
package blob.midi;

import blob.anim.Button;
import blob.selectors.ChoiceBase;
import blob.mapping.ControllerList;
import blob.adapter2.DataAdapter;
import blob.device.DriverHolder;
import blob.device.MidiDevice2;
import blob.device.MidiForwarder;
import blob.device.MidiSender;
import blob.widget2.Label;
import blob.controllers.CollectionListener;
import blob.controllers.MidiManager;
import blob.widget3.ActorPanel;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.common.Pair;

public final class DevicePanel extends ActorPanel implements CollectionListener {
    
    private final Label inputLabel = new Label(screenMgr, "Input:");
    private final Label outputLabel = new Label(screenMgr, "Output:");
    private final ChoiceBase inputChoice = new ChoiceBase(screenMgr, "Input device");
    private final ChoiceBase outputChoice = new ChoiceBase(screenMgr, "Output device");
    private final Button spacerButton = new Button(screenMgr);
    private final DataAdapter<Integer> inputIndex = DataAdapter.of(0);
    private final DataAdapter<Integer> outputIndex = DataAdapter.of(0);
    /**
     * Only assigned in bind, and dispose calls removeMidiListener on it, so dispose assumes bind
     * has run.
     */
    private MidiManager manager;
    private MidiDevice2 device;
    
    private ControllerList<MidiForwarder> inputs;
    private ControllerList<MidiSender<?>> outputs;
    private ClickListener clickListener;
    
    // 0: nothing picked yet, 1: input picked first, 2: output picked first, 3: both picked
    private int mode = 0;

    public DevicePanel(ScreenManager screenManager) {
        super(screenManager);
        
        // Only changes raised by the input choice count as user picks. Indices this panel sets
        // itself carry this as sender and are skipped, so matching never triggers itself. The
        // click listener gets the new index first. While only the input side has been picked, each
        // pick re-matches the output. After an output-first pick, the input pick just marks both
        // sides as chosen and stops any further matching.
        inputIndex.addListener((index, sender) -> {
            if (sender == inputChoice) {
                if (clickListener != null) {
                    clickListener.onClick(index);
                }
                if (mode==0 || mode==1) {
                    selectMatching(inputIndex, inputs, outputIndex, outputs);
                    mode = 1;
                } else if (mode==2) {
                    this.mode = 3;
                }
            }
        });
        
        // Mirrors the input listener but has no click callback: picking an output first pulls the
        // input to the entry that shares its driver holder.
        outputIndex.addListener((index, sender) -> {
            if (sender == outputChoice) {
                if (mode==0 || mode==2) {
                    selectMatching(outputIndex, outputs, inputIndex, inputs);
                    mode = 2;
                } else if (mode==1) {
                    this.mode = 3;
                }
            }
        });
        
        addChild(spacerButton);
        addChild(inputLabel);
        addChild(outputLabel);
        addChild(inputChoice);
        addChild(outputChoice);
    }
    
    public final void bind(MidiDevice2 device, MidiManager manager,
            ClickListener clickListener)
    {
        this.manager = manager;
        this.device = device;
        this.clickListener = clickListener;
        
        // The collection callbacks change both lists in place and refreshChoice sorts them, so
        // adapter indices are positions in the sorted lists.
        inputs = manager.collectDescriptors();
        outputs = manager.collectElements();
        
        inputChoice.bindSource(inputIndex);
        outputChoice.bindSource(outputIndex);
        
        // Inputs must be refreshed before outputs: when the device's port is not found,
        // refreshChoice falls back to matching the output against the input index already chosen.
        refreshInputs();
        refreshOutputs();
        
        manager.addMidiListener(this);
    }
    
    /**
     * Returns null when the index is past the end, for example index 0 on an empty list.
     */
    public final MidiForwarder selectedForwarder() {
        int index = inputIndex.getValue();
        if (index < inputs.size()) {
            return inputs.get(index);
        } else {
            return null;
        }
    }
    
    public final MidiSender<?> selectedSender() {
        int index = outputIndex.getValue();
        if (index < outputs.size()) {
            return outputs.get(index);
        } else {
            return null;
        }
    }
    
    /**
     * A serial is set only for a side that has a selection; both full lists are handed to the
     * device either way.
     */
    public final void applySelection(MidiDevice2 device) {
        MidiForwarder forwarder = selectedForwarder();
        MidiSender<?> sender = selectedSender();
        
        if (forwarder != null) {
            device.setInputSerial(forwarder.serialNumber);
        }
        if (sender != null) {
            device.setOutputSerial(sender.serialNumber);
        }
        device.addDriversAndPorts(inputs, outputs);
    }
    
    @Override
    public final void dispose() {
        super.dispose();
        manager.removeMidiListener(this);
    }
    
    @Override
    public final void onBoundsChanged() {
        // The row has a gap at each edge, one after each label and two between the first choice
        // and the second label: six gaps in all. The rest is split between the two choices.
        // Example: width 500, label width 60 and gap 10 give w = (500 - 120 - 60) / 2 = 160.
        final float gap = Metrics.gap;
        final float hh = boundsHeight - 2 * gap;

        // The spacer button covers the whole panel behind the row.
        spacerButton.layout(originX, originY, boundsWidth, boundsHeight);
        
        float x = originX + gap;
        float y = originY + gap;
        final float labelWidth = Metrics.labelWidth;
        final float w = (boundsWidth - 2 * labelWidth - gap*6) / 2;
        
        inputLabel.layout(x, y, labelWidth, hh);
        x += labelWidth + gap;
        
        inputChoice.layout(x, y, w, hh);
        x += w + 2 * gap;
        
        outputLabel.layout(x, y, labelWidth, hh);
        x += labelWidth + gap;
        
        outputChoice.layout(x, y, w, hh);
    }
    
    /**
     * The lists are raw-typed, so the source entry is cast to DriverHolder and looked up in the
     * destination list, where the pair's second value is its index. Returns false without touching
     * the destination when the source index is out of range or nothing matches.
     */
    private boolean selectMatching(DataAdapter<Integer> srcAdapter, 
            ControllerList srcList,
            DataAdapter<Integer> dstAdapter,
            ControllerList dstList)
    {
        int index = srcAdapter.getValue();
        if (index >= srcList.size()) {
            return false;
        }
        
        DriverHolder holder = (DriverHolder)srcList.get(srcAdapter.getValue());
        Pair<Object, Integer> pair = dstList.findWithIndex(holder);
        if (pair != null) {
            dstAdapter.setValue(pair.second, this);
            return true;
        }
        
        return false;
    }
    
    private void refreshInputs() {
        
        // With no device bound nothing is preselected, so refreshChoice uses its fallback.
        DriverHolder selected = (device==null) ? null:device.driver;
        refreshChoice(inputChoice, inputIndex, inputs, selected);
    }
    
    private void refreshOutputs() {
        
        DriverHolder selected = (device==null) ? null:device.port;
        refreshChoice(outputChoice, outputIndex, outputs, selected);
    }
    
    private void refreshChoice(ChoiceBase choice,
            DataAdapter<Integer> adapter,
            ControllerList selectables,
            DriverHolder selected)
    {
        // Sorting reorders the shared list in place, so an old index may now name another entry;
        // every path below writes a fresh index.
        selectables.sortByName();
        choice.setItems(selectables.getDisplayNames());
        
        int selectedIndex = -1;
        
        if (selected != null) {
            selectedIndex = selectables.indexOfMatching(selected);
        }
        
        // Example: if the output's port is not found and the input at index 2 has a driver holder
        // found at output index 5, the output becomes 5; if no output matches, it falls back to 0.
        if (selectedIndex == -1) {
            if (adapter == outputIndex) {
                if (!selectMatching(inputIndex, inputs, outputIndex, outputs)) {
                    adapter.setValue(0, this);
                }
            } else {
                adapter.setValue(0, this);
            }
        } else {
            adapter.setValue(selectedIndex, this);
        }
    }

    @Override
    public final void onControllerAdded(MidiForwarder forwarder) {
        // Adding or removing an entry resets that side to the device's stored driver or port, or
        // to the fallback, not to the user's current pick.
        inputs.add(forwarder);
        refreshInputs();
    }

    @Override
    public final void onControllerRemoved(MidiForwarder forwarder) {
        inputs.removeMatching(forwarder);
        refreshInputs();
    }

    @Override
    public final void onSlotAdded(MidiSender<?> sender) {
        outputs.add(sender);
        refreshOutputs();
    }

    @Override
    public final void onSlotRemoved(MidiSender<?> sender) {
        outputs.removeMatching(sender);
        refreshOutputs();
    }
}
