/*
 * Wraps a transport so the traffic through it is recorded to two binary files, one for sent data
 * and one for received data, in a ".diagnostic" folder under the storage root. Subclasses supply a
 * short label for the file names and call writeRecord from their own send and receive paths. The
 * wrapper registers itself as the wrapped transport's listener and forwards events to the
 * delegate. startTransport, or a subclass earlier on, opens the files, and stop closes them after
 * the wrapped transport stops. The dumpOpen flag keeps one session to one pair of files.
 */
package blob.conn;

import blob.data.ByteBuffer2;
import blob.files.FileUtils;
import blob.storage.StorageDir;
import blob.storage.StorageException;
import blob.storage.StorageManager;
import blob.transport.Listener;
import blob.transport.Transport;
import blob.transport.TransportException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;

public abstract class DumpingStream<T extends Transport> implements Transport, Listener
{
    protected BufferedOutputStream sentStream;
    protected BufferedOutputStream receivedStream;
    protected Listener delegate;
    protected final T wrapped;

    public DumpingStream(T wrapped)
    {
        this.wrapped = wrapped;
    }

    protected abstract String label();

    /**
     * True from a successful openDumpFiles until the next closeDumpFiles; openDumpFiles checks it
     * to avoid opening a second pair.
     */
    private boolean dumpOpen;

    /**
     * Removes the whole folder with every dump in it, using the caller's storage manager; does
     * nothing when the folder is absent.
     */
    public static void deleteDiagnostics(StorageManager storageManager) throws StorageException
    {
        File dir = storageManager.readyRoot().childFile(".diagnostic");

        if(dir.exists())
        {
            FileUtils.deleteDirectory(dir);
        }
    }

    @Override
    public final void startTransport() throws TransportException
    {
        try
        {
            openDumpFiles();
        }
        catch(IOException e)
        {
            // Storage failures are rethrown unchecked because startTransport may only throw
            // TransportException.
            throw new RuntimeException(e);
        }

        // Runs only after the files are open, so the first traffic already has streams to record
        // into; if opening fails the wrapped transport is not started.
        wrapped.startTransport();
    }

    @Override
    public final void stop()
    {
        wrapped.stop();
        // Closing flushes whatever is still held in the 1024-byte buffers to disk.
        closeDumpFiles();
    }

    final void openDumpFiles() throws StorageException, FileNotFoundException
    {
        // Keeps files opened by an earlier connect when startTransport follows, so one session writes a
        // single pair of files.
        if(dumpOpen)
        {
            return;
        }

        closeDumpFiles();

        // Both files share one prefix, so a label "t" and a nanoTime of 123 give
        // dump-t-123-sent.bin and dump-t-123-rec.bin.
        String nanotime = "dump-"+label()+"-"+System.nanoTime();
        File send = new File(diagnosticDir().dir, nanotime+"-sent.bin");
        File receive = new File(diagnosticDir().dir, nanotime+"-rec.bin");

        // Passing false truncates any existing file of the same name.
        sentStream = new BufferedOutputStream(new FileOutputStream(send, false), 1024);
        receivedStream = new BufferedOutputStream(new FileOutputStream(receive, false), 1024);
        dumpOpen = true;
    }

    private void closeDumpFiles()
    {
        if(sentStream != null)
        {
            try
            {
                sentStream.close();
                sentStream = null;
            }
            catch(IOException e)
            {
                throw new RuntimeException(e);
            }
        }

        if(receivedStream != null)
        {
            try
            {
                receivedStream.close();
                receivedStream = null;
            }
            catch(IOException e)
            {
                throw new RuntimeException(e);
            }
        }

        dumpOpen = false;
    }

    /**
     * Returns the diagnostic folder, creating it if needed
     */
    public static StorageDir diagnosticDir() throws StorageException
    {
        // A fresh StorageManager is built on each call, and initRoot must run before readyRoot.
        StorageManager st = new StorageManager();
        st.initRoot();
        return st.readyRoot().getOrCreateFolder(".diagnostic");
    }

    @Override
    public void send(final byte[] data)
    {
        // Plain send is passed on without a record; only the subclass write and sendPacket paths
        // record data.
        wrapped.send(data);
    }

    @Override
    public final void setListener(Listener delegate)
    {
        this.delegate = delegate;
        // The wrapper, not the delegate, becomes the wrapped transport's listener, so receive and
        // close events pass through this class first; delegate must be set before events arrive,
        // since onClosed dereferences it.
        wrapped.setListener(this);
    }

    @Override
    public final void onClosed()
    {
        delegate.onClosed();
    }

    @Override
    public final InetAddress getAddress()
    {
        return wrapped.getAddress();
    }

    /**
     * Writes a 24-byte header followed by the payload: an 8-byte nanoTime, four address bytes and
     * a 2-byte port for the source, the same for the destination, then a 4-byte length, all
     * big-endian.
     */
    protected static void writeRecord(BufferedOutputStream stream, byte[] data, int offset, int length, InetAddress from, int fromPort, InetAddress to, int toPort)
    {
        // silence IOExceptions, there is nothing we can do
        if(stream == null)
        {
            // A null stream means the files are not open, so the record is dropped.
            return;
        }

        try
        {
            // One 8-byte scratch buffer is reused for each header field; only its first 2, 4 or 8
            // bytes are written each time.
            byte[] buffer = new byte[8];
            ByteBuffer2.BigEndian.writeInt64(buffer, 0, System.nanoTime());
            stream.write(buffer, 0, 8);

            stream.write(from.getAddress(), 0, 4);
            ByteBuffer2.BigEndian.writeInt16(buffer, 0, fromPort);
            stream.write(buffer, 0, 2);

            stream.write(to.getAddress(), 0, 4);
            ByteBuffer2.BigEndian.writeInt16(buffer, 0, toPort);
            stream.write(buffer, 0, 2);

            ByteBuffer2.BigEndian.writeInt32(buffer, 0, length);
            stream.write(buffer, 0, 4);

            stream.write(data, offset, length);
        }
        catch(IOException e)
        {
            // ignored
        }
    }
}
