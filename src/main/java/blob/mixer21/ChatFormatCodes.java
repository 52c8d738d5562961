/*
 * Builds per-channel codes on top of BaseChannelStrings. Nearly every key pairs a fixed code with
 * baseOffset(), read afresh on each call, through formatSlashPair or formatTriple. The name and
 * colour keys instead append buildPrefix() to '#chName' or '#chCol', the title prefixes that
 * ProtocolHandler.applyChange turns into name and colour sub-messages rather than config packets.
 * Channel number 8 switches three keys to other codes, and offsetFor shifts the inherited offset
 * by 4364 for the four offsetKey variants. nameCodes() and topicCodes() return ModuleContext
 * objects that capture baseOffset() once and answer four slash-pair keys from consecutive codes.
 */
package blob.mixer21;

import blob.commands2.PathFormatter;
import blob.mixer14.Channel;
import blob.pipeline.ChannelBuilder;

public final class ChatFormatCodes extends BaseChannelStrings
{
    /**
     * Passes the builder to BaseChannelStrings; dataSource, baseOffset() and typeByte used below
     * are inherited.
     */
    public ChatFormatCodes(ChannelBuilder<?> source) {super(source);}

    /**
     * If these keys reach ProtocolHandler.applyChange as titles, it removes the 7 characters of
     * '#chName' (or the 6 of '#chCol') plus one more before splitting on '/'. So buildPrefix() has
     * to begin with exactly one separator character.
     */
    @Override
    public final String channelNameKey() {
        return "#chName" + buildPrefix();
    }

    @Override
    public final String channelColorKey() {
        return "#chCol" + buildPrefix();
    }

    // channel 8 uses its own code range
    @Override
    public final String key1806Or1822() {
        // Channel 8 gets 1822 (1820+2) with a trailing 0; every other channel gets 1806
        // (1792+2+12) with a trailing 32.
        if(dataSource.channel.number == 8) return formatTriple(1820 + 2, baseOffset(), 0);
        return formatTriple(1792 + 2 + 12, baseOffset(), 32);
    }

    @Override
    public final String key1804Or1820() {
        // Channel 8 gets 1820 and the others 1804 (1792+12); both end in 0.
        if(dataSource.channel.number == 8) return formatTriple(1820, baseOffset(), 0);
        return formatTriple(1792 + 12, baseOffset(), 0);
    }

    @Override
    public final String key1805() {
        // Codes 1805 and 1808 keep the fixed trailing 32, while channelKey1805 and channelKey1808
        // put the type byte in that place.
        return formatTriple(1792 + 13, baseOffset(), 32);
    }

    @Override
    public final String key1808() {
        return formatTriple(1792+16, baseOffset(), 32);
    }

    @Override
    public final String key5388Or5389() {
        // Here the two codes differ by one: channel 8 gets 5389 (5377+12) and the others 5388
        // (5376+12).
        if(dataSource.channel.number == 8) return formatTriple(5377 + 12, baseOffset(), 0);
        return formatTriple(5376 + 12, baseOffset(), 0);
    }

    @Override
    public final String key3087() {
        return formatSlashPair(3084+3, baseOffset());
    }

    @Override
    public final String key3088() {
        return formatSlashPair(3085+3, baseOffset());
    }

    @Override
    public final String key3597() {
        // Codes 3596 to 3598 (3584 plus 12 to 14), each a slash pair with only the offset.
        return formatSlashPair(3584+13, baseOffset());
    }

    @Override
    public final String key3596() {
        return formatSlashPair(3584+12, baseOffset());
    }

    @Override
    public final String key3598() {
        return formatSlashPair(3584+14, baseOffset());
    }

    @Override
    public final String channelKey1805(Channel ch, int idx, int heavy) {
        // The third number is the byte that typeByte(ch, idx) returns. channelKey1805 to
        // channelKey1808 differ only in their code, 1805 to 1808 (1792 plus 13 to 16).
        final byte v = typeByte(ch, idx);
        return formatTriple(1792 + 13, baseOffset(), v);
    }


    @Override
    public final String channelKey1806(Channel ch, int idx, int heavy) {
        final byte v = typeByte(ch, idx);
        return formatTriple(1792+14, baseOffset(), v);
    }


    @Override
    public final String channelKey1807(Channel ch, int idx, int heavy) {
        final byte v = typeByte(ch, idx);
        return formatTriple(1792+15, baseOffset(), v);
    }

    @Override
    public final String channelKey1808(Channel ch, int idx) {
        final byte v = typeByte(ch, idx);
        return formatTriple(1792+16, baseOffset(), v);
    }

    /**
     * Null, like most spare keys here, while spareNameText and spareKey4883 return an empty
     * string, so a caller that only checks for null sees those two as present.
     */
    @Override
    public final String spareKey1808() {
        return null;
    }

