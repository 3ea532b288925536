/*
 * Parses a DescribeSpeechJobResponse with the shared binder-map loop. One binder passes its
 * element to QCloudXml, which builds a SpeechJobsDetail with that type's adapter. The other binder
 * copies the text of the non-existent job ids element into a string. fromXml returns at the end
 * tag matching startTag, or at document end.
 */
package com.tencent.cos.xml.model.ci.asr.bean;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DescribeSpeechJobResponse$$XmlAdapter extends IXmlAdapter<DescribeSpeechJobResponse> {
	private HashMap<String, ChildElementBinder<DescribeSpeechJobResponse>> childElementBinders;
	public DescribeSpeechJobResponse$$XmlAdapter() {
		childElementBinders = new HashMap<String, ChildElementBinder<DescribeSpeechJobResponse>>();
		ChildElementBinder<DescribeSpeechJobResponse> jobsDetailBinder = new ChildElementBinder<DescribeSpeechJobResponse>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeSpeechJobResponse object, String name) throws IOException, XmlPullParserException {
				// Does not advance the parser first; the nested adapter starts on this start tag,
				// and a repeated element replaces the earlier detail.
				object.jobsDetail = QCloudXml.fromXml(parser, SpeechJobsDetail.class,
						StringScrambler.scramble("").intern());
			}
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), jobsDetailBinder);
		ChildElementBinder<DescribeSpeechJobResponse> nonExistJobIdsBinder = new ChildElementBinder<DescribeSpeechJobResponse>() {
			@Override
			public void fromXml(XmlPullParser parser, DescribeSpeechJobResponse object, String name) throws IOException, XmlPullParserException {
				parser.next();
				// The ids are kept as one raw string exactly as the parser reports it; this code
				// does not split it.
				object.nonExistJobIds = parser.getText();
			}
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), nonExistJobIdsBinder);
	}
	
	@Override
	public DescribeSpeechJobResponse fromXml(XmlPullParser pullParser, String startTag) throws IOException, XmlPullParserException {
		int event;
		DescribeSpeechJobResponse object = new DescribeSpeechJobResponse();
		for (event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
			switch (event) {
				case XmlPullParser.START_TAG:
					String element = pullParser.getName();
					ChildElementBinder<DescribeSpeechJobResponse> binder = childElementBinders.get(element);
					if (binder != null) {
						binder.fromXml(pullParser, object, null);
					}
					break;
				case XmlPullParser.END_TAG:
					// The match ignores case, while the binder lookup above is case-sensitive.
					if ((startTag == null ?
							StringScrambler.scramble("").intern() : startTag).equalsIgnoreCase(pullParser.getName())) {
						return object;
					}
					break;
			}
		}
		// Returned when the document ends without a matching end tag.
		return object;
	}
}
