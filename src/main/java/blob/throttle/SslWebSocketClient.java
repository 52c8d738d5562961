package blob.throttle;

import java.net.URI;

import javax.net.ssl.SSLParameters;

public abstract class SslWebSocketClient extends blob.asl.b
{
    public SslWebSocketClient(URI ws_uri)
    {
        super(ws_uri);
    }

    /**
     * Enables host-name checking in the TLS handshake, so a certificate not issued for the URI
     * host is rejected.
     */
    @Override
    public final void a(SSLParameters sslParameters)
    {
        // verifies the server host name against its certificate
        sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
    }
}
