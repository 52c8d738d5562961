/*
 * Holds a strip's dynamics models and writes parsed items into them. itemParsed receives a numeric
 * key and its text value, converts the value, mostly through an axis of the context's ChartScales,
 * and sets the result on the matching model with a null origin. Keys without a case are ignored.
 * The three Key constants name the extra boolean bindings that DynamicsBuilder creates.
 */
package blob.dynamics7;

import blob.mixer37.MixerBase;
import blob.ek.ChartScales;
import blob.ek.RatioAxis;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.ParamKeys;
import blob.mixer34.Key;
import blob.model3.Model;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;

public class DynamicsItemParser extends DynamicsSettings implements ItemListener {
    public static final Key<Boolean> ENVELOPE = Key.ofBoolean("envelope");
    public static final Key<Boolean> DETECTION = Key.ofBoolean("detection");
    public static final Key<Boolean> POST_EQ = Key.ofBoolean("postEq");

    /**
     * Source of the meters scales, which are read afresh on every itemParsed call.
     */
    protected final MixerBase<?> context;

    public DynamicsItemParser(MixerBase<?> context) {
        this.context = context;
    }

    @Override
    public void itemParsed(int key, String value) {
        ChartScales scales = context.meters;

        switch (key) {
            case 0x01:
                getEnabled().setValue(ParamHelper.parseBoolean(value), null);
                break;

            case 0x02:
                // A value starting with 'C' selects 0 and any other first character selects 1; an
                // empty value throws from charAt.
                getParallelGroup().setValue(value.charAt(0) == 'C'? 0 : 1,
                    null);
                break;

            case 0x03:
                // True only when the value starts with 'R'.
                getBinding(DETECTION).setValue(value.charAt(0) == 'R', null);

                break;

            case 0x04:
                // Checks the second character, so a value shorter than two characters throws and
                // any value whose second character is 'O' gives true.
                getBinding(ENVELOPE).setValue(value.charAt(1) == 'O', null);

                break;

            case 0x05:
                getPan().setValue(scales.compThreshold.valueToPosition(Float.parseFloat(value)),
                    null);

                break;

            case 0x06:
                // Assumes the meters' compRatio axis is a RatioAxis; any other axis causes a
                // ClassCastException here.
                final RatioAxis ratioAxis = (RatioAxis) scales.compRatio;
                final float ratio = Float.parseFloat(value);
                int index = 0;

                // Looks for an exact float match and stores the index of the first equal entry; an
                // unmatched value leaves index 0. For example, ratios {1, 2, 4} and the value "2"
                // store 1.0f.
                for (int i = 0; i < ratioAxis.ratios.length; i++) {
                    if (ratio == ratioAxis.ratios[i]) {
                        index = i;

                        break;
                    }
                }

                getTone().setValue((float) index, null);

                break;

            case 0x07:
                // Parsed with Integer.parseInt, so a fractional value such as "2.5" throws
                // NumberFormatException.
                getAttack().setValue(scales.compKnee
                    .valueToPosition(Integer.parseInt(value)), null);

                break;

            case 0x08:
                getGain().setValue(scales.compGain.valueToPosition(Float.parseFloat(value)),
                    null);

                break;

            case 0x09:
                getRelease().setValue(scales.compAttack.valueToPosition(Float.parseFloat(value)),
                    null);

                break;

            case 0x0A:
                getThreshold().setValue(scales.gateHold
                    .valueToPosition(Float.parseFloat(value)), null);

                break;

            case 0x0B:
                getRatio().setValue(scales.compRelease.valueToPosition(Float.parseFloat(value)),
                    null);

                break;

            case 0x0C:
                getBinding(POST_EQ).setValue(value.charAt(1) == 'O', null);

                break;

            // The meaning of 0x0D and 0x0E shifts depending on whether getSidechainSource holds a
            // model: without it 0x0D is mix and 0x0E is auto time, with it 0x0D is that model and
            // 0x0E is mix.
            case 0x0D:
                if (getSidechainSource().getSource() == null) {
                    getMix().setValue(scales.compMix.valueToPosition(Integer.parseInt(value)), null);
                } else {
                    // "self" in any letter case becomes source 0; any other value must parse as an
                    // integer index.
                    if ("self".equalsIgnoreCase(value)) {
                        getSidechainSource().getSource().setValue(0, null);
                    } else {
                        getSidechainSource().getSource().setValue(Integer.parseInt(value), null);
                    }
                }
                break;

            case 0x0E:
                if (getSidechainSource().getSource() == null) {
                    final Model<Boolean> autoTime = getBinding(ParamKeys.DynamicsParams.autoTime);
                    // The binding is absent unless a builder such as AutoDynamicsBuilder has set
                    // it, and the value is then dropped.
                    if (autoTime != null) {
                        autoTime.setValue(ParamHelper.parseBoolean(value), null);
                    }
                } else {
                    getMix().setValue(scales.compMix.valueToPosition(Integer.parseInt(value)), null);
                }
                break;

            case 0x0F:
                // Unlike 0x0E, this key is treated as auto time whatever the sidechain source
                // holds.
                final Model<Boolean> autoTime = getBinding(ParamKeys.DynamicsParams.autoTime);
                if (autoTime != null) {
                    autoTime.setValue(ParamHelper.parseBoolean(value), null);
                }
                break;
        }
    }
}
