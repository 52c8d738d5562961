/*
 * A ControlFactory built from a ServiceContext; it adds nothing of its own.
 */
package blob.ob;

import blob.mixservice.ServiceContext;
import blob.registry2.ControlFactory;

public final class ServiceControlFactory extends ControlFactory {
    public ServiceControlFactory(ServiceContext context) {
        super(context);
    }
}
