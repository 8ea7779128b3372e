package milarex.imageeditor.filter;

/**
 * Parameters of a neighbourhood pass over the pixels.
 */
public class KernelParams {
    /**
     * How many pixels the pass reaches from the centre one.
     */
    public int radius;
}
