package blob.textproto;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.platform.AppEnvironment;
import blob.session5.SessionManager;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Reply lines as TextClient reads them from the console: space-separated tokens, quoted tokens kept whole (even empty) with escaped quotes, a token split across reads joined, and empty keepalive answers not passed on. */
class LineParserTest {

	@Test
	void repliesSplitIntoTokensWithQuotedOnesKeptWhole() {
		if (SessionManager.engine == null) SessionManager.engine = new AppEnvironment(); // the keepalive timer's executor
		TextClient client = new TextClient();
		List<String> got = new ArrayList<>();
		client.listener = new LineSink() {
			@Override
			public void feed(byte[] data, int length) {
			}

			@Override
			public void onPacketParsed(Message packet) {
				StringBuilder line = new StringBuilder();
				for (Message.Argument arg : packet.args) line.append(arg.quoted ? "[" + arg.value + "]" : arg.value).append('|');
				got.add(line.toString());
			}
		};

		receive(client, "OK  get MIXER:Current/InputCh/Label/Name 0 0 \"Lead \\\"Vox\\\"\"\n\nNOTIFY set MIXER:Cur");
		receive(client, "rent/InputCh/Label/Name 1 0 \"\"\nNOTIFY set C:\\dir 1\n" + "x".repeat(700) + "\n");
		assertEquals(List.of(
				"OK|get|MIXER:Current/InputCh/Label/Name|0|0|[Lead \"Vox\"]|",
				"NOTIFY|set|MIXER:Current/InputCh/Label/Name|1|0|[]|",
				"NOTIFY|set|C:\\dir|1|", "x".repeat(700) + "|"), got);
	}

	@Test
	void anEscapeAtTheEndOfTheBufferGrowsIt() {
		if (SessionManager.engine == null) SessionManager.engine = new AppEnvironment();
		TextClient client = new TextClient();
		List<String> got = new ArrayList<>();
		client.listener = new LineSink() {
			@Override
			public void feed(byte[] data, int length) {
			}

			@Override
			public void onPacketParsed(Message packet) {
				got.add(packet.args.get(0).value);
			}
		};
		String path = "x".repeat(511) + "\\d"; // one byte left in the 512-byte buffer at the backslash
		receive(client, path + "\n");
		assertEquals(List.of(path), got);
	}

	private static void receive(TextClient client, String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		client.onReceive(bytes, bytes.length, null, 0);
	}
}
