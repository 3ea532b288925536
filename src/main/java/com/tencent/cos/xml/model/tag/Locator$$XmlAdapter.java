/*
 * Converts a Locator with region, bucket and object fields to and from XML. Parsing goes through a
 * name-to-binder map built in the instance initializer, and each binder copies one element's text.
 * Writing emits a wrapper element with one child per non-null field, in the order region, bucket,
 * object. Element names on both sides come from StringScrambler.
 */
package com.tencent.cos.xml.model.tag;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class Locator$$XmlAdapter extends IXmlAdapter<Locator> {

    /**
     * Keyed by exact element name; start tags with any other name are skipped during parsing.
     */
    private HashMap<String, ChildElementBinder<Locator>> childElementBinders;

    {
        childElementBinders = new HashMap<>();

        ChildElementBinder<Locator> RegionBinder = new ChildElementBinder<Locator>() {
            @Override
            public void fromXml(XmlPullParser parser, Locator result, String name)
                    throws IOException, XmlPullParserException {
                // Advances to the text event; the outer loop then steps onto this child's end tag.
                parser.next();
                result.region = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), RegionBinder);

        ChildElementBinder<Locator> BucketBinder = new ChildElementBinder<Locator>() {
            @Override
            public void fromXml(XmlPullParser parser, Locator result, String name)
                    throws IOException, XmlPullParserException {
                parser.next();
                // A second element of the same name overwrites this value.
                result.bucket = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), BucketBinder);

        ChildElementBinder<Locator> ObjectBinder = new ChildElementBinder<Locator>() {
            @Override
            public void fromXml(XmlPullParser parser, Locator result, String name)
                    throws IOException, XmlPullParserException {
                parser.next();
                result.object = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), ObjectBinder);

    }

    @Override
    public Locator fromXml(XmlPullParser parser, String cName) throws IOException, XmlPullParserException {
        Locator result = new Locator();

        // Starts at the current event, so a parser already on the Locator's start tag is handled
        // without skipping it.
        for (int eventType = parser.getEventType();
                eventType != XmlPullParser.END_DOCUMENT;
                eventType = parser.next()) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    ChildElementBinder<Locator> binder = childElementBinders.get(tagName);
                    if (binder != null) {
                        binder.fromXml(parser, result, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Case-insensitive comparison with cName, or with the default name when cName
                    // is null. The method returns with the parser on this end tag.
                    if ((cName == null ? StringScrambler.scramble("").intern() : cName)
                            .equalsIgnoreCase(parser.getName())) {
                        return result;
                    }
                    break;
            }
        }
        // Only reached when the document ends without the closing tag.
        return result;
    }

    @Override
    public void toXml(XmlSerializer serializer, Locator result, String name) throws IOException, XmlPullParserException {
        // Writes nothing for a null Locator.
        if (result == null) return;
        if (name == null) {
            // The default wrapper name mirrors the default used when fromXml gets a null cName.
            name = StringScrambler.scramble("").intern();
        }
        serializer.startTag("", name);

        // Null fields are skipped. For example, a Locator with only bucket set is written as the
        // wrapper plus one child.
        if (result.region != null) {
            String NAME = StringScrambler.scramble("").intern();
            serializer.startTag("", NAME);
            // XmlSerializer.text escapes markup characters, so the field text is written as
            // character data.
            serializer.text(String.valueOf(result.region));
            serializer.endTag("", NAME);
        }

        if (result.bucket != null) {
            String NAME = StringScrambler.scramble("").intern();
            serializer.startTag("", NAME);
            serializer.text(String.valueOf(result.bucket));
            serializer.endTag("", NAME);
        }

        if (result.object != null) {
            String NAME = StringScrambler.scramble("").intern();
            serializer.startTag("", NAME);
            serializer.text(String.valueOf(result.object));
            serializer.endTag("", NAME);
        }

        // Closes the wrapper opened at the start, using the same name variable.
        serializer.endTag("", name);
    }
}
