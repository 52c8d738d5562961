package blob.http;

/** Reads what a route answers, for the tests of the web API's routes. */
public final class Responses {

    private Responses() {
    }

    /** The object the response's body carries (as a websocket reply sends it). */
    public static Object data(Response response) {
        return response.body.getData();
    }
}
