package blob.bridge;

import java.io.IOException;

/**
 * Something that is started by connecting it, such as the tunnel that the agent login screen
 * opens once it is connected to an agent.
 */
public interface Connectable
{
	/**
	 * Connects; a failure is reported as an IOException.
	 */
	void connect() throws IOException;
}
