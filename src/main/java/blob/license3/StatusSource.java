/*
 * Gives read access to a component's current LicenseStatus.
 */
package blob.license3;

public interface StatusSource
{
	LicenseStatus getStatus();
}
