/*
 * Event router for a monitor aux. Binding takes the aux client from the connection's config, and
 * every model added afterwards is encoded and sent to that client.
 */
package blob.monitoraux;

import blob.client.Client;
import blob.connection.BaseConnection;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.osc.MessageEncoders;
import blob.paths.EventRouter;

/** Sends model changes to the aux client */
public final class AuxDataHandler extends EventRouter {
	private Client aux;

	@Override public final void bind(final BaseConnection<?, ?> fileStream, final MixerBase<?> bridgeModule) {
		super.bind(fileStream, bridgeModule);
		// The connection's config must be a Client; until bind has run, aux is null and onAdded
		// would fail.
		aux = (Client) fileStream.getConfig(); }

	@Override public final <T> void onAdded(final Model<T> model) {
		aux.sendBytes(MessageEncoders.encodeMessage(model)); } }
