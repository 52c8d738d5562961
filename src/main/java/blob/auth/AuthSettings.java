/*
 * Keeps a session token with its expiry and an OAuth refresh token as labelled fields of a
 * file-backed settings store saved as .auth.json. Its migration chain has no groups, so migrateAll
 * runs nothing and writeVersion writes 0.
 */
package blob.auth;

import blob.devson.annotation.FieldInfo;
import blob.migration.MigrationChain;
import blob.rest.OAuthToken;
import blob.settings3.FileSettingsStore;

public final class AuthSettings extends FileSettingsStore {

    @FieldInfo(label = "msT")
    public String sessionToken;
    @FieldInfo(label = "msE")
    public long sessionExpiry;

    @FieldInfo(label = "rmT")
    public OAuthToken refreshToken;

    public AuthSettings() {
    }

    public final boolean hasSession() {
        return this.sessionExpiry != 0L && this.sessionToken != null;
    }

    /**
     * Resets both values that hasSession checks, so hasSession returns false afterwards.
     */
    public final void clearSession() {
        sessionToken = null;
        sessionExpiry = 0L;
    }

    public final boolean hasRefreshToken() {
        return refreshToken != null && refreshToken.refreshToken != null;
    }

    @Override
    public final MigrationChain getBackend() {
        return new MigrationChain();
    }

    @Override
    public final String getFileName() {
        return ".auth.json";
    }
}
