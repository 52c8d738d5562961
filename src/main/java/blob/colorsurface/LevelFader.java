/*
 * Fader for one channel that, on every fader-mode change, moves 5% of its scale into the offset
 * and trim offset; on load it restores its mode from settings through the same path.
 */
package blob.colorsurface;

import blob.devson.JsonObject;
import blob.device.MidiDevice2;
import blob.control3.Fader;
import blob.mixservice.ServiceContext;

public final class LevelFader extends Fader {

    // Tag
    private final String tag;

    // Constructor

    public LevelFader(ServiceContext sc, MidiDevice2 owner, int channel, String tag, int port) {
        super(sc, owner);
        this.tag = tag;
        this.name = "Fader-"+(channel+1);
        this.type = -1;
        this.channel = channel;
        this.outputMode = 0;
        setEventType(port);
    }

    // Implementation

    @Override
    public final void setFaderMode(int mode) {
        super.setFaderMode(mode);
        // Example: a scale of 1000 gives sc 50, so offset becomes 50, scale 950 and trimOffset
        // rises by 50.
        int sc = (int) Math.round(this.scale*0.05);
        this.offset = sc; 
        this.scale -= sc;
        this.trimOffset += sc;
    }

    @Override
    public final boolean load(JsonObject sett) {
        this.name = sett.getString("name", this.name);
        // Going through setFaderMode applies the 5% adjustment to the loaded mode as well.
        this.setFaderMode(sett.getInt("faderMode", this.faderMode));
        return loadActions(sett);
    }

    @Override
    public final String getUid() { return this.tag; }

}
