/*
 * Sets up the Rev-X reverb's ten controls, where the time control reads a four-bucket table whose
 * bounds and steps are all multiplied by scaleFactor. The base factor is 1, so Rev-X itself uses
 * the table as written, while RevXRoom and RevXPlate override only the factor to stretch it. The
 * other nine controls are fixed and map to bank parameters 1 to 9 out of key order.
 */
package blob.fx6;

import blob.ek.BucketedScale;
import blob.effects9.EffectBase;
import blob.effects9.EffectBase2;
import blob.rack2.ModuleCategory;
import blob.vk.TableParam;

public class RevX extends EffectBase2<EffectBase> {
    public RevX(OperatorSection section) {
        super(section, 1);
    }

    @Override
    public final void reset() {
        // Buckets run 0.28–4.66, 4.66–9.31, 9.31–18.62 and 18.62–27.94 with coarser steps higher
        // up; scaling each end by the same factor keeps every bucket's end equal to the next one's
        // start.
        BucketedScale.Bucket[] t = scaleRanges(new BucketedScale.Bucket[]{new BucketedScale.Bucket(0.28F, 4.66F, 0.09326087F), new BucketedScale.Bucket(4.66F, 9.31F, 0.465F), new BucketedScale.Bucket(9.31F, 18.62F, 0.931F), new BucketedScale.Bucket(18.62F, 27.94F, 4.66F)});
        setParam("t", this.bank.params[0].floatBinding(new TableParam(t, " s", "Time")));
        setParam("pDly", this.bank.params[1].addIntParam("Init Delay", 1.0F, 125.0F, 10, 1250, false, " ms", 1, 0.2F));
        setParam("decay", this.bank.params[6].sliderBinding("Decay", 0.0F, 53.0F, 1.0F, false, "", 0, 0.9F));
        setParam("size", this.bank.params[5].sliderBinding("Room Size", 0.0F, 28.0F, 1.0F, false, "", 0, 0.9F));
        setParam("diff", this.bank.params[4].sliderBinding("Diffusion", 0.0F, 10.0F, 1.0F, false, "", 0, 1.0F));
        setParam("lc", this.bank.params[8].addIntParam("Lo-Cut", 20.0F, 8000.0F, 0, 52, true, " Hz", 0, 0.2F));
        setParam("hi", this.bank.params[9].addIntParam("Hi-Cut", 1000.0F, 18000.0F, 0, 26, true, " Hz", 0, 0.9F));
        setParam("hiRatio", this.bank.params[2].addIntParam("Hi-Ratio", 0.1F, 1.0F, 0, 9, false, "", 1, 0.7F));
        setParam("loRatio", this.bank.params[3].addIntParam("Lo-Ratio", 0.1F, 1.4F, 0, 13, false, "", 1, 0.6F));
        setParam("loFreq", this.bank.params[7].addIntParam("Low Freq", 22.0F, 18000.0F, 0, 59, true, " Hz", 0, 0.6F));
    }

    @Override
    public String getModuleName() {
        return "Rev-X";
    }

    /**
     * Returns a new array and leaves the input untouched; with factor 1.4634932 the first bucket
     * becomes about 0.41 to 6.82.
     */
    private BucketedScale.Bucket[] scaleRanges(BucketedScale.Bucket[] values) {
        float p = scaleFactor();
        BucketedScale.Bucket[] buckets = new BucketedScale.Bucket[values.length];
        for (int i = 0; i < values.length; i++) {
            BucketedScale.Bucket bucket = values[i];
            buckets[i] = new BucketedScale.Bucket(bucket.min * p, bucket.max * p, bucket.step * p);
        }
        return buckets;
    }

    protected float scaleFactor() {
        return 1.0F;
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.REVERB;
    }
}
