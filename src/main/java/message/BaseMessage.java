package message;

/**
 * A message handed to app.notify.ActionListener; its type says what it carries (4103: an
 * ExtendedMessage).
 */
public class BaseMessage {
    private final int type;

    public BaseMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
