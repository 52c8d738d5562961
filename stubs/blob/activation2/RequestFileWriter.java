package blob.activation2;

import blob.hwid2.HwidException;
import blob.hwid2.HwidProvider;
import blob.license4.License;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the writer of offline activation request files. Offline activation goes through the
 * licence server, so it always refuses and writes nothing.
 */
public final class RequestFileWriter {
	/** Takes the device's hardware id source, which no refusal needs. */
	public RequestFileWriter(HwidProvider hardware) {
	}

	/** Would write the request file for the licence into the folder; always refused here. */
	public File writeRequestFile(License license, String folder) throws HwidException, IOException {
		throw new IOException("Offline licence activation is not available");
	}
}
