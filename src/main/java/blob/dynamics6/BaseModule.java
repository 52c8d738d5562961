package blob.dynamics6;

import blob.dynamics5.DynamicsProcessor;
import blob.dynamics5.ProcessorBase;

/**
 * Common base; passes true, true to DynamicsProcessor.
 */
public abstract class BaseModule extends DynamicsProcessor<ProcessorBase> {
    public BaseModule(ProcessorBase module) {
        super(module, true, true);
    }
}
