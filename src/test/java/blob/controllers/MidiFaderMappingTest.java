package blob.controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.midifilter.MidiNameFilter;
import blob.midiport.MidiDeviceRef;
import blob.midiport.MidiInputPort;
import blob.midiprovider.DefaultMidiProvider;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Transmitter;
import org.junit.jupiter.api.Test;

/**
 * MIDI support (behind the pro check of the session's setMidiDriver and the MIDI setup screens): a
 * saved MIDI map with a fader on CC 7 of MIDI channel 1 whose action is channel 1's fader, loaded
 * into the MIDI manager of an offline X32; a control change from the device's input, through the
 * input port, the stream parser and the device's surface, moves channel 1's fader.
 */
class MidiFaderMappingTest {

	private static final String MAP = "{\"devices\":[{\"id\":\"desk\",\"name\":\"Desk\",\"driverId\":0,"
			+ "\"inputPortSerialNr\":\"Fader Box-Maker-1.0-0\",\"outputPortSerialNr\":\"dummy-out\",\"cm\":{\"controllers\":["
			+ "{\"name\":\"Fader-1\",\"type\":0,\"eventType\":2,\"channel\":0,\"paramA\":7,\"actionSlots\":["
			+ "{\"key\":\"main\",\"actions\":{\"actions\":[{\"key\":\"fixedCH\",\"source\":0,\"path\":\"mix.lvl\"}]}}]}]}}]}";

	@Test
	void aControlChangeMovesTheMappedFader() throws Exception {
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			MidiManager midi = new MidiManager(new DefaultMidiProvider(), x32.service);
			File map = Files.createTempFile("midiMap", ".json").toFile();
			try {
				Files.writeString(map.toPath(), MAP);
				x32.onBus(() -> {
					midi.importFrom(map);
					return null;
				});

				// A MIDI device as the desktop's device manager finds one: its input port holds the
				// javax device, whose transmitter is handed the port as receiver when it opens.
				CompletableFuture<Receiver> opened = new CompletableFuture<>();
				Transmitter transmitter = (Transmitter) Proxy.newProxyInstance(Transmitter.class.getClassLoader(),
						new Class<?>[] {Transmitter.class}, (p, m, args) -> {
							if (m.getName().equals("setReceiver")) opened.complete((Receiver) args[0]);
							return null;
						});
				boolean[] open = {false};
				MidiDevice device = (MidiDevice) Proxy.newProxyInstance(MidiDevice.class.getClassLoader(),
						new Class<?>[] {MidiDevice.class}, (p, m, args) -> {
							switch (m.getName()) {
								case "open": open[0] = true; return null;
								case "isOpen": return open[0];
								case "getTransmitter": return transmitter;
								default: return null;
							}
						});
				MidiNameFilter input = new MidiNameFilter();
				input.name = "Fader Box";
				input.serialNumber = "Fader Box-Maker-1.0-0";
				input.setDriver(new MidiInputPort(new MidiDeviceRef(device), input));
				midi.onControllerAdded(input);

				Receiver port = opened.get(10, TimeUnit.SECONDS);
				Model<Float> fader = x32.console.channels[0].mainMix.fader;
				port.send(new ShortMessage(ShortMessage.CONTROL_CHANGE, 0, 7, 100), -1);
				x32.settle();
				assertEquals(100f / 127f, fader.getInfo().valueToFraction(fader.getValue()), 0.01f);
				port.send(new ShortMessage(ShortMessage.CONTROL_CHANGE, 0, 8, 20), -1);
				port.send(new ShortMessage(ShortMessage.CONTROL_CHANGE, 1, 7, 20), -1);
				x32.settle();
				assertEquals(100f / 127f, fader.getInfo().valueToFraction(fader.getValue()), 0.01f);
			} finally {
				midi.dispose();
				map.delete();
			}
		}
	}
}
