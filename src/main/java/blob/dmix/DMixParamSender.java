/*
 * Sends control changes to the dMix socket: each added control becomes a one-key JSON object keyed
 * by the control's label, with the value written according to its Java type. bind must run first,
 * since it fetches the socket from the connection's config.
 */
package blob.dmix;

import blob.connection.BaseConnection;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.paths.EventRouter;

public final class DMixParamSender extends EventRouter
{
    private DMixSocket session;

    @Override
    public final void bind(BaseConnection<?, ?> conn, MixerBase<?> mixer)
    {
        super.bind(conn, mixer);
        session = (DMixSocket) conn.getConfig();
    }

    @Override
    public final <T> void onAdded(Model<T> control)
    {
        Object value = control.getValue();

        // A null value sends nothing.
        if(value == null) return;

        String key = control.getLabel();
        JsonObject root = new JsonObject();

        if(value instanceof String) {
            root.putString(key, (String) value);
        }
        else if(value instanceof Boolean) {
            // Booleans go out as 1 or 0.
            root.putInt(key, ((Boolean) value)? 1: 0);
        }
        else if(value instanceof Float) {
            root.putFloat(key, ((Float) value).floatValue());
        }
        else if(value instanceof Integer) {
            root.putInt(key, ((Integer) value).intValue());
        }
        else if(value instanceof JsonObject) {
            root.putObject(key, (JsonObject) value);
        }

        // A value of any other type leaves root empty, and it is still sent.
        session.send(root);
    }
}
