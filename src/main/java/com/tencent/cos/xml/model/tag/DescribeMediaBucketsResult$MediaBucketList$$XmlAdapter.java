/*
 * Reads one media bucket entry into a DescribeMediaBucketsResult.MediaBucketList. It is normally
 * called through QCloudXml from the listing adapter, with the parser on the entry's start tag.
 * Four binders, chosen by exact element name, each copy an element's text into a String field.
 * fromXml scans events until the end tag named by cName, so consecutive entries each get their own
 * fresh object.
 */
package com.tencent.cos.xml.model.tag;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DescribeMediaBucketsResult$MediaBucketList$$XmlAdapter extends
        IXmlAdapter<DescribeMediaBucketsResult.MediaBucketList> {

    private HashMap<String, ChildElementBinder<DescribeMediaBucketsResult.MediaBucketList>> childElementBinders;

    {
        childElementBinders = new HashMap<>();

        ChildElementBinder<DescribeMediaBucketsResult.MediaBucketList>
                BucketIdBinder = new ChildElementBinder<DescribeMediaBucketsResult.MediaBucketList>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeMediaBucketsResult.MediaBucketList result, String name)
                    throws IOException, XmlPullParserException {
                // Moves onto the text event; for an empty element the parser is already on the end
                // tag instead.
                parser.next();
                result.bucketId = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), BucketIdBinder);

        ChildElementBinder<DescribeMediaBucketsResult.MediaBucketList>
                NameBinder = new ChildElementBinder<DescribeMediaBucketsResult.MediaBucketList>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeMediaBucketsResult.MediaBucketList result, String name)
                    throws IOException, XmlPullParserException {
                parser.next();
                // A repeated element replaces the earlier text.
                result.name = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), NameBinder);

        ChildElementBinder<DescribeMediaBucketsResult.MediaBucketList> RegionBinder =
                new ChildElementBinder<DescribeMediaBucketsResult.MediaBucketList>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeMediaBucketsResult.MediaBucketList result, String name)
                    throws IOException, XmlPullParserException {
                parser.next();
                result.region = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), RegionBinder);

        ChildElementBinder<DescribeMediaBucketsResult.MediaBucketList>
                CreateTimeBinder = new ChildElementBinder<DescribeMediaBucketsResult.MediaBucketList>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeMediaBucketsResult.MediaBucketList result, String name)
                    throws IOException, XmlPullParserException {
                parser.next();
                result.createTime = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), CreateTimeBinder);

    }

    @Override
    public DescribeMediaBucketsResult.MediaBucketList fromXml(XmlPullParser parser, String cName) throws IOException,
            XmlPullParserException {
        // A new object is created on each call, so entries parsed one after another never share
        // fields.
        DescribeMediaBucketsResult.MediaBucketList result = new DescribeMediaBucketsResult.MediaBucketList();

        // The first event is the entry's own start tag, which is bound only if its name is also a
        // binder key.
        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
                .next()) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    ChildElementBinder<DescribeMediaBucketsResult.MediaBucketList> binder =
                            childElementBinders.get(tagName);
                    if (binder != null) {
                        // After the binder, the parser sits on the text event, and the loop's
                        // next() lands on the child's end tag.
                        binder.fromXml(parser, result, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Matches ignoring case, with the StringScrambler default when cName is null.
                    // Returning leaves the parser on the entry's end tag, so the parent loop
                    // advances past it and the next sibling entry starts a new call.
                    if ((cName == null ? StringScrambler.scramble("").intern() : cName)
                            .equalsIgnoreCase(parser.getName())) {
                        return result;
                    }
                    break;
            }
        }
        // Returned at END_DOCUMENT when no matching end tag appeared, with whatever fields were
        // read.
        return result;
    }
}
