/*
 * Defines a control surface with eight fader strips and a set of single buttons. accepts() builds
 * the controls, each with a string uid, and setup() later looks up some of those uids in the
 * host's controller list and binds actions from the module to them. A timer created in the field
 * initializer calls back into timeout(), which writes three zero bytes to the device port; start()
 * begins the timer and stop() cancels it. Incoming control changes go through one filter before
 * the base class fans them out to listeners. setup() dereferences each looked-up control directly,
 * so every uid it names must already be registered.
 */
package blob.surface;

import blob.channel3.CurrentChannelControl;
import blob.channel3.CurrentLayerControl;
import blob.channel3.MuteGroupControl;
import blob.channel3.PathParam;
import blob.channel3.SelectChannelControl;
import blob.channel3.SelectLayer;
import blob.channel3.SendsOnFaderControl;
import blob.builder.ControlBuilder;
import blob.control3.Control;
import blob.control3.ControlList;
import blob.device.MidiDevice2;
import blob.simplepanel.ChannelFader;
import blob.simplepanel.Knob;
import blob.simplepanel.ParamControl;
import blob.mixer13.ParamKeys;
import blob.mixer34.PathUtil;
import blob.mixservice.ServiceContext;
import blob.module.SurfaceModule;
import blob.press.PressTimer;
import blob.registry2.ControlProvider;
import blob.timeout.PeriodicTask;
import blob.timeout.TimeoutListener;

import java.util.ArrayList;
import java.util.List;

public final class ChannelSurface extends SurfaceBase implements TimeoutListener
{
    /**
     * Used by the constructor, start() and stop(); both constructor arguments are 1500, and the
     * timer reports to this surface once the constructor makes it the listener.
     */
    private final PeriodicTask timer = new PressTimer(1500, 1500);

    public ChannelSurface(MidiDevice2 context)
    {
        super(context);
        // Set after super() so that the timer's callbacks reach this surface's timeout().
        this.timer.listener = this;
    }

    /**
     * Returns 1, where ClockSurface returns 0.
     */
    @Override
    public final int getTypeId()
    {return 1;}

    @Override
    public final void start()
    {timer.start();}

    @Override
    public final void stop()
    {timer.cancel();}

    @Override
    public final boolean isEnabled()
    {return false;}

