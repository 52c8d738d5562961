package blob.spec;

/**
 * Addresses of one cut filter: resolve turns one of the indexes into the parameter key.
 * A level index of zero or less means the filter has no preamp level. Implementations hold the
 * console's codes.
 */
public interface FilterSpec
{
    String resolve(int index);

    int enabledIndex();

    int controlIndex();

    int levelIndex();
}
