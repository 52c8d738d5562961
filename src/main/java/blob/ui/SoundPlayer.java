package blob.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the short interface sounds of the app (the click of a button, the chime after a change
 * that reconnects the console) from {@code sounds/<name>.wav}; an empty name is the chime. A sound
 * whose file is missing, or a run without audio, stays silent.
 */
public final class SoundPlayer {

	private final Map<String, Sound> loaded = new HashMap<>();

	/** Plays the sound of the given name, loading it on first use. */
	public void play(String name) {
		String file = "sounds/" + (name == null || name.isEmpty() ? "chime" : name) + ".wav";
		Sound sound = loaded.get(file);
		if (sound == null && !loaded.containsKey(file)) {
			sound = load(file);
			loaded.put(file, sound);
		}
		if (sound != null)
			sound.play();
	}

	private static Sound load(String file) {
		if (Gdx.audio == null || Gdx.files == null)
			return null;
		FileHandle handle = Gdx.files.internal(file);
		return handle.exists() ? Gdx.audio.newSound(handle) : null;
	}
}
