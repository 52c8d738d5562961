/*
 * Names each backend endpoint and maps it to a typed call on ApiClient. JSON calls go through get
 * and post. File transfers call the shared RestClient's download and upload directly with URLs
 * built on baseUrl, then reuse parseResponse for error checks. login stores the returned session
 * id as the SID header on that shared client, and setSessionId can replace it. The page URL
 * getters only build strings and send no request.
 */
package blob.api3;

import blob.rest.DownloadListener;
import blob.rest.HttpResponse;
import blob.license2.ActivatedLicense;
import blob.license2.DeviceDisableRequest;
import blob.license2.DeviceDisableResult;
import blob.license2.LicenseDownloadResult;
import blob.license2.LicenseRequest;
import blob.license2.LicenseStateQuery;
import blob.license2.LicenseStateResponse;
import blob.license2.OwnedLicenseList;
import blob.model2.BackupList;
import blob.model2.CdnInfo;
import blob.model2.ConsoleItemList;
import blob.model2.DownloadTarget;
import blob.model2.LoginRequest;
import blob.model2.SessionInfo;
import blob.model2.SettingsBundle;
import blob.releases.Release;
import blob.releases.ReleaseList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

/**
 * Layer on top of {@link ApiClient}, implementing most of the service-specific logic.
 */
public final class BackendApi extends ApiClient {

    /* session */

    public final void setSessionId(String sid) {
        // A null id is sent as an empty string, so addHeader never receives null.
        if (sid == null)
            sid = "";
        http.addHeader("SID", sid);
    }

    /* urls */

    public final String getHelpUrl() {
        // These page links join baseUrl and a fixed path without any request, so setting the
        // backendUrl property moves them too.
        return baseUrl + "/openPage/help";
    }

    public final String getManualUrl() {
        return baseUrl + "/openPage/manual";
    }

    public final String getShopUrl(String shop) {
        // The shop name is appended without encoding, so it has to be URL-safe already.
        return baseUrl + "/openPage/shop/" + shop;
    }

    public final String getRegisterUrl() {
        return baseUrl + "/openPage/register";
    }

    public final String getBcSubscriptionUrl() {
        return baseUrl + "/openPage/bcSub";
    }

    public final String getLicensesUrl() {
        return baseUrl + "/openPage/licenses";
    }

    public final String getProfileUrl() {
        return baseUrl + "/openPage/profile";
    }

    /* download */

    public final CdnInfo fetchCdn(String app) throws ApiException, IOException {
        // The returned url is the host prefix that downloadUpdate and downloadAttachment build on.
        return get("/app/" + app + "/cdn", CdnInfo.class);
    }

    public final void downloadUpdate(CdnInfo cdn, String appName, String appVersion, File target, blob.appdialogs.UpdateDialog progressCallback) throws MalformedURLException {
        // Targets the CDN host rather than baseUrl: a cdn url X, app A and version 1.2 give
        // X/app/A/download/1.2.
        http.download(cdn.url + "/app/" + appName + "/download/" + appVersion, target, progressCallback);
    }

    public final void downloadAttachment(CdnInfo cdn, String appName, String appVersion, String attachment, File target, DownloadListener listener) throws IOException {
        HttpResponse res = http.download(cdn.url + "/app/" + appName + "/download/" + appVersion + "/attachment/" + attachment, target, listener);
        // Any status but 200 fails, including other 2xx codes, and the body is not parsed for an
        // error message.
        if (res.code != 200)
            throw new IOException("Could not download update: " + res.code);
    }

    /* releases */

    public final Release findRelease(String appName, String name) throws ApiException, IOException {
        // Fetches the whole list on every call and returns the first release whose track name
        // equals name. Releases without a track are skipped, and null means no match, including
        // when name is null.
        ReleaseList releases = fetchReleaseInfos(appName);
        for (Release release : releases.releases) {
            if (release.track != null && release.track.name.equals(name)) {
                return release;
            }
        }
        return null;
    }

    private ReleaseList fetchReleaseInfos(String appName) throws ApiException, IOException {
        // Private, and findRelease is its only caller here.
        return get("/app/" + appName + "/releaseInfos", ReleaseList.class);
    }

    /* auth */

    public final SessionInfo login(String user, String password) throws ApiException, IOException {
        // post throws before setSessionId when the reply carries an error, so a failed login
        // leaves the previous SID header in place; a null sid becomes an empty header.
        SessionInfo result = post("/login", new LoginRequest(user, password), SessionInfo.class);
        setSessionId(result.sid);
        return result;
    }

    /* license */

    public final LicenseStateResponse checkLicenseState(LicenseStateQuery query) throws ApiException, IOException {
        return post("/license/state", query, LicenseStateResponse.class);
    }

    public final OwnedLicenseList listOwnLicenses() throws ApiException, IOException {
        return get("/licenses/own", OwnedLicenseList.class);
    }

    /** The license files of every license of the account for one app. */
    public final LicenseDownloadResult getAppLicenses(String app) throws ApiException, IOException {
        return get("/licenses/app/" + app, LicenseDownloadResult.class);
    }

    public final LicenseDownloadResult downloadLicense(String id) throws ApiException, IOException {
        // String.valueOf turns a null id into the text "null" rather than failing.
        return get("/licenses/download/" + String.valueOf(id), LicenseDownloadResult.class);
    }

    public final ActivatedLicense activateLicense(LicenseRequest request) throws ApiException, IOException {
        return post("/license/activate", request, ActivatedLicense.class);
    }

