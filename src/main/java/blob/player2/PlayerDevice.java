/*
 * Describes a player device as models for each transport button state, track title and playback
 * state, with label sources, setters for playback mode and volume level, and a way to connect the
 * player to a mixer as a track.
 */
package blob.player2;

import blob.binding3.MaxFloatProperty;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.track.Track;

public interface PlayerDevice extends PlaybackSource {
	public default String getName() { return "USB Player"; }
	public Model<TransportState> getPlayState();
	public Model<TransportState> getFastForwardState();
	public Model<TransportState> getRewindState();
	public Model<TransportState> getSkipForwardState();
	public Model<TransportState> getSkipBackState();
    public Model<TransportState> getRecordState();
	public Model<TransportState> getStopState();
	/**
	 * Optional features default to null, so callers must check for null before use.
	 */
	public default Model<String> getStatusText() { return null; }
	public Model<String> getTrackTitle();
	public Model<Integer> getPlaybackState();
	public ObservableList<? extends DisplayText> getLabelSource();
	@SuppressWarnings("unchecked")
	public default Model<Float>[] getVolumeLevels() { return null; }
	public default ObservableList<String> getDeviceLabel() { return null; }
	public default Model<String> getSubtitle() { return null; }
	public void setPlaybackMode(int mode);
	MaxFloatProperty[] getChannels();
	public Track createConnection(MixerBase<?> destination);
	/**
	 * TransportController calls this with a code from 0 to 6 when one of the button state models
	 * is set to null.
	 */
	public void setVolumeLevel(int p1);
}
