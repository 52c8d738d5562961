/*
 * Restores a serialized scene into a mixer. It reads the key/value pairs from JSON, indexes the
 * mixer's models, and gives each model the value stored under its key. keyProvider supplies the
 * keys, by default the model label, and writes go through sink, by default this object, which
 * calls setValue. cancel sets a flag that store checks after each write, turning cancellation into
 * an InterruptedException thrown unchecked. Progress goes to the optional listener, and timeouts
 * are collected and rethrown after both passes.
 */
package blob.scene3;

import blob.convert.Converters;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.numbers.NumberUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.concurrent.TimeoutException;

public final class ValueRestorer implements KeyProvider, ValueSink {
   /**
    * Replaceable write target; cancel forwards to it when it is not this object.
    */
   public ValueSink sink = this;
   private KeyProvider keyProvider = this;
   public ProgressListener progressListener;
   private boolean cancelled = false;
   /**
    * Passed to buildIndex as the filter, so 0 indexes every model.
    */
   private int depth = 0;
   public int processed = 0;
   private int lastPercent = 0;
   private final Converters converter = new Converters();

   public final void restore(MixerBase mixer, JsonObject json) throws TimeoutException {
      ArrayList errors = new ArrayList();
      this.cancelled = false;
      Map values = ValueSerializer.readValues(json);
      int total = values.size();
      // An empty scene returns at once, which also keeps the percentage division below from
      // dividing by zero.
      if (total == 0) {
         return;
      } else {
         this.processed = 0;
         this.lastPercent = 0;

         // The index is rebuilt for each pass. Values are removed as they are used, so a model
         // restored in the first pass gets null in the second and is left unchanged.
         for(int pass = 0; pass < 2; ++pass) {
            NavigableMap index = ValueIndexer.buildIndex(mixer, this.depth);
            Iterator levels = index.entrySet().iterator();

            while(levels.hasNext()) {
               Iterator entries = ((Map)((Map.Entry)levels.next()).getValue()).values().iterator();

               while(entries.hasNext()) {
                  KeyedEntry entry = (KeyedEntry)entries.next();
                  Model model = (Model)entry.first;
                  String key = this.keyProvider.keyOf(entry);
                  // remove returns null for a key the scene lacks, and restoreValue ignores null.
                  Object value = values.remove(key);

                  try {
                     this.restoreValue(value, model);
                  } catch (TimeoutException e) {
                     errors.add(e);
                  }

                  ++this.processed;
                  // When there are as many indexed models as stored values, the first pass ends at
                  // 50 and the second at 100. For example, 80 of 200 gives 80*50/200 = 20. The cap
                  // at 100 covers the case of more models than values.
                  int percent = Math.min(this.processed * 50 / total, 100);
                  if (percent != this.lastPercent) {
                     this.reportProgress(percent);
                     this.lastPercent = percent;
                  }
               }
            }
         }

         if (!errors.isEmpty()) {
            if (errors.size() == 1) {
               // A single timeout is rethrown as it is, and several are merged into one summary
               // message.
               throw (TimeoutException)errors.get(0);
            } else {
               throw new TimeoutException(summarizeErrors(errors));
            }
         }
      }
   }

   // Converts the stored value to the model's value type where they differ; the sink may throw TimeoutException unchecked.
   private void restoreValue(Object value, Model<?> model) throws TimeoutException {
      // An absent value leaves the model untouched.
      if (value != null) {
         Class storedType = value.getClass();
         Class targetType = model.getValue().getClass();
         // storedType is not updated after this narrowing, so the converter check below still
         // runs, with the narrowed value's own class as the source type.
         if (storedType == Long.class && targetType == Integer.class) {
            value = NumberUtil.toIntValue(value);
         }

         // A Float value bound for an Integer model skips conversion and reaches the sink
         // unchanged. Other mismatches are converted, and a value the converter rejects is dropped
         // without an error.
         if (storedType != targetType && (targetType != Integer.class || storedType != Float.class)) {
            try {
               value = this.converter.convert(value, value.getClass(), model.getValue().getClass());
            } catch (DevsonException e) {
               return;
            }
         }

         this.sink.store(model, value);
      }

   }

   @Override
   public final void store(Model model, Object value) {
      try {
         model.setValue(value, this);
         if (this.cancelled) {
            throw new InterruptedException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final void cancel() {
      // Takes effect at the next store check, after the current write finishes.
      this.cancelled = true;
      if (this.sink != this) {
         this.sink.cancel();
      }

   }

   private void reportProgress(int percent) {
      if (this.progressListener != null) {
         this.progressListener.onProgress(percent);
      }

   }

   @Override
   public final String keyOf(KeyedEntry entry) {
      // The default key is the model label, which is also ValueSerializer's default, so saved keys
      // line up with the restored index.
      return ((Model)entry.first).getLabel();
   }

   private static String summarizeErrors(List<TimeoutException> errors) {
      StringBuilder builder = new StringBuilder(errors.size() + " values could not be restored:\n");
      // Shows at most four messages; for example, 6 errors give the header, four message lines and
      // "and 2 more".
      byte maxShown = 4;

      for(int i = 0; i < Math.min(maxShown, errors.size()); ++i) {
         builder.append(errors.get(i).getMessage()).append("\n");
      }

      if (errors.size() > maxShown) {
         builder.append("and ").append(errors.size() - maxShown).append(" more");
      }

      return builder.toString();
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to the inferred T lets a checked throwable pass the compiler as unchecked. No
      // RuntimeException is ever returned; the return type only lets callers write throw
      // sneakyThrow(...).
      throw (T) thrown;
   }
}
