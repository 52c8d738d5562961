package blob.model;

import blob.devson.annotation.FieldInfo;

/**
 * A status reply of the web API holding one message; the message stays null when there is
 * nothing to report.
 */
public final class StatusMessage {
	@FieldInfo
	public String msg;
}
