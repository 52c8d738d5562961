package blob.codes;

import blob.param2.OffsetCodes;

/**
 * The graphic EQ processor codes of the consoles built by the mixer manager
 * (mixers.MixerManager.createGraphicEqProcessor): the band levels follow the standard offsets of
 * {@link OffsetCodes}.
 */
public final class OffsetTable extends OffsetCodes {
}
