/*
 * Sends a parameter subscription request over the MeterHub for each key the sync task marks in
 * flight. It asks for change notifications only when the inherited sequential flag is off.
 */
package blob.midasnet;

import blob.consolesync.SyncTask;

import serialisation.EventOuterClass.Event;
import serialisation.ParameterRequestOuterClass.ParameterRequest;

public final class ParameterRequester extends SyncTask {

	private final MeterHub session;

	public ParameterRequester(MeterHub owner) {
		super(8000, 500);
		this.session = owner;
	}

	@Override
	public final void markInFlight(String subscription) {
		// The base bookkeeping runs before the request is sent.
		super.markInFlight(subscription);

		final Event.Builder event;

		event = Event.newBuilder();
		event.setParameterRequest(ParameterRequest.newBuilder().clear().
				setSubscribe(ParameterRequest.Subscribe.newBuilder().setNotify(!this.sequential).build()).
				setIdentifier(ParameterRequest.Identifier.newBuilder().setKey(subscription).build()));
		this.session.send(event.build());
	}
}
