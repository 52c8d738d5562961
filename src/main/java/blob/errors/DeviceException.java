package blob.errors;

/**
 * A checked error raised when a device cannot be prepared for a project.
 */
public final class DeviceException extends BaseException {
}
