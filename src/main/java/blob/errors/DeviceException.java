package blob.errors;

/**
 * A checked error raised when a device cannot be prepared for a project.
 */
public final class DeviceException extends BaseException {

    public DeviceException(String msg) {
        super(msg);
    }

    public DeviceException(String msg, Throwable reason) {
        super(msg, reason);
    }
}
