/*
 * Turns each added model value into a text "set <label> <value>" command for the TextClient that
 * bind takes from the connection's config. sendRaw wraps a string in a get command instead. Both
 * methods use the stored device, so bind must run first.
 */
package blob.remote3;

import blob.connection.BaseConnection;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.textproto.Message;
import blob.textproto.TextClient;

/** Sends parameter changes to the console as text commands. */
public final class RemoteControl extends EventRouter {

	private TextClient device;
	
    @Override
    public final void bind(BaseConnection<?, ?> ctx, MixerBase<?> mixer) {
        super.bind(ctx, mixer);
        device = (TextClient) ctx.getConfig();
    }

    @Override
    public final <T> void onAdded(Model<T> e) {
        String key = e.getLabel();
        Object v = e.getValue();
        String msg = key + " ";
        if (v instanceof Boolean) {
            msg += ((Boolean) v) ? 1: 0;
        } else if (v instanceof Float) {
	        // Floats are truncated toward zero, so 2.9 is sent as 2. Values of any type not tested
	        // here are dropped without a command.
	        msg += (int) Float.parseFloat(String.valueOf(v));
        } else if (v instanceof Integer){
	        msg += v;
        } else if (v instanceof String) {
	        msg += "\"" + v + "\"";
        } else return;
        device.sendCommand("set " + msg);
    }
    
    public final void sendRaw(String format) {
	    device.sendCommand(Message.buildGetCommand(format));
    }
}
