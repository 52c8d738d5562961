package blob.reflect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.handler.HandlerTypes;
import blob.http.Request;
import blob.http.Response;
import org.junit.jupiter.api.Test;

/** A web API route bound to its server's own method (api2.WebServer builds "/info" from this::getInfo): the handler's method is found for parameter binding, and calls reach the server object. */
class LambdaResolverTest {

	private int calls;

	Response getInfo(Request request) {
		calls++;
		return null;
	}

	@Test
	void boundHandlerIsCalledOnItsOwner() throws Exception {
		HandlerTypes.Handler0 handler = this::getInfo;
		LambdaHandle handle = LambdaResolver.resolve(handler);
		assertEquals(LambdaResolverTest.class.getDeclaredMethod("getInfo", Request.class), handle.implMethod);
		handle.invoke((Object) null);
		assertEquals(1, calls);
	}
}
