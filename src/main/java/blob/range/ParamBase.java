package blob.range;

import blob.mixer37.MixerBase;
import blob.scale.BaseScale;

import java.util.HashMap;
import java.util.Map;

/**
 * Table of parameter scales by key for one mixer; the subclass constructors fill it.
 */
public class ParamBase {

	/** The mixer the scales are built for. */
	protected final MixerBase<?> host;
	protected final Map<String, BaseScale> params = new HashMap<>();

	public ParamBase(final MixerBase<?> host) {
		this.host = host;
	}

	/** The scale registered under the key, or null when there is none. */
	public final BaseScale scaleFor(final String key) {
		return params.get(key);
	}
}
