package message;

/**
 * A message handed to app.notify.ActionListener; its type says what it carries (4103: an
 * ExtendedMessage).
 */
public class Message2 {
    private final int type;

    public Message2(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
