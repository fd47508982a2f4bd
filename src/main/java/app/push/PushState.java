package app.push;

/**
 * The page callback that a push provider's tag answer goes to.
 */
public class PushState {
    /**
     * Static and not synchronized; it holds one method name at a time, and a later one replaces
     * it.
     */
    public static String tagCallbackMethod;
}
