/*
 * Receives the release that the update search settles on.
 */
package org.dranevik.mixingstation.gdx.desktop.update;

import blob.releases.Release;

public interface UpdateCallback {
    void onSelected(Release update);
}
