package blob.textproto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A reply line of the text protocol as remote3.RemoteSession reads it: OK or NOTIFY first, and the parameter key from the address and its two indexes. */
class MessageTest {

	@Test
	void replyKindAndParameterKey() {
		Message ok = line("OK", "get", "MIXER:Current/InputCh/Fader/Level", "3", "0", "-1000");
		assertTrue(ok.isOk() && !ok.isNotify());
		assertEquals("MIXER:Current/InputCh/Fader/Level 3 0", ok.getStatusText());
		Message notify = line("NOTIFY", "set", "MIXER:Current/InputCh/Label/Name", "0", "0", "Vox");
		assertTrue(notify.isNotify() && !notify.isOk());
		assertEquals("", line("OK", "devinfo", "version").getStatusText());
		assertFalse(new Message().isOk());
		assertEquals("get MIXER:Current/InputCh/Fader/On 0 0", Message.buildGetCommand("MIXER:Current/InputCh/Fader/On 0 0"));
	}

	private static Message line(String... tokens) {
		Message message = new Message();
		for (String token : tokens) message.args.add(new Message.Argument(token, false));
		return message;
	}
}
