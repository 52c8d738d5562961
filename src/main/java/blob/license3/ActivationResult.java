/*
 * Immutable result of an activation: the parsed license, whether it went to the active list, and
 * the file it was written to.
 */
package blob.license3;

import blob.license4.License;

import java.io.File;

public final class ActivationResult
{
	public final License license;
	public final boolean active;
	public final File file;
	
	public ActivationResult(final License license, final boolean active, final File file) {
		this.license = license;
		this.active = active;
		this.file = file;
	}
}
