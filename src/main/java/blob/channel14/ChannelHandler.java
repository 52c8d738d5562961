package blob.channel14;

import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.settings3.SettingsException;
import blob.sync5.PresetException;
import blob.track.Track;
import java.util.ArrayList;
import lombok.SneakyThrows;

/**
 * Defines the three steps of a channel preset section (receive settings, load them into a Track,
 * write the Track's state back) and provides CompositeHandler, which passes each call to an array
 * of handlers in array order. Composite loading keeps going after a child fails: PresetException
 * errors and warnings of all children are merged, while of the DevsonExceptions only the last is
 * kept, and it is thrown first.
 */
public interface ChannelHandler {

    void setSettings(JsonObject settings) throws SettingsException;

    /**
     * read preset into running mixer
     */
    void loadIntoChannel(Track channel) throws PresetException;

    /**
     * update settings data
     */
    void postProcess(Track channel);

    class CompositeHandler implements ChannelHandler {
        /**
         * Left null by the protected constructor; a subclass such as EqHandler must assign it
         * before any call, or every loop below throws NullPointerException.
         */
        protected ChannelHandler[] handlers;

        public CompositeHandler(ChannelHandler... handlers) {
            this.handlers = handlers;
        }

        protected CompositeHandler() {
        }

        @Override
        @SneakyThrows
        public void setSettings(JsonObject settings) {
            // All handlers get the same settings object; a SettingsException from one stops the
            // rest, rethrown unchecked through SneakyThrows.
            for (ChannelHandler item : handlers) {
                item.setSettings(settings);
            }
        }

        @Override
        @SneakyThrows
        public void loadIntoChannel(Track channel) {
            // collect issues of all handlers before throwing
            PresetException ex = new PresetException(new ArrayList<>(), new ArrayList<>());
            // Holds only the most recent DevsonException; earlier ones from other children are
            // lost.
            DevsonException ex2 = null;
            for (ChannelHandler item : handlers) {
                try {
                    item.loadIntoChannel(channel);
                } catch (PresetException e) {
                    ex.errors.addAll(e.errors);
                    ex.warnings.addAll(e.warnings);
                } catch (DevsonException e) {
                    // remember last issue
                    ex2 = e;
                }
            }

            // A Devson error wins: when one occurred, the merged preset errors and warnings are
            // discarded and not thrown.
            if (ex2 != null)
                throw ex2;
            // Thrown even when only warnings were collected.
            if (!ex.errors.isEmpty() || !ex.warnings.isEmpty())
                throw ex;
        }

        @Override
        @SneakyThrows
        public final void postProcess(Track channel) {
            DevsonException ex = null;
            // A DevsonException from one child doesn't stop the later children from
            // post-processing.
            for (ChannelHandler item : handlers) {
                try {
                    item.postProcess(channel);
                } catch (DevsonException e) {
                    // remember last issue
                    ex = e;
                }
            }
            // As in loadIntoChannel, only the last Devson error is thrown.
            if (ex != null)
                throw ex;
        }
    }
}
