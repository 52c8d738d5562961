/*
 * Builds the data-model tree for the monitor and solo section. createSoloConfig makes a
 * MonitorChannels node that holds the solo switches and two output nodes, each made by
 * createMonitorBus. Those two outputs are kept in an array for getChannels and are also added as
 * children of a list node keyed "ch". Each output node groups its settings into child nodes keyed
 * "dim", "out" and "src", with parameters read from keys under "cfg.mon.<n>". The parameter
 * factories, context and io come from ChannelBase.
 */
package blob.monitor;

import blob.ek.LinearAxis;
import blob.binding3.MaxFloatProperty;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.ep.DecibelAxis;
import blob.dynamics5.DelayParams;
import blob.mixer37.MixerBase;
import blob.mixer37.PrefKeys.MonitorKeys.MonitorSettingKeys;
import blob.mixer13.ChannelBase;
import blob.mixer13.ParamKeys;
import blob.mixer33.ChannelSource;
import blob.mixer33.ChannelSource.Channel;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.od.ChoiceOption;
import blob.nodes2.Node2;
import blob.sessions.TalkbackMixerSession;

public final class MonitorSection extends ChannelBase<ChannelSource, MixerBase<?>> {
	public MonitorSection(TalkbackMixerSession s) {
		super(s);
	}

	/**
	 * Only the mute switch stays enabled; dim, mono and LR swap are created with stored keys but
	 * switched off with setEnabled(false). The outputs array is set before the loop below, which
	 * adds those same two channel objects under the "ch" list, so getChannels and the tree share
	 * them.
	 */
	public final MonitorChannels createSoloConfig() {
		MonitorChannels solo = new MonitorChannels();

		solo.setParam(ParamKeys.mute, boolParam("cfg.solo.mute", false));
		solo.setParam(ParamKeys.dim, boolParam("cfg.solo.$dim", false)).setEnabled(false);
		solo.setParam(ParamKeys.mono, boolParam("cfg.solo.$mono", false)).setEnabled(false);
		// lrSwap uses a plain string key rather than a ParamKeys constant, and its display name is
		// set by hand.
		Node2 swap = solo.setParam("lrSwap", boolParam("cfg.solo.$flip", false));
		swap.name = "LR Swap";
		swap.setEnabled(false);

		solo.outputs = new Channel[]{createMonitorBus(0), createMonitorBus(1)};

		DataModelNode outputs = new ListModel();
		outputs.getProperties().key = "ch";
		for (Channel channel : solo.outputs) outputs.addChild(channel, false);
		solo.addChild(outputs, false);

		return solo;
	}

