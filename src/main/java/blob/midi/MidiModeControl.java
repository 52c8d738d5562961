/*
 * Edits the MIDI trigger of a Control (event type, channel and parameter number) and can learn
 * these from incoming MIDI. setTarget wraps the control's fields in BoundValue models, binds the
 * choices and the parameter panel to them, and registers this panel as a receiver on the control's
 * session device. While the learn button has learning switched on, the MIDI callbacks write
 * channel, parameter and event type straight into those models. An event type change reaches
 * dataChanged, which shows or hides the parameter panel according to that type's range.
 * ValueDisplay shows the latest value the control reports through its handler.
 */
package blob.midi;

import blob.midi4.MidiBuffer;
import blob.scene5.Actor;
import blob.bind.BoundValue;
import blob.anim.Button;
import blob.selectors.ChoiceBase;
import blob.control3.Control;
import blob.control3.ParamType;
import blob.control3.ValueHandler;
import blob.device.MidiDevice2;
import blob.choice.Holder;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.widget3.ActorPanel;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.tabs.Spacer;
import blob.buttons.ToggleButton;
import blob.ui.ClickListener;
import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.List;

public final class MidiModeControl extends ActorPanel implements ClickListener, DataListener, MidiReceiver {
    
    private final ToggleButton learnButton = new ToggleButton(screenMgr, "Learn");
    
    private final ChoiceBase eventChoice = new ChoiceBase(screenMgr, "Midi event");
    private final Label eventLabel = new Label(screenMgr, "Midi event");

    private final ChoiceBase channelChoice = new ChoiceBase(screenMgr, "Midi channel");
    private final Label channelLabel = new Label(screenMgr, "Channel");

    private final ParamValuePanel paramValuePanel = new ParamValuePanel(screenMgr);
    private final ValueDisplay valueDisplay = new ValueDisplay(screenMgr);
    
    private final Button padButton = new Button(screenMgr);
    
    private MidiDevice2 device;
    public Model<Integer> eventType;
    public Model<Integer> channel;
    /**
     * Reads and writes the control's paramA field through lambdas, so each write lands on the
     * control at once.
     */
    public Model<Integer> param;

    /**
     * Filled in setTarget; applyParamIndex falls back to its first element, so it must not be
     * empty.
     */
    private ParamType[] paramTypes;
    
    private boolean learning = false;
    // Set by onRegisteredParameter; blocks onNoteOff until learning is toggled again
    private boolean suppressed = false;

    public MidiModeControl(ScreenManager screenManager) {
        super(screenManager);
        channelChoice.setTitle("Channel");
        addChild(padButton);
        
        addChild(channelLabel);
        addChild(eventChoice);
        addChild(eventLabel);
        addChild(channelChoice);
        addChild(learnButton);
        addChild(paramValuePanel);
        addChild(valueDisplay);
    }
    
    /**
     * The parameter type whose status byte equals the current event type, or the first type when
     * none does.
     */
    public ParamType currentType;
    
    public final void setTarget(Control control) {
        this.device = control.getSession();
        // The learn button switches learning through onClick.
        learnButton.onClickListener = this;
        
        this.param = new BoundValue<>(() -> control.paramA, x -> {
            control.paramA = x;
        });
        
        this.eventType = new BoundValue<>(control::getEventType, control::setEventType);
        this.paramTypes = Control.parameterTypes();
        
        {
            Holder[] holders = new Holder[paramTypes.length];
            for (int i = 0; i < paramTypes.length; ++i) {
                // Each entry pairs a type's name with its status byte, so eventType holds a status
                // byte, not a list position.
                holders[i] = Holder.of(paramTypes[i].name, paramTypes[i].statusByte);
            }
            eventChoice.bindItems(eventType, holders);
        }

        this.channel = new BoundValue<>(() -> control.channel, x-> {
            control.channel = x;
        });
        
        {
            List<Holder> holders = new ArrayList<>();
            // The entry "Any" stores -1, and the entries "1" to "16" store 0 to 15, so each shown
            // number is one above the stored channel.
            holders.add(Holder.of("Any", -1));
            for (int i=0; i<16; ++i) {
                String text = String.valueOf(i+1);
                holders.add(Holder.of(text, i));
            }
            channelChoice.bindItems(channel, holders.toArray(new Holder[0]));
        }

        valueDisplay.bind(control);
        paramValuePanel.bind(param);
        
        // The listener is added first, then applied once at once, so the parameter panel matches
        // the event type the control already has.
        eventType.addListener(this);
        applyParamIndex(eventType.getValue());

        device.addReceiver(this);
    }

    @Override
    public final void dispose() {
        
        // device is set only in setTarget, so nothing is unregistered when no target was ever set.
        if (device != null) {
            device.removeReceiver(this);
            eventType.removeListener(this);
        }
    }
    
