package blob.codes;

import blob.param2.OffsetCodes;

/**
 * The graphic EQ processor codes of the AHFX consoles (mixers.AhfxMixerManager): the band levels
 * follow the standard offsets of {@link OffsetCodes}.
 */
public final class OffsetTableAlt extends OffsetCodes {
}
