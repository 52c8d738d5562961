package blob.codes;

/**
 * The RTA/dynamics control codes of the input-module consoles (mixers.InputMixerManager): those of
 * {@link ChannelCodesB}.
 */
public final class ChannelCodesC extends ChannelCodesB {
}
