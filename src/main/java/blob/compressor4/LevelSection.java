/*
 * Mode 9 layout whose five controls are the sidechain-scaled views of the shared attack, release,
 * ratio, threshold and gain, reporting 4 channels.
 */
package blob.compressor4;

public final class LevelSection extends CompressorSection {
    public LevelSection(CompressorParams model) {
        super(model);
        setAttack(model.getSidechainAttack());
        setRelease(model.getSidechainRelease());
        setRatio(model.getSidechainRatio());
        setThreshold(model.getSidechainThreshold());
        setGain(model.getSidechainGain());
    }

    @Override
    public final int getChannelCount() {
        return 4;
    }


}
