/*
 * Carries bytes over one TCP socket. connect() or attach() sets up the socket, then starts a
 * receiver thread and a serial send worker. The receiver fills a fixed buffer and passes each
 * chunk to the listener, and the worker calls handle(), which writes each queued array. The
 * running flag, changed under the object lock, ties these together: stop() clears it, halts both
 * threads and closes the socket, and connect() checks it after each blocking step, so a concurrent
 * stop() surfaces as AbortedException. End of stream or a read error reports onClosed() and stops
 * the transport.
 */
package blob.transport;

import blob.util2.SerialWorker;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * TCP transport. Outgoing data is queued on a send worker and written by writeBytes(); incoming
 * data is read on a receiver thread and passed to the listener.
 */
public class TcpTransport extends BaseTransport implements SerialWorker.Handler<byte[]>, ConnectedTransport {
  private Socket socket;
  /**
   * Calls handle() for each offered array; it is started in attach() and stopped in stop().
   */
  private final SerialWorker<byte[]> sendQueue = new SerialWorker<>(this, "TcpNetSend-" + this, 1000);
  private Thread thread;
  private TcpReceiver receiver;
  private OutputStream output;
  /**
   * Volatile so that write() can read it without the lock; it is only changed inside synchronized
   * blocks.
   */
  private volatile boolean running = false;
  private int port;
  private String name = "TcpIo ";
  /**
   * Read-buffer size; it only affects receivers created after setBufferSize().
   */
  private int bufferSize = 100;

  public TcpTransport(int port) {
    this.port = port;
    name += this;
  }

  public static TcpTransport create(Listener lis) {
    TcpTransport trans = new TcpTransport(0);
    trans.name = trans.name + "Wrapper";
    trans.setListener(lis);
    return trans;
  }

  @Override
  public final InetAddress getLocalAddress() {
    return socket.getLocalAddress();
  }

  @Override
  public final int getLocalPort() {
    return socket.getLocalPort();
  }

  @Override
  public final int getPort() {
    return port;
  }

  @Override
  public final void setPort(int port) {
    this.port = port;
  }

  @Override
  public final void setBufferSize(int sz) {
    bufferSize = sz;
  }

  @Override
  public final void startTransport() {
  }

  @Override
  public final void connect(InetAddress remoteHost) throws AbortedException, TransportException {
    synchronized (this) {
      running = true;
    }
    // With delayConnect set, the caller waits 2500 ms before connecting.
    if (delayConnect) {
      try {
        Thread.sleep(2500);
      } catch (InterruptedException e) {
      }
    }
    // current thread as connecting thread
    try {
      Socket clientSocket = new Socket();
      ZeroSource.getInstance();
      clientSocket.setTcpNoDelay(true);
      // Publishing the socket under the lock lets a concurrent stop() close it, which makes the
      // blocking connect below fail.
      synchronized (this) {
        if (!running) {
          clientSocket.close();
          throw new AbortedException();
        }
        socket = clientSocket;
      }
      // Blocks for at most 8000 ms; a timeout arrives as an IOException.
      clientSocket.connect(new InetSocketAddress(remoteHost, port), 8000);
      // stop() may have run during the blocking connect, so the flag is checked again before the
      // threads start.
      synchronized (this) {
        if (!running) {
          clientSocket.close();
          throw new AbortedException();
        }
        attach(clientSocket);
      }
    } catch (IOException ex) {
      synchronized (this) {
        // An IOException that follows stop() is reported as an abort rather than a transport
        // failure.
        if (!running) {
          throw new AbortedException();
        }
      }
      // error/timeout
      throw new TransportException(ex.getMessage());
    }
  }

  /**
   * Connects a separate socket that is neither stored nor attached, so stop() cannot interrupt it,
   * and the caller owns the returned socket.
   */
  public final Socket openSocket(InetAddress remoteHost)
      throws AbortedException, TransportException {
    synchronized (this) {
      running = true;
    }
    try {
      Socket clientSocket = new Socket();
      ZeroSource.getInstance();
      clientSocket.setTcpNoDelay(true);
      clientSocket.connect(new InetSocketAddress(remoteHost, port), 8000);
      return clientSocket;
    } catch (IOException ex) {
      synchronized (this) {
        if (!running) {
          throw new AbortedException();
        }
      }
      // error/timeout
      throw new TransportException(ex.getMessage());
    }
  }

  @Override
  public final void stop() {
    synchronized (this) {
      // A second call returns at once.
      if (!running) {
        return;
      }
      running = false;
      if (thread != null) {
        // The flag keeps the receiver from reporting onClosed() for the read failure that closing
        // the socket causes.
        receiver.stopped = true;
        thread.interrupt();
      }
      sendQueue.stop();
      if (socket != null) {
        try {
          socket.close();
        } catch (IOException ignored) {
        }
      }
    }
  }

  @Override
  public final void send(byte[] data) {
    write(data);
  }

  @Override
  public final void write(byte[] data) {
    // Data sent while the transport is not running, or null data, is dropped silently.
    if (!running) {
      return;
    }
    if (data == null) {
      return;
    }
    sendQueue.offer(data);
  }

  @Override
  public final InetAddress getAddress() { return socket == null ? null : socket.getInetAddress(); }

  public final void attach(Socket sock) throws IOException {
    synchronized (this) {
      running = true;
      socket = sock;
      output = socket.getOutputStream();
      receiver = new TcpReceiver(sock);
      thread = new Thread(receiver, "TcpNetReceive-" + this);
      thread.start();
      sendQueue.start();
    }
  }

  /**
   * Returns false only when the socket is closed or the failure is a SocketException; any other
   * IOException still returns true.
   */
  public boolean writeBytes(byte[] data) {
    try {
      output.write(data);
      output.flush();
    } catch (IOException ex) {
      if (socket.isClosed()) {
        return false;
      }
      if (ex instanceof SocketException) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final void onStop() {
    synchronized (this) {
      if (!running) {
        return;
      }
    }
    // The listener is told about the closure before stop() clears running, and only if the
    // transport was still running.
    listener.onClosed();
    stop();
  }

  @Override public boolean handle(byte[] data) {
    return writeBytes(data);
  }

  final class TcpReceiver implements Runnable {
    private final InputStream input;
    private final Socket socket;
    boolean stopped;

    TcpReceiver(Socket socket) throws IOException {
      this.socket = socket;
      input = socket.getInputStream();
    }

    @Override
    public final void run() {
      int r;
      // One buffer is reused for every read, so listeners must consume the first r bytes before
      // onReceive returns.
      byte[] packetBuffer = new byte[bufferSize];
      while (!socket.isClosed() && !stopped) {
        try {
          r = input.read(packetBuffer);
          // end of stream
          if (r == -1) {
            listener.onClosed();
            stop();
            return;
          }
          listener.onReceive(packetBuffer, r, null, 0);
        } catch (IOException ex) {
          // If stop() set stopped, the exception came from our own close and nothing is reported.
          if (!stopped) {
            listener.onClosed();
            TcpTransport.this.stop();
          }
          return;
        }
      }
    }
  }
}
