/*
 * Converts WordsGeneralizeJobInput to and from XML. Parsing uses the same binder-map scheme as the
 * other adapters: three binders copy one child's text each into region, bucketId or object, and
 * fromXml returns at the matching end tag. toXml goes the other way. It opens a wrapper element,
 * writes one text child per non-null field in the fixed order region, bucketId, object, then
 * closes the wrapper. The binder map belongs to parsing only; toXml keeps no state and takes its
 * element names from separate scramble calls.
 */
package com.tencent.cos.xml.model.ci.ai.bean;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.qcloud.qcloudxml.core.ChildElementBinder;
import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class WordsGeneralizeJobInput$$XmlAdapter extends IXmlAdapter<WordsGeneralizeJobInput> {
	/**
	 * Filled once in the constructor and only read by fromXml.
	 */
	private HashMap<String, ChildElementBinder<WordsGeneralizeJobInput>> childElementBinders;
	public WordsGeneralizeJobInput$$XmlAdapter() {
		childElementBinders = new HashMap<String, ChildElementBinder<WordsGeneralizeJobInput>>();
		ChildElementBinder<WordsGeneralizeJobInput> regionBinder = new ChildElementBinder<WordsGeneralizeJobInput>() {
			@Override
			public void fromXml(XmlPullParser parser, WordsGeneralizeJobInput object, String name) throws IOException, XmlPullParserException {
				parser.next();
				object.region = parser.getText();
			}
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), regionBinder);
		ChildElementBinder<WordsGeneralizeJobInput> bucketIdBinder = new ChildElementBinder<WordsGeneralizeJobInput>() {
			@Override
			public void fromXml(XmlPullParser parser, WordsGeneralizeJobInput object, String name) throws IOException, XmlPullParserException {
				parser.next();
				object.bucketId = parser.getText();
			}
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), bucketIdBinder);
		ChildElementBinder<WordsGeneralizeJobInput> objectBinder = new ChildElementBinder<WordsGeneralizeJobInput>() {
			@Override
			public void fromXml(XmlPullParser parser, WordsGeneralizeJobInput object, String name) throws IOException, XmlPullParserException {
				parser.next();
				object.object = parser.getText();
			}
		};
		childElementBinders.put(StringScrambler.scramble("").intern(), objectBinder);
	}
	
	@Override
	public WordsGeneralizeJobInput fromXml(XmlPullParser pullParser, String startTag) throws IOException, XmlPullParserException {
		int event;
		WordsGeneralizeJobInput object = new WordsGeneralizeJobInput();
		// Any event other than START_TAG or END_TAG, such as text between children, falls through
		// the switch and is skipped.
		for (event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
			switch (event) {
				case XmlPullParser.START_TAG:
					String element = pullParser.getName();
					ChildElementBinder<WordsGeneralizeJobInput> binder = childElementBinders.get(element);
					if (binder != null) {
						binder.fromXml(pullParser, object, null);
					}
					break;
				case XmlPullParser.END_TAG:
					if ((startTag == null ? StringScrambler.scramble("").intern() : startTag).equalsIgnoreCase(pullParser.getName())) {
						return object;
					}
					break;
			}
		}
		// Fallback for a document that ends without a matching end tag; the partly filled input is
		// still returned.
		return object;
	}
	@Override
	public void toXml(XmlSerializer serializer, WordsGeneralizeJobInput object, String tagName)
			throws IOException, XmlPullParserException {
		// A null object writes nothing at all, not even an empty wrapper element.
		if (object == null) return;
		// A null tagName selects the default wrapper name, so callers can omit it.
		if (tagName == null) tagName = StringScrambler.scramble("").intern();
		// The empty namespace argument writes the tag with no namespace.
		serializer.startTag("", tagName);
		// Null fields are left out rather than written as empty elements, so parsing this output
		// leaves those fields unset because no binder fires for them.
		if (object.region != null) {
			String element = StringScrambler.scramble("").intern();
			serializer.startTag("", element);
			serializer.text(String.valueOf(object.region));
			serializer.endTag("", element);
		}
		if (object.bucketId != null) {
			String element = StringScrambler.scramble("").intern();
			serializer.startTag("", element);
			serializer.text(String.valueOf(object.bucketId));
			serializer.endTag("", element);
		}
		if (object.object != null) {
			String element = StringScrambler.scramble("").intern();
			serializer.startTag("", element);
			serializer.text(String.valueOf(object.object));
			serializer.endTag("", element);
		}
		// Closes the wrapper after all three optional children, keeping the element well formed
		// even when every field was null.
		serializer.endTag("", tagName);
	}
}
