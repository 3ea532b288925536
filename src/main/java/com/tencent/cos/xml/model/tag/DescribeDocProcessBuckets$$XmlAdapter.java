/*
 * Builds a DescribeDocProcessBuckets from a paged listing response read with a pull parser. Scalar
 * children are copied by small binders kept in a name-keyed map, and three of them are parsed as
 * int. Each repeated list element is handed through QCloudXml to the BucketDocumentPreviewState
 * adapter, and the result is appended. fromXml returns when it meets the container's closing tag.
 * The adapter only reads; it has no toXml override.
 */
package com.tencent.cos.xml.model.tag;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DescribeDocProcessBuckets$$XmlAdapter extends IXmlAdapter<DescribeDocProcessBuckets> {

    private HashMap<String, ChildElementBinder<DescribeDocProcessBuckets>> childElementBinders;

    {
        childElementBinders = new HashMap<>();

        ChildElementBinder<DescribeDocProcessBuckets> RequestIdBinder = new ChildElementBinder<DescribeDocProcessBuckets>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeDocProcessBuckets result, String name)
                    throws IOException, XmlPullParserException {
                // Moves onto the text event. The outer loop's next() then lands on this child's
                // end tag, which the END_TAG check compares against the container name.
                parser.next();
                result.requestId = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), RequestIdBinder);

        ChildElementBinder<DescribeDocProcessBuckets> TotalCountBinder = new ChildElementBinder<DescribeDocProcessBuckets>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeDocProcessBuckets result, String name)
                    throws IOException, XmlPullParserException {
                parser.next();
                // Integer.parseInt does not trim, so text " 25" throws NumberFormatException and
                // fromXml returns no result, while "25" gives 25. An empty element throws as well.
                result.totalCount = Integer.parseInt(parser.getText());
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), TotalCountBinder);

        ChildElementBinder<DescribeDocProcessBuckets> PageNumberBinder = new ChildElementBinder<DescribeDocProcessBuckets>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeDocProcessBuckets result, String name)
                    throws IOException, XmlPullParserException {
                parser.next();
                result.pageNumber = Integer.parseInt(parser.getText());
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), PageNumberBinder);

        ChildElementBinder<DescribeDocProcessBuckets> PageSizeBinder = new ChildElementBinder<DescribeDocProcessBuckets>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeDocProcessBuckets result, String name)
                    throws IOException, XmlPullParserException {
                parser.next();
                result.pageSize = Integer.parseInt(parser.getText());
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), PageSizeBinder);

        ChildElementBinder<DescribeDocProcessBuckets> DocBucketListBinder = new ChildElementBinder<DescribeDocProcessBuckets>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeDocProcessBuckets result, String name) throws IOException, XmlPullParserException {
                // The list is created on the first matching element, so a response without any
                // leaves docBucketList null rather than empty.
                if (result.docBucketList == null) result.docBucketList = new ArrayList<>();
                // The parser is still on the list element's start tag. The nested adapter reads
                // from there to the end tag named by the StringScrambler argument and returns with
                // the parser on it.
                BucketDocumentPreviewState docBucketList = QCloudXml.fromXml(parser, BucketDocumentPreviewState.class, StringScrambler.scramble("").intern());
                // Entries are appended in document order, so three repeated elements give a list
                // of size three.
                result.docBucketList.add(docBucketList);
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), DocBucketListBinder);

    }

    @Override
    public DescribeDocProcessBuckets fromXml(XmlPullParser parser, String cName) throws IOException, XmlPullParserException {
        DescribeDocProcessBuckets result = new DescribeDocProcessBuckets();

        // Unmatched start tags are skipped but the loop keeps stepping. Children of unknown
        // elements are therefore still visited and can match a binder by name.
        for (int eventType = parser.getEventType();
                eventType != XmlPullParser.END_DOCUMENT;
                eventType = parser.next()) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    ChildElementBinder<DescribeDocProcessBuckets> binder = childElementBinders.get(tagName);
                    if (binder != null) {
                        binder.fromXml(parser, result, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Case-insensitive match against cName, or against the StringScrambler default
                    // when cName is null. A child's end tag also reaches this check, but it ends
                    // the walk only if its name matches.
                    if ((cName == null ? StringScrambler.scramble("").intern() : cName)
                            .equalsIgnoreCase(parser.getName())) {
                        return result;
                    }
                    break;
            }
        }
        // Reached only at END_DOCUMENT without the closing tag; whatever was parsed so far is
        // returned.
        return result;
    }

}
