/*
 * Builds the four effect slots of an EffectProcessor and binds every effect parameter to a device
 * path. The constructor runs one SlotBuilder per slot. Its build method creates an EffectSlot,
 * points the slot's two outputs at the pre and post properties of the slot's track, and registers
 * an integer type model. It then constructs the twelve effect modules, each through a build method
 * that makes one BindingFactory per parameter via bindParam. Finally the slot listens to the type
 * model and applies its current value, and EffectSlot.findModule maps type values 0 to 11 onto
 * those modules.
 */
package blob.effects8;

import blob.adapter2.AdapterFactory;
import blob.base2.BindingFactory;
import blob.binding3.MaxFloatProperty;
import blob.dynamics9.EffectProcessor;
import blob.ek.BucketedScale;
import blob.ek.BucketedScale.Bucket;
import blob.ek.LinearAxis;
import blob.ember.DevicePaths;
import blob.mixer13.ChannelBase;
import blob.mixer13.ParamKeys;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.layout2.MixerLayout;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.effects9.IntRangeParam;
import blob.effects9.ParamFactory.LinearIntParam;
import blob.effects9.ParamFactory.ScaledIntParam;
import blob.rack2.EmptyRack;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.rack2.ModuleInfo;
import blob.rack2.Rack;
import blob.scale.BaseScale;
import blob.track.Track;

/**
 * <p> Four effect slots, each able to host one of twelve effect modules. </p>
 */
