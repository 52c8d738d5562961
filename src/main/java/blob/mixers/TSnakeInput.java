/*
 * Adds nothing to MixerStateSerializer; all its behavior is inherited unchanged.
 */
package blob.mixers;

import blob.mixer16.MixerStateSerializer;

public final class TSnakeInput extends MixerStateSerializer {
}
