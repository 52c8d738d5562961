/*
 * Text protocol client for one wireless receiver channel, built on NetworkConnection's timer
 * steps. Once routed (step 2), it sends a query batch on each tick until a Mute reply arrives,
 * then sends the push subscription, moves to step 3 and reports CONNECTED. In step 3, the replies
 * keep the channel's frequency, name, mute, output gain, levels and battery up to date, while a
 * reply counter acts as a watchdog.
 */
package blob.ew3;

import static blob.timing3.BindingHelper.setIfChanged;

import blob.ek.LinearAxis;
import blob.connection2.ConnectionState;
import blob.connection2.NetworkConnection;
import blob.connection2.StatusEvent;
import blob.adapter2.DataAdapter;
import blob.rfdevice.Channel;
import blob.rfdevice.RfDevice;
import blob.transport.Router;
import blob.util.StringUtils;
import blob.base2.NonNullBinding;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class Ew3Connection extends NetworkConnection {
	
	/**
	 * About -106.99: 10*log10(50) is about 16.99, plus 90.
	 */
	private final static float RF_OFFSET =
		(float) -(10.0 * Math.log10(50.0) + 90.0); // Referencing to 50Ohm, then adding mW -> dBm conversion
	
	private final String pollCommand = new StringBuilder().append("Push").append(" 20 200 3").toString();
	private int tick;
	
	public Ew3Connection(RfDevice device, Ew3Discovery discovery, Router transport) {
		super(device, discovery, transport);
		device.displayName.setValue("ew-G4", null);
		device.setChannelCount(1);
		LinearAxis freqAxis = new LinearAxis(0f, 100f, 10f);
		int i = 1;
		synchronized (device.channels) {
			for (Channel ch: device.channels) {
				if (!ch.isActive()) {
					ch.state = i++;
					ch.noiseFloor = -100;
					ch.gainOffset = -61;
					ch.signalFloor = -48;
					ch.configure(NonNullBinding.wrap(DataAdapter.ofNumber(0, freqAxis)), 10, 30);
					ch.volume = DataAdapter.ofNumber(0.0f, new LinearAxis(-24f, 24f, 3f, " dB", 0, "Out-Gain", 0));
					ch.refresh();
				}
			}
		}
	}
	
	@Override
	public final void timeout() {
		super.timeout();
		// super.timeout may just have routed the connection, so a step-2 query can go out on the
		// same tick.
		if (step == 2) {
			sendCommand("Frequency\rName\rMute\rAfOut");
		} else if (step == 3) {
			// Ticks 0, 4, 8 and 12 check that at least one line arrived since the last check; if
			// none did, onTimeout drops the route and starts over.
			if ((tick % 4) == 0) {
				if (replyCount == 0) {
					onTimeout();
					return;
				}
				replyCount = 0;
			}
			if (tick == 15) {
				sendCommand(pollCommand);
				sendCommand("Frequency\rName\rMute\rAfOut");
				// Set to 0 and then incremented to 1, so after the first round the push and query
				// are resent every 15 ticks.
				tick = 0;
			}
			tick++;
		}
	}

	@Override public final void onReceive(byte[] buffer, int len, InetAddress sender, int senderPort) {
		String buf = new String(buffer, 0, len, StandardCharsets.US_ASCII);
		for (String s: buf.split("\r")) {
			parseLine(s);
		}
	}

	private void parseLine(String line) {
		String[] part = line.split(" ");
		if (part.length < 2) return;
		String key = part[0];
		String param = part[1];
		// Every line with a parameter counts toward the watchdog, whatever its key.
		replyCount++;
		
		Channel channel = this.transport.channels.get(0);
		
		if (key.equalsIgnoreCase("Frequency")) {
			try {
				float freq = Integer.parseInt(param);
				setIfChanged(channel.frequency, freq, null);
			} catch (NumberFormatException e) {}
		} else if (key.equalsIgnoreCase("Name")) {
			// Rejoins the remaining words so that names containing spaces survive the split.
			String name = StringUtils.join(" ", Arrays.asList(part).subList(1, part.length));
			setIfChanged(this.transport.name, name, null);
			setIfChanged(channel.label, name, null);
		} else if (key.equalsIgnoreCase("Mute")) {
			boolean muted = "1".equals(param);
			setIfChanged(channel.muted, muted, null);
			if (this.step == 2) {
				this.sendCommand(this.pollCommand);
				this.step = 3;
				setState(new StatusEvent(ConnectionState.CONNECTED));
			}
		} else if (key.equalsIgnoreCase("AF")) {
			// For example, a reading of 140 gives (140 - 100) * 0.5 = 20.
			channel.addSignalSample((StringUtils.parseLeadingInt(param) - 100) * 0.5f);
		} else if (key.equalsIgnoreCase("AfOut")) {
			try {
				int vol = Integer.parseInt(param);
				setIfChanged(channel.volume, (float)vol, null);
			} catch (NumberFormatException e) {}
		} else if (key.equalsIgnoreCase("RF")) {
			// For example, 50 gives 50 * 0.4 - 106.99 = -86.99.
			channel.addNoiseSample(StringUtils.parseLeadingInt(param) * 0.4f + RF_OFFSET);
			if (part.length >= 4) {
				byte[] data = channel.data.getValue();
				// The model's existing two-byte array is reused and written in place.
				if (data == null || data.length != 2) data = new byte[2];
				if (part[3].equals("0")) {
					data[0] = 0; data[1] = 0;
				} else if (part[2].equals("1")) {
					data[0] = 1; data[1] = 0;
				} else {
					data[0] = 0; data[1] = 1;
				}
				channel.data.setValue(data, null);
			}
		} else if (key.equalsIgnoreCase("Bat")) {
			int bat = StringUtils.parseLeadingInt(param);
			// A negative reading such as -1 disables the channel and shows level 0.
			setIfChanged(channel.enabled, bat >= 0, null);
			setIfChanged(channel.level, Math.max(0, bat), null);
		} else if (!key.isEmpty() && key.charAt(0) >= '0' && key.charAt(0) <= '9') {
			// Got error
			if (StringUtils.parseLeadingInt(key) > 0) {
				setState(new StatusEvent(ConnectionState.ERROR, line));
			}
		}
	}
	
	private void sendCommand(String cmd) {
		sendPacket((cmd + "\r").getBytes(StandardCharsets.US_ASCII));
	}

}
