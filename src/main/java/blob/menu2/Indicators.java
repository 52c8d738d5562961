/*
 * Holds two label views for effect items, and each lays one title Widget over its full bounds.
 * ValueIndicator also hides itself whenever no BaseEffect is bound.
 */
package blob.menu2;

import blob.image.Widget;
import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.effect7.LevelsEffect;
import blob.mixer34.DataModelNode;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;

public final class Indicators {

    public static final class StateIndicator extends BaseView<LevelsEffect> {
        private final Widget label;

        /**
         * The title is fixed at construction, and binding an item does not change it.
         */
        public StateIndicator(ScreenManager screenManager, String title) {
            super(screenManager);
            this.label = new Widget(screenManager, title);
            addChild(this.label);
        }

        @Override
        public final void onBoundsChanged() {
            // The label always covers the view's whole area.
            this.label.layout(originX, originY, boundsWidth, boundsHeight);
        }

        @Override
        public final void bindItem(LevelsEffect dataModelNode, Track track, MixerBase mixerViewState) {
            LevelsEffect levelsEffect = dataModelNode;
        }
    }


    public static final class ValueIndicator extends BaseView<BaseEffect> {
        private final Widget label;

        public ValueIndicator(ScreenManager screenManager, String title) {
            super(screenManager);
            this.label = new Widget(screenManager, title);
            addChild(this.label);
        }

        /**
         * A null effect hides the whole indicator. Any non-null effect shows it, whatever that
         * effect holds.
         */
        private void onSelected(BaseEffect baseEffect) {
            setVisible(baseEffect != null);
        }

        @Override
        public final void onBoundsChanged() {
            this.label.layout(originX, originY, boundsWidth, boundsHeight);
        }

        @Override
        public final void bindItem(BaseEffect dataModelNode, Track track, MixerBase mixerViewState) {
            // Visibility is the only thing that binding changes here; the label text stays the
            // title given to the constructor.
            onSelected(dataModelNode);
        }
    }
}
