package blob.builder;

import blob.action.CombineAction;
import blob.channel3.ChannelParam;
import blob.channel3.CurrentChannelControl;
import blob.channel3.CurrentLayerControl;
import blob.channel3.DynamicChannelSelect;
import blob.channel3.EffectRack;
import blob.channel3.MidiScrollLayer;
import blob.channel3.MuteGroupControl;
import blob.channel3.RoutedParam;
import blob.channel3.SelectChannelControl;
import blob.channel3.SelectLayer;
import blob.channel3.SendsOnFaderControl;
import blob.control4.Control;
import blob.registry2.ControlProvider;
import blob.midi3.ActionLayerChange;
import blob.midi3.ControllerRefAction;
import blob.midi3.MidiLabelRef;
import blob.showaction.IndexedAction;
import blob.mixer13.ParamKeys;
import blob.mixer34.PathUtil;
import blob.mixservice.ServiceContext;

/**
 * Builds preconfigured controls from the registry.
 */
public final class ControlBuilder {

    private final ControlProvider registry;

    public ControlBuilder(ServiceContext bus) {
        // Every control below is created by name through this registry.
        this.registry = bus.resolveSelf();
    }

    public final MuteGroupControl getMuteGroup(int group) {
        MuteGroupControl mg = registry.resolveName("mutegroup");
        // Each call returns a new mute group set to the given group number.
        mg.value = group;
        return mg;
    }

    public final IndexedAction getShowLayer() {
        IndexedAction sa = registry.resolveName("show");
        // Fixed index -10 is stored on the show action.
        sa.index = -10;
        return sa;
    }

    public final RoutedParam getLayerChannel(int layer) {
        // -1 selects the current channel; any other value resolves a layer control on that layer.
        RoutedParam channel = resolveChannel(layer);
        channel.followSof = true;
        channel.setPath(PathUtil.join(ParamKeys.mix, ParamKeys.MeterParams.level));
        return channel;
    }

    public final CurrentLayerControl getCurrentLayerChannel(int layer) {
        return loadLayer(layer, PathUtil.join(ParamKeys.mix, ParamKeys.MeterParams.pan));
    }

    public final CurrentLayerControl getLayerLabel(int layer) {
        // Column 0 and no following are set after loadLayer, which turns following on.
        CurrentLayerControl vo = loadLayer(layer, PathUtil.join(ParamKeys.HeadampParams.headamp, ParamKeys.gain));
        vo.followSof = false;
        vo.setColumn(0);
        return vo;
    }

    public final ChannelParam getChannelRef() {
        return getBusMasterCh(PathUtil.join(ParamKeys.mix, ParamKeys.MeterParams.level));
    }

    public final ChannelParam getCurrentValueRef() {
        ChannelParam chp = getBusMasterCh(PathUtil.join(ParamKeys.mix, ParamKeys.MeterParams.on));
        // Output inverted so the mix on key reads as lit when the channel is muted.
        chp.setInvertOutput(true);
        return chp;
    }

    public final ChannelParam getFxRef() {
        return getBusMasterCh(ParamKeys.solo.name);
    }

    public final RoutedParam getLayerChannelOn(int layer) {
        RoutedParam channel = resolveChannel(layer);
        // Same inversion as the bus master on key.
        channel.setInvertOutput(true);
        channel.setPath(PathUtil.join(ParamKeys.mix, ParamKeys.MeterParams.on));
        return channel;
    }

    public final RoutedParam getLayerChannelOff(int layer) {
        RoutedParam channel = resolveChannel(layer);
        channel.setPath(ParamKeys.solo.name);
        return channel;
    }

    public final CurrentLayerControl loadLayer(int layer, String path) {
        CurrentLayerControl val = registry.resolveName("currentLayer");
        // The layer number is written on the object refreshIfOn returns, and then followSof is set
        // to true on the control itself.
        val.getRouter().offset = layer;
        val.followSof = true;
        val.setPath(path);
        return val;
    }

    public final SelectChannelControl getSelectCh(int channel) {
        SelectChannelControl sc = registry.resolveName("selectCh");
        // Fixed index 1 with the requested channel.
        sc.value = 1;
        sc.channel = channel;
        return sc;
    }

    public final DynamicChannelSelect getDynChSelect() {
        DynamicChannelSelect mo = registry.resolveName("dynChSelect");
        // Source 0 is the default; the alternate uses 1 and the fixed variant 2 with an offset.
        mo.source = 0;
        return mo;
    }

    public final DynamicChannelSelect getDynChSelectAlt() {
        DynamicChannelSelect mo = registry.resolveName("dynChSelect");
        mo.source = 1;
        return mo;
    }

    public final Control getCurrentChannel(String key, int column) {
        // A null key yields the dummy control instead of an unpathed channel.
        if (key == null) return getDummy();
        CurrentChannelControl vo = registry.resolveName("currentChannel");
        Control ctrl = vo;
        vo.setPath(key);
        ctrl.setColumn(column);
        return ctrl;
    }

    public final DynamicChannelSelect getDynChSelectFixed(int channel) {
        DynamicChannelSelect mo = registry.resolveName("dynChSelect");
        mo.source = 2;
        mo.offset = channel;
        return mo;
    }