public final class EffectChain extends Rack<ModuleBank>
{

public EffectChain(final EffectProcessor mixer)
{
// Both the module count passed here and the banks array length are 4; the loop below fills one
// bank per index.
initModules(4);
banks = new ModuleBank[4];
for (int s = 0; s < banks.length; s++)
{
// The loop index becomes the slot index, which selects both the device path of every parameter and
// the track used for the slot's outputs.
banks[s] = new SlotBuilder(mixer, s, this).build();
}
}

/**
 * <p> Assembles a slot of modules for a {@link EffectProcessor}, registering their bindings with
 * its event router. </p>
 */
public static final class SlotBuilder extends ChannelBase<EffectSlot, EffectProcessor>
{

/**
 * Slot number from the constructor; bindParam, the fxType path and the track lookup in build all
 * use it.
 */
private final int index;
/**
 * Created once per builder and passed to the pre-delay binding of Reverb, StereoReverb and
 * PlateReverb, so those three share one scale object.
 */
private final BaseScale preDelayParam;
/**
 * Shared in the same way by the Reverb and PlateReverb time bindings; StereoReverb builds its own
 * time scale with a third bucket from 10 to 20.
 */
private final BaseScale timeParam;
private final Rack<?> owner;

public SlotBuilder(final EffectProcessor processor, final int index, final EffectChain owner)
{
super(processor);
this.index = index;
this.owner = owner;
preDelayParam = new LinearAxis(90, 200, 1, " ms", 0, "Pre Delay", 0);
timeParam = new IntRangeParam(new BucketedScale.Bucket[] {
new Bucket(0.1f, 5, 0.1f),
new Bucket(5, 10, 0.5f), }, 0, 60, " s", 1, "Time");
}

public final EffectSlot build()
{
final EffectSlot slot = new EffectSlot(owner, index);
// The track is found by offset from the routing's firstTrack: with firstTrack 20, slot 2 uses
// channels[22]. The cast requires the context model to be a MixerLayout.
final Track track = context.channels[((MixerLayout) context.model).routing.firstTrack + index];
// Index 0 of outputs is the track's pre property and index 1 its post property.
slot.outputs = new MaxFloatProperty[] { track.pre, track.post };
final AdapterFactory f = context.adapterFactory;
// Integer model at the slot's type path, starting at 0; its value is what applyIndex receives, and
// it selects among the twelve modules.
final Model modulator = f.forInt(DevicePaths.fxType(index), 0);
registry.addHandler(modulator);
slot.modulator = modulator;
// Each field number is the type value findModule maps to it, so effect0 is Reverb and effect1
// StereoReverb regardless of how the build methods are ordered; keep these assignments and
// findModule in step.
slot.effect0 = buildReverb(slot);
slot.effect1 = buildStereoReverb(slot);
slot.effect2 = buildPlateReverb(slot);
slot.effect3 = buildGatedReverb(slot);
slot.effect4 = buildMonoDelay(slot);
slot.effect5 = buildStereoDelay(slot);
slot.effect6 = buildPingPongDelay(slot);
slot.effect7 = buildLcrDelay(slot);
slot.effect8 = buildChorus(slot);
slot.effect9 = buildFlanger(slot);
slot.effect10 = buildPhaser(slot);
slot.effect11 = buildPitchShifter(slot);
// The listener is attached only after all twelve fields are filled, and applyIndex is then called
// once with the current model value so the slot starts from it without waiting for a change.
modulator.addListener((DataListener) slot);
slot.applyIndex(slot.modulator.getValue());
return slot;
}

// == building ==

private final StereoReverb buildStereoReverb(final EffectSlot slot)
{
// Eight parameters; unlike Reverb and PlateReverb it gives its time binding a fresh scale with a
// third bucket from 10 to 20, while pre-delay still uses the shared scale.
final StereoReverb reverb = new StereoReverb(slot);
// Hall and Room are paired with the integers 0 and 1.
reverb.setParam("type",
bindParam("stereo_reverb", "type").integerBinding(
new ChoiceScale("Type", new TextChoice[] {
new TextChoice("Hall", 0, 0),
new TextChoice("Room", 1, 1),
})));
reverb.setParam("pDly", bindParam("stereo_reverb", "pre_delay")
.floatBinding(preDelayParam));
reverb.setParam("t", bindParam("stereo_reverb", "reverb_time")
.floatBinding(new IntRangeParam(new BucketedScale.Bucket[] {
new Bucket(0.1f, 5, 0.1f),
new Bucket(5, 10, 0.5f),
new Bucket(10, 20, 1), }, 0, 70, " s", 1, "Time")));
reverb.setParam("sc", bindParam("stereo_reverb", "spread").floatBinding(
new LinearAxis(0, 100, 1, " %", 0, "Spread", 0)));
reverb.setParam("lg", bindParam("stereo_reverb", "lo_gain").floatBinding(
new ScaledIntParam(-12, 12, 0, 48, " dB", 1, "Lo Gain", 0.5f)));
reverb.setParam("lf",
bindParam("stereo_reverb", "lo_frequency")
.floatBinding(new LinearIntParam(125, 2000, 0, 48, " Hz", 0, "Lo Freq", 0.2f)));
reverb.setParam("hg", bindParam("stereo_reverb", "hi_gain").floatBinding(
new ScaledIntParam(-12, 12, 0, 48, " dB", 1, "Hi Gain", 0.5f)));
reverb.setParam("hf",
bindParam("stereo_reverb", "hi_frequency")
.floatBinding(new LinearIntParam(1000, 16000, 0, 48, " Hz", 0, "Hi Freq", 0.8f)));
return reverb;
}

private final PlateReverb buildPlateReverb(final EffectSlot slot)
{
// Four parameters; pre-delay and time reuse the builder's shared scales, and the four plate types
// are paired with 0 to 3.
final PlateReverb plate = new PlateReverb(slot);
plate.setParam("type",
bindParam("plate_reverb", "type").integerBinding(
new ChoiceScale("Type", new TextChoice[] {
new TextChoice("Warm", 0, 0),
new TextChoice("Hard", 1, 1),
new TextChoice("Bright", 2, 2),
new TextChoice("dark", 3, 3), })));
plate.setParam("pDly", bindParam("plate_reverb", "pre_delay").floatBinding(preDelayParam));
plate.setParam("t", bindParam("plate_reverb", "reverb_time").floatBinding(timeParam));
plate.setParam("hf", bindParam("plate_reverb", "hi_dump").floatBinding(
new LinearIntParam(500, 16000, 0, 60, " Hz", 0, "Hi Damp", 0.8f)));
return plate;
}

private final Reverb buildReverb(final EffectSlot slot)
{
// Type value 0 of the slot. Four parameters: four room types paired with 0 to 3, the shared
// pre-delay and time scales, and a spread percentage axis.
final Reverb reverb = new Reverb(slot);
reverb.setParam("type",
bindParam("reverb", "type").integerBinding(
new ChoiceScale("Type", new TextChoice[] {
new TextChoice("Hall", 0, 0),
new TextChoice("Room", 1, 1),
new TextChoice("Studio", 2, 2),
new TextChoice("Live", 3, 3), })));
reverb.setParam("pDly", bindParam("reverb", "pre_delay").floatBinding(preDelayParam));
reverb.setParam("t", bindParam("reverb", "reverb_time").floatBinding(timeParam));
reverb.setParam("sc", bindParam("reverb", "spread").floatBinding(
new LinearAxis(0, 100, 1, " %", 0, "Spread", 0)));
return reverb;
}

private final GatedReverb buildGatedReverb(final EffectSlot slot)
{
// Three parameters; the level key comes from ParamKeys.level instead of a string literal. The time
// scale uses three buckets whose edges meet at 100 and 1000, ending at 3000.
final GatedReverb gate = new GatedReverb(slot);
gate.setParam("type", bindParam("gate_reverb", "type").integerBinding(
new ChoiceScale("Type", new TextChoice[] {
new TextChoice("Fast", 0, 0),
new TextChoice("Slow", 1, 1), })));
gate.setParam(ParamKeys.level,
bindParam("gate_reverb", "gate_level").floatBinding(
new ScaledIntParam(-48, 0, 0, 48, " dB", 0, "Gate", 0.5f)));
gate.setParam("t", bindParam("gate_reverb", "gate_time").floatBinding(
new IntRangeParam(new Bucket[] {
new Bucket(10, 100, 1), new Bucket(100, 1000, 10),
new Bucket(1000, 3000, 100), }, 0, 200, " ms", 1, "Time")));
return gate;
}

private final MonoDelay buildMonoDelay(final EffectSlot slot)
{
// Three parameters. The time axis comes from createTimeParam, which returns a new instance, so
// setting digits to 3 here leaves the other delays' time axes untouched.
final MonoDelay delay = new MonoDelay(slot);
final BindingFactory timeBinding = bindParam("mono_delay", "delay_time");
final LinearAxis time = createTimeParam();
time.digits = 3;
delay.setParam("t", timeBinding.floatBinding(time));
delay.setParam("fbk",
bindParam("mono_delay", "feedback")
.floatBinding(new LinearAxis(0, 100, 1, "", 0, "Feedback", 0.5f)));
delay.setParam("hf",
bindParam("mono_delay", "hi_dump")
.floatBinding(new LinearIntParam(500, 16000, 0, 60, " Hz", 0, "Hi Damp", 0.8f)));
return delay;
}

private final Chorus buildChorus(final EffectSlot slot)
{
// Six parameters. The rate scale uses three buckets meeting at 0.5 and 5; Flanger and Phaser build
// identical but separate rate scales.
final Chorus chorus = new Chorus(slot);
chorus.setParam("rate", bindParam("chorus", "rate").floatBinding(
new IntRangeParam(new BucketedScale.Bucket[] {
new Bucket(0.05f, 0.5f, 0.01f),
new Bucket(0.5f, 5, 0.1f),
new Bucket(5, 10, 0.5f), }, 0, 100, " Hz", 1, "Rate")));
chorus.setParam("depth", bindParam("chorus", "depth")
.floatBinding(new LinearAxis(0, 100, 1, " %", 0, "Depth", 0)));
chorus.setParam("t", bindParam("chorus", "delay_time").floatBinding(
new LinearAxis(0, 100, 1, " ms", 0, "Delay", 0)));
chorus.setParam("lc", bindParam("chorus", "hi_pass").floatBinding(
new LinearIntParam(22, 2000, 0, 78, " Hz", 0, "Lo-Cut", 0.1f)));
chorus.setParam("hf", bindParam("chorus", "hi_damp").floatBinding(
new LinearIntParam(500, 16000, 0, 60, " Hz", 0, "Hi Damp", 0.8f)));
chorus.setParam("sc", bindParam("chorus", "spread").floatBinding(
new LinearAxis(0, 100, 1, " %", 0, "Spread", 0)));
return chorus;
}

private final Flanger buildFlanger(final EffectSlot slot)
{
// Four parameters: rate, depth, delay time and phase, each with its own scale object.
final Flanger flanger = new Flanger(slot);
flanger.setParam("rate", bindParam("flanger", "rate").floatBinding(
new IntRangeParam(new BucketedScale.Bucket[] {
new Bucket(0.05f, 0.5f, 0.01f),
new Bucket(0.5f, 5, 0.1f),
new Bucket(5, 10, 0.5f), }, 0, 100, " Hz", 1, "Rate")));
flanger.setParam("depth", bindParam("flanger", "depth")
.floatBinding(new LinearAxis(0, 100, 1, " %", 0, "Depth", 0)));
flanger.setParam("t", bindParam("flanger", "delay_time")
.floatBinding(new LinearAxis(0, 100, 1, " ms", 0, "Delay", 0)));
flanger.setParam("p", bindParam("flanger", "phase")
.floatBinding(new LinearAxis(0, 180, 1, "°", 0, "Phase", 0)));
return flanger;
}

private final Phaser buildPhaser(final EffectSlot slot)
{
final Phaser phaser = new Phaser(slot);
phaser.setParam("rate", bindParam("phaser", "rate").floatBinding(
new IntRangeParam(new BucketedScale.Bucket[] {
new Bucket(0.05f, 0.5f, 0.01f),
new Bucket(0.5f, 5, 0.1f),
new Bucket(5, 10, 0.5f), }, 0, 100, " Hz", 1, "Rate")));
// The labels 4, 8, 12 and 16 are paired with 0 to 3, so the bound integer is the label's position,
// not the stage count; choosing 12 gives 2.
phaser.setParam("st", bindParam("phaser", "stage").integerBinding(
new ChoiceScale("Stage", new TextChoice[] {
new TextChoice("4", 0, 0),
new TextChoice("8", 1, 1),
new TextChoice("12", 2, 2),
new TextChoice("16", 3, 3), })));
phaser.setParam("resp", bindParam("phaser", "resonance")
.floatBinding(new LinearAxis(0, 10, 1, "", 0, "Resonance", 0)));
phaser.setParam("p", bindParam("phaser", "phase").floatBinding(
new LinearAxis(0, 180, 1, "°", 0, "Phase", 0)));
return phaser;
}

private final PitchShifter buildPitchShifter(final EffectSlot slot)
{
final PitchShifter pitch = new PitchShifter(slot);
// Two voices. Local keys are zero-based while device names are one-based: i = 0 registers pitch0
// and c0 bound to pitch_1 and fine_1, and i = 1 registers pitch1 and c1 bound to pitch_2 and
// fine_2.
for (int i = 0; i < 2; i++)
{
pitch.setParam("pitch" + i, bindParam("pitch_shifter", "pitch_" + (i + 1)).floatBinding(
new ScaledIntParam(-24, 24, 0, 48, "", 0, "Pitch " + (i + 1), 0.5f)));
pitch.setParam("c" + i, bindParam("pitch_shifter", "fine_" + (i + 1)).floatBinding(
new ScaledIntParam(-50, 50, 0, 100, " Cent", 0, "Fine " + (i + 1),
0.5f)));
}
return pitch;
}

private final LcrDelay buildLcrDelay(final EffectSlot slot)
{
// Eight parameters. The centre time uses key t like the other delays, while left and right use tl
// and tr.
final LcrDelay lcr = new LcrDelay(slot);
lcr.setParam("hf", bindParam("delay_lcr", "hi_damp").floatBinding(
new LinearIntParam(500, 16000, 0, 60, " Hz", 0, "Hi Damp", 0.8f)));
final BindingFactory leftBinding = bindParam("delay_lcr", "delay_time_l");
// Each tap gets its own axis from createTimeParam, so left and right can show 1 digit while the
// centre shows 3 without affecting each other.
final LinearAxis leftTime = createTimeParam();
leftTime.digits = 1;
lcr.setParam("tl", leftBinding.floatBinding(leftTime));
final BindingFactory centerBinding = bindParam("delay_lcr", "delay_time_c");
final LinearAxis centerTime = createTimeParam();
centerTime.digits = 3;
lcr.setParam("t", centerBinding.floatBinding(centerTime));
final BindingFactory rightBinding = bindParam("delay_lcr", "delay_time_r");
final LinearAxis rightTime = createTimeParam();
rightTime.digits = 1;
lcr.setParam("tr", rightBinding.floatBinding(rightTime));
lcr.setParam("fbk",
bindParam("delay_lcr", "feedback")
.floatBinding(new LinearAxis(0, 100, 1, "", 0, "Feedback", 0.5f)));
lcr.setParam("lL",
bindParam("delay_lcr", "wet_level_l")
.floatBinding(new LinearAxis(0, 100, 1, "", 0, "Wet Level L", 0.5f)));
lcr.setParam("lC",
bindParam("delay_lcr", "wet_level_c")
.floatBinding(new LinearAxis(0, 100, 1, "", 0, "Wet Level C", 0.5f)));
lcr.setParam("lR",
bindParam("delay_lcr", "wet_level_r")
.floatBinding(new LinearAxis(0, 100, 1, "", 0, "Wet Level R", 0.5f)));
return lcr;
}

/**
 * Returns a new axis on every call because callers change its digits field afterwards; a shared
 * instance would let one caller's setting carry over to another.
 */
private static final LinearAxis createTimeParam()
{
return new LinearAxis(0, 3000, 1, " ms", 0, "Time", 0.5f);
}

private final StereoDelay buildStereoDelay(final EffectSlot slot)
{
final StereoDelay stereo = new StereoDelay(slot);
addDelayParams(stereo, "stereo_delay");
return stereo;
}

private final PingPongDelay buildPingPongDelay(final EffectSlot slot)
{
final PingPongDelay pingPong = new PingPongDelay(slot);
addDelayParams(pingPong, "ping-pong_delay");
return pingPong;
}

/**
 * Shared by StereoDelay and PingPongDelay, with module as the device name segment. It builds its
 * own time axis with 1500 where createTimeParam uses 3000, then adds feedback and hi_dump
 * bindings.
 */
private final void addDelayParams(final Module<?> chain, final String module)
{
final BindingFactory timeBinding = bindParam(module, "delay_time");
final LinearAxis time = new LinearAxis(0, 1500, 1, " ms", 0, "Time", 0.5f);
time.digits = 3;
chain.setParam("t", timeBinding.floatBinding(time));
chain.setParam("fbk", bindParam(module, "feedback")
.floatBinding(new LinearAxis(0, 100, 1, "", 0, "Feedback", 0.5f)));
chain.setParam("hf", bindParam(module, "hi_dump")
.floatBinding(new LinearIntParam(500, 16000, 0, 60, " Hz", 0, "Hi Damp", 0.8f)));
}

/**
 * Each call creates and registers a new BindingFactory on the controller's router, at the path
 * formed from this slot's index, the module name and the parameter name, with 0f as the third
 * argument. The strings become part of the path, so renaming one binds a different device
 * parameter, and calling twice for the same pair registers two handlers.
 */
private final BindingFactory bindParam(final String module, final String name)
{
final EventRouter router = context.getController();
final BindingFactory binding = new BindingFactory(
router, DevicePaths.fxParam(index, module, name), 0f);
router.addHandler(binding);
return binding;
}
}

// == container ==

/**
 * <p> One effect slot; holds the twelve effect modules and selects among them through its type
 * model. </p>
 */
public static final class EffectSlot extends ModuleBank
{

/**
 * Set only by SlotBuilder.build; until then they are null, and findModule returns null for indices
 * 0 to 11.
 */
Module<?> effect0, effect1, effect2, effect3, effect4, effect5,
effect6, effect7, effect8, effect9, effect10, effect11;

public EffectSlot(final Rack<?> parent, final int index)
{
super(parent, index);
// Two input properties, each a new MaxFloatProperty.
inputs = new MaxFloatProperty[2];
for (int i = 0; i < inputs.length; i++)
{
inputs[i] = new MaxFloatProperty();
}
}

@Override
public final Module<?> findModule(final int index)
{
// Any index outside 0 to 11, such as 12 or -1, yields a new EmptyRack built from bankIndex on each
// call rather than null.
switch (index)
{
case 0:
return effect0;
case 1:
return effect1;
case 2:
return effect2;
case 3:
return effect3;
case 4:
return effect4;
case 5:
return effect5;
case 6:
return effect6;
case 7:
return effect7;
case 8:
return effect8;
case 9:
return effect9;
case 10:
return effect10;
case 11:
return effect11;
default:
return new EmptyRack(bankIndex);
}
}

@Override
public final ModuleInfo[] getChannels()
{
// Passes 0 and 11, the first and last indices that findModule maps to modules.
return buildChannelRange(0, 11);
}
}
}
