package blob.remote3;

import blob.consolesync.SyncTask;

/** Sync task that sends each command it marks as in flight through the remote control. */
public final class CommandRecorder extends SyncTask {

	private final RemoteControl sender;

	public CommandRecorder(RemoteControl sender) {
		// Timing values passed to SyncTask; each command marked in flight is also sent at once as
		// a get request.
		super(5000, 50);
		this.sender = sender;
	}

	@Override
	public final void markInFlight(String command) {
		super.markInFlight(command);
		sender.sendRaw(command);
	}
}
