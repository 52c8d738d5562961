package blob.protocol;

/**
 * Thrown when a console command fails. Unchecked: SceneScreen catches it around
 * CopyController.addChannel, whose only declared failure is a TimeoutException.
 */
public class CommandException extends RuntimeException {
}
