/*
 * Static helpers that pull-parse XML server replies from a Reader into colon-joined strings or a
 * single result code. Each method builds its own namespace-aware parser and looks for a container
 * element (TicketInfo or token) or a Code element. It collects child texts by case-insensitive tag
 * name and joins them with ':'. A parse or I/O exception is printed, and the method then returns
 * whatever it has gathered, which is usually null; parseLpsToken returns its error string instead.
 * No state is shared between calls.
 */
package com.lenovo.leos.push;

import android.content.Context;
import android.util.Log;

import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class TicketParser {

	private static final String TAG = "RK_PUSHSDK";
	
	/**
	 * Returns "value:ttl" from the first TicketInfo element: Value "abc" and TTL "3600" give
	 * "abc:3600". It returns null if that element lacks either child, if there is no TicketInfo,
	 * or if parsing fails. Later TicketInfo elements are never read, because the method returns on
	 * the first one.
	 */
	public static String parseTicketInfo(Reader reader) {
		String value = null;
        String ttl = null;
        
        try {
        	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    		factory.setNamespaceAware(true);
    		XmlPullParser xpp = factory.newPullParser();
    		xpp.setInput(reader);

    		int eventType = xpp.getEventType();
    		while (eventType != XmlPullParser.END_DOCUMENT) {
    			if (eventType == XmlPullParser.START_TAG) {
    				if (xpp.getName().equalsIgnoreCase("TicketInfo")) {
    					// Walks the element's children until its own closing tag. nextText leaves
    					// the parser on the child's end tag, so the following name checks see that
    					// end-tag name and do not match again.
    					do {
    						eventType = xpp.next();

    						if (eventType == XmlPullParser.START_TAG) {
    							if (xpp.getName().equalsIgnoreCase("Value"))
    								value = xpp.nextText();

    							if (xpp.getName().equalsIgnoreCase("TTL")) {
    								ttl = xpp.nextText();
    							}
    						}
    					} while (!(eventType == XmlPullParser.END_TAG && xpp
    							.getName().equalsIgnoreCase("TicketInfo")));

    					if (value == null || ttl == null) {
    						return null;
    					} else {
    						return value + ":" + ttl;
    					}
    				}
    			}
    			eventType = xpp.next();
    		}
        } catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
    /**
     * Parses exactly as parseTicketInfo does and gives the same result for the same input.
     */
    public static String parseTicketInfoAlt(Reader reader) {
        String value = null;
        String ttl = null;
        
        try {
        	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    		factory.setNamespaceAware(true);
    		XmlPullParser xpp = factory.newPullParser();
    		xpp.setInput(reader);

    		int eventType = xpp.getEventType();
    		while (eventType != XmlPullParser.END_DOCUMENT) {
    			if (eventType == XmlPullParser.START_TAG) {
    				if (xpp.getName().equalsIgnoreCase("TicketInfo")) {
    					do {
    						eventType = xpp.next();

    						if (eventType == XmlPullParser.START_TAG) {
    							if (xpp.getName().equalsIgnoreCase("Value"))
    								value = xpp.nextText();

    							if (xpp.getName().equalsIgnoreCase("TTL")) {
    								ttl = xpp.nextText();
    							}
    						}
    					} while (!(eventType == XmlPullParser.END_TAG && xpp
    							.getName().equalsIgnoreCase("TicketInfo")));

    					if (value == null || ttl == null) {
    						return null;
    					} else {
    						return value + ":" + ttl;
    					}
    				}
    			}
    			eventType = xpp.next();
    		}
        } catch (Exception e) {
			e.printStackTrace();
		}

		return null;
    }

	// "lpsst" and "lpsust" both fill the first part of the result; "USS-0200" when neither is present
	public static String parseLpsToken(Reader reader) {
		// Unlike the ticket parsers, this reads every TicketInfo element and routes each complete
		// one by its Name. A later element with the same name replaces the earlier result.
		String lpsst = null;
		String lpstgt = null;

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(reader);

			String name = null;
			String value = null;
			// Declared outside the loop, so these values carry over from one TicketInfo element to
			// the next.
			String ttl = null;
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equalsIgnoreCase("TicketInfo")) {
						do {
							eventType = xpp.next();

							if (eventType == XmlPullParser.START_TAG) {
								if (xpp.getName().equalsIgnoreCase("Name"))
									name = xpp.nextText();
								if (xpp.getName().equalsIgnoreCase("Value"))
									value = xpp.nextText();

								if (xpp.getName().equalsIgnoreCase("TTL")) {
									ttl = xpp.nextText();
								}
							}
						} while (!(eventType == XmlPullParser.END_TAG && xpp
								.getName().equalsIgnoreCase("TicketInfo")));

						if (name != null && value != null && ttl != null) {
							// Only "lpsst" is matched ignoring case. "lpsust" and "lpstgt" must
							// match exactly, and any other name is dropped.
							if (name.equalsIgnoreCase("lpsst")) {
								lpsst = value + ":" + ttl;
							} else if (name.equals("lpsust")) {
								lpsst = value + ":" + ttl;
							} else if (name.equals("lpstgt")) {
								lpstgt = value + ":" + ttl;
							}
						}
					}
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// When lpsst is found but lpstgt is not, concatenation gives text such as "v:60:null". If
		// parsing fails after lpsst was set, that partial value is still returned.
		if (lpsst == null) {
			return "USS-0200";
		} else {
			return lpsst + ":" + lpstgt;
		}

	}

	/**
	 * Returns "accesstoken:tokensecret:uidin3rd:screenname" from the first token element. It
	 * returns null if any of the first three children is missing, if there is no token element, or
	 * if parsing fails. screenname is optional; without it the result ends in ":null", as in
	 * "a:s:42:null".
	 */
	public static String parseTokenResponse(Reader reader) {
		String accesstoken = null;
		String tokensecret = null;
		String uidin3rd = null;
		String screenname = null;
		
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(reader);

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equalsIgnoreCase("token")) {
						do {
							eventType = xpp.next();

							if (eventType == XmlPullParser.START_TAG) {
								if (xpp.getName().equalsIgnoreCase("accesstoken"))
									accesstoken = xpp.nextText();

								if (xpp.getName().equalsIgnoreCase("tokensecret")) {
									tokensecret = xpp.nextText();
								}
								
								if (xpp.getName().equalsIgnoreCase("uidin3rd")) {
									uidin3rd = xpp.nextText();
								}
								
								if (xpp.getName().equalsIgnoreCase("screenname")) {
									screenname = xpp.nextText();
								}
							}
						} while (!(eventType == XmlPullParser.END_TAG && xpp
								.getName().equalsIgnoreCase("token")));

						if (accesstoken == null || tokensecret == null
								|| uidin3rd == null) {
							return null;
						} else {
							return accesstoken + ":" + tokensecret
									+ ":" + uidin3rd + ":" + screenname;
						}
					}
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}
	
	// Returns the text of the first <Code> element
	public static String parseResultCode(Context context, Reader reader) {
		String code = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(reader);

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equalsIgnoreCase("Code")) {
						code = xpp.nextText();
						
						// Logs only when LogConfig reports a level above zero. The break ends the
						// scan at the first Code. code stays null when no Code element is seen or
						// parsing fails before one.
						if (LogConfig.getLogLevel(context) > 0) {
							Log.i(TAG, "ErrorCode: " + code);
						}

						break;
					}
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return code;
	}
}
