/*
 * Lazy iterator that maps each source element through the mapper as next is called. It passes
 * every element on and drops none, and hasNext simply asks the source.
 */
package blob.common;

import blob.util.Supplier;

import java.util.Iterator;

public final class FilteredIterator<T, I> implements Iterator<T> {
   private final Iterator<I> source;
   private final Supplier.Function2<T, I> mapper;

   public FilteredIterator(Iterable<I> source, Supplier.Function2<T, I> mapper) {
      this.source = source.iterator();
      this.mapper = mapper;
   }

   @Override
   public final boolean hasNext() {
      return this.source.hasNext();
   }

   @Override
   public final T next() {
      return this.mapper.get(this.source.next());
   }
}
