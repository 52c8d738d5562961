/*
 * Defines a reverb module over EffectModule's flat parameters 0 to 10, so it reads channel 0 only.
 * reset binds a three-way type choice at index 0 and a reverb time at index 1. The time's scale is
 * a ReverbTimeScale that reads that type model, and it is wrapped in a DependentModel together
 * with the type model. The remaining indexes become delay, slider and frequency controls.
 * ReverbTimeScale swaps in one of three 70-entry time tables each time it converts or formats a
 * value.
 */
package blob.effect6;

import blob.adapter.DependentModel;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.effects9.EffectBase2;
import blob.ek.DelegatingConverter;
import blob.ek.ReversedTableScale;
import blob.model3.Model;
import blob.rack2.ModuleCategory;

public final class RevX extends EffectBase2<EffectModule> {

    /* Reverb time table that follows the selected reverb type. */
    static final class ReverbTimeScale extends DelegatingConverter {
        /**
         * Each table holds 70 ascending times in seconds. The same entry gives a longer time in
         * the medium and large tables; for example, entry 9 is 1.0, 1.48 and 1.69 s.
         */
        final float[] defaultTimes = new float[]{
                0.251f, 0.335f, 0.418f, 0.502f, 0.586f, 0.669f, 0.753f, 0.837f, 0.921f, 1.0f,
                1.09f, 1.17f, 1.26f, 1.34f, 1.42f, 1.51f, 1.59f, 1.67f, 1.76f, 1.84f,
                1.92f, 2.01f, 2.09f, 2.18f, 2.26f, 2.34f, 2.43f, 2.51f, 2.59f, 2.68f,
                2.76f, 2.85f, 2.93f, 3.01f, 3.1f, 3.18f, 3.26f, 3.35f, 3.43f, 3.51f,
                3.6f, 3.68f, 3.77f, 3.85f, 3.93f, 4.02f, 4.1f, 4.18f, 4.6f, 5.02f,
                5.44f, 5.86f, 6.28f, 6.69f, 7.11f, 7.53f, 7.95f, 8.37f, 9.21f, 10.0f,
                10.9f, 11.7f, 12.6f, 13.4f, 14.2f, 15.1f, 15.9f, 16.7f, 20.9f, 25.1f};
        final float[] mediumTimes = new float[]{
                0.369f, 0.492f, 0.615f, 0.738f, 0.86f, 0.983f, 1.11f, 1.23f, 1.35f, 1.48f,
                1.6f, 1.72f, 1.84f, 1.97f, 2.09f, 2.21f, 2.34f, 2.46f, 2.58f, 2.7f,
                2.83f, 2.95f, 3.07f, 3.2f, 3.32f, 3.44f, 3.56f, 3.69f, 3.81f, 3.93f,
                4.06f, 4.18f, 4.3f, 4.43f, 4.55f, 4.67f, 4.79f, 4.92f, 5.04f, 5.16f,
                5.29f, 5.41f, 5.53f, 5.65f, 5.78f, 5.9f, 6.02f, 6.15f, 6.76f, 7.38f,
                7.99f, 8.6f, 9.22f, 9.83f, 10.4f, 11.1f, 11.7f, 12.3f, 13.5f, 14.8f,
                16.0f, 17.2f, 18.4f, 19.7f, 20.9f, 22.1f, 23.4f, 24.6f, 30.7f, 36.9f};
        final float[] largeTimes = new float[]{
                0.423f, 0.564f, 0.705f, 0.846f, 0.987f, 1.13f, 1.27f, 1.41f, 1.55f, 1.69f,
                1.83f, 1.97f, 2.12f, 2.26f, 2.4f, 2.54f, 2.68f, 2.82f, 2.96f, 3.1f,
                3.24f, 3.39f, 3.53f, 3.67f, 3.81f, 3.95f, 4.09f, 4.23f, 4.37f, 4.51f,
                4.65f, 4.8f, 4.94f, 5.08f, 5.22f, 5.36f, 5.5f, 5.64f, 5.78f, 5.92f,
                6.07f, 6.21f, 6.35f, 6.49f, 6.63f, 6.77f, 6.91f, 7.05f, 7.76f, 8.46f,
                9.17f, 9.87f, 10.6f, 11.3f, 12.0f, 12.7f, 13.4f, 14.1f, 15.5f, 16.9f,
                18.3f, 19.7f, 21.2f, 22.6f, 24.0f, 25.4f, 26.8f, 28.2f, 35.3f, 42.3f};
        private final Model<Integer> typeParam;

