/*
 * Performs HTTP and HTTPS requests over HttpURLConnection, with failover across the host's
 * addresses. Each public request method builds a callback that sets the method, writes any body
 * and reads the reply, then hands it to execute. execute resolves the host to all its addresses
 * and connects to each address in turn. On every connection it restores the real host name through
 * the Host header and, for HTTPS, through SNI and the certificate name check. The first callback
 * result returned without an IOException wins, and a 502 status counts as such a failure. Headers
 * and trusted hosts persist for all later requests on the instance.
 */
package blob.rest;

import blob.devson.Binder;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.netinfo.QueryUtils;
import blob.util.Retrier;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SNIServerName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import lombok.SneakyThrows;

public final class RestClientImpl implements RestClient {

	/**
	 * Static, so it applies to every instance. When false, HTTPS sockets keep the connection's
	 * default factory and no SNI name is set for the original host.
	 */
	public static boolean sniEnabled = true;
	private final List<String> trustedHosts = new ArrayList<>();
	private final Map<String, String> headers = new HashMap<>();
	/**
	 * Never reset once set, so after cancel() every later download in the process stops after
	 * writing its first chunk.
	 */
	private static volatile boolean cancelled;

	public RestClientImpl() {
		// JVM-wide DNS cache settings, applied on each construction. They keep cached addresses
		// for 5 seconds and never cache failures, so lookup retries in execute reach the resolver
		// again.
		Security.setProperty("networkaddress.cache.ttl", "5");
		Security.setProperty("networkaddress.cache.negative.ttl", "0");

		// Process-wide property that allows the Host header set in execute to replace the one
		// derived from the IP-based URL.
		System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
	}

	public static void cancel() {
		cancelled = true;
	}

	@Override
	public final void addTrustedHost(String host) {
		trustedHosts.add(host);
	}

	@Override
	public final void addHeader(String key, String value) {
		headers.put(key, value);
	}

	public final void clearHeaders() {
		headers.clear();
	}

