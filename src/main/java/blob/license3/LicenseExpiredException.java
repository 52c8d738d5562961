/*
 * Exception whose message shows the license's validUntil time, formatted with the shared date-time
 * format.
 */
package blob.license3;

import blob.license4.License;
import blob.errors.BaseException;
import blob.util.StringUtils;

import java.util.Date;

public final class LicenseExpiredException extends BaseException
{
	public LicenseExpiredException(final License license) {
		super("License expired: " + StringUtils.getDateTimeFormat().format(new Date(license.validUntil)));
	}
}
