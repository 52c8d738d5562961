/*
 * Decides whether a TLS peer is acceptable by checking its leaf certificate against a fixed set of
 * allowed names. The set is the host of the URL given at construction plus any extra hosts. verify
 * tries each allowed name in turn. It checks the name first against the subject's CN values, which
 * may use a single-label wildcard, and then against DNS-type subject alternative names. The first
 * exact match returns true.
 */
package blob.rest;

import java.net.URL;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

public final class CertificateHostnameVerifier implements HostnameVerifier {

    private final Set<String> hosts = new HashSet<>();

    /**
     * The URL's host is always allowed, and the list adds more names. Duplicates collapse in the
     * set.
     */
    public CertificateHostnameVerifier(URL url, List<String> hosts) {
        String host = url.getHost();
        this.hosts.add(host);
        this.hosts.addAll(hosts);
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        for (String host : hosts) {
            try {
                // Index 0 is the peer's own certificate. It is fetched again for every candidate
                // host.
                X509Certificate certificate = (X509Certificate) session.getPeerCertificates()[0];
                if (matchesName(host, certificate.getSubjectX500Principal())) return true;

                Collection<List<?>> altNames = certificate.getSubjectAlternativeNames();
                if (altNames == null) continue;
                Collection<String> dnsNames = extractDnsNames(altNames);
                // null when no DNS names are present
                if (dnsNames == null) continue;
                for (String altName : dnsNames) {
                    if (host.equals(altName)) return true;
                }
            } catch (SSLPeerUnverifiedException e) {
                // An unverified peer raises this again for every host, so the loop ends and
                // returns false.
                continue;
            } catch (CertificateParsingException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    private static boolean matchesName(String host, X500Principal subjectPrincipal) {
        //check against CN
        LdapName subject;
        try {
            subject = new LdapName(subjectPrincipal.getName(X500Principal.RFC2253));
        } catch (InvalidNameException e) {
            return false;
        }
        for (Rdn rdn : subject.getRdns()) {
            // The attribute type is matched ignoring case, but the CN value below is compared to
            // the host exactly and case-sensitively.
            if (!rdn.getType().equalsIgnoreCase("CN")) continue;
            Object value = rdn.getValue();
            if (!(value instanceof String)) continue;
            String commonName = (String) value;
            if (commonName.startsWith("*.") && matchesWildcard(host, commonName)) return true;
            if (commonName.equals(host)) return true;
        }
        return false;
    }

    private static boolean matchesWildcard(String host, String pattern) {
        // Requires a dot after the leading "*.", so "*.com" is rejected while "*.example.com"
        // continues.
        if (pattern.indexOf('.', 2) < 0) return false;
        int dot = host.indexOf('.');
        // Hosts with no dot, or starting with one, cannot match a wildcard.
        if (dot <= 0) return false;
        // Example: host "api.example.com" gives ".example.com", which equals the pattern minus its
        // "*". Host "a.b.example.com" gives ".b.example.com", so only one label is covered.
        return host.substring(dot).equals(pattern.substring(1));
    }

    private static Collection<String> extractDnsNames(Collection<List<?>> altNames) {
        Set<String> ret = null;
        for (List<?> altName : altNames) {
            // Entry 0 is the name type. Type 2 is dNSName in the X.509 general-name numbering, and
            // entry 1 holds the name as a string.
            int type = (Integer) altName.get(0);
            if (type == 2) {
                String dnsName = (String) altName.get(1);
                if (dnsName != null && !dnsName.isEmpty()) {
                    if (ret == null) {
                        // lazy initialization
                        ret = new HashSet<>(altNames.size());
                    }
                    ret.add(dnsName);
                }
            }
        }
        // Null when no non-empty DNS name was found; verify skips that case.
        return ret;
    }
}
