package blob.trackpanels;

import blob.base2.IntMatchBinding;
import blob.editors.LinkEditor;
import blob.mixer13.AbstractModule;
import blob.model3.Model;
import blob.tracks.TrackPipeline;

/**
 * Builds a track's link editor: the link mode at the path builder's link mode path, and the link
 * toggle that is on while the mode links this channel (128, with the next one, for an even
 * channel; 1, with the previous one, for an odd channel).
 */
public final class LinkEditorBuilder extends AbstractModule<LinkEditor, TrackPipeline> {

    public LinkEditorBuilder(TrackPipeline node) {
        super(node);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final LinkEditor build() {
        LinkEditor editor= new LinkEditor(factory.output, context);
        editor.mode= paramSource.forInt(factory.pathBuilder.linkModePath(), 0);
        registry.addHandler(editor.mode);

        int linked= (factory.sequence % 2 == 0) ? 128 : 1;
        editor.bindToggle((Model<Boolean>) new IntMatchBinding(editor.mode, linked));
        return editor;
    }
}