    @Override
    public final LayoutItem createScene() {
        // The top row holds three columns, each a label or spacer above its control (learn, event,
        // channel), followed by the parameter panel. The value display sits below, and the column
        // goes to HeaderFooterLayout together with padButton.
        ColumnLayout l = new ColumnLayout(0, Metrics.gap);
        l.crossSizeMode = 1;

        {
            HorizontalLayout h = new HorizontalLayout(2, Metrics.gap);

            {
                Actor spacer = new Spacer(screenMgr, channelLabel);
                addRow(h, spacer, learnButton);
            }
            
            addRow(h, eventLabel, eventChoice);
            addRow(h, channelLabel, channelChoice);
            
            h.addChild(paramValuePanel);
            l.addChild(h.build());
        }
        
        l.addChild(valueDisplay);
        l.build();
        l.setPreferredWidth(-1.0f);

        HeaderFooterLayout hf = new HeaderFooterLayout(null, padButton, l);
        return hf.build();
    }

    private static void addRow(HorizontalLayout h, Actor first, Actor second) {
        LinearLayout l = new ColumnLayout(0, 0.0f);
        l.crossSizeMode = 1;
        l.addChild(first);
        l.addChild(second);
        
        h.addChild(l.build());
    }
    
    /**
     * The panel starts hidden, and only a matching type with a non-null range shows it with that
     * range. A matching type with a null range becomes current but leaves the panel hidden.
     */
    private void applyParamIndex(Integer param) {
        paramValuePanel.setVisible(false);
        
        for (ParamType type : paramTypes) {
            if (type.statusByte == param) {
                this.currentType = type;
                if (type.range != null) {
                    paramValuePanel.setRange(type.range);
                    paramValuePanel.setVisible(true);
                }
                return;
            }
        }
        // With no match, the first type becomes current and the panel stays hidden.
        this.currentType = paramTypes[0];
    }

    @Override
    public final void onControlChange(int channel, int data1, int data2) {
        // In learn mode the message's channel and first data byte are stored, then the event type
        // is set to 4.
        if (learning) {
            this.channel.setValue(channel, this);
            param.setValue(data1, this);
            eventType.setValue(4, this);
        }
    }

    @Override
    public final void onPolyPressure(int channel, int data1, int data2) {
        if (learning) {
            this.channel.setValue(channel, this);
            param.setValue(data1, this);
            eventType.setValue(5, this);
        }
    }

    @Override
    public final void onNoteOn(int channel, int data1, int data2) {
        // Note-on messages are learned the same way as control changes, so they also store event
        // type 4.
        onControlChange(channel, data1, data2);
    }

    @Override
    public final void onNoteOff(int channel, int data1, int data2) {
        // A note-off is learned as type 2 unless an RPN has been learned since learning was last
        // switched on.
        if (learning && !suppressed) {
            this.channel.setValue(channel, this);
            param.setValue(data1, this);
            eventType.setValue(2, this);
        }
    }

    @Override
    public final void onPitchBend(int channel, int data2) {
    }

    @Override
    public final void onProgramChange(int channel, int param) {
    }
    
    @Override
    public final void onChannelPressure(int channel, int data2) {
        
        // Only the channel and type 3 are stored here; the parameter keeps its previous value.
        if (learning) {
            this.channel.setValue(channel, this);
            eventType.setValue(3, this);
        }
    }

    @Override
    public final void onNrpn(int channel, int statusByte, int data2) {
    }

    @Override
    public final void onRpn(int channel, int data1, int data2) {
        
        if (learning) {
            // Setting suppressed stops later note-offs from overwriting the RPN just learned.
            this.suppressed=true;
            this.channel.setValue(channel, this);
            param.setValue(data1, this);
            eventType.setValue(8, this);
        }
    }

    @Override
    public final void onTempo(int channel) {
    }

    @Override
    public final void onSysex(MidiBuffer message) {
    }

    @Override
    public final void onClick(int action) {
        // Each click flips learning and clears suppressed, so a new learn session accepts
        // note-offs again; the button then shows the new state.
        suppressed = false;
        learning = !learning;
        learnButton.applyValue(learning);
    }

    @Override
    public final void dataChanged(Object sender, Object arg) {
        // The first argument is taken as the new event type value.
        Integer index = (Integer) sender;
        applyParamIndex(index);
    }

    /**
     * Shows the value the bound control last reported. bind installs it as the control's handler
     * and dispose clears that handler, so bind must run before dispose.
     */
    static final class ValueDisplay extends ActorPanel implements ValueHandler {
        
        private final Label currentValueLabel = new Label(screenMgr, "Current value:");
        private final Label valueLabel = new Label(screenMgr, "0");
        private Control control;

        public final void bind(Control control) {
            this.control = control;
            control.handler = this;
        }

        @Override
        public final void dispose() {
            super.dispose();
            control.handler = null;
        }

        public ValueDisplay(ScreenManager screenManager) {
            super(screenManager);
            
            addChild(currentValueLabel);
            addChild(valueLabel);
        }

        @Override
        public final LayoutItem createScene() {
            HorizontalLayout l = new HorizontalLayout(0, Metrics.gap);
            currentValueLabel.setPreferredWidth(1.5f * Metrics.labelWidth);
            l.addChild(currentValueLabel);
            l.addChild(valueLabel);
            return l.build();
        }

        @Override
        public final void handle(Control source, int value) {
            // Called through control.handler; shows the value as decimal text.
            valueLabel.setText(String.valueOf(value));
        }
    }
}
