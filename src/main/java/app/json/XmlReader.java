/*
 * Thin wrapper around a namespace-aware XmlPullParser that reads XML from a string; callers call
 * setInput first, then step with next and read element names and text through the other methods.
 */
package app.json;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlReader {
    private XmlPullParser parser = null;

    /**
     * A creation failure is only logged and leaves parser null, so every later call throws
     * NullPointerException.
     */
    public XmlReader() {
        try {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            parser = parserFactory.newPullParser();
        } catch (Exception e) {
            Log.e("XmlReader", "create xml reader failed");
        }
    }

    public int getEventType() throws XmlPullParserException {
        return parser.getEventType();
    }

    public String getName() {
        return parser.getName();
    }

    public int next() throws IOException, XmlPullParserException {
        return parser.next();
    }

    public String nextText() throws IOException, XmlPullParserException {
        return parser.nextText();
    }

    public void setInput(String input) throws XmlPullParserException {
        parser.setInput(new StringReader(input));
    }
}
