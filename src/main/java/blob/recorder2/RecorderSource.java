/*
 * Extends the player and transport device interfaces with the callbacks every recorder here
 * implements: connection data, track info and a track list.
 */
package blob.recorder2;

import blob.encoder.EntityInfo;
import blob.encoder.Orientation;
import blob.filelist.FileEntry;
import blob.player2.PlayerDevice;
import blob.transport.TransportDevice;

import java.util.List;

public interface RecorderSource extends PlayerDevice, TransportDevice {

    void createConnection(Orientation data);

    void onTrackInfo(EntityInfo data);

    void loadTracks(List<FileEntry> list);
}
