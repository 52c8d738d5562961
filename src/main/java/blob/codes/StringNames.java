package blob.codes;

import blob.param2.LabelTable;

/**
 * The preamp model labels of the AHFX consoles (mixers.AhfxMixerManager.getRegistry): the labels
 * of {@link LabelTable} in the same code order.
 */
public final class StringNames extends LabelTable {
}
