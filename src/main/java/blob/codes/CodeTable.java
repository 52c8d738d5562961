package blob.codes;

import blob.param2.ExtendedCodes;

/**
 * The compressor core codes of the consoles built by the mixer manager
 * (mixers.MixerManager.createCompressorCore): the compressor codes of {@link ExtendedCodes}, which
 * the base builder (mixer16.SettingsMixerBuilder) uses for the same route on the consoles with the
 * "sbc" flag: these consoles (models.ModelInfo) set it, and the compressor builder then reads the
 * extra ids 20 to 23, which only that table and its subclasses give.
 */
public final class CodeTable extends ExtendedCodes {
}
