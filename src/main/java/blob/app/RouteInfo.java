/*
 * Mutable route holding kind, label, status and limit; set and copyFrom overwrite kind, label and
 * limit but leave status alone.
 */
package blob.app;

public class RouteInfo implements Route {

    private int kind;
    /**
     * Starts at -1 and is public, so it can change without going through setStatus.
     */
    public int status = -1;
    private String label;
    private int limit = -1;

    public RouteInfo() {
    }


    /**
     * Copies kind, label and limit only; status keeps its -1 start.
     */
    public RouteInfo(Route mRoute) {
        kind=mRoute.getKind();
        label=mRoute.getLabel();
        limit=mRoute.getLimit();
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getKind() {
        return kind;
    }

    @Override
    public final int getStatus() {
        return status;
    }

    @Override
    public final void setStatus(int status) {
        this.status = status;
    }

    @Override
    public final int getLimit() {
        return limit;
    }

    @Override
    public final void set(int kind, String label, int limit) {
        this.kind = kind;
        this.label = label;
        this.limit = limit;
    }

    /**
     * Returns this, typed as the caller's T, so the copy can be chained.
     */
    public final <T extends Route> T copyFrom(Route info) {
        this.kind = info.getKind();
        this.label = info.getLabel();
        this.limit = info.getLimit();
        return (T) this;
    }
}
