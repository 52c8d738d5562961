package blob.dynamics5;

import blob.mixer34.Key;
import blob.derived.SwitchedValue;

/**
 * Channel settings with switchable values that can follow a linked source.
 */
public final class StripSettings extends blob.mixer13.ChannelSettings {

    /**
     * Key of the alt-auto switch, added only when the alternative source is built.
     */
    public static final Key<Boolean> altAutoKey = Key.ofBoolean("altAuto");
    /**
     * Key of the hidden link-to-source switch that SourceLinkListener looks up.
     */
    public static final Key<Boolean> linkToSrcKey = Key.ofBoolean("linkCustToSrc");

    /**
     * These three are set by ChannelPanelBuilder.build() and switched by SourceLinkListener to a
     * linked route's bindings.
     */
    SwitchedValue<String> typeModel;
    SwitchedValue<Integer> levelModel;
    SwitchedValue<String> optionModel;
}
