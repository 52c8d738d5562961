/*
 * Extends DrBoxDevice so that its page list also requests type 0x400c. It publishes two payloads
 * through ConnectionHandler's static fields: the response to that request, and any incoming 0x8007
 * message.
 */
package blob.mixer19;

import blob.mixer18.DrBoxDevice;
import blob.message2.Message;

import java.util.List;

/**
 * Device protocol that additionally requests page 0x400c and takes in status message 0x8007.
 */
public final class MixerProtocol extends DrBoxDevice {

	@Override
	public final List<Message> buildPages() {
		// The superclass list is appended to in place, so it must accept add.
		final List<Message> messages = super.buildPages();
		messages.add(createPage());

		return messages;
	}

	private static Message createPage() {
		final Message msg = new Message();
		// The request carries only its type, with an empty payload.
		msg.payload = new byte[0];
		msg.type = 0x400c;
		return msg;
	}

	@Override
	public final int getBlockSize() {
		return 0x4002;
	}

	@Override
	public final int getCommandId() {
		return 0x8006;
	}

	@Override
	public final int getSubCommand() {
		return 0x8007;
	}

	@Override
	public final void onResponse(final Message req, final Message res) {
		if (req.type == 0x400c) {
			// This response is stored and is not passed to the superclass handler.
			ConnectionHandler.pageData = res.payload;
		} else {
			super.onResponse(req, res);
		}
	}

	@Override
	public final boolean matches(final Message msg) {
		// A 0x8007 message is recorded and reported as matched without asking the superclass.
		if (msg.type == 0x8007) {
			ConnectionHandler.statusData = msg.payload;
			return true;
		}

		return super.matches(msg);
	}
}
