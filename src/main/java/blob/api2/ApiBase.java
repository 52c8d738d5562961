/*
 * Shared state for the route handler classes: setApp stores the app and the service it returns as
 * settings, setConsole and clearConsole attach or detach the current mixer, and requireConsole
 * lets a handler refuse a request with NotFoundException while no mixer is attached.
 */
package blob.api2;

import blob.errors.RequestException;
import blob.http.Request;
import blob.http.WsRequest;
import blob.mixer37.MixerBase;
import blob.mixer34.RootNode;
import blob.mixservice.MixService;
import blob.exception.NotFoundException;

public class ApiBase {
    protected Endpoints app;
    protected MixerBase<?> console;
    protected RootNode context;
    protected MixService settings;

    public final void setApp(Endpoints app) {
        this.app = app;
        this.settings = app.getApp();
    }

    /**
     * Any request that did not arrive over a websocket connection is refused with a
     * RequestException.
     */
    static void requireWebsocket(Request ctx) {
        if (!(ctx instanceof WsRequest)) {
            throw new RequestException("Must be called from a websocket");
        }
    }

    protected final void requireConsole() {
        if (console == null) {
            throw new NotFoundException("Console not available, start offline mode or connect to a mixer");
        }
    }

    public final void setConsole(MixerBase<?> c, RootNode ctx) {
        console = c;
        context = ctx;
    }

    public final void clearConsole() {
        console = null;
    }
}
