/*
 * Holds an HTTP status code and the reply body as text.
 */
package blob.rest;

public final class HttpResponse {

	public String body;
	public int code;

	public HttpResponse() {
	}

	public HttpResponse(int code, String body) {
		this.body = body;
		this.code = code;
	}
}
