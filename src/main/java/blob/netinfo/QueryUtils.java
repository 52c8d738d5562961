/*
 * Converts between URL query strings and string maps, decoding and encoding both keys and values
 * as UTF-8. The two builders share encodeParams and differ only in how a space is written.
 */
package blob.netinfo;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class QueryUtils {
    /**
     * Parses a Url query into a map.
     */
    public static Map<String, String> parseQuery(URI uri) {
        // A URI without a query gives an empty mutable map, not null.
        if (uri.getRawQuery() == null) {
            return new HashMap<>();
        }
        String[] pairs = uri.getRawQuery().split("&");
        Map<String, String> query = new HashMap<>();
        for (String pair : pairs) {
            // Splits only at the first "=", so "a=x=y" keeps "x=y" as the value. A pair with no
            // "=" maps its key to "". For a repeated key, the last value wins.
            String[] param = pair.split("=", 2);
            try {
                String key = URLDecoder.decode(param[0], "UTF-8");
                String value = param.length > 1 ? URLDecoder.decode(param[1], "UTF-8") : "";
                query.put(key, value);
            } catch (UnsupportedEncodingException e) {
            }
        }
        return query;
    }

    /**
     * Adds query string parameters to a text containing a baseUrl.
     */
    public static String buildUrl(String baseUrl, Map<String, String> query) throws UnsupportedEncodingException {
        baseUrl += "?";
        baseUrl += encodeParams(query, s -> URLEncoder.encode(s, "utf-8").replace("+", "%20"));
        return baseUrl;
    }

    /**
     * Builds a query string from a map.
     */
    public static String encodeQuery(Map<String, String> query) throws UnsupportedEncodingException {
        // Here spaces stay encoded as "+".
        return encodeParams(query, s -> URLEncoder.encode(s, "utf-8"));
    }

    /**
     * Lets the encoding lambdas throw the checked UnsupportedEncodingException.
     */
    interface Encoder {
        String encode(String s) throws UnsupportedEncodingException;
    }

    /**
     * Parameter order follows the map's iteration order, with "&" written only between pairs.
     */
    private static String encodeParams(Map<String, String> query, Encoder encoder) throws UnsupportedEncodingException {
        StringBuilder text = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> param : query.entrySet()) {
            if (first) {
                first = false;
            } else {
                text.append("&");
            }
            text.append(encoder.encode(param.getKey()));
            text.append("=");
            text.append(encoder.encode(param.getValue()));
        }
        return text.toString();
    }
}
