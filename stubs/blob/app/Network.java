package blob.app;

import com.badlogic.gdx.Net;

/**
 * Stand-in for the libGDX fork's networking interface: libGDX's {@link Net}, whose HTTP request
 * the fork names {@link Request}.
 */
public interface Network extends Net {
	/** An HTTP request, as libGDX's Net.HttpRequest. */
	class Request extends Net.HttpRequest {
	}
}
