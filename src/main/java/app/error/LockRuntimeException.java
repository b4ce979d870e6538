/*
 * Unchecked base of the lock exceptions, optionally carrying a message.
 */
package app.error;

public class LockRuntimeException extends RuntimeException {
    public LockRuntimeException() {
        super();
    }

    public LockRuntimeException(String message) {
        super(message);
    }
}