	@Override
	public final HttpResponse download(String url, File file, DownloadListener listener) throws MalformedURLException {
		return execute(new URL(url), connection -> {
			connection.setRequestMethod("GET");
			// A 502 throws here, before any file is opened, so execute moves to the next address.
			int code = checkStatus(connection.getResponseCode());
			if (code != 200) {
				// Error replies are returned as text and are never written to the file.
				return new HttpResponse(code, readBody(connection));
			}

			// -1 when the server omits the length; no percentage is reported then.
			long total = connection.getContentLength();
			// Opening the file truncates it, so a retry on another address after an IOException
			// restarts the file from empty.
			try (BufferedInputStream input = new BufferedInputStream(connection.getInputStream());
					BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(file))) {
				byte[] dataBuffer = new byte[1024];
				long loaded = 0;
				int progress = 0;

				int readBytes;
				while ((readBytes = input.read(dataBuffer, 0, dataBuffer.length)) >= 0) {
					loaded += readBytes;
					// Rounded whole percent, for example total 2048 and loaded 1024 give 50. The
					// listener fires only when this whole number changes, not on every chunk.
					int rd = total > 0 ? Math.round(loaded * 100F / total) : 0;
					if (rd != progress) {
						progress = rd;
						listener.downloadProgressChanged(total, loaded, rd);
					}
					output.write(dataBuffer, 0, readBytes);
					// Checked after the chunk is written. The exception escapes execute because
					// only IOException is caught per address, and the file is left partly written.
					if (cancelled) throw new InterruptedException();
				}
			}

			// A successful download carries no body; the bytes are in the file.
			return new HttpResponse(code, null);
		});
	}

	@Override
	public final HttpResponse get(String url) throws MalformedURLException {
		return execute(new URL(url), connection -> {
			connection.setRequestMethod("GET");
			return readResponse(connection);
		});
	}

	@Override
	public final HttpResponse upload(String url, InputStream is) throws MalformedURLException {
		// A length of -1 means copy until the stream ends.
		return uploadWithLength(url, is, -1);
	}

	@Override
	public final HttpResponse uploadWithLength(String url, InputStream is, long length) throws MalformedURLException {
		// Shared across attempts on different addresses. Once the caller's stream has been read, a
		// retry fails at once instead of sending a partial body.
		boolean[] consumed = new boolean[1];
		return execute(new URL(url), connection -> {
			if (consumed[0]) throw new IOException("Upload stream was already read by an earlier attempt");
			connection.setRequestMethod("POST");
			// The same boundary opens the single part here and closes it in the footer.
			String boundary = "===AcmeClient===";

			// setting the mime type
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			connection.setDoOutput(true);

			String name = "upfile";
			String filename = "file";
			try (OutputStream os = connection.getOutputStream()) {
				String header = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
						+ "\"; filename=\"" + filename + "\"" + "\r\n";
				header += "Content-Type: application/octet-stream\r\n";
				header += "Content-Transfer-Encoding: binary\r\n";
				header += "\r\n";

				os.write(header.getBytes(StandardCharsets.UTF_8));
				os.flush();

				// Set just before the first read of the caller's stream, so failures while
				// connecting or writing the part header still allow a retry.
				consumed[0] = true;
				byte[] transferBuffer = new byte[512];
				if (length == -1) {
					int r;
					while ((r = is.read(transferBuffer)) > 0) {
						os.write(transferBuffer, 0, r);
					}
				} else {
					long remaining = length;
					// Reads are capped at what remains. For length 1200 they ask for 512, 512 and
					// then 176, and the next request for 0 bytes returns 0, which ends the loop. A
					// stream that ends early also stops it.
					int rr = (int) Math.min(transferBuffer.length, remaining);
					int r;
					while ((r = is.read(transferBuffer, 0, rr)) > 0 && remaining > 0) {
						os.write(transferBuffer, 0, r);
						remaining -= r;
						rr = remaining < transferBuffer.length ? (int) remaining : transferBuffer.length;
					}
				}

				// Closes the multipart body; the response is read only after the output stream is
				// closed.
				String footer = "\r\n--" + boundary + "--\r\n";
				os.write(footer.getBytes(StandardCharsets.UTF_8));
				os.flush();
			}

			return readResponse(connection);
		});
	}

	/**
	 * Offered only on this class, not on RestClient.
	 */
	public final HttpResponse postForm(String url, Map<String, String> params) throws MalformedURLException {
		return execute(new URL(url), connection -> {
			connection.setRequestMethod("POST");
			connection.setRequestProperty("charset", "utf-8");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setDoOutput(true);
			writeBody(connection, QueryUtils.encodeQuery(params));
			return readResponse(connection);
		});
	}

	@Override
	public final HttpResponse postJson(String url, String json) throws MalformedURLException {
		return execute(new URL(url), connection -> {
			connection.setRequestMethod("POST");
			connection.setRequestProperty("charset", "utf-8");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("Accept", "application/json");
			connection.setDoOutput(true);
			writeBody(connection, json);
			return readResponse(connection);
		});
	}

	/**
	 * SneakyThrows lets IOException and InterruptedException leave this method undeclared, so
	 * callers of get and the other request methods can receive them unchecked.
	 */
	@SneakyThrows
	private <T> T execute(URL url, ConnectionCallback<T> callback) {
		IOException exception = null;
		InetAddress[] ips;

		try {
			Retrier retrier = new Retrier(10, 500);
			// Only UnknownHostException makes the lookup retry. That exception and an interrupt
			// are rethrown as they are, and anything else is wrapped in an IOException.
			retrier.retryOn = UnknownHostException.class;
			ips = retrier.runWithRetry(() -> InetAddress.getAllByName(url.getHost()));
		} catch (UnknownHostException | InterruptedException e1) {
			throw e1;
		} catch (Exception e2) {
			throw new IOException(e2);
		}

		// Addresses are tried in order, and an IOException moves on to the next one. Only the
		// latest failure is kept and rethrown if none succeed.
		for (InetAddress ip : ips) {
			try {
				HttpURLConnection connection;
				// The URL is rewritten to the literal address, so the host name is supplied below
				// through the Host header, the SNI name and the certificate check.
				if ((connection = (HttpURLConnection) withAddress(url, ip.getHostAddress()).openConnection()) instanceof HttpsURLConnection) {
					HttpsURLConnection https = (HttpsURLConnection) connection;
					if (sniEnabled) {
						SSLSocketFactory delegate = https.getSSLSocketFactory();
						https.setSSLSocketFactory(new SniSocketFactory(delegate, url.getHost()));
					}
					// A new verifier per connection accepts the URL's host or any trusted host
					// added so far.
					https.setHostnameVerifier(new CertificateHostnameVerifier(url, trustedHosts));
				}

				connection.setRequestProperty("Host", url.getHost());
				connection.setRequestProperty("User-Agent", "AcmeRestClient");
				// Custom headers are applied last, so one with the same key replaces Host or
				// User-Agent.
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}

			    return callback.run(connection);
			} catch (IOException e2) {
				exception = e2;
				continue;
			}
		}

		if (exception != null) throw exception;

		// Reached only when the address array is empty.
		return null;
	}

	/**
	 * Runs one attempt on a prepared connection. An IOException sends execute to the next address,
	 * while InterruptedException ends the request.
	 */
	interface ConnectionCallback<T> {
		T run(HttpURLConnection connection) throws IOException, InterruptedException;
	}

	@Override
	public final <T> T deserialize(JsonObject json, Class<T> c) throws IOException {
		// Needs a public no-argument constructor; otherwise a RuntimeException is thrown.
		T object = newInstance(c);

		try {
			Binder.bind(object, json, false);
			return object;
		} catch (DevsonException e) {
			// Binding errors become IOException, so callers handle one exception type.
			throw new IOException(e);
		}
	}

	private static int checkStatus(int code) throws IOException {
		// Only 502 turns into an IOException that triggers failover. Every other code, 5xx
		// included, is returned as a normal response.
		if (code == 502) throw new IOException("502");
		return code;
	}

	private static URL withAddress(URL url, String ip) throws MalformedURLException {
		int port = url.getPort();
		boolean https = url.getProtocol().equals("https");
		// Default ports are dropped, for example https on 443 becomes -1 and the URL has no
		// explicit port, while 8443 stays. A URL without a port already gives -1.
		boolean useDefaultPort = port == 443 && https || port == 80 && !https;
		port = useDefaultPort ? -1 : port;

		// getFile keeps both path and query.
		return new URL(url.getProtocol(), ip, port, url.getFile());
	}

	private static HttpResponse readResponse(HttpURLConnection connection) throws IOException {
		int code = checkStatus(connection.getResponseCode());
		String body = readBody(connection);
		return new HttpResponse(code, body);
	}

	private static String readBody(HttpURLConnection connection) throws IOException {
		StringBuilder sb = new StringBuilder();

		InputStream errorStream = connection.getErrorStream();
		// The error stream is non-null for error replies with content, so their body is returned
		// instead of getInputStream throwing.
		InputStream stream = errorStream == null ? connection.getInputStream() : errorStream;

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Line breaks are dropped, so a multi-line body comes back joined into one line.
				sb.append(line);
			}
		}

		return sb.toString();
	}

	private static void writeBody(HttpURLConnection connection, String body) throws IOException {
		try (OutputStream os = connection.getOutputStream()) {
			os.write(body.getBytes(StandardCharsets.UTF_8));
		}
	}


	/**
	 * Wraps the connection's socket factory so new TLS sockets send the original host name as SNI,
	 * which the IP-based URL would not supply. Sockets layered over an existing socket pass
	 * through without it.
	 */
	static final class SniSocketFactory extends SSLSocketFactory {

		final String host;
		final SSLSocketFactory delegate;

		SniSocketFactory(SSLSocketFactory delegate, String host) {
			this.delegate = delegate;
			this.host = host;
		}

		@Override
		public final String[] getDefaultCipherSuites() {
			return delegate.getDefaultCipherSuites();
		}

		@Override
		public final String[] getSupportedCipherSuites() {
			return delegate.getSupportedCipherSuites();
		}

		@Override
		public final Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
			return delegate.createSocket(s, host, port, autoClose);
		}

		@Override
		public final Socket createSocket(Socket s, InputStream consumed, boolean autoClose) throws IOException {
			return delegate.createSocket(s, consumed, autoClose);
		}

		@Override
		public final Socket createSocket() throws IOException {
			return enableSni(delegate.createSocket());
		}

		/**
		 * Replaces any server names in the parameters with the single original host. Non-TLS
		 * sockets are returned untouched.
		 */
		private Socket enableSni(Socket socket) {
			if (socket instanceof SSLSocket) {
				SSLSocket ssl = (SSLSocket) socket;
				SSLParameters params = ssl.getSSLParameters();
				List<SNIServerName> sniNames = new ArrayList<>(1);
				sniNames.add(new SNIHostName(host));
				params.setServerNames(sniNames);
				ssl.setSSLParameters(params);
			}
			return socket;
		}

		@Override
		public final Socket createSocket(String host, int port) throws IOException {
			return enableSni(delegate.createSocket(host, port));
		}

		@Override
		public final Socket createSocket(String host, int port, InetAddress localHost, int localPort)
				throws IOException {
			return enableSni(delegate.createSocket(host, port, localHost, localPort));
		}

		@Override
		public final Socket createSocket(InetAddress host, int port) throws IOException {
			return enableSni(delegate.createSocket(host, port));
		}

		@Override
		public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
				throws IOException {
			return enableSni(delegate.createSocket(address, port, localAddress, localPort));
		}
	}

	/**
	 * Uses the first public constructor without parameters. A class lacking one, or a constructor
	 * that throws, ends in a RuntimeException.
	 */
	public static <T> T newInstance(Class<T> c) {
		for (Constructor<?> constructor : c.getConstructors()) {
			if (constructor.getParameterTypes().length != 0) continue;
			try {
				return (T) constructor.newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		throw new RuntimeException("Could not create instance of " + c);
	}

}
