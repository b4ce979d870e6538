package message;

/**
 * The message of type 4103, which ActionNotifier passes on to its MessageCallback.
 */
public class ExtendedMessage extends BaseMessage {
    public ExtendedMessage() {
        super(4103);
    }
}
