/*
 * Mutable record of a saved scene: its display name, its save time in milliseconds, and its file
 * name within storage.
 */
package blob.scene3;

public final class SceneInfo {
   public String name;
   public String fileName;
   public long timestamp;

   public SceneInfo(String name, long timestamp, String fileName) {
      this.name = name;
      this.timestamp = timestamp;
      this.fileName = fileName;
   }
}
