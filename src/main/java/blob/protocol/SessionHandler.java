package blob.protocol;

import blob.frame2.Message;
import blob.frame2.ParameterMessage;
import blob.link.Session;
import blob.mixer38.MixerDevice;
import blob.model3.Model;
import blob.stream3.FrameListener;

import java.util.Map;

/**
 * Serves one linked client session for a mixer38 console (mixer38.MixerDevice.createSessionHandler):
 * it takes the session's frames that the session does not answer itself (its fallback) and applies
 * each parameter of a parameter frame to the device's model registered under the parameter's id.
 */
public final class SessionHandler implements FrameListener {

    public final Session session;
    private final MixerDevice device;

    public SessionHandler(Session session, MixerDevice device) {
        this.session = session;
        this.device = device;
        session.fallback = this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onFrame(Message frame) {
        if (!(frame instanceof ParameterMessage)) {
            return;
        }
        Map<String, Model<?>> handlers = device.getController().getHandlers();
        for (ParameterMessage.Parameter2 param : ((ParameterMessage) frame).params) {
            Model<Object> model = (Model<Object>) handlers.get(String.valueOf(param.id));
            if (model != null && param.value != null) {
                model.setValue(param.value, this);
            }
        }
    }
}
