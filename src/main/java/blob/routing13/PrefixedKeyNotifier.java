/*
 * Rebuilds a source key from a group and an index: it looks up the prefix of the holder whose
 * index equals indexSource and appends publishKey's value. It acts only on changes with a non-null
 * origin, while ParamRouter acts only on null ones and writes with a null origin.
 */
package blob.routing13;

import blob.choice.Holder;
import blob.model3.DataListener;
import blob.model3.Model;

/**
 * Taking split model index information, writes the appropriate
 * prefixed key to the name model.
 */
public final class PrefixedKeyNotifier implements DataListener
{
    private final Model<Integer> publishKey, indexSource;
    private final Model<String> nameSink;
    private final Holder<String>[] prefixes;

    public PrefixedKeyNotifier(Model<Integer> publishKey,
                               Model<Integer> indexSource,
                               Model<String> nameSink,
                               Holder<String>[] prefixes)
    {
        this.publishKey = publishKey;
        this.indexSource = indexSource;
        this.nameSink = nameSink;
        this.prefixes = prefixes;
    }

    private void publish(Object src)
    {
        if (src == null) return;
        // A holder with an empty prefix publishes an empty name instead of a bare number.
        if (currentPrefix().isEmpty())
            nameSink.setValue("", src);
        else
        {
            // For example, prefix "i." and index 5 give "i.5".
            String key = currentPrefix() + publishKey.getValue();
            nameSink.setValue(key, src);
        }
    }

    /** @return group prefix that corresponds to indexSource */
    private String currentPrefix()
    {
        final int idx = indexSource.getValue();
        for (Holder<String> h : prefixes)
            if (h.index == idx)
                return h.get();

        // A group with no matching holder falls back to "i.".
        return "i.";
    }

    @Override
    public final void dataChanged(Object source, Object value)
    {
        publish(value);
    }
}
