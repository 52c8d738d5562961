package blob.mixer21;

import blob.mixer14.Channel;

/**
 * Per-channel parameter path keys of the desks whose paths {@link BaseChannelStrings} builds from
 * a channel's base offset. Each desk fills in the keys it has ({@link ChannelLabels},
 * {@link ChatFormatCodes}); a key a desk does not have is null, the value the desks already give
 * for the paths they do not support.
 */
public interface ChannelPaths {
    /** The channel's sequence number plus its per-type offset; -1 for unknown channel types. */
    int baseOffset();

    // The keys ChannelLabels fills in.
    default String getChannelNameLabel() { return null; }
    default String getChannelColorLabel() { return null; }
    default String getPath1803() { return null; }
    default String getPath1801() { return null; }
    default String getPath1802() { return null; }
    default String getPath1805() { return null; }
    default String getPath5385() { return null; }
    default String getPath3084() { return null; }
    default String getPath3085() { return null; }
    default String getPath3594() { return null; }
    default String getPath3593() { return null; }
    default String getPath3595() { return null; }
    default String getChannelPath1802(Channel channel, int index, int value) { return null; }
    default String getChannelPath1803(Channel channel, int index, int value) { return null; }
    default String getChannelPath1804(Channel channel, int index, int value) { return null; }
    default String getChannelPath1805(Channel channel, int index) { return null; }
    default String getMonitorPath() { return null; }
    default String getTalkbackPath() { return null; }
    default String getOscillatorPath() { return null; }
    default String getBanLabel() { return null; }
    default String getKickLabel() { return null; }
    default ModuleContext getRankKeys() { return null; }
    default String getPolarityPath() { return null; }
    default String getTrimPath() { return null; }
    default String getWidthPath() { return null; }
    default String getStereoLinkPath() { return null; }
    default String getCommentLabel() { return null; }
    default ModuleContext getRoleKeys() { return null; }
    default String getPath3849() { return null; }
    default String getPath3853() { return null; }
    default String getPath3855() { return null; }
    default String getPath3854() { return null; }
    default String getPath4873() { return null; }
    default String getPath4875() { return null; }
    default String getPath4876() { return null; }
    default String getPath4877() { return null; }
    default String getPath4878() { return null; }
    default String getPath4879() { return null; }
    default String getPath4880() { return null; }
    default String getSymbolLabel() { return null; }
    default String getPath4904() { return null; }
    default String getPath4906() { return null; }
    default String getPath4905() { return null; }
    default String getPath4874() { return null; }
    default String getPath4885() { return null; }
    default String getPath4886() { return null; }
    default String getPath4887() { return null; }
    default String getPath4888() { return null; }
    default String getPath4889() { return null; }
    default String getPath4890() { return null; }
    default String getPath4891() { return null; }
    default String getPath4892() { return null; }
    default String getPath4893() { return null; }
    default String getPath4894() { return null; }
    default String getPath4895() { return null; }
    default String getPath4881() { return null; }
    default String getPath4882() { return null; }
    default String getPath4883() { return null; }
    default String getPath4884() { return null; }
    default String getPath4896() { return null; }
    default String getPath4897() { return null; }
    default String getPath4898() { return null; }
    default String getPath4899() { return null; }
    default String getPath4900() { return null; }
    default String getPath4901() { return null; }
    default String getPath4902() { return null; }
    default String getAutomationPath() { return null; }
    default String getPath4375() { return null; }
    default String getBlockPathOffset1(int idx, int param) { return null; }
    default String getBlockPath(int idx, int param) { return null; }
    default String getBlockPathOffset2(int idx, int param) { return null; }
    default String getBlockPathOffset3(int idx, int param) { return null; }
    default String getDcaPath(int index) { return null; }
    default String getPath4617() { return null; }
    default String getPath4619(int idx) { return null; }
    default String getPath1818(int idx) { return null; }
    default String getPath4105() { return null; }
    default String getPath1816(int idx) { return null; }
    default String getPath3851() { return null; }
    default String getPath3852() { return null; }
    default String getPath3337() { return null; }
    default String getPath3346() { return null; }
    default String getPath3345() { return null; }
    default String getPath3347() { return null; }
    /** An input strip's source: the input's index, and its input group (chosen codes, see the README). */
    default String getSourceIndex() { return null; }
    default String getSourceGroup() { return null; }

    // The keys ChatFormatCodes fills in.
    default String channelNameKey() { return null; }
    default String channelColorKey() { return null; }
    default String key1806Or1822() { return null; }
    default String key1804Or1820() { return null; }
    default String key1805() { return null; }
    default String key1808() { return null; }
    default String key5388Or5389() { return null; }
    default String key3087() { return null; }
    default String key3088() { return null; }
    default String key3597() { return null; }
    default String key3596() { return null; }
    default String key3598() { return null; }
    default String channelKey1805(Channel ch, int idx, int heavy) { return null; }
    default String channelKey1806(Channel ch, int idx, int heavy) { return null; }
    default String channelKey1807(Channel ch, int idx, int heavy) { return null; }
    default String channelKey1808(Channel ch, int idx) { return null; }
    default String spareKey1808() { return null; }
    default String key1817() { return null; }
    default String key1810() { return null; }
    default String key5133() { return null; }
    default String key5132() { return null; }
    default ModuleContext nameCodes() { return null; }
    default String spareNameKey() { return null; }
    default String spareNameLabel() { return null; }
    default String spareNameTitle() { return null; }
    default String spareNameNote() { return null; }
    default String spareNameText() { return null; }
    default ModuleContext topicCodes() { return null; }
    default String key3852() { return null; }
    default String key3856() { return null; }
    default String key3858() { return null; }
    default String key3857() { return null; }
    default String key4876() { return null; }
    default String key4878() { return null; }
    default String key4879() { return null; }
    default String key4880() { return null; }
    default String key4881() { return null; }
    default String key4882() { return null; }
    default String key4883() { return null; }
    default String spareKey4883() { return null; }
    default String key4910() { return null; }
    default String key4911() { return null; }
    default String key4912() { return null; }
    default String key4877() { return null; }
    default String key4888() { return null; }
    default String key4889() { return null; }
    default String key4890() { return null; }
    default String key4891() { return null; }
    default String key4892() { return null; }
    default String key4893() { return null; }
    default String key4894() { return null; }
    default String key4895() { return null; }
    default String key4896() { return null; }
    default String key4897() { return null; }
    default String key4898() { return null; }
    default String key4884() { return null; }
    default String key4885() { return null; }
    default String key4886() { return null; }
    default String key4887() { return null; }
    default String key4899() { return null; }
    default String key4900() { return null; }
    default String key4901() { return null; }
    default String key4902() { return null; }
    default String key4903() { return null; }
    default String key4904() { return null; }
    default String key4905() { return null; }
    default String spareKey4905() { return null; }
    default String key4378() { return null; }
    default String offsetKeyPlus1(int channel, int idx) { return null; }
    default String offsetKey(int channel, int idx) { return null; }
    default String offsetKeyPlus2(int channel, int idx) { return null; }
    default String offsetKeyPlus3(int channel, int idx) { return null; }
    default String spareIndexedKey(int idx) { return null; }
    default String key4620() { return null; }
    default String key4622(int idx) { return null; }
    default String key1821(int idx) { return null; }
    default String key4108() { return null; }
    default String key1819(int idx) { return null; }
    default String key3854() { return null; }
    default String key3855() { return null; }
    default String key3340() { return null; }
    default String key3349() { return null; }
    default String key3348() { return null; }
    default String key3350() { return null; }
}
