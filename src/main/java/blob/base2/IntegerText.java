/*
 * A read-only text view of an integer model, formatted by Formats.formatDurationMillis; writes are
 * ignored.
 */
package blob.base2;

import blob.adapter.DelegatingModel;

public final class IntegerText extends DelegatingModel<Integer, String> {

    public boolean showSign = false;

    public IntegerText(final blob.model3.Model<Integer> source){
        super(source);
    }

    private String formatValue(){
        final int value = source.getValue().intValue();
        // When showSign is true a '-' is added in front whatever the value's sign. The field is
        // public and is read on each call.
        if(showSign){
            return "-" + blob.format.Formats.formatDurationMillis(value);
        }
        return blob.format.Formats.formatDurationMillis(value);
    }

    @Override
    public final String getValue(){
        return formatValue();
    }

    @Override
    public final void setValue(final String value, final Object payload){
    }

}
