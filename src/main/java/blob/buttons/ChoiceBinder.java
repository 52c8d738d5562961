/*
 * Keeps a SelectionListener in step with an integer model by turning the model's index into a
 * MixerColor. attach registers this binder and pushes the current value at once. After that, each
 * dataChanged call maps the new index and forwards it, until detach unregisters the binder.
 */
package blob.buttons;

public final class ChoiceBinder implements blob.model3.DataListener {
   private final blob.mixer31.MixerColor[] options;
   private final SelectionListener listener;
   private final blob.model3.Model<Integer> source;

   public ChoiceBinder(blob.model3.Model<Integer> source, SelectionListener callback) {
      this(source, callback, new blob.mixer31.MixerColor[0]);
   }

   private ChoiceBinder(blob.model3.Model<Integer> source, SelectionListener callback, blob.mixer31.MixerColor[] options) {
      this.listener = callback;
      this.options = options;
      this.source = source;
   }

   public final void attach() {
      this.source.addListener(this);
      this.apply(this.source.getValue());
   }

   public final void detach() {
      this.source.removeListener(this);
   }

   /**
    * When the model supplies a scale, the index is looked up there. Otherwise it picks from
    * options, and an index below 0 or past the end is mapped to entry 0.
    */
   private void apply(Integer index) {
      blob.scale.BaseScale info = this.source.getInfo();
      if(null != info) {
         blob.mixer31.MixerColor implied = (blob.mixer31.MixerColor)info.valueAt(index.intValue());
         this.listener.onSelected(implied);
      } else {
         if (index >= this.options.length || index < 0) {
            index = 0;
         }

         blob.mixer31.MixerColor value = this.options[index];
         this.listener.onSelected(value);
      }

   }

   @Override
   public final void dataChanged(Object newValue, Object oldValue) {
      this.apply((Integer)newValue);
   }
}
