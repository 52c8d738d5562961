/*
 * Edits an IPv4 address kept on the console as four integer parameters, "<name>/0" to "<name>/3".
 * It shows them as one dotted string. Setting a string from outside splits it into four parts from
 * 0 to 255 and writes each to its parameter. Any change to a part model calls refreshAddress,
 * which rebuilds the string and stores it directly. The source argument tells these two paths
 * apart.
 */
package blob.values;

import blob.adapter2.DataAdapter;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.paths.Dispatcher;
import blob.validation.IpAddressValidator;
import blob.validation.Ipv4Validator;
import blob.validation.Validator;

public final class IpAddressEditor extends DataAdapter implements DataListener<Integer>, ItemListener
{
    private final Model<Integer>[] addressParts;

    public IpAddressEditor(final String name, final Dispatcher router, final MixerBase<?> dataSource)
    {
        super("");
        this.addressParts = new Model[4];
        for (int i = 0; i < addressParts.length; i++) {
            this.addressParts[i] = dataSource.adapterFactory.forInt(name+"/"+i, 0);
        }
        // The helper registers the whole address under the base name, and each part is dispatched
        // and listened to under its own path.
        router.addHandler(new ParamHelper(name, this));
        for (final Model<Integer> part: addressParts) {
            router.dispatch(part, 1);
            part.addListener(this);
        }
    }

    private void refreshAddress()
    {
        final StringBuilder builder;
        final String text;

        builder = new StringBuilder();
        builder.append(addressParts[0].getValue())
                .append('.')
                .append(addressParts[1].getValue())
                .append('.')
                .append(addressParts[2].getValue())
                .append('.')
                .append(addressParts[3].getValue());
        setAddress(text = builder.toString(), this);
    }

    /**
     * With source == this, the text was just built from the parts and is stored as given. Any
     * other source means the text must be parsed and written back to the parts.
     */
    private void setAddress(final String text, final Object source)
    {
        final String[] parts;
        final int[] values;
        int value;

        if (source == this) {
            super.setValue(text, source);
            return;
        }
        // Text that does not split into exactly four parts is ignored.
        if ((parts = text.split("\\.")).length == 4) {
            values = new int[4];
            for (int i = 0; i < parts.length; i++) {
                // Bounds are checked for all four parts before any is written, so an out-of-range
                // part leaves every part unchanged. Integer.parseInt throws on a non-numeric part.
                if ((value = Integer.parseInt(parts[i])) > 255 || value < 0) {
                    return;
                }
                values[i] = value;
            }
            for (int i = 0; i < values.length; i++) {
                addressParts[i].setValue(values[i], this);
            }
            super.setValue(text, source);
        }
    }

    @Override
    public final void itemParsed(int index, final String text)
    {
        // Item indexes are 1-based: 1 to 4 map to parts 0 to 3, and 0 is skipped.
        if (--index < 0) {
            return;
        }
        addressParts[index].setValue(Integer.valueOf(text), null);
    }

    @Override
    public final Validator[] getItems()
    {
        return new Validator[] {
                new Ipv4Validator(),
                new IpAddressValidator()
        };
    }

    @Override
    public final void setValue(final Object value, final Object source)
    {
        setAddress((String) value, source);
    }

    @Override
    public final void dataChanged(final Integer value, final Object source)
    {
        refreshAddress();
    }
}
