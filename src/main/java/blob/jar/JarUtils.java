package blob.jar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class JarUtils {
    /**
     * Get uri to Jar file.
     *
     * @return uri if running from a jar, null otherwise
     */
    public static URI getJarUri() throws URISyntaxException {
        URL jar;
        // The location must end in ".jar"; an exploded class directory or any other code source
        // counts as not running from a jar.
        if ((jar = JarUtils.class.getProtectionDomain().getCodeSource().getLocation()) != null && jar.toString().endsWith(".jar")) {
            return jar.toURI();
        } else return null;
    }

    /**
     * Check if current jar is signed by {@code key}
     */
    public static boolean isSignedBy(PublicKey key) {
        try {
            URI jar = getJarUri();
            // Outside a jar there is nothing to verify, so this reports signed; callers running
            // from classes in a directory always pass.
            if (jar == null) return true;//Not running from a jar
            else return verifyJar(new File(jar), key);
        } catch (URISyntaxException e) {
            return false;
        }
    }

    public static String[] readManifestAttributes(Class<?> from, String... attributes)
            throws IOException, ClassNotFoundException {
        String[] values = new String[attributes.length];
        // Loading by name through this class's loader means the class is resolved as that loader
        // sees it, which need not be the same Class object as from.
        Class<?> cls = JarUtils.class.getClassLoader().loadClass(from.getName());
        String className = cls.getSimpleName() + ".class";
        String classPath = cls.getResource(className).toString();
        // Keeps everything up to and including the last "!", the jar URL separator; with no "!"
        // lastIndexOf gives -1 and the result is empty, so no manifest is read.
        String jarPath = classPath.substring(0, classPath.lastIndexOf("!") + 1);
        if (jarPath.length() > 0) {
            String manifestPath = jarPath + "/META-INF/MANIFEST.MF";
            URL url = new URL(manifestPath);
            try (InputStream is = url.openStream()) {
                Manifest manifest = new Manifest(is);
                Attributes mainAttributes = manifest.getMainAttributes();
                for (int i = 0; i < values.length; i++) {
                    values[i] = mainAttributes.getValue(attributes[i]);
                }
            }
        }
        // Entries stay null for attributes the manifest lacks, and all are null when the class is
        // not inside a jar.
        return values;
    }

    /**
     * Verification of signed jar without knowing its certificates.
     * Every signed entry must carry a certificate with {@code pubkey} and every
     * entry with a digest in the manifest must be signed. A jar without manifest
     * returns false; a manifest with fewer than two main attributes is treated as
     * unsigned and returns false.
     */
    public static boolean verifyJar(File jar, PublicKey pubkey) {
        try (JarFile jf = new JarFile(jar)) {
            Manifest man = jf.getManifest();
            if (man == null) {
                //jar is missing manifest
                return false;
            }
            // Treated as unsigned
            if (man.getMainAttributes().size() < 2) return false;

            // Get a set of entries in manifest that have a "-Digest" attribute
            Set<String> digestEntries = new HashSet<>();
            for (Map.Entry<String, Attributes> entry : man.getEntries().entrySet()) {
                for (Object key : entry.getValue().keySet()) {
                    // Matches any per-entry digest attribute, such as SHA-256-Digest, so the set
                    // lists every entry the manifest claims to cover.
                    if ((key instanceof Attributes.Name) && key.toString().contains("-Digest"))
                        digestEntries.add(entry.getKey());
                }
            }

            Set<String> signedEntries = new HashSet<>();
            for (Enumeration<JarEntry> e = jf.entries(); e.hasMoreElements(); ) {
                JarEntry je = e.nextElement();
                if (!je.isDirectory()) {
                    // Certificates are only available after an entry has been read to its end, so
                    // the draining must come before getCertificates.
                    if (!drainEntry(jf, je)) {
                        return false;
                    }
                    Certificate[] certs = je.getCertificates();
                    if (certs == null || certs.length == 0) {
                        // Signature files and the manifest itself under META-INF carry no
                        // certificates and are allowed through unsigned.
                        if (je.getName().startsWith("META-INF")) {
                            // Ignore files and directories under META-INF folder
                        } else {
                            return false;
                        }
                    } else {
                        signedEntries.add(je.getName());
                        // One matching certificate in the entry's chain is enough; other signers
                        // on the same entry are not rejected.
                        if (!containsKey(certs, pubkey)) {
                            return false;
                        }
                    }
                }
            }

            // Entries with a digest in the manifest that are not signed
            Set<String> unsignedEntries = new HashSet<>(digestEntries);
            // Catches entries listed with a digest in the manifest but absent from the archive,
            // since only entries that were read can be in signedEntries.
            unsignedEntries.removeAll(signedEntries);
            if (!unsignedEntries.isEmpty()) {
                return false;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the entry fully so its digest is checked; false if the check fails.
     */
    private static boolean drainEntry(JarFile jf, JarEntry je) throws IOException {
        try (InputStream is = jf.getInputStream(je)) {
            byte[] buffer = new byte[8192];
            // The jar stream checks the digest as it reaches end of stream and throws
            // SecurityException on a mismatch, so every byte must be read.
            while (is.read(buffer, 0, buffer.length) != -1) {
                //drain stream
            }
        } catch (SecurityException se) {
            return false;
        }
        return true;
    }

    private static boolean containsKey(Certificate[] certs, PublicKey key) {
        for (Certificate cert : certs) {
            // Compares by key equality, not by certificate identity, so any certificate carrying
            // the same public key is accepted.
            if (cert.getPublicKey().equals(key)) return true;
        }
        return false;
    }
}
