package blob.channelconfig;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.effect7.IntControl;
import blob.ek.ConverterProvider;
import blob.mixer34.DataModelNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.track.Track;

/**
 * Holds the channel's EQ type as an int model and offers its three choices as a scale. When that
 * model changes, it swaps the track's active EQ between the parametric and graphic editors.
 * EqSectionFactory sets its editor fields and source, and attaches dataChanged only when the
 * graphic editor exists.
 */
public final class EqModel extends DataModelNode implements DataListener, IntControl, ConverterProvider {

    EqBandGroup eqBandGroup;
    GraphicEqBands graphicBands;
    private Model<Integer> modelProperty;
    private final Track track;

    EqModel(Track track) {
        this.track = track;
    }

    @Override
    public final Model<Integer> getIntSource() {
        return modelProperty;
    }

    @Override
    public final void configureIntSource(Model<Integer> source) {
        IntControl.super.configureIntSource(source);
        modelProperty = source;
    }

    @Override
    public final BaseScale getConverter() {
        return new ChoiceScale("Model", new TextChoice[]{
                new TextChoice("PEQ", 0, 0),
                new TextChoice("GEQ", 1, 1),
                new TextChoice("TEQ", 2, 2)
        });
    }

    /**
     * The swap is posted to track.host rather than run inside the listener; any value other than
     * 0, including 2, selects the graphic bands.
     */
    private void applyModel(Integer value) {
        track.host.post(() -> {
            if (value == 0) {
                track.setEq(this.eqBandGroup);
            } else {
                track.setEq(this.graphicBands);
            }
        });
    }

    public final void onModelChanged(int channel) {
        // Channel 5 maps to type 1, and every other channel maps to 0.
        if (channel == 5) {
            modelProperty.setValue(1, this);
        } else {
            modelProperty.setValue(0, this);
        }

    }

    @Override
    public final void dataChanged(Object value, Object source) {
        applyModel((Integer) value);
    }

}