    public final MidiLabelRef getMidiLabel(String device, String key, int textMode) {
        MidiLabelRef mo = registry.resolveName("midiLabelRef");
        mo.textMode = textMode;
        ControllerRefAction lh = mo.labelHandler;
        lh.midiDeviceUid = device;
        lh.controllerUid = key;
        return mo;
    }

    /**
     * The parameter at the path on the selected channel, shown in the given column; a null path
     * gives the dummy control, which leaves the action layer empty.
     */
    public final Control loadActionLayer(String path, int column) {
        return getCurrentChannel(path, column);
    }

    public final SendsOnFaderControl getSendsOnFader(int index) {
        SendsOnFaderControl mo = registry.resolveName("sendsOnFader");
        mo.value = index;
        return mo;
    }

    public final SendsOnFaderControl getSendsOnFaderDefault() {
        SendsOnFaderControl mo = registry.resolveName("sendsOnFader");
        // Fixed index -12 is used for the default sends on fader.
        mo.value = -12;
        return mo;
    }

    private RoutedParam resolveChannel(int channel) {
        if (channel == -1) {
            return registry.resolveName("currentChannel");
        }
        CurrentLayerControl mo = registry.resolveName("currentLayer");
        mo.getRouter().offset = channel;
        return mo;
    }

    public final SelectLayer getSelectLayer(int layer) {
        SelectLayer sl = registry.resolveName("selectLayer");
        sl.layerIndex = layer;
        return sl;
    }

    public final ActionLayerChange getActionLayerChange(String targetUid, int actionId) {
        ActionLayerChange aa = registry.resolveName("actionLayerChange");
        aa.actionIndex = actionId;
        aa.setControllerName(targetUid);
        return aa;
    }

    public final ActionLayerChange getActionLayerChangeDefault(String targetUid) {
        ActionLayerChange aa = registry.resolveName("actionLayerChange");
        aa.actionIndex = 0;
        // Select mode 1 is set only for this default variant.
        aa.selectMode = 1;
        aa.setControllerName(targetUid);
        return aa;
    }

    public final MidiScrollLayer getMidiScrollLayer(int layer) {
        MidiScrollLayer aa = registry.resolveName("midiScrollLayer");
        aa.stepCount = layer;
        return aa;
    }

    /*
     * The controls of a surface's fixed buttons and knobs, by the registry names of the controls
     * they are: soft keys, channel meters, channel selection, sends on fader, and the selected
     * channel's parameters.
     */

    /** The function (soft) key with the given index. */
    public final Control functionKey(int index) {
        blob.channel3.SoftKeyControl key = registry.resolveName("softKeys");
        key.keyIndex = index;
        return key;
    }

    /** The meter of the layer channel in the given column. */
    public final Control meter(int index) {
        Control meter = registry.resolveName("chMeters");
        meter.setColumn(index);
        return meter;
    }

    /** A channel knob's push: it selects the channel, as the select buttons do. */
    public final Control knobPush(int index) {
        return getSelectCh(index);
    }

    /** The select button's channel selection action for the given column. */
    public final Control selectAction(int index) {
        Control select = registry.resolveName("chSelect");
        select.setColumn(index);
        return select;
    }

    /** The flip button: the faders take the sends (sends on fader, default set). */
    public final Control flip() {
        return getSendsOnFaderDefault();
    }

    /** The tap button: the selected channel's input tap switch. */
    public final Control tap() {
        return loadActionLayer(ParamKeys.InputParams.tap.name, -1);
    }

    /** The main knob: the selected channel's fader level. */
    public final Control mainKnob() {
        return loadActionLayer(PathUtil.join(ParamKeys.mix, ParamKeys.MeterParams.level), -1);
    }

    public final Control getDummy() {
        return registry.resolveName("dummy");
    }

    public final EffectRack getFx() {
        EffectRack rack = registry.resolveName("fx");
        rack.rackIndex = 0;
        // Rack 0 with fx index -1.
        rack.fxIndex = -1;
        return rack;
    }

    public final Control getSpill() {
        return registry.resolveName("spill");
    }

    private ChannelParam getBusMasterCh(String key) {
        // Bus master controls never follow.
        ChannelParam chp = registry.resolveName("busMasterCh");
        chp.followSof = false;
        chp.setPath(key);
        return chp;
    }

    public final Control getCurrentValue() {
        return registry.resolveName("currentValue");
    }

    /**
     * Combines an action with a label control: the combination shows the label control's text
     * and passes presses on to both.
     */
    public final CombineAction attachLabel(Control action, Control label) {
        CombineAction combine = registry.resolveName("comb");
        combine.getSubNodes().get(0).layers.appendLayer(label);
        combine.getSubNodes().get(0).layers.appendLayer(action);
        return combine;
    }

    public final CombineAction createCombine(Control... leds) {
        CombineAction combine = registry.resolveName("comb");
        // the first two controls are attached to the first sub node
        for (int i = 0; i < 2; i++) {
            Control led = leds[i];
            // Both controls are added as layers of the same first sub node, so both stay.
            combine.getSubNodes().get(0).layers.appendLayer(led);
        }
        return combine;
    }
}
