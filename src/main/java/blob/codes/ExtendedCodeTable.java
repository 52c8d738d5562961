package blob.codes;

/**
 * Compressor core codes of the input-module consoles (mixers.InputMixerManager): they send like
 * {@link SentCodeTable}.
 */
public final class ExtendedCodeTable extends SentCodeTable {

    public ExtendedCodeTable(SimpleCodes owner) {
        super(owner);
    }
}
