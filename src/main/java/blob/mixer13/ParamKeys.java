package blob.mixer13;

import blob.mixer37.MicInput;
import blob.effect7.BaseEffect;
import blob.mixer11.Channel;
import blob.mixer34.BoundNode;
import blob.mixer34.Key;
import blob.mixer34.ListNode;
import blob.rack2.Module;

/**
 * Key definitions shared by the mixer nodes. Several groups reuse one name string, so the same
 * stored key can appear under different groups.
 */
public final class ParamKeys {

	/** Where a channel view's track keeps the nodes that no key group names. */
	public static final class Placement {

		/** The processor slot of a channel view (compressor3.CompressorModule). */
		public static final Key<blob.nodes.ProcessorNode.Entry> unassigned =
				Key.<blob.nodes.ProcessorNode.Entry> of("proc", blob.nodes.ProcessorNode.Entry.class);

		public Placement() {
		}

	}

	public static final class MixParams {

		public static final Key<Channel> amm = Key.<Channel> of("amm", Channel.class);
		/**
		 * Same key object as SourceParams.src, not a separate key.
		 */
		public static final Key<Integer> source = SourceParams.src;
		public static final Key<Float> weight = Key.ofFloat("weight");

		public MixParams() {
		}

	}

	public static final class ChannelParams {

		public static final Key<String> name = Key.ofString("name");
		public static final Key<Integer> color = Key.ofInteger("color");
		public static final Key<Integer> icon = Key.ofInteger("icon");
		public static final Key<ListNode<SignalGroupSink>> in = Key.<SignalGroupSink> ofChild("in");
		public static final Key<Integer> srcSel = Key.ofInteger("srcSel");
		public static final Key<Float> dOut = Key.ofFloat("dOut");

		public ChannelParams() {
		}

	}

	public static final class DynamicsParams {

		public static final class MixWetDryParams {

			public static final Key<Float> wet = Key.ofFloat("wet");
			public static final Key<Float> dry = Key.ofFloat("dry");

			public MixWetDryParams() {
			}

		}

		public static final Key<Float> thr = Key.ofFloat("thr");
		public static final Key<Float> attack = Key.ofFloat("attack");
		public static final Key<Float> hold = Key.ofFloat("hold");
		public static final Key<Float> release = Key.ofFloat("release");
		public static final Key<Float> range = Key.ofFloat("range");
		public static final Key<Float> ratio = Key.ofFloat("ratio");
		/**
		 * Reuses the top-level mode key so dynamics and other nodes share "mode".
		 */
		public static final Key<Integer> mode = ParamKeys.mode;
		public static final Key<Float> inGain = Key.ofFloat("inGain");
		public static final Key<Float> knee = Key.ofFloat("knee");
		public static final Key<Boolean> softKnee = Key.ofBoolean("softKnee");
		public static final Key<Boolean> autoTime = Key.ofBoolean("autoTime");
		public static final Key<Boolean> autoGain = Key.ofBoolean("autoGain");

		public DynamicsParams() {
		}

	}

	/** The dynamics key the strip builders use beyond DynamicsParams: ducker, the gate's range as stored in a ducker. */
	public static final class Dynamics {

		public static final Key<Float> ducker = Key.ofFloat("ducker");

		public Dynamics() {
		}

	}

	public static final class HeadampParams {

		public static final Key<MicInput> headamp = Key.of("headamp", MicInput.class);

		public HeadampParams() {
		}

	}

	public static final class InputParams {

		public static final Key<Boolean> inv = Key.ofBoolean("inv");
		public static final Key<Float> trim = Key.ofFloat("trim");
		public static final Key<Float> bal = Key.ofFloat("bal");
		/** The input stage's tap switch; same "tap" name as RoutingParams.tap, a separate Key. */
		public static final Key<Boolean> tap = Key.ofBoolean("tap");

		public InputParams() {
		}

	}

	public static final class SourceParams {

		public static final Key<Integer> src = Key.ofInteger("src");
		public static final Key<Integer> grp = Key.ofInteger("grp");

		public SourceParams() {
		}

	}

	public static final class LinkParams {

		public static final Key<Boolean> linked = Key.ofBoolean("linked");

		public LinkParams() {
		}

	}

	public static final class RoutingParams {

		/**
		 * Has the same "src" name as SourceParams.src but is a separate Key instance.
		 */
		public static final Key<Integer> src = Key.ofInteger("src");
		public static final Key<Integer> srcGrp = Key.ofInteger("srcGrp");
		public static final Key<Integer> srcR = Key.ofInteger("srcR");
		public static final Key<Integer> srcGrpR = Key.ofInteger("srcGrpR");
		public static final Key<Integer> ret = Key.ofInteger("ret");
		public static final Key<Integer> retGrp = Key.ofInteger("retGrp");
		public static final Key<Integer> tap = Key.ofInteger("tap");
		/** The bus type of a bus configuration node: its tap routing choice (the same key as tap). */
		public static final Key<Integer> busType = tap;
		/** The group a channel's bus configuration assigns it to. */
		public static final Key<Integer> group = Key.ofInteger("grp");

