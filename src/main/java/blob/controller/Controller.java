package blob.controller;

import blob.api2.Endpoints;

/**
 * Controller handed to the library screens: it gives them the host through which they reach the
 * running app.
 */
public class Controller {
    public final Endpoints host;

    public Controller(Endpoints host) {
        this.host = host;
    }
}
