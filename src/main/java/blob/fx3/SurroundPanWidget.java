/*
 * Draws a square surround-pan diagram whose handle position mirrors two float models, panX and
 * panY, taken from the surroundPan child of the track's host, and hides itself when that child
 * lookup gives null. In a strip the model is built with active set, so a press opens a
 * SurroundPanComponent popup holding a second, inactive model that the user drags directly.
 * onSelected registers a GuardedLogger on the host and binds the models; dataChanged and
 * onBoundsChanged recompute the handle, and touch input writes clamped 0..1 values back. dispose
 * unregisters the guard and the model listeners.
 */
package blob.fx3;

import blob.anim.Button;
import blob.controls3.ChannelBase;
import blob.color.Colors;
import blob.strip3.StripItem;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.geom.Rect;
import blob.geom.Vector2;
import blob.gesture.LongPressTimer;
import blob.graph.GraphColors;
import blob.paramlisten.GuardedLogger;
import blob.rhythm.MathUtil;
import blob.menu3.MenuItem;
import blob.mixer37.MixerBase;
import blob.mixer34.ChangeListener;
import blob.mixer34.Node2;
import blob.popup.AbstractPopup;
import blob.config5.SettingsAccess;
import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.strip.StripView;
import blob.strip.StripWidget;
import blob.surround.SurroundPanner;
import blob.dnscache.RecordCache;
import blob.track.Track;
import blob.ui.ItemSelectListener;
import blob.ui.Metrics;
import blob.buttons.ActionDispatcher;

/**
 * Diagram surround pan; ukryty gdy track nie ma wezla surroundPan.
 * W strip'ie dotkniecie otwiera popup z diagramem.
 */
public final class SurroundPanWidget extends StripWidget<SurroundPanWidget.SurroundPanModel> {
    
    public SurroundPanWidget(StripItem element) {
        super(element);
    }
    
    @Override
    public final float getPreferredHeight() {
        // 1.3 strip heights; StripWidget's constructor divides this by Metrics.scale to store
        // element.height.
        return Metrics.stripHeight * 1.3f;
    }

    @Override
    public final StripView<SurroundPanModel> createView(
            ScreenManager screens, SettingsAccess settings,
            MixerBase<?> state, ActionDispatcher actions) {
        SurroundPanModel panModel = new SurroundPanModel(screens);
        // Marks the strip copy active so touchDown opens the popup instead of moving the handle.
        panModel.active = true;
        return new SurroundPanView(panModel, this);
    }

    static final class SurroundPanView extends StripView<SurroundPanModel> {
        public SurroundPanView(SurroundPanModel actor, SurroundPanWidget surroundPanWidget) {
            super(actor, surroundPanWidget);
        }

        @Override
        public final void drawContent(Track track, ChannelBase cache,
                int channelIndex, MixerBase<?> state) {
            // Only a channelIndex of -1 shows the diagram; any other index hides it and leaves the
            // model bound to whatever track it had before.
            if(channelIndex != -1) {
                model.setVisible(false);
                return;
            }
            model.onSelected(track);
        }
    }
    
    public final static class SurroundPanComponent extends AbstractPopup {
        private final SurroundPanModel model;
        
        public SurroundPanComponent(ScreenManager screens, Track track) {
            super(screens);
            // The popup's own model keeps active false, so touches inside the popup move the
            // handle directly.
            this.model = new SurroundPanModel(this.screenMgr);
            
            setTitle(track.toString());
            model.onSelected(track);
            addChild(model);
        }

        @Override
        public final void fillMenu(MenuItem items) {
            addPinItem(items);
        }

        @Override
        public final float contentWidthFor(float maxWidth) {
            // A fixed 250 units scaled by Metrics.scale, whatever width is offered; the height
            // below matches so the diagram stays square.
            return Metrics.scale * 250;
        }

        @Override
        public final float contentHeightFor(float width, float maxHeight) {
            return Metrics.scale * 250;
        }

        @Override
        public final void layoutContent(float x, float y, float w, float h) {
            model.layout(x, y, w, h);
        }
    }

    /**
     * One actor class serves both the strip and the popup; the active flag chooses between opening
     * the popup and direct editing.
     */
    public static final class SurroundPanModel extends Actor implements ItemSelectListener<Object>, DataListener, ChangeListener {
        /**
         * Holds the last touchUp position, which onSelect uses to pick a snap target.
         */
        private final Vector2 touch = new Vector2(0,  0);
        /**
         * Lower-left corner of the handle square, in the same coordinates as area.
         */
        private final Vector2 handle = new Vector2(0,  0);
        private final Rect area = new Rect();
        private final Button grid;
        private final float gridColor;
        private Model<Float> xModel, yModel;
        private Track track;
        
        private float handleSize, lineWidth;
        final GraphColors graphColors = new GraphColors();
        private final LongPressTimer longPress = new LongPressTimer(this);
        /**
         * Set only for the strip copy.
         */
        boolean active;
        private GuardedLogger guard;

        public SurroundPanModel(ScreenManager screens) {
            super(screens);
            
            grid = new Button(screens, "diagram-grid");
            gridColor = Colors.pack(grid.state.getFirstItem("color"));
            
            RecordCache.Values values = tmpVector.getStyle("diagram enabled");
            graphColors.applyTheme(values);
        }
        
        public final void onSelected(Track track) {
            this.track = track;
            // A new guard on each call. An earlier guard is unregistered first.
            if(guard != null)
                guard.unregister();
            guard = new GuardedLogger("surroundPan", this);
            guard.register(track.host);
            // Binds straight away from the current surroundPan child instead of waiting for a
            // change; a null child hides the actor.
            onValueChanged(track.host.getChild("surroundPan"), null, null);
        }
        
