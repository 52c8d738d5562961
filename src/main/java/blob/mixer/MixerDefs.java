package blob.mixer;

import blob.mixer13.ParamKeys;
import blob.mixer34.Key;

/**
 * Keys of the mixer's level nodes, as the talkback section names them. They are the shared mixer
 * keys, so the level stored under them is found wherever a level node is read.
 */
public final class MixerDefs {

	public static final class Levels {

		public static final class Keys {

			public static final Key<Float> level = ParamKeys.level;

			private Keys() {
			}

		}

		private Levels() {
		}

	}

	private MixerDefs() {
	}

}
