/*
 * Base for strips over a ProcessorBase that passes true for both AbstractStrip flags.
 */
package blob.dynamics6;

import blob.dynamics5.AbstractStrip;
import blob.dynamics5.ProcessorBase;

public abstract class BaseModule extends AbstractStrip<ProcessorBase> {
    public BaseModule(ProcessorBase module) {
        super(module, true, true);
    }
}
