/*
 * Declares the HTTP operations the program uses: trusted-host and header setup, GET, download to a
 * file with progress, multipart upload, JSON POST, and binding a JSON object into a new instance.
 * Bad URL strings surface as MalformedURLException.
 */
package blob.rest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import blob.devson.JsonObject;

public interface RestClient {

	void addTrustedHost(String host);

	void addHeader(String key, String value);

	<T> T deserialize(JsonObject json, Class<T> c) throws IOException;

	HttpResponse get(String url) throws MalformedURLException;

	HttpResponse download(String url, File path, DownloadListener listener) throws MalformedURLException;

	HttpResponse upload(String url, InputStream input) throws MalformedURLException;

	HttpResponse uploadWithLength(String url, InputStream is, long length) throws MalformedURLException;

	HttpResponse postJson(String url, String json) throws MalformedURLException;

}
