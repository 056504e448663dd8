/*
 * Pull-parses an XML pay reply into a PayResponse. errorCode and errordesc tags are gathered into
 * an ErrorInfo wherever they appear. resultCode and resultMsg count only after a response start
 * tag. Tag names are matched case-insensitively. null is returned for empty input or when no
 * recognised non-empty value was found.
 */
package com.zalmevik.pay.response;

import android.text.TextUtils;
import android.util.Xml;

import com.zalmevik.sdk.core.model.net.ErrorInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;

/**
 * pay response decoder
 * 
 *
 */
public class PayResponseParser {

	public static PayResponse parse(final String xml) {
		if (TextUtils.isEmpty(xml))
			return null;

		PayResponse response = null;
		ErrorInfo error = null;
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// Any parse error is caught, so a response partly built before the error is still
		// returned.
		try {

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");

			boolean finishedParsing = false;
			boolean inBody = false;
			
			int eventType = parser.getEventType();
			// finishedParsing stops the loop at the first response end tag, so anything after it
			// is ignored.
			while (eventType != XmlPullParser.END_DOCUMENT
					&& !finishedParsing) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if (name.equalsIgnoreCase("response")) {
						inBody = true;
					} else if (name.equalsIgnoreCase("errorCode")) {
						final String errorCode = parser.nextText();
						if (error == null)
							error = new ErrorInfo();
						error.setErrorCode(errorCode != null ? errorCode.trim() : "");
					} else if (name.equalsIgnoreCase("errordesc")) {
						final String errorDesc = parser.nextText();
						if (error == null)
							error = new ErrorInfo();
						error.setErrorMessage(errorDesc != null ? errorDesc.trim() : "");
					} else if (inBody) {
						if (name.equalsIgnoreCase("resultMsg")) {
							// Blank values create no response object, so a reply with only blank
							// fields and no error yields null.
							String resultMsg = parser.nextText().trim();
							if(resultMsg != null && !resultMsg.equals("")) {
								if(response == null) {
									response = new PayResponse();
								}
								response.setResultMsg(resultMsg);
							}
						} else if (name.equalsIgnoreCase("resultCode")) {
							String resultCode = parser.nextText().trim();
							if(resultCode != null && !resultCode.equals("")) {
								if(response == null) {
									response = new PayResponse();
								}
								response.setResultCode(resultCode);
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String name0 = parser.getName();
					if (name0.equalsIgnoreCase("response")) {
						finishedParsing = true;
						// Error fields are attached only when a response end tag is reached; a
						// reply with errors but no closing response tag loses them.
						if (error != null) {
							if(response == null) {
								response = new PayResponse();
							}
							response.setErrorInfo(error);
						}
						break;
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}

		return response;
	}
	
}