		public RoutingParams() {
		}

	}

	public static final class MeterParams {

		/**
		 * Stored names are short forms of the field names, such as "mLvl" and "lvl".
		 */
		public static final Key<Float> meterLevel = Key.ofFloat("mLvl");
		public static final Key<Boolean> meterOn = Key.ofBoolean("mOn");
		public static final Key<Boolean> stereoOn = Key.ofBoolean("stOn");
		public static final Key<Boolean> rawOn = Key.ofBoolean("rawOn");
		/**
		 * Same "on" name as the top-level on key.
		 */
		public static final Key<Boolean> on = Key.ofBoolean("on");
		public static final Key<Float> pan = Key.ofFloat("pan");
		public static final Key<Float> width = Key.ofFloat("width");
		public static final Key<Float> level = Key.ofFloat("lvl");
		/**
		 * Same "tap" name as RoutingParams.tap.
		 */
		public static final Key<Integer> tap = Key.ofInteger("tap");

		public MeterParams() {
		}

		/**
		 * The key of the meter node in a path.
		 */
		@Override
		public String toString() {
			return "meter";
		}

	}

	/**
	 * The meter node: its name in a path, and its keys reached through it (meter.level).
	 */
	public static final MeterParams meter = new MeterParams();

	public static final class RackParams {

		public static final Key<ListNode<InsertSlot>> insX = Key.ofChild("insX");
		public static final Key<BoundNode<Module>> rack = Key.ofChildren("rack");

		public RackParams() {
		}

	}

	/**
	 * The "+48v" name is also used as the layout key of the InputStage phantom row.
	 */
	public static final Key<Boolean> phantom = Key.ofBoolean("+48v");
	public static final Key<Boolean> pad = Key.ofBoolean("pad");
	public static final Key<BaseEffect> ducker = Key.of("ducker", BaseEffect.class);
	public static final Key<BaseEffect> limiter = Key.of("limiter", BaseEffect.class);
	public static final Key<Boolean> on = Key.ofBoolean("on");
	public static final Key<Integer> model = Key.ofInteger("model");
	public static final Key<Integer> mode = Key.ofInteger("mode");
	/**
	 * Shares "lvl" with MeterParams.level.
	 */
	public static final Key<Float> level = Key.ofFloat("lvl");
	public static final Key<Float> gain = Key.ofFloat("gain");
	public static final Key<Float> freq = Key.ofFloat("freq");
	public static final Key<Float> q = Key.ofFloat("q");
	public static final Key<Integer> type = Key.ofInteger("type");
	public static final Key<Integer> value = Key.ofInteger("value");
	public static final Key<Float> mix = Key.ofFloat("mix");
	public static final Key<DelaySettings> delay = Key.<DelaySettings> of("delay", DelaySettings.class);
	public static final Key<Float> time = Key.ofFloat("time");
	public static final Key<Boolean> solo = Key.ofBoolean("solo");
	public static final Key<Boolean> mute = Key.ofBoolean("mute");
	public static final Key<Boolean> mono = Key.ofBoolean("mono");
	public static final Key<Boolean> dim = Key.ofBoolean("dim");
	public static final Key<Boolean> boost = Key.ofBoolean("boost");

	public static final class Limiter {

		public static final Key<Integer> meterMode = Key.ofInteger("meterMode");

	}

	/**
	 * Node categories (Node2.category) that the channel sections and links group by: the
	 * dynamics link keeps category 5 (see mixer29.LinkedChannels, chain4.LimiterChain).
	 */
	public static final class Category {

		public static final int DYNAMICS = 5;

	}

	// ---- The keys above under the other names that callers use for them ----

	public static final Key<Boolean> linked = LinkParams.linked;
	public static final Key<Integer> ModelChoice = model;

	/** The node groups, reached through an instance as the key holders are (headamp.headamp). */
	public static final HeadampParams headamp = new HeadampParams();
	public static final ChannelParams channel = new ChannelParams();
	public static final InputParams input = new InputParams();
	public static final RackParams rack = new RackParams();
	public static final DynamicsParams dynamics = new DynamicsParams();

	/** The main bus node, as the button surfaces address its level: main.lvl. */
	public static final Key<Float> MAIN = Key.ofFloat("main");

	/** A processor's selection control (which of its chains is shown), read under its path. */
	public static final Key<Integer> selection = Key.ofInteger("sel");

	/** A source's routing switch, as the source setup binds it: the source's mute. */
	public static final Key<Boolean> ROUTING = mute;

	/** The keys of a source's signal parameters, as the source setup reads them. */
	public static final class ModeParam {

		/** The signal's level: the same key as level ("lvl"). */
		public static final Key<Float> LEVEL = level;

		private ModeParam() {
		}

	}

	public static final class ModuleParams {

		/** The amount key of a dynamics bank node (sections.BankSectionBuilder; its on and mode are on, mode). */
		public static final Key<Float> AMOUNT = Key.ofFloat("amount");

		public static final class DynamicsParams {

			/** The level of a bank layout (sections.LevelControl), under the level key. */
			public static final Key<Float> SOLO_MODE = ParamKeys.level;

		}

	}

}
