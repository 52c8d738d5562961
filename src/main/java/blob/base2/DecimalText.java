/*
 * A read-only text view of a quotient model's integer result, formatted by Formats; writes are
 * ignored.
 */
package blob.base2;

import blob.adapter.DelegatingModel;

public final class DecimalText extends DelegatingModel<Integer, String> {

    private final boolean useLongForm;
    private boolean negative;

    public DecimalText(final BinaryOperation.QuotientOperation source){
        super(source);
        useLongForm = true;
    }

    private String formatDecimal(){
        // Reads the quotient at call time, so its integer division is applied first. useLongForm
        // is set true in the constructor, so hoursMinutesSeconds is the format used.
        final int value = source.getValue().intValue();
        String text;
        if(useLongForm){
            text = blob.format.Formats.hoursMinutesSeconds(value);
        }else{
            text = blob.format.Formats.minutesSeconds(value);
        }

        if(negative){
            return "-" + text;
        }

        return text;
    }

    @Override
    public final String getValue(){
        return formatDecimal();
    }

    @Override
    public final void setValue(final String value, final Object payload){
    }

}
