/*
 * Checked exception for this package, built with or without a message.
 */
package app.connect;

class SetupException extends Exception {
    public SetupException() {
        super();
    }

    public SetupException(String message) {
        super(message);
    }
}
