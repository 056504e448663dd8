/*
 * Turns an XML payment reply string into a PayResponse by streaming it through Android's pull
 * parser. Tags inside the response element fill a PayResponse that is created only when needed.
 * Any errorCode and errordesc tags are gathered into one ErrorInfo, which is attached when the
 * response element closes. Parse exceptions are printed rather than thrown.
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

public class PayResponseParser2 {
    /**
     * Returns null for null or empty input, and also when the reply has no non-empty recognised
     * field and no error tag. A repeated tag overwrites the earlier value, but a blank one leaves
     * the earlier value in place.
     */
    public static PayResponse parseResponse(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        PayResponse payResponse = null;
        InputStream inputStream = null;
        try {
            // The bytes are UTF-8 and setInput below names the same encoding, so non-ASCII text
            // decodes as it was written.
            inputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            XmlPullParser parser = Xml.newPullParser();//由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(inputStream, "UTF-8");//设置输入流 并指明编码方式
            int eventType = parser.getEventType();
            boolean done = false;
            // Set once the response start tag is seen, so payload tags before it are ignored. It
            // is never reset, because parsing stops at the first closing response tag.
            boolean in = false;
            // Created on the first errorCode or errordesc tag and filled by both, whether or not
            // they sit inside the response element.
            ErrorInfo aError = null;
            // Ends at end of document or once done is set by the closing response tag, so anything
            // after the first response element is never read.
            while (eventType != XmlPullParser.END_DOCUMENT && !done) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // Names are compared ignoring case, so Response or RESPONSE match as well.
                        if (name.equalsIgnoreCase("response")) {
                            in = true;
                        } else if (name.equalsIgnoreCase("errorCode")) {
                            // nextText reads the element's text and moves to its end tag. An
                            // element with child elements makes it throw, which ends parsing
                            // through the catch below with whatever was built so far.
                            String tmpValue = parser.nextText();
                            if (tmpValue != null) {
                                tmpValue = tmpValue.trim();
                            } else {
                                tmpValue = "";
                            }
                            if (aError == null) {
                                aError = new ErrorInfo();
                            }
                            aError.setErrorCode(tmpValue);
                        } else if (name.equalsIgnoreCase("errordesc")) {
                            String errordesc = parser.nextText();
                            if (errordesc != null) {
                                errordesc = errordesc.trim();
                            } else {
                                errordesc = "";
                            }
                            if (aError == null) {
                                aError = new ErrorInfo();
                            }
                            aError.setErrorMessage(errordesc);
                        } else {
                            if (in) {
                                if (name.equalsIgnoreCase("payInfoId")) {
                                    // Example: <payInfoId> A1 </payInfoId> inside response stores
                                    // "A1". Whitespace-only text trims to "" and is skipped, so
                                    // payResponse can still be null.
                                    String payInfoId = parser.nextText().trim();
                                    if (payInfoId != null && !payInfoId.equals("")) {
                                        if (payResponse == null) {
                                            payResponse = new PayResponse();
                                        }
                                        payResponse.setPayInfoId(payInfoId);
                                    }
                                } else if (name.equalsIgnoreCase("resultCode")) {
                                    String resultCode = parser.nextText().trim();
                                    if (resultCode != null && !resultCode.equals("")) {
                                        if (payResponse == null) {
                                            payResponse = new PayResponse();
                                        }
                                        payResponse.setResultCode(resultCode);
                                    }
                                } else if (name.equalsIgnoreCase("tradeStatus")) {
                                    String tradeStatus = parser.nextText().trim();
                                    if (tradeStatus != null && !tradeStatus.equals("")) {
                                        if (payResponse == null) {
                                            payResponse = new PayResponse();
                                        }
                                        payResponse.setTradeStatus(tradeStatus);
                                    }
                                } else if (name.equalsIgnoreCase("qr_code")) {
                                    String qrCode = parser.nextText().trim();
                                    if (qrCode != null && !qrCode.equals("")) {
                                        if (payResponse == null) {
                                            payResponse = new PayResponse();
                                        }
                                        payResponse.setQrCode(qrCode);
                                    }
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The error is attached only here, so error tags are lost if the closing
                        // response tag is never reached. When no field was set, this creates a
                        // PayResponse that carries only the error.
                        if (parser.getName().equalsIgnoreCase("response")) {
                            if (aError != null) {
                                if (payResponse == null) {
                                    payResponse = new PayResponse();
                                }
                                payResponse.setErrorInfo(aError);
                            }
                            done = true;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
        }
        return payResponse;
    }
}
