/*
 * Saves, lists, loads, renames and deletes mixer scenes, kept as JSON files named with a .scene
 * suffix in one storage directory. saveScene snapshots the mixer through ValueIndexer and
 * ValueSerializer, then wraps the values in an object with a name and a time. loadScene returns
 * that inner data object. File names are a slug of the scene name, so two names with the same slug
 * share one file. SceneInfo keeps the actual file name for later lookups.
 */
package blob.scene3;

import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.files.FileUtils;
import blob.mixer37.MixerBase;
import blob.storage.StorageDir;
import blob.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;

public final class SceneStore {
   private final StorageDir storage;

   public SceneStore(StorageDir storage) {
      this.storage = storage;
   }

   private static JsonObject snapshotOf(MixerBase<?> mixer) {
      // Filter 0 indexes every stored model, whatever its flags.
      NavigableMap index = ValueIndexer.buildIndex(mixer, 0);
      ValueSerializer serializer = new ValueSerializer();
      JsonObject snapshot = serializer.writeValues(index);
      return snapshot;
   }

   // Returns the new scene info, or null if an existing scene file was overwritten.
   public final SceneInfo saveScene(MixerBase<?> mixer, String name) throws FileNotFoundException {
      long now = System.currentTimeMillis();
      File file = this.fileForName(name);
      // Checked before writing, because the save creates the file; the result decides whether a
      // new SceneInfo is returned.
      boolean isNew = !file.exists();
      JsonObject data = snapshotOf(mixer);
      JsonParser parser = new JsonParser();
      JsonObject scene = new JsonObject();
      scene.putLong("time", now);
      scene.putString("name", name);
      scene.putObject("data", data);
      parser.save(scene, file);
      return isNew?new SceneInfo(name, now, file.getName()):null;
   }

   public final JsonObject loadScene(SceneInfo info) throws IOException {
      File file = this.fileOf(info);
      JsonParser parser = new JsonParser();
      JsonObject scene = null;

      try {
         scene = parser.parseFile(file);
      } catch (NumberFormatException e) {
         // Number parse errors are wrapped, so callers only have to handle IOException.
         throw new IOException("Scene has invalid numbers: " + e.getMessage());
      }

      JsonObject data = scene.getObject("data");
      // A file without a "data" object is returned whole.
      return data == null?scene:data;
   }

   public final List<SceneInfo> listScenes() {
      ArrayList scenes = new ArrayList();
      JsonParser parser = new JsonParser();
      String[] names = this.storage.listNames(".scene");
      int count = names.length;

      for(int i = 0; i < count; ++i) {
         String fileName = names[i];
         File file = this.storage.childFile(fileName);

         // A file that fails to read or parse is skipped, so one bad file does not hide the
         // others.
         try {
            JsonObject scene = parser.parseFile(file);
            long time = scene.getLong("time");
            String name = scene.getString("name", (String)null);
            // A file without a stored name takes one from its file name minus the extension. The
            // name is written back to the file, so later listings read it directly.
            if (name == null) {
               name = FileUtils.stripExtension(file.getName());
               scene.putString("name", name);
               (new JsonParser()).save(scene, file);
            }

            scenes.add(new SceneInfo(name, time, fileName));
         } catch (IOException e) {
         } catch (NumberFormatException e) {
         }
      }

      return scenes;
   }

   /**
    * The order of steps matters. A different target that already exists is deleted first, and the
    * source is parsed before it is moved. The JSON, now carrying the new name, is then saved at
    * the target. The caller's SceneInfo changes only after every step succeeds. A new name with
    * the same slug keeps the same file and only rewrites the name inside it.
    */
   public final void renameScene(SceneInfo info, String newName) throws IOException {
      File source = this.fileOf(info);
      File target = this.fileForName(newName);
      if (!target.equals(source) && target.exists() && !target.delete()) {
         throw new IOException("Could not delete old file");
      } else {
         JsonParser parser = new JsonParser();
         JsonObject scene = parser.parseFile(source);
         scene.putString("name", newName);
         if (!target.equals(source) && !source.renameTo(target)) {
            throw new IOException("Could not rename file");
         } else {
            (new JsonParser()).save(scene, target);
            info.name = newName;
            info.fileName = target.getName();
         }
      }
   }

   public final boolean deleteScene(SceneInfo info) {
      File file;
      // Returns false if the file is missing or could not be deleted.
      return (file = this.fileOf(info)).exists() && file.delete();
   }

   private File fileOf(SceneInfo info) {
      return this.storage.childFile(info.fileName);
   }

   /**
    * Maps a display name to its file. sceneExists uses the same mapping, so it reports a clash
    * when two different names slugify to the same text.
    */
   private File fileForName(String name) {
      String slug = StringUtils.slugify(name);
      return this.storage.childFile(slug + ".scene");
   }

   public final boolean sceneExists(String name) {
      return this.fileForName(name).exists();
   }
}
