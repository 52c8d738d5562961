/*
 * Receives download progress: total length, bytes loaded and whole percent.
 */
package blob.rest;

public interface DownloadListener {

    void downloadProgressChanged(long total, long loaded, float progress);
}
