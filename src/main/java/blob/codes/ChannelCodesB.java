package blob.codes;

/**
 * The RTA/dynamics control codes of the AHFX consoles (mixers.AhfxMixerManager): those of
 * {@link ChannelCodes}.
 */
public class ChannelCodesB extends ChannelCodes {
}
