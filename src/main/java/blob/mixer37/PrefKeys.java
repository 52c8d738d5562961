/*
 * Typed lookup keys for the mixer's automix, preferences, post flag, direct outs, talkback and
 * monitor parts, with nested classes grouping the keys of each part.
 */
package blob.mixer37;

import blob.mixer11.Mixer;
import blob.mixer34.Key;
import blob.mixer13.DelaySettings;
import blob.mixer13.ParamKeys;
import blob.mixer33.ChannelBank;
import blob.mixer33.ChannelSource;
import blob.mixer33.ParameterProvider;

public final class PrefKeys {

    public static final Key<blob.mixer11.Mixer> AUTOMIX = Key.of("automix", blob.mixer11.Mixer.class);

    /**
     * Key.ofBoolean fixes the key's type to Boolean, where Key.of takes the class.
     */
    public static final Key<Boolean> POST = Key.ofBoolean("post");

    public static final Key<ParameterProvider> PREFERENCES = Key.of("preferences", ParameterProvider.class);

    public static final Key<ParameterProvider> DIR = Key.of("dirOut", ParameterProvider.class);

    public static final class TalkbackKeys {
        public static final Key<ChannelBank> TALKBACK = Key.of("tb", ChannelBank.class);

        public static final class Params {
            public static final Key<Boolean> TALK = Key.ofBoolean("talk");
            /**
             * Shares the meter level key object rather than defining a key of its own.
             */
            public static final Key<Float> TALK_GAIN = ParamKeys.MeterParams.level;
        }
    }

    public static final class MonitorKeys {
        public static final Key<ChannelSource> MONITOR = Key.of("monitor", ChannelSource.class);

        /**
         * These reuse the general ParamKeys delay, level and mute keys, so monitor settings are
         * looked up with the same keys as those parameters elsewhere.
         */
        public static final class MonitorSettingKeys {
            public static final Key<DelaySettings> MONITOR_BUS = ParamKeys.delay;
            public static final Key<Float> MONITOR_GAIN = ParamKeys.level;
            public static final Key<Boolean> MONITOR_MUTE = ParamKeys.mute;
        }
    }
}
