package blob.common;

public interface NamedItem extends Named {
   /**
    * The key used to group items.
    */
   String groupName();
}
