package blob.mixer21;

/**
 * The four parameter keys of one dynamics sidechain: the key-source path, the filter frequency and
 * filter type paths, and the name of the sidechain's on switch (null where the desk has none, and
 * the filter type then decides). The desks' key holders fill them in from their own code ranges.
 */
public interface ModuleContext {
    String freqKey();

    String freqParam();

    String typeParam();

    String sidechainName();
}
