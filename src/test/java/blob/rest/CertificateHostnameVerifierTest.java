package blob.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.List;
import javax.net.ssl.SSLSession;
import org.junit.jupiter.api.Test;

/** The host check RestClientImpl sets when it connects by address: the peer's certificate must name the URL's host or a trusted host, by its CN (one wildcard label) or a DNS alternative name. */
class CertificateHostnameVerifierTest {

	/** Subject CN=*.example.com and O=mix.example.net, alternative names DNS:mix.example.org and IP:127.0.0.1. */
	private static final String PEM = """
			-----BEGIN CERTIFICATE-----
			MIIB3DCCAYOgAwIBAgIUJbv6ALwSEZKOroB6UgLeQXMYc5YwCgYIKoZIzj0EAwIw
			MjEYMBYGA1UECgwPbWl4LmV4YW1wbGUubmV0MRYwFAYDVQQDDA0qLmV4YW1wbGUu
			Y29tMCAXDTI2MTIxNTAzNDMwMloYDzIxMjYxMTIxMDM0MzAyWjAyMRgwFgYDVQQK
			DA9taXguZXhhbXBsZS5uZXQxFjAUBgNVBAMMDSouZXhhbXBsZS5jb20wWTATBgcq
			hkjOPQIBBggqhkjOPQMBBwNCAARh2S0kRV3sdo/FOIooaQvwMZDEEdhOwbNPXH0B
			ioy1RtKdDilH+uJPZcxMFzDoXEWED4XcjJpHn8UmlS62c0VWo3UwczAdBgNVHQ4E
			FgQUT7q9tN5eT0d6zuNtQ1OCV+mXNk8wHwYDVR0jBBgwFoAUT7q9tN5eT0d6zuNt
			Q1OCV+mXNk8wDwYDVR0TAQH/BAUwAwEB/zAgBgNVHREEGTAXgg9taXguZXhhbXBs
			ZS5vcmeHBH8AAAEwCgYIKoZIzj0EAwIDRwAwRAIgOckPH9VoHk73dY53B6nVA9Wa
			DRb6qAOTdHqzVRWMcfsCIB0loumDRNlUmpxx0mhypqG/DiMZ2OP7zyPnHyUPsRgo
			-----END CERTIFICATE-----
			""";

	@Test
	void certificateMustNameTheHostOrATrustedHost() throws Exception {
		Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(PEM.getBytes(StandardCharsets.US_ASCII)));
		SSLSession session = (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(), new Class<?>[] {SSLSession.class},
				(p, m, args) -> m.getName().equals("getPeerCertificates") ? new Certificate[] {cert} : null);

		assertEquals(true, verify("https://api.example.com/v1", List.of(), session)); // the CN's wildcard
		assertEquals(false, verify("https://a.api.example.com/v1", List.of(), session)); // one label only
		assertEquals(false, verify("https://example.com/v1", List.of(), session));
		assertEquals(true, verify("https://mix.example.org/v1", List.of(), session)); // a DNS alternative name
		assertEquals(false, verify("https://example.org/v1", List.of(), session));
		assertEquals(true, verify("https://other.example.net/v1", List.of("mix.example.org"), session)); // a trusted host
		assertEquals(false, verify("https://other.example.net/v1", List.of("mix.example.net"), session)); // the subject's O is no name
	}

	private static boolean verify(String url, List<String> trusted, SSLSession session) throws Exception {
		return new CertificateHostnameVerifier(new URL(url), trusted).verify("127.0.0.1", session);
	}
}
