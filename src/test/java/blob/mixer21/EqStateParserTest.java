package blob.mixer21;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.FixedPoint;
import blob.messages.BytesMessage;
import blob.messages.RequestMessage;
import blob.mixer38.MixerDevice;
import blob.mixservice.OfflineConsoles;
import blob.pafl3.PaflState;
import blob.track.Track;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.Test;

/** An SQ-5's state messages as BaseSynthHost hands them to the console's scene model (EqStateParser): kind 6 channel records to each input's meters and automix model, kind 7's EQ slice and FX rack block at their fixed places. */
class EqStateParserTest {

	private static BytesMessage message(int kind, byte[] data) {
		BytesMessage message = new BytesMessage((byte) kind);
		message.header = new RequestMessage();
		message.header.kind = (byte) kind;
		message.header.length = data.length;
		message.data = data;
		return message;
	}

	private static void put(byte[] data, int at, float value) {
		int raw = FixedPoint.floatToFixed8(value);
		data[at] = (byte) raw;
		data[at + 1] = (byte) (raw >> 8);
	}

	@Test
	void channelRecordsAndStateBlockReachTheirModels() throws Exception {
		try (OfflineConsoles sq = OfflineConsoles.connect(OfflineConsoles.SQ, "SQ-5")) {
			MixerDevice console = (MixerDevice) sq.console;
			Track[] channels = console.channels;
			EqStateParser parser = (EqStateParser) console.createSceneModel();
			AtomicInteger told = new AtomicInteger();
			parser.addListener(told::incrementAndGet);

			byte[] records = new byte[48 * 22];
			for (int i = 0; i < 48; i++) {
				put(records, i * 22, -i);
				put(records, i * 22 + 10, -i - 0.5f);
				put(records, i * 22 + 20, i / 4f);
			}
			put(records, 2 * 22, 16f);
			parser.onMessage(message(6, records));
			assertEquals(-47f, channels[47].pre.getValue(), 1e-4);
			assertEquals(-5.5f, channels[5].aux.getValue(), 1e-4);
			assertEquals(-47.5f, channels[47].aux.getValue(), 1e-4);
			assertEquals(16f, channels[2].aux.getValue(), 1e-4, "a peak above 15 shows on the bus meter");
			assertEquals(48, parser.channelModels.size());
			assertEquals(11.75f, parser.channelModels.get(47).getValue(), 1e-4);
			assertEquals(1, told.get());

			byte[] state = new byte[1300];
			for (int i = 0; i < 31; i++) put(state, 672 + 2 * i, -i);
			for (int i = 0; i < 8; i++) {
				int at = 936 + i * 36;
				put(state, at, -10 - i);
				put(state, at + 2, -20 - i);
				put(state, at + 4, -30 - i);
				put(state, at + 6, -40 - i);
				put(state, at + 8, -50 - i);
				for (int k = 0; k < 11; k++) put(state, at + 14 + 2 * k, -(i * 11 + k) / 2f);
			}
			parser.onMessage(message(7, state));
			float[] eq = console.rta.values.getValue();
			assertEquals(0f, eq[0], 1e-4);
			assertEquals(-1f, eq[2], 1e-4);
			assertEquals(-30f, eq[60], 1e-4);
			assertEquals(-30f, eq[61], 1e-4);
			assertEquals(-17f, console.effects.banks[7].inputs[0].getValue(), 1e-4);
			assertEquals(-27f, console.effects.banks[7].inputs[1].getValue(), 1e-4);
			assertEquals(-33f, channels[console.model.fxSendType.start + 3].aux.getValue(), 1e-4);
			assertEquals(-47f, channels[console.model.fxReturnType.start + 7].pre.getValue(), 1e-4);
			assertEquals(-57f, channels[console.model.fxReturnType.start + 7].post.getValue(), 1e-4);
			assertEquals(-43.5f, console.effects.ports[87].getValue(), 1e-4);
			assertEquals(1, told.get());
		}
	}

	@Test
	void aLayoutChangedWhilePlaybackIsStoppedIsReadWhenItStartsAgain() throws Exception {
		try (OfflineConsoles sq = OfflineConsoles.connect(OfflineConsoles.SQ, "SQ-5")) {
			MixerDevice console = (MixerDevice) sq.console;
			EqStateParser parser = (EqStateParser) console.createSceneModel();
			PaflState rta = (PaflState) console.rta;
			rta.enabled16.setValue(false, null);
			parser.onPlayStart();
			parser.onPlayStop();
			rta.enabled16.setValue(true, null); // switched to 16 bands while stopped
			parser.onPlayStart();

			byte[] state = new byte[1300];
			for (int i = 0; i < 31; i++) {
				put(state, 672 + 2 * i, -i);
				put(state, 672 + 62 + 4 + 2 * i, -40 - i / 2f);
			}
			parser.onMessage(message(7, state));
			float[] eq = rta.values.getValue();
			assertEquals(-1f, eq[2], 1e-4);
			assertEquals(-40f, eq[1], 1e-4);
			assertEquals(-55f, eq[61], 1e-4);
		}
	}
}
