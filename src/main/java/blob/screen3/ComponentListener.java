package blob.screen3;

import blob.nav3.NavPage;

/**
 * Receives window component changes and refresh requests from a host.
 */
public interface ComponentListener {
    void onComponentChanged(NavPage<?, ?, ?> component);

    void onRefresh();
}
