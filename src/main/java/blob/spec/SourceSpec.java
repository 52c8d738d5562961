package blob.spec;

/**
 * Addresses of a channel's two input sources: resolve turns one of the indexes into the parameter
 * key. Implementations hold the console's codes.
 */
public interface SourceSpec
{
    String resolve(int index);

    int primaryIndex();

    int secondaryIndex();
}
