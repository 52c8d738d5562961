package blob.targets;

import blob.codes.BusTable;
import blob.codes.ChannelTable;
import blob.codes.EqTable;
import blob.codes.LevelTable;
import blob.codes.PromptTable;
import blob.codes.PropertyAccess;
import blob.codes.RangeTable;
import blob.codes.ReserveTable;
import blob.codes.SlotTable;
import blob.codes.StatusTable;
import blob.commands.MessageRegistry;
import blob.layout.SlotLayout;
import blob.layout.SlotSource;

/**
 * The target of the message processor of the mixer38 consoles (protocol.MessageProcessor): it
 * holds the console's code tables that the processor builds its parameter keys from, and the
 * message factory of the connection the processor's messages are made with.
 *
 * <p>The tree gives none of these consoles' codes; the codes here are chosen (one block of
 * consecutive codes per table) and listed in the README. Each table hands its codes to
 * {@link #resolve}, which gives the code as it is.
 */
public class MessageTarget implements SlotSource {

    private MessageRegistry messageFactory;

    private final SlotLayout layout = new SlotLayout(0, 1, 2) {
        @Override
        public int lookup(int index) {
            return resolve(5384 + index);
        }
    };

    private final ReserveTable reserveTable = new ReserveTable(1280) {
        @Override
        public int resolve(int code) {
            return MessageTarget.this.resolve(code);
        }
    };

    private final PromptTable promptTable = new PromptTable(1281, 1282) {
        @Override
        public int resolve(int code) {
            return MessageTarget.this.resolve(code);
        }
    };

    private final PropertyAccess propertyAccess = new PropertyAccess(1536, 1537, 1538, 1539, 1540, 1541, 1542) {
        @Override
        public int resolve(int code) {
            return MessageTarget.this.resolve(code);
        }
    };

    private final EqTable eqTable = new EqTable(2048, 2049, 2050, 2051, 2052, 2053, 2054, 2055) {
        @Override
        public int resolve(int code) {
            return MessageTarget.this.resolve(code);
        }
    };

    private final SlotTable slotTable = new SlotTable(2304, 2305) {
        @Override
        public int resolve(int code) {
            return MessageTarget.this.resolve(code);
        }
    };

    private final LevelTable levelTable = new LevelTable(2560, 2561, 2562, 2563) {
        @Override
        public int resolve(int code) {
            return MessageTarget.this.resolve(code);
        }
    };

    private final BusTable busTable = new BusTable(2816) {
        @Override
        public int resolve(int code) {
            return MessageTarget.this.resolve(code);
        }
    };

    private final ChannelTable channelTable = new ChannelTable(3328, 3329, 3330, 3331, 3332, 3333, 3334,
            3335, 3336, 3337, 3338, 3339, 3340, 3341, 3342) {
        @Override
        public int resolve(int code) {
            return MessageTarget.this.resolve(code);
        }
    };

    private final RangeTable rangeTable = new RangeTable(3584, 3585, 3586) {
        @Override
        public int resolve(int code) {
            return MessageTarget.this.resolve(code);
        }
    };

    private final StatusTable statusTable = new StatusTable(2825, 2826) {
        @Override
        public int resolve(int code) {
            return MessageTarget.this.resolve(code);
        }
    };

    /** The message factory of the connection (server.Server2.messageFactory). */
    public void setMessageFactory(MessageRegistry messageFactory) {
        this.messageFactory = messageFactory;
    }

    /** The message factory set by {@link #setMessageFactory}, or null before it is set. */
    public final MessageRegistry getMessageFactory() {
        return messageFactory;
    }

    /** The code the console gives the entry code: here the code as it is. */
    protected int resolve(int code) {
        return code;
    }

    @Override
    public SlotLayout current() {
        return layout;
    }

    @Override
    public final ReserveTable reserveTable() {
        return reserveTable;
    }

    @Override
    public final PromptTable promptTable() {
        return promptTable;
    }

    @Override
    public final PropertyAccess propertyAccess() {
        return propertyAccess;
    }

    @Override
    public final EqTable eqTable() {
        return eqTable;
    }

    @Override
    public final SlotTable slotTable() {
        return slotTable;
    }

    @Override
    public final LevelTable levelTable() {
        return levelTable;
    }

    @Override
    public final BusTable busTable() {
        return busTable;
    }

    @Override
    public final ChannelTable channelTable() {
        return channelTable;
    }

    @Override
    public final RangeTable rangeTable() {
        return rangeTable;
    }

    @Override
    public final StatusTable statusTable() {
        return statusTable;
    }
}
