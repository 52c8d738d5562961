package blob.pages;

/**
 * One page that a view can open: its id, its page index, its label and, for metering pages, the
 * parameter objects the page is opened with (null when it has none).
 */
public final class PageInfo {
    public final String id;
    public final int index;
    public final String label;
    public final int[] paramObj;

    public PageInfo(String id, int index, String label, int[] paramObj) {
        this.id = id;
        this.index = index;
        this.label = label;
        this.paramObj = paramObj;
    }
}