    @Override
    public final String key1817() {
        return formatTriple(1792 + 25, baseOffset(), 0);
    }

    @Override
    public final String key1810() {
        return formatTriple(1792+18, baseOffset(), 0);
    }

    @Override
    public final String key5133() {
        return formatSlashPair(5132+1, baseOffset());
    }

    @Override
    public final String key5132() {
        return formatSlashPair(5132, baseOffset());
    }

    /**
     * Creates a new NameCodes on each call with baseOffset() as it is at that moment; a returned
     * object keeps that offset even if baseOffset() later changes.
     */
    @Override
    public final ModuleContext nameCodes() {
        return new NameCodes(baseOffset());
    }

    @Override
    public final String spareNameKey() {
        return null;
    }

    @Override
    public final String spareNameLabel() {
        return null;
    }

    @Override
    public final String spareNameTitle() {
        return null;
    }

    @Override
    public final String spareNameNote() {
        return null;
    }

    @Override
    public final String spareNameText() {
        return "";
    }

    /**
     * Same as nameCodes, but the returned TopicCodes uses codes 4906 to 4909.
     */
    @Override
    public final ModuleContext topicCodes() {
        return new TopicCodes(baseOffset());
    }

    /**
     * Codes 3852, 3856, 3858 and 3857 (3840 plus 12, 16, 18 and 17) as slash pairs; key3854 and
     * key3855 below follow the same pattern.
     */
    @Override
    public final String key3852() {
        return formatSlashPair(3840+12, baseOffset());
    }

    @Override
    public final String key3856() {
        return formatSlashPair(3840+16, baseOffset());
    }

    @Override
    public final String key3858() {
        return formatSlashPair(3840+18, baseOffset());
    }

    @Override
    public final String key3857() {
        return formatSlashPair(3840+17, baseOffset());
    }

    /**
     * The run from 4876 to 4905, and 4108, are written as triples with the offset and a trailing
     * 0, unlike the slash-pair codes.
     */
    @Override
    public final String key4876() {
        return formatTriple(4876, baseOffset(), 0);
    }

    @Override
    public final String key4878() {
        return formatTriple(4878, baseOffset(), 0);
    }

    @Override
    public final String key4879() {
        return formatTriple(4879, baseOffset(), 0);
    }

    @Override
    public final String key4880() {
        return formatTriple(4880, baseOffset(), 0);
    }

    @Override
    public final String key4881() {
        return formatTriple(4881, baseOffset(), 0);
    }

    @Override
    public final String key4882() {
        return formatTriple(4882, baseOffset(), 0);
    }

    @Override
    public final String key4883() {
        return formatTriple(4883, baseOffset(), 0);
    }

    @Override
    public final String spareKey4883() {
        return "";
    }

    @Override
    public final String key4910() {
        return formatTriple(4910, baseOffset(), 0);
    }

    @Override
    public final String key4911() {
        return formatTriple(4911, baseOffset(), 0);
    }

    @Override
    public final String key4912() {
        return formatTriple(4912, baseOffset(), 0);
    }

    @Override
    public final String key4877() {
        return formatTriple(4877, baseOffset(), 0);
    }

    @Override
    public final String key4888() {
        return formatTriple(4888, baseOffset(), 0);
    }

    @Override
    public final String key4889() {
        return formatTriple(4889, baseOffset(), 0);
    }

    @Override
    public final String key4890() {
        return formatTriple(4890, baseOffset(), 0);
    }

    @Override
    public final String key4891() {
        return formatTriple(4891, baseOffset(), 0);
    }

    @Override
    public final String key4892() {
        return formatTriple(4892, baseOffset(), 0);
    }

    @Override
    public final String key4893() {
        return formatTriple(4893, baseOffset(), 0);
    }

    @Override
    public final String key4894() {
        return formatTriple(4894, baseOffset(), 0);
    }

    @Override
    public final String key4895() {
        return formatTriple(4895, baseOffset(), 0);
    }

    @Override
    public final String key4896() {
        return formatTriple(4896, baseOffset(), 0);
    }

    @Override
    public final String key4897() {
        return formatTriple(4897, baseOffset(), 0);
    }

    @Override
    public final String key4898() {
        return formatTriple(4898, baseOffset(), 0);
    }

    @Override
    public final String key4884() {
        return formatTriple(4884, baseOffset(), 0);
    }

    @Override
    public final String key4885() {
        return formatTriple(4885, baseOffset(), 0);
    }

    @Override
    public final String key4886() {
        return formatTriple(4886, baseOffset(), 0);
    }

    @Override
    public final String key4887() {
        return formatTriple(4887, baseOffset(), 0);
    }

    @Override
    public final String key4899() {
        return formatTriple(4899, baseOffset(), 0);
    }

