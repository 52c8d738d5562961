package blob.ember;

import blob.devson.DevsonException;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.sync.Device;
import blob.tree2.TaggedValue;

import java.util.Map;

/**
 * The session's router: models are held by their path, a value the device reports is applied to
 * the model of its path, and a changed model is written to the device as a setting of its path.
 */
public final class ParameterWriter extends EventRouter
{

    @Override
    public <T> void onAdded(final Model<T> model)
    {
        if(target == null) return;
        final Object value = model.getValue();
        if(value == null) return;
        try{
            ((Device) target.getConfig()).setSetting(model.getLabel(), value);
        }
        catch(final DevsonException ex){
            target.onLog(ex.getMessage());
        }
    }
}
