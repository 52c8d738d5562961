/*
 * Float property that also tracks the highest value it has been given, starting at -100; setMax
 * can overwrite that record with any number.
 */
package blob.binding3;

public class MaxFloatProperty extends FloatProperty{
    protected float max = -100;

    public float getMax(){
        return max;
    }
    public final void setMax(float max){
        this.max = max;
    }

    @Override
    public final void setValue(float value){
        // Only a higher value moves max: with max 5, setting 3 leaves max at 5, and setting 8
        // raises it to 8.
        if (value > this.max) {
            this.max = value ;
        }
        super.setValue(value);
    }
}
