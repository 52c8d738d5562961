package blob.mixerscreen;

import blob.afs.ProjectScreen;

/**
 * An app that shows the mixer views of a project (the desktop app's screen is one): the project
 * it shows, whose console the routing pages work on.
 */
public interface MixerScreen {
    ProjectScreen getProject();
}
