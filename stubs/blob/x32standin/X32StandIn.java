package blob.x32standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for an X32-family console (the device is outside code and not here), written from the
 * program's own X32 code alone (oscconsole.ConsoleDiscovery, ConsoleSession, OscDispatcher and the
 * OSC reader and writer): an OSC-over-UDP endpoint on port 10023, where the program sends.
 * <ul>
 * <li>"/info" and "/xinfo" are answered with four strings, of which the program reads the name
 * (argument 1, "/xinfo"), the model (2) and the firmware version (3): this stand-in's name, the
 * program's X32 model label and the newest firmware in the program's X32 table; argument 0, which
 * the program does not read, is the address the stand-in is bound to.</li>
 * <li>"/xremote" adds its sender to the clients that get every later change.</li>
 * <li>"/node" with a path is a query of a whole node, answered by a "node" text: the path alone
 * (the stand-in does not know the order of a node's members, so it lists none).</li>
 * <li>Any other address without arguments is a query: it is answered from the store with the
 * address and the stored arguments. The store starts empty; a path never set answers the plain
 * default, the int 0 (the program's converters read it as 0, 0.0, off or an empty text), except a
 * mix switch (".../mix/on", ".../mix/NN/on": a strip's on and its sends' on), which answers 1, on,
 * as a console's initial scene has them.</li>
 * <li>Any other address with arguments is a set: the store keeps the arguments, and the change is
 * sent to the other "/xremote" clients.</li>
 * </ul>
 * {@link #set} changes a value at the console itself (the main reads such changes from standard
 * input, one "path value" a line), sent to every "/xremote" client.
 */
public final class X32StandIn implements Runnable, AutoCloseable {
	/** The port the program's X32 code sends to. */
	public static final int PORT = 10023;
	/** Newest firmware of the program's X32 table (x32.BusDcaBlock). */
	static final String FIRMWARE = "4.16";
	/** The program's model label of the family (x32.X32Model). */
	static final String MODEL = "X32/M32";
	static final String NAME = "X32 stand-in";

	private final DatagramSocket socket;
	private final Map<String, Object[]> store = new ConcurrentHashMap<>();
	private final Set<SocketAddress> clients = new CopyOnWriteArraySet<>();
	private Thread thread;

	/** Opens the stand-in's socket on that address and port; {@link #start} begins answering. */
	public X32StandIn(InetAddress address, int port) throws IOException {
		socket = new DatagramSocket(new InetSocketAddress(address, port));
	}

	/** Answers on a thread of its own until {@link #close}. */
	public X32StandIn start() {
		thread = new Thread(this, "X32StandIn");
		thread.setDaemon(true);
		thread.start();
		return this;
	}

	@Override
	public void run() {
		byte[] buffer = new byte[4096];
		while (!socket.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(packet);
				handle(ByteBuffer.wrap(packet.getData(), 0, packet.getLength()), packet.getSocketAddress());
			} catch (IOException e) {
				if (!socket.isClosed()) e.printStackTrace();
			} catch (RuntimeException e) {
				// a packet this stand-in cannot read is dropped
				System.err.println("X32 stand-in: unreadable packet: " + e);
			}
		}
	}

	private void handle(ByteBuffer in, SocketAddress from) throws IOException {
		String address = readString(in);
		Object[] args = readArgs(in);
		if (args.length == 0 && (address.equals("/info") || address.equals("/xinfo"))) {
			String local = socket.getLocalAddress().getHostAddress();
			send(encode(address, new Object[]{local, NAME, MODEL, FIRMWARE}), from);
		} else if (address.equals("/node") && args.length == 1) {
			send(encode("node", new Object[]{args[0]}), from);
		} else if (address.equals("/xremote")) {
			clients.add(from);
		} else if (args.length == 0) {
			send(encode(address, store.getOrDefault(address, new Object[]{address.matches(".*/mix(/\\d+)?/on") ? 1 : 0})), from);
		} else {
			store.put(address, args);
			notifyClients(address, args, from);
		}
	}

	/** Changes a value at the console itself and sends the change to every "/xremote" client. */
	public void set(String address, Object... args) throws IOException {
		store.put(address, args);
		notifyClients(address, args, null);
	}

	/** The stored arguments of the path, or null while it was never set. */
	public Object[] get(String address) {
		return store.get(address);
	}

	private void notifyClients(String address, Object[] args, SocketAddress except) throws IOException {
		byte[] message = encode(address, args);
		for (SocketAddress client : clients) {
			if (!client.equals(except)) send(message, client);
		}
	}

	private void send(byte[] message, SocketAddress to) throws IOException {
		socket.send(new DatagramPacket(message, message.length, to));
	}

	/**
	 * Closes the socket and waits for the answering thread: a socket closed while a thread waits in
	 * its receive stays bound to the port until that thread has left it.
	 */
	@Override
	public void close() throws InterruptedException {
		socket.close();
		if (thread != null) thread.join();
	}

	/** A string up to its terminating zero (or the packet's end), then past its padding. */
	private static String readString(ByteBuffer in) {
		int start = in.position();
		int end = start;
		while (end < in.limit() && in.get(end) != 0) end++;
		String text = new String(in.array(), start, end - start, StandardCharsets.UTF_8);
		in.position(Math.min(in.limit(), (end + 4) & ~3));
		return text;
	}

	/** The arguments after the type tags (',' and one of i, f, s each); none without tags. */
	private static Object[] readArgs(ByteBuffer in) {
		if (!in.hasRemaining() || in.get(in.position()) != ',') return new Object[0];
		String tags = readString(in).substring(1);
		Object[] args = new Object[tags.length()];
		for (int i = 0; i < args.length; i++) {
			char tag = tags.charAt(i);
			if (tag == 'i') args[i] = in.getInt();
			else if (tag == 'f') args[i] = in.getFloat();
			else if (tag == 's') args[i] = readString(in);
			else throw new IllegalArgumentException("type tag " + tag);
		}
		return args;
	}

	static byte[] encode(String address, Object[] args) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StringBuilder tags = new StringBuilder(",");
		for (Object arg : args) tags.append(arg instanceof Integer ? 'i' : arg instanceof Float ? 'f' : 's');
		writeString(out, address);
		writeString(out, tags.toString());
		for (Object arg : args) {
			if (arg instanceof Integer) out.writeBytes(ByteBuffer.allocate(4).putInt((Integer) arg).array());
			else if (arg instanceof Float) out.writeBytes(ByteBuffer.allocate(4).putFloat((Float) arg).array());
			else writeString(out, String.valueOf(arg));
		}
		return out.toByteArray();
	}

	private static void writeString(ByteArrayOutputStream out, String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		out.writeBytes(bytes);
		out.writeBytes(new byte[4 - bytes.length % 4]);
	}

	/** A "path value" line: an int, else a float, else a text. */
	static Object parseValue(String text) {
		try {
			return Integer.valueOf(text);
		} catch (NumberFormatException notInt) {
			try {
				return Float.valueOf(text);
			} catch (NumberFormatException notFloat) {
				return text;
			}
		}
	}

	/**
	 * Runs the stand-in on the given address (default: all of this machine's) and port (default
	 * 10023); each line of standard input "path value" changes a value at the console.
	 */
	public static void main(String[] args) throws IOException, InterruptedException {
		InetAddress address = args.length > 0 ? InetAddress.getByName(args[0]) : null;
		int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
		X32StandIn console = new X32StandIn(address, port).start();
		System.out.println("X32 stand-in answering on UDP port " + port);
		BufferedReader lines = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = lines.readLine()) != null; ) {
			String[] parts = line.trim().split("\\s+", 2);
			if (parts.length == 2) console.set(parts[0], parseValue(parts[1]));
		}
		// without standard input (started in the background) it answers until it is stopped
		Thread.currentThread().join();
	}
}
