/*
 * Serializes a WordsGeneralizeJobOperation into XML. It opens a wrapper element and passes the
 * nested wordsGeneralize object to QCloudXml, which writes it with the adapter it resolves for
 * that type. It then adds userData when set, always writes jobLevel, and closes the wrapper. This
 * adapter has no parsing code.
 */
package com.tencent.cos.xml.model.ci.ai.bean;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.qcloud.qcloudxml.core.IXmlAdapter;
import com.tencent.qcloud.qcloudxml.core.QCloudXml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class WordsGeneralizeJobOperation$$XmlAdapter extends IXmlAdapter<WordsGeneralizeJobOperation> {
	@Override
	public void toXml(XmlSerializer serializer, WordsGeneralizeJobOperation object, String tagName)
			throws IOException, XmlPullParserException {
		if (object == null) return;
		if (tagName == null) tagName = StringScrambler.scramble("").intern();
		serializer.startTag("", tagName);
		WordsGeneralize wordsGeneralize = object.wordsGeneralize;
		if (wordsGeneralize != null) {
			// The nested element is written inside the open wrapper, before userData and jobLevel,
			// so child order follows these calls.
			QCloudXml.toXml(serializer, wordsGeneralize,
					StringScrambler.scramble("").intern());
		}
		if (object.userData != null) {
			String element = StringScrambler.scramble("").intern();
			serializer.startTag("", element);
			serializer.text(String.valueOf(object.userData));
			serializer.endTag("", element);
		}
		// jobLevel has no null check and is emitted on every call, after the optional children.
		String element = StringScrambler.scramble("").intern();
		serializer.startTag("", element);
		serializer.text(String.valueOf(object.jobLevel));
		serializer.endTag("", element);
		serializer.endTag("", tagName);
	}
}
