/*
 * Builds new pages for a LayoutManager. A page is either empty with a given name, or pre-filled
 * from one of five numbered templates that draw on the manager's store.
 */
package blob.page;

import blob.errors.BuildException;
import blob.modes.ChSplitLayout;
import blob.modes.MixerScreenLayout;
import blob.modes.MuteGroupLayout;
import blob.modes.PlainLayout;
import blob.modes.StandardLayout;
import blob.util.StringUtils;

public final class LayoutFactory {
    private final LayoutManager owner;

    public LayoutFactory(final LayoutManager owner) {
        this.owner = owner;
    }

    /**
     * Makes a page named "-" whose tid and pageId record the template, so tid 3 gives pageId "t-3"
     * filled by ChSplitLayout. A tid outside 0 to 4 returns null, and a BuildException is rethrown
     * unchecked.
     */
    public final Page createByType(final int tid) {
        final Page page;
        (page = this.createNamed("-")).settings.tid = tid;
        page.pageId = "t-" + tid;
        try {
            if (tid == 0) {
                return new PlainLayout(this.owner.store).apply(page);
            }
            if (tid == 1) {
                return new MixerScreenLayout(this.owner.store).apply(page);
            }
            if (tid == 2) {
                return new StandardLayout(this.owner.store).apply(page);
            }
            if (tid == 3) {
                return new ChSplitLayout(this.owner.store).apply(page);
            }
            if (tid == 4) {
                return new MuteGroupLayout(this.owner.store).apply(page);
            }
            return null;
        }
        catch (BuildException ex) {
            throw new RuntimeException(ex);
        }
    }

    public final Page createNamed(final String name) {
        // Each call passes a fresh random UUID to the Page constructor, so two pages made with the
        // same name still differ.
        return new Page(this.owner, StringUtils.randomUuid(), name);
    }
}
