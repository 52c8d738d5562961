package blob.processing;

import java.util.ArrayList;
import java.util.List;

/**
 * The processors of one track's strip (track.Track.strip), in send order; empty until the device
 * builds them.
 */
public final class ProcessorChain {
    public final List<ChannelProcessor> processors = new ArrayList<>();
}
