package blob.offline;

/**
 * An entry of the offline scene store: the scene's display name, the time it was last edited (in
 * milliseconds, 0 when unknown) and the file it is stored in.
 */
public final class OfflineScene {

	public String name;
	public long editedAt;
	public String fileName;

	public OfflineScene(String name, long editedAt, String fileName) {
		this.name = name;
		this.editedAt = editedAt;
		this.fileName = fileName;
	}

}
