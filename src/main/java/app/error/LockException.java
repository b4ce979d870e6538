/*
 * Unchecked lock error built on LockRuntimeException, optionally with a message.
 */
package app.error;

public class LockException extends LockRuntimeException {
    public LockException() {
        super();
    }

    public LockException(String message) {
        super(message);
    }
}
