/*
 * Reads a paged media-bucket listing into DescribeMediaBucketsResult. The instance initializer
 * registers one binder per child element. The request id is stored as text, and the three paging
 * counts are parsed to int. Each list element becomes a nested MediaBucketList object, built by
 * the adapter QCloudXml finds for that class, and is then appended. fromXml drives the binders
 * from pull-parser events and stops at the container's closing tag. No serializer is provided.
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

public class DescribeMediaBucketsResult$$XmlAdapter extends IXmlAdapter<DescribeMediaBucketsResult> {

    /**
     * One map per adapter instance, filled by the initializer before any fromXml call. Lookups are
     * case-sensitive.
     */
    private HashMap<String, ChildElementBinder<DescribeMediaBucketsResult>> childElementBinders;

    {
        childElementBinders = new HashMap<>();

        ChildElementBinder<DescribeMediaBucketsResult> RequestIdBinder = new ChildElementBinder<DescribeMediaBucketsResult>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeMediaBucketsResult result, String name)
                    throws IOException, XmlPullParserException {
                // Steps onto the text event. If the element is empty, the parser is already on its
                // end tag and getText reports for that event instead.
                parser.next();
                result.requestId = parser.getText();
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), RequestIdBinder);

        ChildElementBinder<DescribeMediaBucketsResult> TotalCountBinder = new ChildElementBinder<DescribeMediaBucketsResult>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeMediaBucketsResult result, String name)
                    throws IOException, XmlPullParserException {
                parser.next();
                // Text "3" gives 3, but "3.0" or missing text throws NumberFormatException out of
                // fromXml.
                result.totalCount = Integer.parseInt(parser.getText());
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), TotalCountBinder);

        ChildElementBinder<DescribeMediaBucketsResult> PageNumberBinder = new ChildElementBinder<DescribeMediaBucketsResult>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeMediaBucketsResult result, String name)
                    throws IOException, XmlPullParserException {
                parser.next();
                result.pageNumber = Integer.parseInt(parser.getText());
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), PageNumberBinder);

        ChildElementBinder<DescribeMediaBucketsResult> PageSizeBinder = new ChildElementBinder<DescribeMediaBucketsResult>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeMediaBucketsResult result, String name)
                    throws IOException, XmlPullParserException {
                parser.next();
                // Parsed the same way. A value above Integer.MAX_VALUE, such as "2147483648",
                // throws rather than wrapping.
                result.pageSize = Integer.parseInt(parser.getText());
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), PageSizeBinder);

        ChildElementBinder<DescribeMediaBucketsResult> MediaBucketListBinder = new ChildElementBinder<DescribeMediaBucketsResult>() {
            @Override
            public void fromXml(XmlPullParser parser, DescribeMediaBucketsResult result, String name) throws IOException, XmlPullParserException {
                // Created only when the first list element appears; with none, mediaBucketList
                // stays null.
                if (result.mediaBucketList == null) result.mediaBucketList = new ArrayList<>();
                // The parser is on the entry's start tag. The nested adapter fills the entry's
                // fields and returns on the matching end tag, and this loop's next() then moves
                // past it.
                DescribeMediaBucketsResult.MediaBucketList mediaBucketList = QCloudXml.fromXml(parser,
                        DescribeMediaBucketsResult.MediaBucketList.class, StringScrambler.scramble("").intern());
                // Appended in document order, so repeated entries keep the sequence of the
                // response.
                result.mediaBucketList.add(mediaBucketList);
            }
        };
        childElementBinders.put(StringScrambler.scramble("").intern(), MediaBucketListBinder);

    }

    @Override
    public DescribeMediaBucketsResult fromXml(XmlPullParser parser, String cName) throws IOException,
            XmlPullParserException {
        DescribeMediaBucketsResult result = new DescribeMediaBucketsResult();

        // The first event examined is the current one, which lets a caller hand over a parser
        // already positioned on the container's start tag.
        for (int eventType = parser.getEventType();
             eventType != XmlPullParser.END_DOCUMENT;
             eventType = parser.next()) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String tagName = parser.getName();
                    ChildElementBinder<DescribeMediaBucketsResult> binder = childElementBinders.get(tagName);
                    if (binder != null) {
                        binder.fromXml(parser, result, null);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Ignores case and uses the StringScrambler default when cName is null.
                    // Returning leaves the parser on this end tag.
                    if ((cName == null ? StringScrambler.scramble("").intern() : cName)
                            .equalsIgnoreCase(parser.getName())) {
                        return result;
                    }
                    break;
            }
        }
        // Only reached if the document ends before the closing tag.
        return result;
    }
}
