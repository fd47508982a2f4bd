/*
 * One shared zero-length byte array, so empty results need no new allocation.
 */
package app.bluetooth.util;

public final class EmptyArrays {
    public static final byte[] BYTES = new byte[0];
}
