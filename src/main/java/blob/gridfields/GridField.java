package blob.gridfields;

import blob.fields.Field;
import blob.mixer37.MixerBase;
import blob.track.Track;

/**
 * The device's channels as a grid of names, eight to a row as the fader banks hold them: each cell
 * is one channel's name, which an editable grid renames.
 */
public final class GridField extends Field {

    /** The channels in a row. */
    public static final int COLUMNS = 8;

    private final MixerBase<?> device;

    public GridField(MixerBase<?> device) {
        this.device = device;
    }

    private Track channelAt(int row, int column) {
        int index = row * COLUMNS + column;
        Track[] channels = device.channels;
        return channels != null && index < channels.length ? channels[index] : null;
    }

    @Override
    public int getRowCount() {
        Track[] channels = device.channels;
        return channels == null ? 0 : (channels.length + COLUMNS - 1) / COLUMNS;
    }

    @Override
    public int getColumnCount() {
        return COLUMNS;
    }

    @Override
    public String getLabel(int row, int column) {
        Track channel = channelAt(row, column);
        return channel == null ? null : channel.getName().getValue();
    }

    @Override
    protected void writeLabel(int row, int column, String label) {
        Track channel = channelAt(row, column);
        if (channel != null) {
            channel.getName().setValue(label, this);
        }
    }
}
