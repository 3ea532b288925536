/*
 * Maps one bucket description between XML and a DescribeBucket object. An instance initializer
 * fills a name-to-binder map once per adapter. fromXml walks pull-parser events and hands each
 * recognised start tag to its binder, which copies that element's text into one String field.
 * toXml writes the same four fields back out inside a wrapper element, in a fixed order, skipping
 * nulls. Reading and writing both take their element names from StringScrambler rather than from
 * literals.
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

public class DescribeBucket$$XmlAdapter extends IXmlAdapter<DescribeBucket> {

    /**
     * Keyed by exact element name, so a start tag whose case differs from a key finds no binder
     * and is skipped. Each adapter instance builds its own map before any fromXml call.
     */
    private HashMap<String, ChildElementBinder<DescribeBucket>> childElementBinders;

    {
        childElementBinders = new HashMap<>();

        ChildElementBinder<DescribeBucket> BucketIdBinder = new ChildElementBinder<DescribeBucket>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeBucket result, String name)
                    throws IOException, XmlPullParserException {
                // Steps from the child's start tag to the next event, normally its text. For an
                // empty element that event is already the end tag, so the field gets whatever
                // getText reports for it. The outer loop's next() then moves past this child's end
                // tag.
                parser.next();
                // A repeated element overwrites the earlier value, so the last occurrence wins.
                result.bucketId = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), BucketIdBinder);

        ChildElementBinder<DescribeBucket> NameBinder = new ChildElementBinder<DescribeBucket>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeBucket result, String name)
                    throws IOException, XmlPullParserException {
                parser.next();
                result.name = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), NameBinder);

        ChildElementBinder<DescribeBucket> RegionBinder = new ChildElementBinder<DescribeBucket>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeBucket result, String name)
                    throws IOException, XmlPullParserException {
                parser.next();
                result.region = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), RegionBinder);

        ChildElementBinder<DescribeBucket> CreateTimeBinder = new ChildElementBinder<DescribeBucket>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeBucket result, String name)
                    throws IOException, XmlPullParserException {
                parser.next();
                result.createTime = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), CreateTimeBinder);

    }

    @Override
    public DescribeBucket fromXml(XmlPullParser parser, String cName) throws IOException, XmlPullParserException {
        DescribeBucket result = new DescribeBucket();

        // Starts from the parser's current event instead of advancing first. When a caller passes
        // a parser sitting on this element's start tag, that tag is examined too.
        for (int eventType = parser.getEventType();
                eventType != XmlPullParser.END_DOCUMENT;
                eventType = parser.next()) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    ChildElementBinder<DescribeBucket> binder = childElementBinders.get(tagName);
                    if (binder != null) {
                        // Binders receive null as the name argument; none of the binders here
                        // reads it.
                        binder.fromXml(parser, result, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The closing name is compared ignoring case, unlike the case-sensitive binder
                    // lookup. A null cName falls back to the StringScrambler name. Returning here
                    // leaves the parser on that end tag, for the caller to advance past.
                    if ((cName == null ? StringScrambler.scramble("").intern() : cName)
                            .equalsIgnoreCase(parser.getName())) {
                        return result;
                    }
                    break;
            }
        }
        // Reached only when the document ends without the expected closing tag; the fields seen so
        // far are kept.
        return result;
    }

    @Override
    public void toXml(XmlSerializer serializer, DescribeBucket result, String name) throws IOException, XmlPullParserException {
        // A null object writes nothing at all, not even an empty wrapper element.
        if (result == null) return;
        if (name == null) {
            name = StringScrambler.scramble("").intern();
        }
        serializer.startTag("", name);

        // A null field produces no element. For example, an object with only region set is written
        // as a wrapper with a single child.
        if (result.bucketId != null) {
            String NAME = StringScrambler.scramble("").intern();
            serializer.startTag("", NAME);
            serializer.text(String.valueOf(result.bucketId));
            serializer.endTag("", NAME);
        }

        if (result.name != null) {
            String NAME = StringScrambler.scramble("").intern();
            serializer.startTag("", NAME);
            serializer.text(String.valueOf(result.name));
            serializer.endTag("", NAME);
        }

        if (result.region != null) {
            String NAME = StringScrambler.scramble("").intern();
            serializer.startTag("", NAME);
            serializer.text(String.valueOf(result.region));
            serializer.endTag("", NAME);
        }

        if (result.createTime != null) {
            String NAME = StringScrambler.scramble("").intern();
            serializer.startTag("", NAME);
            serializer.text(String.valueOf(result.createTime));
            serializer.endTag("", NAME);
        }

        // Closes the same name opened above, including the fallback name used when name was null.
        serializer.endTag("", name);
    }
}
