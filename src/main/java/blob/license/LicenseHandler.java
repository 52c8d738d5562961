package blob.license;

/**
 * Something that takes licenses for an app; the account manager's license list is opened for one.
 * Handlers that can import license files are LicenseImporters.
 */
public interface LicenseHandler {
}
