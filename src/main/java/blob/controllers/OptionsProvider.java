package blob.controllers;

import blob.choice.Holder;

import java.util.List;

/**
 * Provides a list of entries for a manager, and a set of names
 */
public interface OptionsProvider {
    /**
     * The returned list is a raw type, so callers must know the element type.
     */
    List getEntries(MidiManager manager);

    /**
     * Returns display names for the entries.
     */
    Holder<String>[] getNames();
}
