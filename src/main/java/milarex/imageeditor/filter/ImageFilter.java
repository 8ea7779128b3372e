package milarex.imageeditor.filter;

/**
 * Base class of the filters that turn one bitmap into another.
 */
public abstract class ImageFilter {
}
