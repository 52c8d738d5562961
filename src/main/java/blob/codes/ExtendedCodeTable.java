package blob.codes;

import blob.param2.PacketCodes;

/**
 * Compressor core codes of the input-module consoles (mixers.InputMixerManager): they send like
 * {@link SentCodeTable}, and their codes are those of {@link PacketCodes}, which the base builder
 * (mixer16.UltraFxMixerBuilder) uses for the same route: the "cs" consoles' compressor modes read
 * extra ids 25 to 31, which only that table gives.
 */
public final class ExtendedCodeTable extends SentCodeTable {
    private final PacketCodes codes;

    public ExtendedCodeTable(SimpleCodes owner) {
        super(owner);
        codes = new PacketCodes(owner);
    }

    @Override
    public int trailerCode() {
        return codes.trailerCode();
    }

    @Override
    public int footerCode() {
        return codes.footerCode();
    }

    @Override
    public int endCode() {
        return codes.endCode();
    }

    @Override
    public int paramCode(int param) {
        return codes.paramCode(param);
    }
}
