/*
 * Mirrors a per-channel on/off setting and default binding value for a channel range into a
 * SizedBuffer, in both directions. A model change fires the listener, which repacks every channel
 * and writes the whole array to the buffer. A buffer change arrives in dataChanged and is unpacked
 * back onto the models. Each direction tags its writes with this object as origin and ignores
 * updates carrying that origin, so a change is not echoed back.
 */
package blob.siggen;

import blob.data.ByteBuffer2;
import blob.mixer14.Channel;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer34.DataModelLeaf;
import blob.device9.MixerDevice;
import blob.mixer37.MixerBase;
import blob.modulator.ModulatorEditor;
import blob.modulator.ModulatorPanel;
import blob.fs.SizedBuffer;
import blob.showfile.ByteStream;
import blob.track.Track;

// Keeps one byte per channel in the buffer: 0 when the setting is off, otherwise the bound value plus one.
public final class ByteStateSync implements DataListener<byte[]> {
    SizedBuffer buffer;
    MixerBase<?> source;
    Channel channel;
    /**
     * Any change to any watched setting or binding rebuilds the bytes for all channels, not only
     * the one that changed; with the setting on and a bound value of 3 the byte written is 4.
     */
    final DataListener listener = (value, origin) -> {
        if (origin != this) {
            ByteBuffer2 packer = this.newPacker();

            for(int index = 0; index < this.channel.length; ++index) {
                Track strip;
                DataModelLeaf config = (strip = this.source.channels[this.channel.start + index]).config;
                int encoded = 0;
                if (config.getBinding(ModulatorEditor.abcdOnSetting).getValue()) {
                    encoded = (Integer)strip.config.getDefaultBinding().getValue() + 1;
                }

                // The byte cast keeps only the low eight bits, so the encoding round-trips only
                // for bound values 0 to 254.
                packer.writeByte((byte)encoded);
            }

            this.buffer.setValue(packer.getData(), this);
        }
    };

    public ByteStateSync(SizedBuffer buffer, MixerDevice device, Channel channel) {
        this.buffer = buffer;
        this.source = device;
        this.channel = channel;
        buffer.addListener(this);

        for(int index = 0; index < channel.length; ++index) {
            Track strip;
            Model binding = (strip = device.channels[channel.start + index]).config.getDefaultBinding();
            ((ModulatorPanel)strip.config).getBinding(ModulatorEditor.abcdOnSetting).addListener(this.listener);
            binding.addListener(this.listener);
        }

    }

    private ByteBuffer2 newPacker() {
        return new ByteStream(this.buffer.getBuffer());
    }

    private void applyData(byte[] data, Object origin) {
        if (origin != this) {
            ByteBuffer2 reader = new ByteStream(data);

            for(int index = 0; index < this.channel.length; ++index) {
                int value;
                // Masking with 255 makes bytes above 127 decode as positive. Byte 0 switches the
                // setting off and stores 0 in the binding; byte 5 switches it on and stores 4.
                boolean enabled = (value = reader.readByte() & 255) != 0;
                if (enabled) {
                    --value;
                }

                Track strip;
                Model binding;
                // A channel without a default binding is skipped, but its byte has already been
                // read, so later channels stay aligned with their bytes.
                if ((binding = (strip = this.source.channels[this.channel.start + index]).config.getDefaultBinding()) != null) {
                    ((ModulatorPanel)strip.config).getBinding(ModulatorEditor.abcdOnSetting).setValue(enabled, this);
                    binding.setValue(value, this);
                }
            }

        }
    }

    @Override
    public final void dataChanged(byte[] value, Object origin) {
        this.applyData(value, origin);
    }
}