    @Override
    public final void setup(SurfaceModule module)
    {
        // The provider hands out the action objects; each resolveName result below is cast to a
        // concrete class, so a name that resolves to another type throws ClassCastException.
        ControlProvider provider = module.resolveSelf();

        // Supplies the layer-channel bindings used below for the faders and solo buttons.
        ControlBuilder config = new ControlBuilder(module);
        ControlList controls = context.host.controllers;
        // Strip i's fader gets the layer channel with the same index, e.g. fdr-3 is bound to
        // getLayerChannel(3).
        for (int i = 0 ; i < 8; ++i)
        {
            Control ctrl = controls.findByUid("fdr-"+i);
            ctrl.dispatchToFirstSlot(config.getLayerChannel(i));
        }
        // Binds only knobs 0-7, although accepts() creates twelve, so knb-8 to knb-11 get no
        // action from setup().
        for (int index = 0 ; index < 8; ++index)
        {
            Control ctrl = controls.findByUid("knb-"+index);

            // Five bindings are dispatched in turn to this knob's first slot: headamp gain, gate
            // threshold, dyn threshold, a send level and pan. The four layer-based ones each set
            // the router offset to the knob index before setting their path.
            CurrentLayerControl config_GainCtl = (CurrentLayerControl)provider.resolveName("currentLayer");
            config_GainCtl.getRouter().offset = index;
            PathParam paramCtl = config_GainCtl;
            paramCtl.setPath(ParamKeys.headamp.headamp.name+"."+ParamKeys.gain.name);
            ctrl.dispatchToFirstSlot(paramCtl);

            CurrentLayerControl config_thresholdCtl = (CurrentLayerControl)provider.resolveName("currentLayer");
            config_thresholdCtl.getRouter().offset = index;
            paramCtl = config_thresholdCtl;
            // The gate path is built by string concatenation, and the next path uses
            // PathUtil.join; both name the dynamics threshold, under different blocks.
            paramCtl.setPath("gate."+ParamKeys.dynamics.thr);
            ctrl.dispatchToFirstSlot(paramCtl);

            CurrentLayerControl config_compressorCtl = (CurrentLayerControl)provider.resolveName("currentLayer");
            config_compressorCtl.getRouter().offset = index;
            paramCtl = config_compressorCtl;
            paramCtl.setPath(PathUtil.join("dyn", ParamKeys.dynamics.thr));
            ctrl.dispatchToFirstSlot(paramCtl);

            // Unlike the other knob bindings, this one resolves "currentChannel" and sets no
            // router offset. The knob index goes into the path instead, so knob 2 targets the
            // level of send 2.
            CurrentChannelControl config_sendsCtl = (CurrentChannelControl)provider.resolveName("currentChannel");
            config_sendsCtl.setPath(PathUtil.join(ParamKeys.mix, "sends", index, ParamKeys.meter.level));
            ctrl.dispatchToFirstSlot(config_sendsCtl);

            CurrentLayerControl config_panCtl = (CurrentLayerControl)provider.resolveName("currentLayer");
            config_panCtl.getRouter().offset = index;
            paramCtl = config_panCtl;
            paramCtl.setPath(PathUtil.join(ParamKeys.mix, ParamKeys.meter.pan));
            ctrl.dispatchToFirstSlot(paramCtl);

            // Solo button i first gets the layer-channel-off binding for strip i, then a
            // sendsOnFader action whose value is i.
            Control soloCtl = controls.findByUid("solo-"+index);
            soloCtl.dispatchToFirstSlot(config.getLayerChannelOff(index));

            SendsOnFaderControl config_solo = (SendsOnFaderControl)provider.resolveName("sendsOnFader");
            config_solo.value = index;
            // The action is dispatched already disabled, and the change is attributed to this
            // surface as its source.
            config_solo.enabled.setValue(Boolean.FALSE, this);
            soloCtl.dispatchToFirstSlot(config_solo);

            Control mutesCtl = controls.findByUid("mute-"+index);

            // Mute button i gets a select-channel action with value 1 for channel i, then its own
            // sendsOnFader action.
            SelectChannelControl config_selectCh = (SelectChannelControl)provider.resolveName("selectCh");
            config_selectCh.value = 1;
            config_selectCh.channel = index;
            mutesCtl.dispatchToFirstSlot(config_selectCh);

            SendsOnFaderControl config_mutes = (SendsOnFaderControl)provider.resolveName("sendsOnFader");
            // Offset by 8, so mute buttons use values 8-15 while solo buttons use 0-7; for
            // example, mute-2 gets 10.
            config_mutes.value = index + 8;
            config_mutes.enabled.setValue(Boolean.FALSE, this);
            mutesCtl.dispatchToFirstSlot(config_mutes);
        }

        // The buttons below are bound once each, outside the per-strip loop.
        Control prevChCtl = (controls.findByUid("btn-prev-ch"));

        SelectLayer config_prevChCtl = (SelectLayer)provider.resolveName("selectLayer");
        // Prev and next channel share the selectLayer action and differ only in layerIndex, -127
        // against -128.
        config_prevChCtl.layerIndex = -127;
        prevChCtl.dispatchToFirstSlot(config_prevChCtl);

        Control nextChCtl = (controls.findByUid("btn-next-ch >"));

        SelectLayer config_nextChCtl = (SelectLayer)provider.resolveName("selectLayer");
        config_nextChCtl.layerIndex = -128;
        nextChCtl.dispatchToFirstSlot(config_nextChCtl);

        Control inCtl = (controls.findByUid("btn-in"));

        // In and Out share the mutegroup action and get the values 0 and 1.
        MuteGroupControl config_inCtl = (MuteGroupControl)provider.resolveName("mutegroup");
        config_inCtl.value = 0;
        inCtl.dispatchToFirstSlot(config_inCtl);

        Control outCtl = (controls.findByUid("btn-out"));

        MuteGroupControl config_outCtl = (MuteGroupControl)provider.resolveName("mutegroup");
        config_outCtl.value = 1;
        outCtl.dispatchToFirstSlot(config_outCtl);

        Control qpCtl = (controls.findByUid("btn-q.Punch"));

        // Q.Punch gets a sendsOnFader value of -1, outside both the solo range 0-7 and the mute
        // range 8-15; its enabled flag is not set here.
        SendsOnFaderControl config_qpCtl = (SendsOnFaderControl)provider.resolveName("sendsOnFader");
        config_qpCtl.value = -1;
        qpCtl.dispatchToFirstSlot(config_qpCtl);
    }

