package blob.ob;

import blob.app.AppContext;
import blob.registry2.ControlFactory;

/**
 * Adds nothing to ControlFactory; it only passes the context through.
 */
public final class ServiceControlFactory extends ControlFactory {
    public ServiceControlFactory(AppContext context) {
        super(context);
    }
}
