/*
 * Serves bundled web files from the classpath under /html. A path containing ".." is refused, and
 * an empty path or "/" becomes /index.html. The response content type is chosen from the file
 * extension.
 */
package blob.api2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import blob.exception.NotFoundException;
import blob.http.Request;
import blob.http.Response;
import blob.server2.Name;

public final class StaticFileHandler {
  public final Response serveStaticFile(Request request,
                                        @Name("any") String pathin) {
    // Any occurrence is refused, even inside a name such as "a..b.css".
    if (pathin.contains("..")) {
      throw new NotFoundException("Invalid path: " + pathin);
    }
    String path;
    if (pathin.isEmpty() || pathin.equals("/")) {
      path = "/index.html";
    } else {
      path = pathin;
    }
    URL url;
    // For example, "/app.css" is looked up as "/html/app.css" through WebServer's class.
    if ((url = WebServer.class.getResource("/html" + path)) == null) {
      throw new NotFoundException("Path not found: " + path);
    }
    String ct;
    if (path.endsWith(".html")) {
      ct = "text/html";
    } else if (path.endsWith(".css")) {
      ct = "text/css";
    } else if (path.endsWith(".js")) {
      ct = "text/javascript";
    } else {
      // Any extension other than html, css or js is sent as plain text.
      ct = "text/plain";
    }
    try {
      InputStream is = url.openStream();
      return request.response().contentType(ct).stream(is, ct);
    } catch (IOException e) {
      // A failure to open the resource is reported as not found, using the exception message.
      throw new NotFoundException(e.getMessage());
    }
  }
}
