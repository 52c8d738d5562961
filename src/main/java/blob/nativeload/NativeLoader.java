/*
 * Loads a native library from the classpath at most once per loader. The library is looked up by
 * name at the class loader root, then as resourceDir plus name relative to this class. A file: URL
 * is loaded in place. Any other URL is copied into a temporary file first, which is reused on
 * later calls and deleted when the JVM exits.
 */
package blob.nativeload;

import blob.files.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;

public class NativeLoader {
    private final String libraryName;
    private final String resourceDir;
    private boolean started = false;
    private File tempFile;

    public boolean loaded = false;

    public NativeLoader(String libraryName, String resourceDir) {
        this.libraryName = libraryName;
        this.resourceDir = resourceDir;
    }

    /**
     * started is set before resolving, so a failed attempt is not retried on a later call. loaded
     * becomes true only after System.load returns.
     */
    public synchronized final void load() throws IOException {
        if (this.started) {
            return;
        }
        this.started = true;
        String path = this.resolveLibrary(this.libraryName, this.resourceDir);
        System.load(path);
        this.loaded = true;
    }

    private File getTempFile() throws IOException {
        if (this.tempFile != null) {
            return this.tempFile;
        }
        // createTempFile needs a prefix of at least three characters, so a shorter name without
        // its extension throws IllegalArgumentException.
        this.tempFile = File.createTempFile(FileUtils.stripExtension(this.libraryName), FileUtils.getExtension(this.libraryName));
        this.tempFile.deleteOnExit();
        return this.tempFile;
    }

    /**
     * Copies in 8 KiB blocks until read returns -1. Only the output file is closed here; the
     * caller closes the input.
     */
    private static void copyStream(InputStream input, File output) throws IOException {
        int read;
        byte[] buffer = new byte[8192];
        FileOutputStream fileOutputStream = new FileOutputStream(output);
        try {
            while ((read = input.read(buffer)) != -1){
                fileOutputStream.write(buffer, 0, read);
            }
        }
        finally {
            fileOutputStream.close();
        }
    }

    private String resolveLibrary(String name, String path) throws IOException {
        URL url = NativeLoader.class.getClassLoader().getResource(name);
        if (url == null) {
            String librarySubPath = path + name;
            // Class.getResource resolves the joined string relative to this class's package unless
            // it starts with "/". path and name are joined with no separator.
            if ((url = NativeLoader.class.getResource(librarySubPath)) == null) {
                throw new IOException("Native library " + librarySubPath + " not found in classpath.");
            }
        }
        // A library already on disk can be loaded in place
        if ("file".equals(url.getProtocol())) {
            try {
                // System.load needs an absolute path. On URISyntaxException the trace is printed
                // and the code falls through to copying.
                return new File(url.toURI()).getAbsolutePath();
            }
            catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        // FileOutputStream overwrites the temp file, so a repeat call copies the library again
        // into the same file.
        File file = this.getTempFile();
        InputStream input = url.openStream();
        if (input == null) {
            throw new IOException("Unable to find " + url + " in the classpath");
        }
        try {
            NativeLoader.copyStream(input, file);
        }
        finally {
            input.close();
        }
        return file.getAbsolutePath();
    }
}