    /**
     * Builds a new list on each call in a fixed order: 8 faders, 12 knobs, four rows of 8
     * per-strip buttons, then the single buttons. Every control gets a uid, and every button also
     * gets a display label.
     */
    @Override
    public final List<Control> accepts(ServiceContext exec)
    {
        List<Control> int_set = new ArrayList<>();

        // The fader's index argument equals its strip number, which also forms its uid.
        for (int i = 0 ; i < 8; ++i){
            ChannelFader control = new ChannelFader(exec, context, i, "fdr-"+i);
            int_set.add(control);
        }

        for (int i = 0 ; i < 12; ++i){
            Knob control = new Knob(exec, context, i, "knb-"+i);
            int_set.add(control);
        }

        // The four per-strip rows differ only in their second integer (3, 2, 1, 7) and their uid
        // prefix. The first integer is the strip index 0-7, and labels count from 1, so strip 0 is
        // labelled Solo-1.
        for (int i = 0 ; i < 8; ++i){
            ParamControl control = new ParamControl(exec, context, i, 3, "solo-"+i, "Solo-"+(i+1));
            int_set.add(control);
        }
        for (int i = 0 ; i < 8; ++i){
            ParamControl control = new ParamControl(exec, context, i, 2, "mute-"+i, "Mute-"+(i+1));
            int_set.add(control);
        }
        for (int i = 0 ; i < 8; ++i){
            ParamControl control = new ParamControl(exec, context, i, 1, "recrdy-"+i, "RecRdy-"+(i+1));
            int_set.add(control);
        }
        for (int i = 0 ; i < 8; ++i){
            ParamControl control = new ParamControl(exec, context, i, 7, "sel-"+i, "Select-"+(i+1));
            int_set.add(control);
        }

        // Every single button below passes 8 or more as its first integer, so no (first, second)
        // pair repeats a per-strip button's pair or another single button's pair.
        ParamControl fdColCtl;

        // Six buttons share the first argument 24 with second arguments 0-5; the group of 23 below
        // follows the same pattern.
        fdColCtl = new ParamControl(exec, context, 24,3,"btn-off", "Off");
        int_set.add(fdColCtl);
        fdColCtl = new ParamControl(exec, context, 24,2,"btn-read","Read");
        int_set.add(fdColCtl);
        fdColCtl = new ParamControl(exec, context, 24,4,"btn-write", "Write");
        int_set.add(fdColCtl);
        fdColCtl = new ParamControl(exec, context, 24,5,"btn-touch", "Touch");
        int_set.add(fdColCtl);
        fdColCtl = new ParamControl(exec, context, 24,1,"btn-latch", "Latch");
        int_set.add(fdColCtl);
        fdColCtl = new ParamControl(exec, context, 24,0,"btn-trim", "Trim");
        int_set.add(fdColCtl);

        ParamControl controlMgr;

        controlMgr = new ParamControl(exec, context, 23,2,"btn-fader", "Fader");
        int_set.add(controlMgr);
        controlMgr = new ParamControl(exec, context, 23,5,"btn-mutes","Mutes");
        int_set.add(controlMgr);
        controlMgr = new ParamControl(exec, context, 23,1,"btn-pans", "Pans");
        int_set.add(controlMgr);
        controlMgr = new ParamControl(exec, context, 23,4,"btn-sends", "Sends");
        int_set.add(controlMgr);
        controlMgr = new ParamControl(exec, context, 23,3,"btn-s.Mute", "S.Mute");
        int_set.add(controlMgr);
        controlMgr = new ParamControl(exec, context, 23,0,"btn-plugin", "Plugin");
        int_set.add(controlMgr);

        ParamControl procClearCtl;

        procClearCtl = new ParamControl(exec, context, 26,0,"btn-paste","Paste");
        int_set.add(procClearCtl);
        procClearCtl = new ParamControl(exec, context, 26,1,"btn-cut", "Cut");
        int_set.add(procClearCtl);
        procClearCtl = new ParamControl(exec, context, 26,3,"btn-delete", "Delete");
        int_set.add(procClearCtl);
        procClearCtl = new ParamControl(exec, context, 26,4,"btn-copy", "Copy");
        int_set.add(procClearCtl);

        ParamControl displayCtl;

        displayCtl = new ParamControl(exec, context, 11,7,"btn-mix", "Mix");
        int_set.add(displayCtl);
        displayCtl = new ParamControl(exec, context, 11,6,"btn-edit", "Edit");
        int_set.add(displayCtl);
        displayCtl = new ParamControl(exec, context, 11,5,"btn-transp", "Transp");
        int_set.add(displayCtl);
        displayCtl = new ParamControl(exec, context, 11,4,"btn-memLoc", "MemLoc");
        int_set.add(displayCtl);

        ParamControl sendCtl;

        sendCtl = new ParamControl(exec, context, 9,0,"btn-send A", "Send A");
        int_set.add(sendCtl);
        sendCtl = new ParamControl(exec, context, 9,1,"btn-send B", "Send B");
        int_set.add(sendCtl);
        sendCtl = new ParamControl(exec, context, 9,2,"btn-send C", "Send C");
        int_set.add(sendCtl);
        sendCtl = new ParamControl(exec, context, 9,3,"btn-send D", "Send D");
        int_set.add(sendCtl);

        ParamControl editorCtl;

        editorCtl = new ParamControl(exec, context, 11,2,"btn-alt V", "Alt V");
        int_set.add(editorCtl);
        editorCtl = new ParamControl(exec, context, 8,3,"btn-pref", "Pref");
        int_set.add(editorCtl);

        ParamControl inpCtl;

        // Created with uid btn-q.Punch, which setup() binds to its sendsOnFader action.
        inpCtl = new ParamControl(exec, context, 14,5,"btn-q.Punch", "Q.Punch");
        int_set.add(inpCtl);

        ParamControl outCtl;

        outCtl = new ParamControl(exec, context, 9,5,"btn-pan", "Pan");
        int_set.add(outCtl);
        outCtl = new ParamControl(exec, context, 9,4,"btn-undo", "Undo");
        int_set.add(outCtl);
        outCtl = new ParamControl(exec, context, 15,4,"btn-rec", "Rec");
        int_set.add(outCtl);

        ParamControl undoCtl;

        // setup() looks up these two uids for layer selection; the two bank buttons that follow
        // get no binding from setup().
        undoCtl = new ParamControl(exec, context, 10,1,"btn-prev-ch", "Prev Ch ");
        int_set.add(undoCtl);
        // The uid includes the trailing " >", and setup() looks up that same string.
        undoCtl = new ParamControl(exec, context, 10,3,"btn-next-ch >", "Next Ch");
        int_set.add(undoCtl);

        undoCtl = new ParamControl(exec, context, 10,0,"btn-prev-bank", "Prev Bank");
        int_set.add(undoCtl);
        undoCtl = new ParamControl(exec, context, 10,2,"btn-next-bank", "Next Bank");
        int_set.add(undoCtl);

        ParamControl mutesCtl;

        // setup() looks up these two uids for its two mutegroup actions.
        mutesCtl = new ParamControl(exec, context, 14,1,"btn-in", "In");
        int_set.add(mutesCtl);
        mutesCtl = new ParamControl(exec, context, 14,2,"btn-out", "Out");
        int_set.add(mutesCtl);

        ParamControl solosCtl;

        solosCtl = new ParamControl(exec, context, 16,2,"btn-left", "Left");
        int_set.add(solosCtl);
        solosCtl = new ParamControl(exec, context, 16,3,"btn-right", "Right");
        int_set.add(solosCtl);

        ParamControl userACtl;

        userACtl = new ParamControl(exec, context, 14,3,"btn-rtz", "Rtz");
        int_set.add(userACtl);
        userACtl = new ParamControl(exec, context, 14,4,"btn-rt End", "Rt End");
        int_set.add(userACtl);

        ParamControl userBCtl;

        userBCtl =  new ParamControl(exec, context,15,0,"btn-stop", "Stop");
        int_set.add(userBCtl);
        userBCtl =  new ParamControl(exec, context,15,1,"btn-play", "Play");
        int_set.add(userBCtl);

        return int_set;
    }

    /**
     * Called back by the timer, and writes three zero values to the device port each time it
     * fires.
     */
    @Override
    public final void timeout()
    {context.port.send(0x00, 0x00, 0x00);}

    /**
     * Any other control change, including controller 0 with other values, reaches the base class
     * fan-out unchanged.
     */
    @Override
    public final void onControlChange(int channel, int controller, int data)
    {
        // controller 0 with value 127 is not forwarded
        if(controller== 0 && data==127)
        {return;}
        else
        {super.onControlChange(channel, controller, data);}
    }
}
