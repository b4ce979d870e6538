/*
 * Immutable pair of two strings, set only through the public two-argument constructor; the private
 * no-argument constructor leaves both null.
 */
package device.model;

public class StringPair{
    private  String first;

    private String second;

    private StringPair(){

    }

    public String getSecond(){
        return this.second;
    }

    public String getFirst() {
        return this.first;
    }

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
