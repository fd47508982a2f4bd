package app.ip;

/**
 * A host and the address it is reached at.
 */
public class IpEntry {
    /**
     * Either field is null when the stored column is null.
     */
    public final String host;
    public final String ip;

    public IpEntry(String host, String ip) {
        this.host = host;
        this.ip = ip;
    }
}
