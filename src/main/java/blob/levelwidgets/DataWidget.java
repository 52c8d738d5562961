/*
 * An actor that shows a Color2[] model through a Box. bind stores the model, registers this widget
 * as its listener and pushes its current value. After that, each dataChanged pushes the new array
 * into the box, bounds changes re-lay it out, and dispose unregisters from whichever model was
 * bound last. Touch input is ignored.
 */
package blob.levelwidgets;

import blob.anim.Box;
import blob.scene5.Actor;
import blob.renderer.BatchRenderer;
import blob.color.Color2;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.screen2.ScreenManager;

public final class DataWidget extends Actor implements DataListener<Color2[]> {
   private Model<Color2[]> binding;
   private final Box renderer = new Box();

   public DataWidget(ScreenManager c) {
      super(c);
   }

   public final void bind(Model<Color2[]> source) {
      this.binding = source;
      source.addListener(this);
      // Seeds the box with the model's present value so it shows data right away, before any
      // change arrives.
      this.setSamples(source.getValue());
   }

   @Override
   public final void dispose() {
      Model<Color2[]> source = this.binding;
      if(source != null) {
         source.removeListener(this);
      }

   }

   /**
    * Sets every color in the box from one level, replacing the samples until the model sends new
    * ones.
    */
   public final void setLevel(float level) {
      this.renderer.setAllColors(level);
   }

   private void setSamples(Color2[] values) {
      this.renderer.setColors(values);
   }

   @Override
   public final void onBoundsChanged() {
      this.renderer.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
   }

   @Override
   public final void draw(BatchRenderer renderer, float delta) {
      this.renderer.render(renderer);
   }

   @Override
   public final boolean touchDown(float x, float y, int pointer) {
      return false;
   }

   @Override
   public final void touchDragged(float x, float y) {
   }

   @Override
   public final void touchUp(float x, float y, int pointer) {
   }

   @Override
   public final void dataChanged(Color2[] o, Object n) {
      this.setSamples(o);
   }
}
