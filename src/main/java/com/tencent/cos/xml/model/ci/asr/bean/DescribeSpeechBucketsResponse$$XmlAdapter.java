/*
 * Parses a DescribeSpeechBucketsResponse from a pull parser with the shared binder-map loop. Three
 * binders convert page numbers to int, one copies the request id text, and one appends a
 * DescribeBucket to a list each time its element repeats. fromXml returns at the end tag matching
 * startTag. Binders write straight into the response being built, so if a binder throws part-way,
 * no response is returned.
 */
package com.tencent.cos.xml.model.ci.asr.bean;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.cos.xml.model.tag.DescribeBucket;
import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DescribeSpeechBucketsResponse$$XmlAdapter extends IXmlAdapter<DescribeSpeechBucketsResponse> {
	private HashMap<String, ChildElementBinder<DescribeSpeechBucketsResponse>> childElementBinders;
	public DescribeSpeechBucketsResponse$$XmlAdapter() {
		childElementBinders = new HashMap<String, ChildElementBinder<DescribeSpeechBucketsResponse>>();
		ChildElementBinder<DescribeSpeechBucketsResponse> requestIdBinder = new ChildElementBinder<DescribeSpeechBucketsResponse>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeSpeechBucketsResponse object, String name) throws IOException, XmlPullParserException {
				parser.next();
				object.requestId = parser.getText();
			}
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), requestIdBinder);
		ChildElementBinder<DescribeSpeechBucketsResponse> totalCountBinder = new ChildElementBinder<DescribeSpeechBucketsResponse>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeSpeechBucketsResponse object, String name) throws IOException, XmlPullParserException {
				parser.next();
				// Integer.parseInt needs decimal integer text in int range: "20" gives 20, while
				// "abc" or "3000000000" throws NumberFormatException out of fromXml.
				object.totalCount = Integer.parseInt(parser.getText());
			}
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), totalCountBinder);
		ChildElementBinder<DescribeSpeechBucketsResponse> pageNumberBinder = new ChildElementBinder<DescribeSpeechBucketsResponse>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeSpeechBucketsResponse object, String name) throws IOException, XmlPullParserException {
				parser.next();
				// Same int conversion as totalCount; the text must parse as an int.
				object.pageNumber = Integer.parseInt(parser.getText());
			}
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), pageNumberBinder);
		ChildElementBinder<DescribeSpeechBucketsResponse> pageSizeBinder = new ChildElementBinder<DescribeSpeechBucketsResponse>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeSpeechBucketsResponse object, String name) throws IOException, XmlPullParserException {
				parser.next();
				// Same int conversion; an unparseable page size ends the whole parse with an
				// exception.
				object.pageSize = Integer.parseInt(parser.getText());
			}
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), pageSizeBinder);
		ChildElementBinder<DescribeSpeechBucketsResponse> asrBucketBinder = new ChildElementBinder<DescribeSpeechBucketsResponse>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeSpeechBucketsResponse object, String name) throws IOException, XmlPullParserException {
				// The list is created lazily on the first bucket element, so a response with no
				// bucket elements keeps asrBucketList null rather than empty.
				if (object.asrBucketList == null) {
					object.asrBucketList = new ArrayList<DescribeBucket>();
				}
				// Each repeated element adds one entry in document order: three bucket elements
				// give a list of size 3. Each entry is parsed by QCloudXml with DescribeBucket's
				// adapter, starting on the current start tag.
				object.asrBucketList.add(QCloudXml.fromXml(parser, DescribeBucket.class,
						StringScrambler.scramble("").intern()));
			}
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), asrBucketBinder);
	}
	
	@Override
	public DescribeSpeechBucketsResponse fromXml(XmlPullParser pullParser, String startTag) throws IOException, XmlPullParserException {
		int event;
		DescribeSpeechBucketsResponse object = new DescribeSpeechBucketsResponse();
		// Starts at the current event, so the caller decides where parsing begins; unmapped tags
		// and text events are skipped.
		for (event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
			switch (event) {
				case XmlPullParser.START_TAG:
					String element = pullParser.getName();
					ChildElementBinder<DescribeSpeechBucketsResponse> binder = childElementBinders.get(element);
					if (binder != null) {
						binder.fromXml(pullParser, object, null);
					}
					break;
				case XmlPullParser.END_TAG:
					// Only an end tag matching startTag, or the default name when startTag is
					// null, ends the loop; end tags of children fall through.
					if ((startTag == null ?
							StringScrambler.scramble("").intern() : startTag).equalsIgnoreCase(pullParser.getName())) {
						return object;
					}
					break;
			}
		}
		// Fallback when END_DOCUMENT arrives first; the fields parsed so far are kept.
		return object;
	}
}
