package blob.offline;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * A restore job run by the restore runner: reads stored data and writes it to the mixer through
 * its scene restorer.
 */
public interface RestoreTask {

	void perform() throws IOException, TimeoutException, InterruptedException;

	SceneRestorer getRestorer();

}
