package blob.common;

public interface Named {
   /**
    * The display name.
    */
   String getName();
}
