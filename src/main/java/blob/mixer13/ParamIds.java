package blob.mixer13;

import blob.mixer34.Key;

/**
 * The shared node keys of {@link ParamKeys} under the upper-case names that the chain and
 * sidechain builders use for them.
 */
public final class ParamIds {

	public static final Key<Boolean> ON = ParamKeys.on;
	public static final Key<Float> FREQ = ParamKeys.freq;
	public static final Key<Float> Q = ParamKeys.q;

	public static final class Dynamics {

		public static final Key<Float> RANGE = ParamKeys.DynamicsParams.range;
		public static final Key<Float> THRESHOLD = ParamKeys.DynamicsParams.thr;

	}

	/** The insert's source group and source selectors. */
	public static final class Insert {

		public static final Key<Integer> SOURCE_GROUP = ParamKeys.SourceParams.grp;
		public static final Key<Integer> SOURCE = ParamKeys.SourceParams.src;

	}

	public static final class Strip {

		public static final Key<String> NAME = ParamKeys.ChannelParams.name;

	}

	public static final class Mix {

		public static final Key<Float> PAN = ParamKeys.MeterParams.pan;

	}

	public static final class Preamp {

		public static final Key<Boolean> INVERT = ParamKeys.InputParams.inv;

	}

	private ParamIds() {
	}
}
