package blob.message;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An outgoing message built from named parts (a "dsp" request, an "rc" call ...), kept in the
 * order they were put in; putting a part again under the same name replaces it.
 */
public class Message
{
    private final Map<String, Object> parts = new LinkedHashMap<>();

    public void put(String name, Object part)
    {
        parts.put(name, part);
    }
}