        private void bind(Model<Float> x, Model<Float> y) {
            // Earlier models lose this listener before the new ones get it.
            if(yModel != null) {
                xModel.removeListener(this);
                yModel.removeListener(this);
            }
            xModel = x;
            yModel = y;
            x.addListener(this);
            y.addListener(this);
            updateHandle();
            setVisible(true);
        }
        
        @Override
        public final void onValueChanged(Node2 o, String path, Object msg) {
            if(o == null) {
                setVisible(false);
                return;
            }
            // The node's panX and panY bindings become xModel and yModel.
            bind(o.getBinding(SurroundPanner.panX), o.getBinding(SurroundPanner.panY));
        }
        
        @Override
        public final void dispose() {
            if(guard!= null)
                guard.unregister();
            
            if(yModel != null) {
                xModel.removeListener(this);
                yModel.removeListener(this);
            }
        }

        private void updateHandle() {
            // Maps each 0..1 value into area and centres the square on it: with area.x = 10, width
            // 200, value 0.5 and handleSize 15, handle.x = 10 + 100 - 7.5 = 102.5.
            handle.x = area.x + area.width * xModel.getValue() - handleSize * .5f;
            handle.y = area.y + area.height * yModel.getValue()  - handleSize * .5f;
        }
        
        @Override
        public final void onBoundsChanged() {
            // 15 scaled units, or a fifth of the smaller side if that is less: bounds 100x60 at
            // scale 1 give min(15, 12) = 12.
            handleSize = Math.min(Metrics.scale * 15, Math.min(boundsWidth, boundsHeight) * .2f);
            lineWidth = Metrics.scale;
            // The area is the largest square that leaves half a handle free on each side, centred
            // in the bounds: with 100x60 and handle 12, d = 48, x = originX + 26, y = originY + 6.
            float d = Math.min(boundsWidth, boundsHeight) - handleSize;
            float x = originX + (boundsWidth - d) * .5f;
            float y = originY + (boundsHeight - d) * .5f;
            area.x = x;
            area.y = y;
            area.width = d;
            area.height = d;
            // The grid is grown by half a handle on each side so a handle at 0 or 1 still lies
            // inside it.
            grid.layout(area.x - handleSize * .5f, area.y - handleSize * .5f, area.width + handleSize, area.height + handleSize);
            if(yModel != null)
                updateHandle();
        }
        
        @Override
        public final void draw(BatchRenderer batch, float parentAlpha) {
            if(!enabled) return;
            
            grid.draw(batch, parentAlpha);
            batch.a(gridColor);
            float lw = lineWidth * .5f;
            // Vertical and then horizontal crosshair line, each lineWidth thick and centred on the
            // grid's middle.
            batch.a(pixelRegion, grid.originX + grid.boundsWidth * .5f - lw, grid.originY, lineWidth, grid.boundsHeight);
            batch.a(pixelRegion, grid.originX, grid.originY + grid.boundsHeight * .5f - lw, grid.boundsWidth, lineWidth);
            
            batch.a(graphColors.color);
            batch.a(pixelRegion, handle.x, handle.y, handleSize, handleSize);
        }

        @Override
        public final boolean touchDown(float x, float y, int pointer) {
            if(active) {
                // In the strip a press opens a popup for the current track instead of moving the
                // handle.
                new SurroundPanComponent(screenMgr, track).show();
                return false;
            }
            
            longPress.isDoubleTap();
            handleTouch(x, y);
            return true;
        }
        
        @Override
        public final void touchDragged(float x2, float y2) {
            handleTouch(x2, y2);
        }
        
        @Override
        public final void touchUp(float x, float y, int count) {
            if(active) return;
            
            handleTouch(x, y);
            this.touch.x = x;
            this.touch.y = y;
            longPress.tap();
        }
        
        private void handleTouch(float x1, float y1) {
            if (yModel == null) return;
            // Turns the touch into a 0..1 fraction of the area, clamped so a drag outside the grid
            // pins the value at an edge: a touch 50 units into a 200-wide area gives 0.25.
            float x = MathUtil.clamp01((x1 + originX - area.x) / area.width);
            float y = MathUtil.clamp01((y1 + originY - area.y) / area.height);
            xModel.setValue(x, this);
            yModel.setValue(y, this);
        }

        /** przyciaga uchwyt do srodka albo krawedzi siatki, zaleznie od ostatniego dotkniecia */
        @Override
        public final void onSelect(int index, Object item) {
            if (yModel == null) return;
            // Shifts the stored touch from actor coordinates to grid coordinates.
            touch.x -= grid.originX - originX;
            touch.y -= grid.originY - originY;
            // The middle half snaps to 0.5 and the outer quarters to 0 or 1: in a 100-high grid y
            // = 30 gives 0.5, y = 20 gives 0 and y = 80 gives 1; exactly 25 takes the first branch
            // and gives 0.5.
            if (touch.y >= grid.boundsHeight * .25f && touch.y <= grid.boundsHeight * .75f)
                yModel.setValue(.5f, this);
            else if (touch.y <= grid.boundsHeight * .25f)
                yModel.setValue(0f, this);
            else if (touch.y >= grid.boundsHeight * .75f)
                yModel.setValue(1f, this);
            if (touch.x >= grid.boundsWidth * .25f && touch.x <= grid.boundsWidth * .75f)
                xModel.setValue(.5f, this);
            else if (touch.x <= grid.boundsWidth * .25f)
                xModel.setValue(0f, this);
            else if (touch.x >= grid.boundsWidth * .75f)
                xModel.setValue(1f, this);
        }

        @Override
        public final void dataChanged(Object source, Object msg) {
            Float data = (Float) source;
            // A change in either model moves the handle; the position is read from both models,
            // not from the source argument.
            updateHandle();
        }
    }
}