	/**
	 Builds the settings node of one monitor output (0 = phones, 1 = speakers).
	 */
	private MonitorOutput createMonitorBus(int ch) {
		MonitorOutput res = new MonitorOutput();
		res.getProperties().name = ch == 0 ? "Phones" : "Speakers";
		// ch is zero-based but the stored keys are one-based: ch 0 gives "cfg.mon.1" and ch 1
		// gives "cfg.mon.2".
		String prefix = "cfg.mon." + (ch + 1);

		res.addNode(new DelayParams(prefix, context), MonitorSettingKeys.MONITOR_BUS);

		// Each of the three dim values gets its own axis object with the same " dB" unit and step
		// argument of 1. Only the first two arguments differ: 40 and 0 for both dims, 0 and 24 for
		// the band-solo trim.
		DataModelNode group = new DataModelNode();
		(group.getProperties()).key = "dim";

		group.setParam(MonitorSettingKeys.MONITOR_GAIN,
				floatParam(prefix + ".dim", new LinearAxis(40f, 0f, 1f, " dB", 0, "Dim", 0f)));
		group.setParam("pfl", floatParam(prefix + ".pfldim", new LinearAxis(40f, 0f, 1f, " dB", 0, "PFL Dim", 0f)));
		group.setParam("eq", floatParam(prefix + ".eqbdtrim", new LinearAxis(0f, 24f, 1f, " dB", 0, "Band Solo", 0f)));
		res.addChild(group, false);

		group = new DataModelNode();
		(group.getProperties()).key = "out";
		(group.getProperties()).name = "Output";
		group.setParam(ParamKeys.InputParams.inv, boolParam(prefix + ".inv", false));
		group.setParam(ParamKeys.MeterParams.pan, floatParam(prefix + ".pan", io.pan));
		group.setParam(ParamKeys.MeterParams.width, floatParam(prefix + ".wid", io.getScale("wid")));

		// The limiter axis takes -40 and 0 as its first two arguments, unlike the dim axes.
		var lim = new LinearAxis(-40f, 0f, 1f, " dB", 0, "Limiter", 0f);
		group.setParam("limit", floatParam(prefix + ".lim", lim));

		// The level parameter exists only on the speakers output (ch 1), and only when the session
		// context's index is 2; otherwise the "out" group has no level entry.
		if (ch == 1 && context.getContext().index == 2)
			group.setParam(ParamKeys.level, floatParam(prefix + ".lvl", io.levelScale));
		res.addChild(group, false);

		group = new DataModelNode();
		(group.getProperties()).key = "src";
		(group.getProperties()).name = "Source";
		// The source is stored as text, defaulting to "OFF". The stored text list and the
		// TextChoice list line up by position, each TextChoice numbered with its index (for
		// example, "MTX.1" sits at 5 next to "Matrix 1", 5). An entry added to one list needs a
		// matching entry at the same place in the other.
		var src = stringParam(prefix + ".src", "OFF");
		var opt = new ChoiceOption(src, new String[]{"OFF", "MAIN.1", "MAIN.2", "MAIN.3", "MAIN.4",
			"MTX.1", "MTX.2", "MTX.3", "MTX.4", "MTX.5", "MTX.6", "MTX.7", "MTX.8",
			"BUS.1", "BUS.2", "BUS.3", "BUS.4", "BUS.5", "BUS.6", "BUS.7", "BUS.8",
			"BUS.9", "BUS.10", "BUS.11", "BUS.12", "BUS.13", "BUS.14", "BUS.15", "BUS.16",
			"AUX.1", "AUX.2", "AUX.3", "AUX.4", "AUX.5", "AUX.6", "AUX.7", "AUX.8"},
			() -> new ChoiceScale("Source", new TextChoice[]{new TextChoice("Off", 0, 0),
						new TextChoice("Main 1", 1, 1),
						new TextChoice("Main 2", 2, 2),
						new TextChoice("Main 3", 3, 3),
						new TextChoice("Main 4", 4, 4),
						new TextChoice("Matrix 1", 5, 5),
						new TextChoice("Matrix 2", 6, 6),
						new TextChoice("Matrix 3", 7, 7),
						new TextChoice("Matrix 4", 8, 8),
						new TextChoice("Matrix 5", 9, 9),
						new TextChoice("Matrix 6", 10, 10),
						new TextChoice("Matrix 7", 11, 11),
						new TextChoice("Matrix 8", 12, 12),
						new TextChoice("Bus 1", 13, 13),
						new TextChoice("Bus 2", 14, 14),
						new TextChoice("Bus 3", 15, 15),
						new TextChoice("Bus 4", 16, 16),
						new TextChoice("Bus 5", 17, 17),
						new TextChoice("Bus 6", 18, 18),
						new TextChoice("Bus 7", 19, 19),
						new TextChoice("Bus 8", 20, 20),
						new TextChoice("Bus 9", 21, 21),
						new TextChoice("Bus 10", 22, 22),
						new TextChoice("Bus 11", 23, 23),
						new TextChoice("Bus 12", 24, 24),
						new TextChoice("Bus 13", 25, 25),
						new TextChoice("Bus 14", 26, 26),
						new TextChoice("Bus 15", 27, 27),
						new TextChoice("Bus 16", 28, 28),
						new TextChoice("Aux 1", 29, 29),
						new TextChoice("Aux 2", 30, 30),
						new TextChoice("Aux 3", 31, 31),
						new TextChoice("Aux 4", 32, 32),
						new TextChoice("Aux 5", 33, 33),
						new TextChoice("Aux 6", 34, 34),
						new TextChoice("Aux 7", 35, 35),
						new TextChoice("Aux 8", 36, 36)}));
		group.setParam(ParamKeys.SourceParams.src, opt).setMirrored();

		group.setParam(ParamKeys.InputParams.trim, floatParam(prefix + ".srclvl", io.levelScale));
		// The mix uses a fresh decibel ruler whose unit text is set to "Src Mix", while the trim
		// reuses io's level scale.
		DecibelAxis.DecibelRuler mixScale = new DecibelAxis.DecibelRuler();
		mixScale.unit = "Src Mix";
		group.setParam(ParamKeys.mix, floatParam(prefix + ".srcmix", mixScale));

		res.addChild(group, false);

		return res;
	}

	/**
	 * Root node returned by createSoloConfig. outputs is filled there, and getChannels returns
	 * that same array rather than a copy, so callers see the live array.
	 */
	public static final class MonitorChannels extends DataModelNode implements ChannelSource {
		Channel[] outputs;

		@Override
		public final Channel[] getChannels() {
			return outputs;
		}
	}

	/**
	 * Output settings node that exposes no input or output level property: both getters return
	 * null, so code reading it through ChannelSource.Channel has to handle null.
	 */
	static final class MonitorOutput extends DataModelNode implements ChannelSource.Channel {
		@Override
		public final MaxFloatProperty getInput() {
			return null;
		}

		@Override
		public final MaxFloatProperty getOutput() {
			return null;
		}
	}
}
