/*
 * Holds the shared typed keys that modules and racks look their parameters up by: boolean flags
 * for link, bypass, global tap and taking part in the auto offset (gt, read by ParamGroup), a
 * preset number, and the child-list keys under which a rack keeps its modules and banks and a
 * module keeps its pages.
 */
package blob.fx4;

import blob.mixer34.Key;
import blob.mixer34.ListNode;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.rack2.Propagator;

/**
 * Each key is created once when the class loads, so every caller uses the same Key object for a
 * given name.
 */
public final class ParamKeys {

    /**
     * 是否链接
     */
    public static final Key<Boolean> linkKey = Key.ofBoolean("link");

    /**
     * 是否旁路
     */
    public static final Key<Boolean> bypassKey = Key.ofBoolean("byp");

    /**
     * Follows the global tap tempo.
     */
    public static final Key<Boolean> globalTapKey = Key.ofBoolean("globalTap");

    /**
     * 预设序号
     */
    public static final Key<Integer> presetKey = Key.ofInteger("preset");

    /**
     * 是否参与自动偏移
     */
    public static final Key<Boolean> gtKey = Key.ofBoolean("gt");

    public static final Key<Boolean> gtEKey = Key.ofBoolean("gtE");

    /**
     * 分页列表
     */
    public static final Key<ListNode<Propagator>> pageKey = Key.ofChild("page");

    /**
     * 机架内模块列表
     */
    public static final Key<ListNode<Module>> rackKey = Key.ofChild("rack");

    /**
     * 模块库列表
     */
    public static final Key<ListNode<ModuleBank>> cfgKey = Key.ofChild("cfg");
}
