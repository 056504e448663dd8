/*
 * Reads an account user XML response into a UserInfo with a pull parser: the response element
 * creates the object, each recognised child element, matched ignoring case, sets one field, and a
 * non-zero resultcode attaches an ErrorInfo that errorcode and errordesc then fill. Text and
 * numbers go through the parseText, parseInt and parseLong helpers of BaseResponseParser. Empty
 * input gives null.
 */
package com.zalmevik.net.api.parser;

import android.text.TextUtils;

import com.zalmevik.net.api.model.account.UserInfo;
import com.zalmevik.sdk.core.model.net.ErrorInfo;


import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parser User info from xml(only for account).
 */
public class UserXmlParser extends BaseResponseParser {

	/**
	 * <p>Description: Parser the xml from the account service.</p>
	 * @return UserInfo for the account service.
	 */
	public static UserInfo parseUserInfo(String xml) throws IOException {
		if (TextUtils.isEmpty(xml)) {
			return null;
		}
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			UserInfo info = null;
			ErrorInfo error = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
	
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if (name.equalsIgnoreCase("response")) {
							info = new UserInfo();
						} else if (name.equalsIgnoreCase("resultcode")) {
							String value = parser.nextText();
							// The ErrorInfo is only created when resultcode has text, so an empty
							// resultcode element attaches no error.
							if (!TextUtils.isEmpty(value)) {
								info.setResultCode(parseInt(value));
								
								if (info.getResultCode() != 0) {
									error = new ErrorInfo();
									info.setErrorInfo(error);
								}
							}
						} else if (name.equalsIgnoreCase("errorcode")) {
							error.setErrorCode(parseText(parser.nextText()));
						} else if (name.equalsIgnoreCase("errordesc")) {
							error.setErrorMessage(parseText(parser.nextText()));
						} else if (name.equalsIgnoreCase("loginname")) {
							info.setLoginName(parseText(parser.nextText()));
						} else if (name.equalsIgnoreCase("devicename")) {
							info.setDeviceName(parseText(parser.nextText()));
						} else if (name.equalsIgnoreCase("name")) {
							info.setName(parseText(parser.nextText()));
						} else if (name.equalsIgnoreCase("sex")) {
							String sex = parser.nextText();
							// sex, idtype and birthday are set only when their text is non-empty,
							// while registType and isusesubpin are parsed whatever their text is.
							if (!TextUtils.isEmpty(sex)) {
								info.setSex(parseInt(sex));
							}
						} else if (name.equalsIgnoreCase("email")) {
							info.setEmail(parseText(parser.nextText()));
						} else if (name.equalsIgnoreCase("address")) {
							info.setAddress(parseText(parser.nextText()));
						} else if (name.equalsIgnoreCase("zipcode")) {
							info.setZipCode(parseText(parser.nextText()));
						} else if (name.equalsIgnoreCase("idtype")) {
							String value = parser.nextText();
							if (!TextUtils.isEmpty(value)) {
								info.setIdType(parseInt(value));
							}
						} else if (name.equalsIgnoreCase("idnumber")) {
							info.setIdNumber(parseText(parser.nextText()));
						} else if (name.equalsIgnoreCase("phone")) {
							info.setPhone(parseText(parser.nextText()));
						} else if (name.equalsIgnoreCase("mobilephone")) {
							info.setMobilePhone(parseText(parser.nextText()));
						} else if (name.equalsIgnoreCase("birthday")) {
							String birthday = parser.nextText();
							if (!TextUtils.isEmpty(birthday)) {
								info.setBirthday(parseLong(birthday));
							}
						} else if (name.equalsIgnoreCase("customerpicurl")) {
							info.setCustomerPicUrl(parseText(parser.nextText()));
						} else if (name.equalsIgnoreCase("customerpicid")) {
							info.setCustomerPicId(parseText(parser.nextText()));
						} else if (name.equalsIgnoreCase("nickname")) {
							info.setNickName(parseText(parser.nextText()));
						} else if (name.equalsIgnoreCase("isusesubpin")) {
							int sub = parseInt(parser.nextText());
							// The flag is inverted relative to the number: 0 gives true, and any
							// other value, such as 1, gives false.
							info.setUseSubPin((sub == 0) ? true : false);
						} else if (name.equalsIgnoreCase("emailChecked")) {
							// Only the text "1" marks emailChecked or mobilePhoneChecked as true;
							// "0", "true" or an empty element give false.
							info.setEmailChecked("1".equalsIgnoreCase(parser.nextText()));
						} else if (name.equalsIgnoreCase("mobilePhoneChecked")) {
							info.setMobilePhoneChecked("1".equals(parser.nextText()));
						} else if (name.equalsIgnoreCase("registType")) {
							info.setRegistType(parseInt(parser.nextText()));
						} else if (name.equalsIgnoreCase("signatureServer")) {
							info.setSignatureServer(parseText(parser.nextText()));
						}
						break;
	
					case XmlPullParser.END_TAG:
						break;
					}
				// nextText stops on the element's end tag, so next() moves to the following event
				// rather than skipping a sibling element.
				eventType = parser.next();
			}
			return info;
		} catch (Exception e) {
			// Unlike the readers in ResponseParser, an exception here discards the partly filled
			// UserInfo and returns null.
			e.printStackTrace();
			return null;
		}
	}
}
