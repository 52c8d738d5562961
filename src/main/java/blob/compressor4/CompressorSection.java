/*
 * Base for every mode layout: the constructor binds the input meter, routing state, on switch,
 * parallel group and sidechain panel from the params.
 */
package blob.compressor4;

import blob.channels.ChannelParams;
import blob.mixer13.SourceRouting;
import blob.mixer20.ParallelGroup;

public class CompressorSection extends ChannelParams {
    protected final CompressorParams model;

    public CompressorSection(CompressorParams model) {
        super(model.getInputMeter());
        this.model = model;
        this.state = model.getRouting();
        this.reductionMeter = this.state;
        setOn(model.getOn());
        applyParallel(model.getParallelGroup());
        setSidechain(model.getPanel());
    }

    @Override
    public final void selectChannel(int mode) {
        // Writes 0 for mode 2 and 5 for mode 4, and ignores other values; handleCommand maps 0 to
        // GainSection and 5 to DuckerSection.
        if (mode == 2) {
            model.getIntSource().setValue(0, this);
        } else if (mode == 4) {
            model.getIntSource().setValue(5, this);
        }
    }
}
