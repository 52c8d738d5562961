/*
 * Arithmetic views over integer models. BinaryOperation keeps no value of its own. Each read
 * combines the current values of a source model and an operand model through combine, and writes
 * go to the source unchanged. The sum, quotient and difference classes supply combine. The other
 * nested classes extend DelegatingModel directly and map a single source value through a pair of
 * fromSource and toSource conversions. Subscriptions to both inputs are made together in
 * attachSource and dropped together in detachSource.
 */
package blob.base2;

import blob.adapter.DelegatingModel;

public abstract class BinaryOperation<T extends Number> extends DelegatingModel<T, T> {

    /**
     * Second input of combine, kept apart from the inherited source so that attachSource can
     * listen to both models.
     */
    private final blob.model3.Model<T> operand;

    public BinaryOperation(final blob.model3.Model<T> source, final blob.model3.Model<T> operand){
        super(source);
        this.operand = operand;
    }

    /**
     * Ignores payloads, because nothing is stored here for a payload to accompany.
     */
    @Override
    public final void setPayload(final Object payload){
    }

    @Override
    public final String getLabel(){
        return null;
    }

    /**
     * Reads both models at call time and caches nothing, so the result follows their latest
     * values. Example for QuotientOperation: source 9 and operand 2 give 4.
     */
    public final T compute(){
         return combine(source.getValue(), operand.getValue());
    }

    /**
     * Stores the given value in the source as it is, and the operand is neither read nor changed.
     * A later read therefore combines the stored value with the operand. Example for SumOperation:
     * with operand 4, writing 10 and then reading gives 14.
     */
    public final void applyOperand(final T operand, final Object payload){
        source.setValue(operand, payload);
    }

    /**
     * Gets the source value first and the operand value second, and that order matters for
     * difference and quotient.
     */
    protected abstract T combine(T num1, T num2);

    @Override
    public final void attachSource(){
        // Runs the base attach first, then also registers this model on the operand, so it is told
        // of operand changes as well as source changes.
        super.attachSource();
        operand.addListener(this);
    }

    @Override
    public final void detachSource(){
        // Mirrors attachSource, dropping the operand subscription as well.
        super.detachSource();
        operand.removeListener(this);
    }

    @Override
    public T getValue() {
        return compute();
    }

    @Override
    public void setValue(T value, Object payload) {
        applyOperand(value, payload);
    }

    public static final class SumOperation extends BinaryOperation<Integer>{

        public SumOperation(final blob.model3.Model<Integer> source1, final blob.model3.Model<Integer> source2){
            super(source1, source2);
        }

        private static Integer sum(final Integer i1, final Integer i2){
            // Unboxes both values, so a null input throws NullPointerException. int overflow
            // wraps, so Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE.
            return i1.intValue() + i2.intValue();
        }

        @Override
        protected final Integer combine(final Integer value, final Integer value2){
            return sum(value, value2);
        }

    }

    public static final class ConstantMinus extends DelegatingModel<Integer, Integer> {

        private final int constant;

        public ConstantMinus(final int subtrahend, final blob.model3.Model<Integer> source){
            super(source);
            constant = subtrahend;
        }

        private Integer subtractFromConstant(final Integer value){
            // Subtracting from the constant is its own inverse, which is why toSource uses the
            // same formula: with constant 10, 3 maps to 7 and 7 maps back to 3.
            return constant - value.intValue();
        }

        private Integer reflectConstant(final Integer value){
            return constant - value.intValue();
        }

        @Override
        public final Integer fromSource(final Integer value){
            return subtractFromConstant(value);
        }

        @Override
        public final Integer toSource(final Integer value){
            return reflectConstant(value);
        }

    }

    public static final class QuotientOperation extends BinaryOperation<Integer>{

        public QuotientOperation(final blob.model3.Model<Integer> source1, final blob.adapter2.DataAdapter<Integer> source2){
            super(source1, source2);
        }

        private static Integer quotient(final Integer left, final Integer right){
            // Integer division truncates toward zero, so 7 / 2 gives 3 and -7 / 2 gives -3. An
            // operand of 0 throws ArithmeticException on read.
            return left.intValue() / right.intValue();
        }

        @Override
        protected final Integer combine(final Integer left, final Integer right){
            return quotient(left, right);
        }

    }

    public static final class MillisScale extends DelegatingModel<Integer, Integer> {

        private final int factor;

        public MillisScale(final blob.model3.Model<Integer> source){
            super(source);
            factor = 1000;
        }

        private Integer scaleUp(final Integer value){
            // Multiplies by 1000 on the way out, so source values above 2147483 overflow the int
            // range and wrap.
            return value.intValue() * factor;
        }

        private Integer scaleDown(final Integer value){
            // Integer division makes the reverse direction lossy: 1999 is written back as 1, so an
            // edited value need not survive a round trip.
            return value.intValue() / factor;
        }

        @Override
        public final Integer fromSource(final Integer value){
            return scaleUp(value);
        }

        @Override
        public final Integer toSource(final Integer value){
            return scaleDown(value);
        }

    }

    public static final class StepOperation extends DelegatingModel<Integer, Integer> {

        private final int step;

        public StepOperation(final blob.model3.Model<Integer> source){
            super(source);
            step = 1;
        }

        private Integer decrementStep(final Integer value){
            // Reads are one lower than the source and writes one higher, so the two directions
            // cancel: source 5 reads as 4, and writing 4 stores 5.
            return value.intValue() - step;
        }

        private Integer incrementStep(final Integer value){
            return value.intValue() + step;
        }

        @Override
        public final Integer fromSource(final Integer value){
            return decrementStep(value);
        }

        @Override
        public final Integer toSource(final Integer value){
            return incrementStep(value);
        }

    }

    public static final class DifferenceOperation extends BinaryOperation<Integer>{

        public DifferenceOperation(final blob.model3.Model<Integer> source1, final blob.model3.Model<Integer> source2){
            super(source1, source2);
        }

        private static Integer difference(final Integer a, final Integer b){
            // Source value minus operand value: source 10 and operand 4 give 6.
            return a.intValue() - b.intValue();
        }

        @Override
        protected final Integer combine(final Integer a, final Integer b){
            return difference(a, b);
        }

    }

    public static final class FixedPointScale extends DelegatingModel<Float, Integer> {

        private final int scale;

        public FixedPointScale(final blob.model3.Model<Float> source){
            super(source);
            // 1 << 10 is 1024, so values carry ten binary fraction bits, a step of 1/1024 of a
            // unit.
            scale = 1 << 10;
        }

        private Integer toFixedPoint(final Float value){
            // Rounds to the nearest step: 1.3f times 1024 is about 1331.2, which is stored as
            // 1331. Math.round on a float returns an int and clamps values beyond the int range to
            // its limits.
            return Integer.valueOf(java.lang.Math.round(value.floatValue() * scale));
        }

        private Float fromFixedPoint(final Integer value){
            // Casting to float before dividing keeps the fraction, so 1331 becomes about 1.2998
            // and not 1. A round trip can differ from the original by up to half a step.
            return Float.valueOf((float) value.intValue() / scale);
        }

        @Override
        public final Integer fromSource(final Float value){
            return toFixedPoint(value);
        }

        @Override
        public final Float toSource(final Integer value){
            return fromFixedPoint(value);
        }

    }

}
