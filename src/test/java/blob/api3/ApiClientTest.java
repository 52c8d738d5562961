package blob.api3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.auth3.LoginResult;
import blob.rest.HttpResponse;
import java.io.IOException;
import org.junit.jupiter.api.Test;

/** The account backend's replies: "data" is bound to the result, an "error" or a 5xx body becomes an ApiException, and the retry policy gives up on it at once. */
class ApiClientTest {

	@Test
	void backendErrorsAreRaisedAndNotRetried() throws Exception {
		ApiClient client = new ApiClient();
		LoginResult ok = client.parseResponse(new HttpResponse(200, "{\"data\":{\"success\":true}}"), LoginResult.class);
		assertTrue(ok.success);

		ApiException refused = assertThrows(ApiException.class,
				() -> client.parseResponse(new HttpResponse(403, "{\"error\":\"Wrong password\",\"data\":{}}"), null));
		assertEquals("Wrong password 403", refused.getMessage() + " " + refused.code);
		ApiException down = assertThrows(ApiException.class, () -> client.parseResponse(new HttpResponse(500, "<html>Server error"), null));
		assertEquals("<html>Server error 500", down.getMessage() + " " + down.code);

		int[] calls = {0};
		IOException thrown = assertThrows(IOException.class, () -> new RetryPolicy().run(() -> {
			calls[0]++;
			return client.parseResponse(new HttpResponse(403, "{\"error\":\"Session expired\"}"), null);
		}));
		assertEquals(1, calls[0]);
		assertEquals("Session expired", thrown.getCause().getMessage());
	}
}
