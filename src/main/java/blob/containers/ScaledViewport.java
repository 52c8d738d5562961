/*
 * Shows a content actor of a fixed target size inside any bounds, scaled uniformly to fit. layout
 * works out the scale and lays out the content in target units at the origin. draw applies a
 * translate and scale transform to the batch's projection for the duration of the content's draw.
 * In passThrough mode the content is laid out and drawn directly in the given bounds. The content
 * field starts as null and must be set before layout, draw or dispose are called.
 */
package blob.containers;

import blob.renderer.BatchEntry;
import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import com.badlogic.gdx.math.Matrix4;

public class ScaledViewport<T extends Actor> extends Actor {
    protected T content;
    private final Matrix4 transform = new Matrix4();
    private float scale;
    private float targetWidth;
    private float targetHeight;
    protected boolean passThrough;
    
    public ScaledViewport(ScreenManager context){
        super(context);
        this.content = null;
    }
    
    @Override
    public final void dispose(){
        this.content.dispose();
    }
    
    @Override
    public final void fireListeners(){
        this.content.fireListeners();
    }
    
    public final void setTargetSize(float width, float height){
        this.targetWidth = width;
        this.targetHeight = height;
    }
    
    @Override
    public final void layout(float x, float y, float width, float height){
        this.originX = x;
        this.originY = y;
        this.boundsWidth = width;
        this.boundsHeight = height;
        if(this.passThrough){
            this.content.layout(x, y, width, height);
        }else{
            // The target aspect ratio decides the fitted size. For example, a 200x100 target in
            // 300x300 bounds takes the non-landscape branch: fitHeight is min(300, 150) = 150,
            // fitWidth is 300, and the scale is 1.5. A target height of zero divides by zero.
            float targetAspect = this.targetWidth / this.targetHeight;
            float fitWidth;
            float fitHeight;
            if(width / height > 1.0F){
                fitWidth = Math.min(width, targetAspect * height);
                fitHeight = fitWidth / targetAspect;
            }else{
                fitHeight = Math.min(height, width / targetAspect);
                fitWidth = targetAspect * fitHeight;
            }
            
            this.scale = Math.min(fitHeight / this.targetHeight, fitWidth / this.targetWidth);
            // The content always gets the target size; placement and scaling are applied only at
            // draw time.
            this.content.layout(0.0F, 0.0F, this.targetWidth, this.targetHeight);
        }
    }
    
    @Override
    public void onBoundsChanged(){
    
    }
    
    @Override
    public final void draw(BatchRenderer renderer, float delta){
        if(this.enabled){
            if(this.passThrough){
                this.content.draw(renderer, delta);
            }else{
                // The renderer state is saved first, so that restoreState puts the previous
                // projection back after the content has drawn.
                renderer.saveCurrent();
                BatchEntry entry = renderer.currentEntry;
                // The translation is applied before the scale, so the origin offset is in screen
                // units and only the content is scaled.
                this.transform.set(entry.batch.projectionMatrix).translate(this.originX, this.originY, 0.0F)
                        .scale(this.scale, this.scale, 1.0F);
                entry.batch.setProjectionMatrix(this.transform);
                entry.batch.flush();
                this.content.draw(renderer, delta);
                renderer.restoreState();
            }
        }
    }
    
    @Override
    public boolean touchDown(float x, float y, int pointer){
        // This viewport does not take touches itself.
        return false;
    }
    
    @Override
    public void touchDragged(float x, float y){
    }
    
    @Override
    public void touchUp(float x, float y, int pointer){
    }
    
}
