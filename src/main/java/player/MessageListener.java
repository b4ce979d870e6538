/*
 * Callbacks for user and device messages, each with an address string.
 */
package player;

public interface MessageListener {
    //usermessage
    void userMessageArriver(String blueMac, String message);

    //devicemessage
    void messageArrived(String blueMac, String message);

}