        ReverbTimeScale(Model<Integer> model) {
            // The scale starts with an empty table. The three overridden methods below replace it
            // before they delegate.
            super(new ReversedTableScale("Reverb Time", " s", new float[0]));
            this.typeParam = model;
        }

        @Override
        public final float fractionToRaw(float f) {
            // Refreshing on every call means a type change takes effect at the next conversion,
            // with no listener needed.
            updateTimes();
            return super.fractionToRaw(f);
        }

        @Override
        public final float valueToPosition(float f) {
            updateTimes();
            return super.valueToPosition(f);
        }

        @Override
        public final String formatValue(float f) {
            updateTimes();
            return super.formatValue(f);
        }

        private void updateTimes() {
            float[] fArr;
            // Type 1 picks mediumTimes, type 2 picks largeTimes, and any other value, including 0,
            // picks defaultTimes. Under the type choice order, 0 is Hall, 1 is Room and 2 is
            // Plate.
            int intValue = this.typeParam.getValue().intValue();
            if (intValue != 1) {
                fArr = intValue == 2 ? this.largeTimes : this.defaultTimes;
            } else {
                fArr = this.mediumTimes;
            }
            // A new table scale is built on every call, keeping the current label.
            setBase(new ReversedTableScale(getLabel(), " s", fArr));
        }
    }

    public RevX(EffectModule effectModule) {
        super(effectModule, 6);
    }

    @Override
    public final void reset() {
        Model op = this.bank.params[0]
                .choiceBinding(new ChoiceScale("Type",
                new TextChoice[]{
                        new TextChoice("Hall", 0, 0),
                        new TextChoice("Room", 1, 1),
                        new TextChoice("Plate", 2, 2)}));
        setParam("ty", op);
        // The ReverbTimeScale reads the same type model op, so the time it shows follows the
        // selected type.
        setParam("t", new DependentModel(this.bank.params[1]
                .floatBinding(new ReverbTimeScale(op)), op));
        setParam("pDly", this.bank.params[2]
                .addIntParam("Init Delay", 1.0f, 125.0f, 10, 1250, false, " ms", 1, 0.2f));
        // The parameter indexes do not follow the order of the calls: decay is 7, size 6,
        // diffusion 5, lo-cut 9, hi-cut 10, the two ratios 3 and 4, and low freq 8.
        setParam("decay", this.bank.params[7]
                .sliderBinding("Decay", 0.0f, 53.0f, 1.0f, false, "", 0, 0.9f));
        setParam("size", this.bank.params[6]
                .sliderBinding("Room Size", 0.0f, 28.0f, 1.0f, false, "", 0, 0.9f));
        setParam("diff", this.bank.params[5]
                .sliderBinding("Diffusion", 0.0f, 10.0f, 1.0f, false, "", 0, 1.0f));
        setParam("lc", this.bank.params[9]
                .addIntParam("Lo-Cut", 20.0f, 8000.0f, 0, 52, true, " Hz", 0, 0.2f));
        setParam("hi", this.bank.params[10]
                .addIntParam("Hi-Cut", 1000.0f, 18000.0f, 0, 60, true, " Hz", 0, 0.9f));
        setParam("hiRatio", this.bank.params[3]
                .addIntParam("Hi-Ratio", 0.1f, 1.0f, 0, 10, false, "", 1, 0.7f));
        setParam("loRatio", this.bank.params[4]
                .addIntParam("Lo-Ratio", 0.1f, 1.4f, 0, 14, false, "", 1, 0.6f));
        setParam("loFreq", this.bank.params[8]
                .addIntParam("Low Freq", 22.0f, 18000.0f, 1, 59, true, " Hz", 0, 0.6f));
    }

    @Override
    public final String getModuleName() {
        return "Rev-X";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }
}
