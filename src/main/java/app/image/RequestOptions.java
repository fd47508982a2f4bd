package app.image;

/**
 * What an image request shows before its image arrives.
 */
public abstract class RequestOptions {
    /**
     * 0 means none; into then leaves the view's current image in place.
     */
    protected int placeholderId;

    public RequestOptions placeholder(int resId) {
        placeholderId = resId;
        return this;
    }
}
