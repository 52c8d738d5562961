package blob.meta;

/**
 * The node of the console's parameter tree that a model stands for; models hand it on through
 * getState and onSelected, and tree nodes (PropertyHolder) are Meta.
 */
public interface Meta {
}
