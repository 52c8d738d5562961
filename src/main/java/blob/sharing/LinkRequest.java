package blob.sharing;

import blob.config5.GlobalSettings;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * A link that shares the app's id with another device: the id, and the REST port when the app's
 * REST API is on, as an URL query.
 */
public final class LinkRequest {

	private final GlobalSettings config;

	public LinkRequest(GlobalSettings config) {
		this.config = config;
	}

	/** The request for the app's current settings. */
	public Request buildRequest() {
		return new Request(config.apiRestEnable ? config.apiRestPort : -1);
	}

	/** One share request: it encodes an app id into the link's query. */
	public static final class Request {
		private final int restPort;

		Request(int restPort) {
			this.restPort = restPort;
		}

		/** The query of the link: "aid=<id>", with "&port=<n>" when a REST port is given. */
		public String encode(String appId) {
			String query = "aid=" + URLEncoder.encode(appId, StandardCharsets.UTF_8);
			if (restPort > 0)
				query += "&port=" + restPort;
			return query;
		}
	}
}
