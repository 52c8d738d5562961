package blob.mixer37;

import blob.mixer11.Mixer;
import blob.mixer34.Key;
import blob.mixer13.DelaySettings;
import blob.mixer13.ParamKeys;
import blob.mixer33.ChannelBank;
import blob.mixer33.ChannelSource;
import blob.mixer33.ParameterProvider;

/**
 * Keys for the preference and model tree. The names given are the names looked up in the tree.
 */
public final class PrefKeys {

    public static final Key<Mixer> automixSection = Key.of("automix", Mixer.class);

    public static final Key<Boolean> automixModel = Key.ofBoolean("post");

    public static final Key<ParameterProvider> deviceSettings = Key.of("preferences", ParameterProvider.class);

    public static final Key<ParameterProvider> deviceGroup = Key.of("dirOut", ParameterProvider.class);

    /**
     * Talkback keys. Its gain key reuses the shared meter level key.
     */
    public static final class Talkback {
        public static final Key<ChannelBank> talkbackSection = Key.of("tb", ChannelBank.class);

        public static final class TalkbackKeys {
            public static final Key<Boolean> monitorAttrib = Key.ofBoolean("talk");
            public static final Key<Float> gainAttrib = ParamKeys.MeterParams.level;
        }
    }

    /**
     * Monitor keys map onto the shared delay, level and mute keys. Mute stands in as the talkback
     * flag.
     */
    public static final class Monitor {
        public static final Key<ChannelSource> monitorSection = Key.of("monitor", ChannelSource.class);

        public static final class MonitorKeys {
            public static final Key<DelaySettings> portParams = ParamKeys.delay;
            public static final Key<Float> level = ParamKeys.level;
            public static final Key<Boolean> monitorTalkback = ParamKeys.mute;
        }
    }
}
