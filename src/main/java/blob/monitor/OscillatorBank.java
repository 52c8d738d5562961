/*
 * Holds two tone and noise generators as a singleton registered under "osc". Each Oscillator
 * creates its level, waveform and frequency models from the session's adapter factory, keyed by
 * the name AddressFormat gives for its index. It registers each model with the session's event
 * router so incoming changes reach it. Through ChannelSettings it exposes waveform as the int
 * setting and level as the float setting. It also exposes one switch per input track that has a
 * source, pairing the generator's routing port with that track's first source group.
 */
package blob.monitor;

import blob.wingremote.AddressFormat;
import blob.ek.LinearAxis;
import blob.base2.IntPairBinding;
import blob.binding3.MaxFloatProperty;
import blob.choice.ChoiceScale;
import blob.choice.Holder;
import blob.choice.TextChoice;
import blob.format.Formats;
import blob.locator.Singleton;
import blob.mixer37.MixerBase;
import blob.mixer13.SignalGroupSink;
import blob.mixer33.ChannelSettings;
import blob.model3.Model;
import blob.od.ChoiceOption;
import blob.paths.EventRouter;
import blob.routing7.RoutingModel;
import blob.sessions.MixerSession;
import blob.track.Track;

import java.util.List;

@Singleton("osc")
public final class OscillatorBank {
	public final Oscillator[] oscillators;

	public OscillatorBank(MixerSession s, AddressFormat d) {
		// Exactly two generators, with indices 0 and 1; the index also picks the routing port in
		// getBoolSettings.
		oscillators = new Oscillator[2];
		for (int i = 0; i < 2; i++)
			oscillators[i] = new Oscillator(s, d, i);
	}

	public static final class Oscillator implements ChannelSettings {
		private final int index;
		private final Model<Float> level;
		private final Model<Integer> waveform;
		final Model<Float> frequency;
		private final MixerBase<?> owner;

		public Oscillator(MixerSession ol, AddressFormat d, int i) {
			index = i;
			owner = ol;

			String key = d.inputName(i);

			EventRouter root = ol.getController();
			// Level defaults to 0.0 on LevelScale, mode to "SINE" and frequency to 0.0 on the
			// meters' frequency scale. Each model is added to the router right after it is
			// created.
			level = ol.adapterFactory.forFloat(key + ".lvl", 0.0f, new LevelScale());
			root.addHandler(level);
			Model<String> param2 = ol.adapterFactory.forString(key + ".mode", "SINE");
			root.addHandler(param2);
			// The stored texts and the TextChoice numbers line up by position: SINE with 0, PINK
			// with 1, WHITE with 2.
			ChoiceOption opt = new ChoiceOption(param2, new String[]{"SINE", "PINK", "WHITE"},
					() -> new ChoiceScale("Waveform", new TextChoice[]{new TextChoice("Sine", 0, 0), new TextChoice("Pink Noise", 1, 1), new TextChoice("White Noise", 2, 2)}));
			waveform = opt;
			frequency = ol.adapterFactory.forFloat(key + ".f", 0.0f, ol.meters.freqScale);
			root.addHandler(frequency);
		}

		/** The generator's outputs; it has one, at the generator's level. */
		public final Output[] outputs() {
			// A new array and wrapper are made on every call, but they share the level model, so a
			// change through any of them reaches the same setting.
			return new Output[]{new Output(level)};
		}

		/** The generator's frequency (the ".f" parameter). */
		public final Model<Float> frequency() {
			return frequency;
		}

		/** The waveform choice: sine, pink noise or white noise. */
		public final Model<Integer> waveform() {
			return waveform;
		}

		@Override
		public final Model<Integer> getIntSetting() {
			return waveform;
		}

		@Override
		public final Model<Float> getFloatSetting() {
			return level;
		}

		@Override
		public final Model<Boolean> getBoolSetting() {
			return null;
		}

		@Override
		public final Model<Boolean>[] getBoolSettings() {
			// Builds one switch per track whose config has at least one source. The routing
			// model's oscillator port for this generator gives the first number, and the first
			// group of the track's first source gives the second. Example: with port index 3 and a
			// track whose sources[0] first group is 12, the switch is IntPairBinding(3, 12). The
			// array is rebuilt on each call, in the order filterChannels returns.
			int primary = ((RoutingModel) owner.document.getChild("routing")).oscPorts[index].index;
			List<Track> ins = owner.filterChannels(track -> track.config.sources.length > 0);

			Model<Boolean>[] switches = new Model[ins.size()];
			for (int i = 0; i < ins.size(); i++) {
				Track ch = ins.get(i);
				SignalGroupSink sink = ch.config.sources[0];
				switches[i] = new IntPairBinding(primary, sink.getFirstGroup());
			}
			return switches;
		}

		@Override
		public final Holder<String>[] getNames(MixerBase<?> owner) {
			// Uses the owner passed in, not the field. It applies the same track filter as
			// getBoolSettings, so when both read the same owner, entry i names the track of switch
			// i. Each Holder pairs the track's toString text with its position.
			List<Track> ins = owner.filterChannels(track -> track.config.sources.length > 0);
			Holder<String>[] names = new Holder[ins.size()];
			for (int i = 0; i < ins.size(); i++) {
				Track ch = ins.get(i);
				names[i] = Holder.of(ch.toString(), i);
			}
			return names;
		}

		@Override
		public final MaxFloatProperty getOutputBus() {
			return null;
		}

		@Override
		public final ChannelSettings.ParamSet[] getParamSets() {
			// A single param set, whose getLevel hands back the frequency model and whose bool
			// setting is null.
			return new ParamSet[]{new ParamSet() {
				@Override
				public final Model<Float> getLevel() {
					return frequency;
				}

				@Override
				public final Model<Boolean> getBoolSetting() {
					return null;
				}
			}};
		}

		/** One output of a generator, with its level. */
		public static final class Output {
			private final Model<Float> level;

			Output(Model<Float> level) {
				this.level = level;
			}

			public Model<Float> level() {
				return level;
			}
		}

		/**
		 * Axis built from -40, -6 and 0.5 plus a "Level" label. Both format methods turn a
		 * fraction back into a raw value through fractionToRaw and print it with one decimal;
		 * formatValue adds " dB".
		 */
		static final class LevelScale extends LinearAxis {
			public LevelScale() {
				super(-40f, -6f, 0.5f, "Level");
			}

			@Override
			public final String formatValue(float d) {
				return formatNumber(d) + " dB";
			}

			@Override
			public final String formatNumber(float d) {
				return Formats.formatDecimal(fractionToRaw(d), 1, false);
			}
		}
	}
}
