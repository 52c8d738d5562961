/*
 * Throws an unhandled RuntimeException on request, to test how the server reacts to a crash.
 */
package blob.api2;

import blob.server2.Route;
import blob.http.Request;
import blob.http.Response;

public final class CrashEndpoints extends ApiBase
{
    @Route(path = "Crash test", name = "Creates an unhandled exception to test the crash behavior")
    final Response crashTest(Request request)
    {
        throw new RuntimeException("Crash test triggered");
    }
}