    @Override
    public final String key4900() {
        return formatTriple(4900, baseOffset(), 0);
    }

    @Override
    public final String key4901() {
        return formatTriple(4901, baseOffset(), 0);
    }

    @Override
    public final String key4902() {
        return formatTriple(4902, baseOffset(), 0);
    }

    @Override
    public final String key4903() {
        return formatTriple(4903, baseOffset(), 0);
    }

    @Override
    public final String key4904() {
        return formatTriple(4904, baseOffset(), 0);
    }

    @Override
    public final String key4905() {
        return formatTriple(4905, baseOffset(), 0);
    }

    @Override
    public final String spareKey4905() {
        return null;
    }

    @Override
    public final String key4378() {
        return formatSlashPair(4374+4, baseOffset());
    }

    /**
     * The four offset keys use offsetFor(channel) plus 0 to 3 as the code. If the inherited
     * offsetFor returns 10, they give codes 4374, 4375, 4376 and 4377.
     */
    @Override
    public final String offsetKeyPlus1(int channel, int idx) {
        return formatSlashPair(offsetFor(channel)+1, baseOffset());
    }


    @Override
    public final String offsetKey(int channel, int idx) {
        return formatSlashPair(offsetFor(channel), baseOffset());
    }


    @Override
    public final String offsetKeyPlus2(int channel, int idx) {
        return formatSlashPair(offsetFor(channel)+2, baseOffset());
    }


    @Override
    public final String offsetKeyPlus3(int channel, int idx) {
        return formatSlashPair(offsetFor(channel)+3, baseOffset());
    }


    /**
     * Adds 4364 to the inherited offset. Because this override is final and public, any inherited
     * code that calls offsetFor also receives the shifted value.
     */
    @Override
    public final int offsetFor(int channel) {
        return 4364+super.offsetFor(channel);
    }

    @Override
    public final String spareIndexedKey(int idx) {
        return null;
    }

    @Override
    public final String key4620() {
        return formatSlashPair(4620, baseOffset());
    }

    /**
     * Code 4622 (4626-4) with the offset, and idx as the third number; key1821 (1792+29) and
     * key1819 (1792+27) take idx the same way.
     */
    @Override
    public final String key4622(int idx) {
        return formatTriple(4626-4, baseOffset(), idx);
    }

    @Override
    public final String key1821(int idx) {
        return formatTriple(1792 + 29, baseOffset(), idx);
    }

    @Override
    public final String key4108() {
        return formatTriple(4108, baseOffset(), 0);
    }

    @Override
    public final String key1819(int idx) {
        return formatTriple(1792+27, baseOffset(), idx);
    }

    @Override
    public final String key3854() {
        return formatSlashPair(3840+14, baseOffset());
    }

    @Override
    public final String key3855() {
        return formatSlashPair(3840+15, baseOffset());
    }

    /**
     * Built from 3072+268 = 3340: key3348 adds 8 and key3349 adds 9, while key3350 reaches 3350 as
     * 3072+269+9.
     */
    @Override
    public final String key3340() {
        return formatTriple(3072 + 268, baseOffset(), 0);
    }

    @Override
    public final String key3349() {
        return formatTriple(3072 + 268 + 9, baseOffset(), 0);
    }

    @Override
    public final String key3348() {
        return formatTriple(3072 + 268 + 8, baseOffset(), 0);
    }

    @Override
    public final String key3350() {
        return formatTriple(3072 + 269 + 9, baseOffset(), 0);
    }

    /**
     * The base is fixed at construction. freqKey is 3859, freqParam 3860, typeParam 3861 and
     * sidechainName 3862, each a slash pair with the base.
     */
    public static final class NameCodes extends PathFormatter implements ModuleContext{

        private final int base;

        public NameCodes(final int base) {
            this.base = base;
        }

        @Override
        public final String sidechainName() {
            return formatSlashPair(3862, base);
        }



        @Override
        public final String freqKey() {
            return formatSlashPair(3859, base);
        }


        @Override
        public final String freqParam() {
            return formatSlashPair(3860, base);
        }


        @Override
        public final String typeParam() {
            return formatSlashPair(3861, base);
        }
    }

    /**
     * Same shape as NameCodes, over freqKey 4906, freqParam 4907, typeParam 4908 and sidechainName
     * 4909.
     */
    public static final class TopicCodes extends PathFormatter implements ModuleContext {

        private final int base;

        public TopicCodes(final int base) {
            this.base = base;
        }

        @Override
        public final String sidechainName() {
            return formatSlashPair(4906+3, base);
        }

        @Override
        public final String freqKey() {
            return formatSlashPair(4906, base);
        }

        @Override
        public final String freqParam() {
            return formatSlashPair(4906+1, base);
        }

        @Override
        public final String typeParam() {
            return formatSlashPair(4906+1+1, base);
        }
    }
}
