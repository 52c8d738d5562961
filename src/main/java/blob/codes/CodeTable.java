package blob.codes;

import blob.param2.ConfigCodes;

/**
 * The compressor core codes of the consoles built by the mixer manager
 * (mixers.MixerManager.createCompressorCore): the standard compressor codes of
 * {@link ConfigCodes}.
 */
public final class CodeTable extends ConfigCodes {
}