    public final DeviceDisableResult disableDevice(String hwid, String uid) throws ApiException, IOException {
        // Both values are copied into a fresh request body, and neither is checked for null.
        DeviceDisableRequest request = new DeviceDisableRequest();
        request.hwid = hwid;
        request.uid = uid;
        return post("/license/device/disable", request, DeviceDisableResult.class);
    }

    /* user session */

    public final SessionInfo verifySession() throws ApiException, IOException {
        return get("/verifySession", SessionInfo.class);
    }

    public final SettingsBundle fetchOwnSettings() throws ApiException, IOException {
        return get("/settings/own", SettingsBundle.class);
    }

    public final ConsoleItemList fetchOwnPresets() throws ApiException, IOException {
        return get("/presets/own", ConsoleItemList.class);
    }

    public final ConsoleItemList fetchOwnThemes() throws ApiException, IOException {
        return get("/themes/own", ConsoleItemList.class);
    }

    /* store */

    public final blob.store.StoreItems fetchStoreItems() throws ApiException, IOException {
        return get("/store/items", blob.store.StoreItems.class);
    }

    public final blob.store.StorePrices fetchStorePrices() throws ApiException, IOException {
        return get("/store/prices", blob.store.StorePrices.class);
    }

    public final blob.store.StorePurchases fetchStorePurchases() throws ApiException, IOException {
        return get("/store/purchases", blob.store.StorePurchases.class);
    }

    public final BackupList fetchOwnBackups() throws ApiException, IOException {
        return get("/backups/own", BackupList.class);
    }

    public final File downloadSettings(long id, File target) throws ApiException, IOException {
        // The listener ignores progress. For a non-200 reply, parseResponse with a null type
        // raises ApiException only for a 5xx status or an error field; otherwise target is still
        // returned.
        HttpResponse response = http.download(baseUrl + "/settings/download/" + id, target, (i, m, s) -> { });
        if (response.code != 200) {
            parseResponse(response, null);
        }
        return target;
    }

    public final File downloadPresets(long id, File target) throws ApiException, IOException {
        // Same flow as downloadSettings, here and in the themes and backups variants below, with
        // only the path changed.
        HttpResponse response = http.download(baseUrl + "/presets/download/" + id, target, (i, m, s) -> { });
        if (response.code != 200) {
            parseResponse(response, null);
        }
        return target;
    }

    public final File downloadThemes(long id, File target) throws ApiException, IOException {
        HttpResponse response = http.download(baseUrl + "/themes/download/" + id, target, (i, m, s) -> { });
        if (response.code != 200) {
            parseResponse(response, null);
        }
        return target;
    }

    public final File downloadBackups(long id, File target) throws ApiException, IOException {
        HttpResponse response = http.download(baseUrl + "/backups/download/" + id, target, (i, m, s) -> { });
        if (response.code != 200) {
            parseResponse(response, null);
        }
        return target;
    }

    public final DownloadTarget uploadSettings(InputStream data) throws ApiException, IOException {
        // Posts the stream to the settings stash, and the reply's data becomes a DownloadTarget;
        // this method does not close the stream itself.
        return parseResponse(http.upload(baseUrl + "/settings/stash", data), DownloadTarget.class);
    }

    public final DownloadTarget uploadThemes(InputStream data) throws ApiException, IOException {
        return parseResponse(http.upload(baseUrl + "/themes/stash", data), DownloadTarget.class);
    }

    public final DownloadTarget uploadPresets(InputStream data) throws ApiException, IOException {
        return parseResponse(http.upload(baseUrl + "/presets/stash", data), DownloadTarget.class);
    }

    public final DownloadTarget uploadBackups(InputStream data) throws ApiException, IOException {
        return parseResponse(http.upload(baseUrl + "/backups/stash", data), DownloadTarget.class);
    }

    /** Shares a file (a scene preset) through a link: the preset stash. */
    public final DownloadTarget uploadShared(InputStream data) throws ApiException, IOException {
        // A plain alias, so any change to uploadPresets applies here too.
        return uploadPresets(data);
    }

    /** Publishes a file (a theme): the theme stash. */
    public final DownloadTarget uploadPublished(InputStream data) throws ApiException, IOException {
        return uploadThemes(data);
    }

    /** Submits a file (settings): the settings stash. */
    public final DownloadTarget uploadSubmitted(InputStream data) throws ApiException, IOException {
        return uploadSettings(data);
    }

    /** Sends a file (a backup): the backup stash. */
    public final DownloadTarget uploadSent(InputStream data) throws ApiException, IOException {
        return uploadBackups(data);
    }

    public final void reportCrash(String data) throws ApiException, IOException, InterruptedException {
        // data is posted as JSON text that is already encoded, bypassing toJson, and only the
        // error checks run on the reply.
        parseResponse(http.postJson(baseUrl + "/crash", data), null);
    }

    public final void sendTelemetry(File data) throws ApiException, IOException {
        // try-with-resources closes the file stream even when the upload or parseResponse throws.
        try (InputStream stream = new FileInputStream(data)) {
            parseResponse(http.upload(baseUrl + "/telemetry", stream), null);
        }
    }

    public final void sendSessionTelemetry(File data, long ts) throws ApiException, IOException {
        try (InputStream stream = new FileInputStream(data)) {
            // ts is passed unchanged to uploadWithLength as its third argument.
            parseResponse(http.uploadWithLength(baseUrl + "/telemetry/session", stream, ts), null);
        }
    }

}
