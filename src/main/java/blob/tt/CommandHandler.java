/*
 * Turns actions and model values into newline-terminated text commands and writes them to the
 * DeviceClient taken from the bound connection. The constructor registers two Config bindings:
 * "rs" asks for the show list and the snapshot list of the given key, and "s" sends the key as it
 * is. onAdded encodes a model as its bare label when the value is null, as a SETS line for
 * strings, or as a SETD line for booleans and other values. bind must run before any of these
 * sends, because bind is where the client is set.
 */
package blob.tt;

import blob.binding.Binding;
import blob.wingsettings.Config;
import blob.connection.BaseConnection;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.paths.EventRouter;

public final class CommandHandler extends EventRouter {
    private DeviceClient client;

    public CommandHandler() {
        addAction(new Binding("rs", (v, configs) -> {
            String label = ((Config) v).key;
            sendLine("SHOWLIST");
            sendLine("SNAPSHOTLIST^" + label);
        }, Config.class));

        addAction(new Binding("s", (v, configs) -> {
            sendLine(((Config) v).key);
        }, Config.class));
    }

    @Override
    public final void bind(BaseConnection<?, ?> connection, MixerBase<?> device) {
        super.bind(connection, device);

        this.client = (DeviceClient) connection.getConfig();
    }

    public final void sendLine(String line) {
        client.send(line + "\n");
    }

    @Override
    public final <T> void onAdded(Model<T> model) {
        T value = model.getValue();
        if (value == null) {
            client.send(model.getLabel() + "\n");
        } else if (value instanceof String) {
            client.send("SETS^" + model.getLabel() + "^" + value + "\n");
        } else if (value instanceof Boolean) {
            // Booleans become the numbers 1 or 0; for example, true on label X sends SETD^X^1.
            if ((Boolean) value) {
                client.send("SETD^" + model.getLabel() + "^1\n");
            } else {
                client.send("SETD^" + model.getLabel() + "^0\n");
            }
        } else {
            client.send("SETD^" + model.getLabel() + "^" + value + "\n");
        }
    }
}
