package blob.effects;

import blob.mixer34.Key;

/**
 * Keys of the filter sections' parameters. The names given are the names looked up in the tree.
 */
public final class FilterKeys {

    /** The link switch, under the name the delay and transient modules store theirs by. */
    public static final Key<Boolean> LINK = Key.ofBoolean("link");
}
