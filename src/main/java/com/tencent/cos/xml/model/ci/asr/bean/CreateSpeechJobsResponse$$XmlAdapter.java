/*
 * Parses a CreateSpeechJobsResponse from a pull parser. fromXml walks events until an end tag
 * matches startTag and gives each start tag found in the map to its binder. The only binder passes
 * its element to QCloudXml, which parses a whole SpeechJobsDetail subtree with that type's
 * adapter. The outer loop then resumes with next() from wherever the nested parse stopped. All
 * other elements are ignored.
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

public class CreateSpeechJobsResponse$$XmlAdapter extends IXmlAdapter<CreateSpeechJobsResponse> {
	private HashMap<String, ChildElementBinder<CreateSpeechJobsResponse>> childElementBinders;
	public CreateSpeechJobsResponse$$XmlAdapter() {
		childElementBinders = new HashMap<String, ChildElementBinder<CreateSpeechJobsResponse>>();
		ChildElementBinder<CreateSpeechJobsResponse> jobsDetailBinder = new ChildElementBinder<CreateSpeechJobsResponse>() {
			@Override
			public void fromXml(XmlPullParser parser, CreateSpeechJobsResponse object, String name) throws IOException, XmlPullParserException {
				// Unlike text binders this does not call parser.next first, so the nested parse
				// starts on the current start tag. If the element appears twice, the later one
				// overwrites the earlier.
				object.jobsDetail = QCloudXml.fromXml(parser, SpeechJobsDetail.class,
						StringScrambler.scramble("").intern());
			}
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), jobsDetailBinder);
	}
	
	@Override
	public CreateSpeechJobsResponse fromXml(XmlPullParser pullParser, String startTag) throws IOException, XmlPullParserException {
		int event;
		CreateSpeechJobsResponse object = new CreateSpeechJobsResponse();
		for (event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
			switch (event) {
				case XmlPullParser.START_TAG:
					String element = pullParser.getName();
					ChildElementBinder<CreateSpeechJobsResponse> binder = childElementBinders.get(element);
					if (binder != null) {
						binder.fromXml(pullParser, object, null);
					}
					break;
				case XmlPullParser.END_TAG:
					// A null startTag falls back to the default name from the scramble call, and
					// the match ignores case.
					if ((startTag == null ?
							StringScrambler.scramble("").intern() : startTag)
							.equalsIgnoreCase(pullParser.getName())) {
						return object;
					}
					break;
			}
		}
		// Returned when the document ends without a matching end tag.
		return object;
	}
}
