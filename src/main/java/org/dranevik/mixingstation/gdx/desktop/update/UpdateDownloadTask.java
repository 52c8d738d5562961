/*
 * Background task that renews licenses and then looks for a release of the product. It starts with
 * the configured channel and falls back from alpha to beta to release when a channel has no
 * release. The first release found goes to the callback; failed lookups are retried after 1.5
 * seconds, up to 10 failures in all.
 */
package org.dranevik.mixingstation.gdx.desktop.update;

import blob.api3.ApiException;
import blob.api3.BackendApi;
import blob.desktop.UpdateChecker;
import blob.license3.LocalLicenseManager;
import blob.licensing.LicenseNotifier;
import blob.licensing.LicenseRenewer;
import blob.releases.Release;

import java.io.IOException;

public final class UpdateDownloadTask extends LicenseRenewer {

    private final UpdateCallback callback;
    private final String channel;
    private final String product;

    public UpdateDownloadTask(BackendApi api, LicenseNotifier licenseNotifier, UpdateChecker callback, LocalLicenseManager licenseManager, String product, String channel) {
        super(api, licenseNotifier, licenseManager);
        this.callback = callback;
        this.channel = channel;
        this.product = product;
    }

    @Override
    public final void run() {
        renewLicenses();
        tryDownload();
    }

    private void tryDownload() {
        String ch = channel;
        // A null channel skips the search entirely; run has still renewed the licenses.
        if (ch == null) return;
        // try the selected channel first, with up to 10 failed attempts
        int i = 0;
        // i counts only failed calls and is not reset on a channel change, so the 10 failures are
        // shared across all channels.
        while (i < 10) {
            try {
                // The if (false) throw keeps the InterruptedException catch below legal.
                if (false) throw (InterruptedException) null;
                Release r = client.findRelease(product, ch);
                if (r == null) {
                    // try next channel
                    if ((ch = nextChannel(ch)) == null) {
                        break;
                    }
                } else {
                    callback.onSelected(r);
                    break;
                }
            } catch (IOException | ApiException ignored) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException ignored2) {
                    // Restores the interrupt flag and stops searching when interrupted during the
                    // wait.
                    Thread.currentThread().interrupt();
                    break;
                }
                i++;
            } catch (InterruptedException ignored) {
                break;
            }
        }
    }

    private static String nextChannel(String ch) {
        switch (ch) {
            case "alpha":
                return "beta";
            case "beta":
                return "release";
            default:
                // Any other channel, release included, has no fallback.
                return null;
        }
    }
}
