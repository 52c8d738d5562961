package blob.editors;

import blob.mixer37.MixerBase;

/**
 * The editor host of a pipeline's panels: the console whose option lists (the key sources and
 * taps a gate or compressor picks from) the panels' editors show and edit.
 */
public final class EditorHandler {
    public final MixerBase<?> mixer;

    public EditorHandler(MixerBase<?> mixer) {
        this.mixer = mixer;
    }
}
