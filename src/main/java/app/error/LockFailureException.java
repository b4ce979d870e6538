/*
 * LockException subtype whose only constructor requires a message.
 */
package app.error;

public class LockFailureException extends LockException {
    public LockFailureException(String message) {
        super(message);
    }
}
