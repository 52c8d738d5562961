package blob.crash;

import java.util.Map;

/**
 * Provider for state at the time of an exception.
 */
public interface StateProvider
{
    /**
     * A simple snapshot at the time of calling.
     * @return The state results
     */
    Map<String,String> snapshot();
}
