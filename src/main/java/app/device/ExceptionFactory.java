/*
 * Wraps a message and its cause in a new IOException for callers to throw.
 */
package app.device;

import java.io.IOException;

public class ExceptionFactory {

    public static IOException create(String message, Throwable cause) {
        return new IOException(message, cause);
    }
}
