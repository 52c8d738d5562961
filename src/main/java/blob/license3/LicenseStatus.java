/*
 * Mutable status: a numeric code, plus the exception when built with the error constructor, which
 * sets code 2.
 */
package blob.license3;

public final class LicenseStatus
{
	public int code;
	public Exception error;
	
	public LicenseStatus(final int code) {
		this.code = code;
	}
	
	public LicenseStatus(final Exception error) {
		this.code = 2;
		this.error = error;
	}
}
