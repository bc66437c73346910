/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope: writes the SOAP 1.1 request of its
 * SoapObject and reads the result element's text out of the answer.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoapSerializationEnvelope {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** .NET services want the properties in the method's namespace. */
    public boolean dotNet;
    private SoapObject request;
    private SoapPrimitive response;

    /** Only SoapEnvelope.VER11 is written. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object request) {
        // This stub casts to SoapObject and throws ClassCastException for any other object, unlike
        // ksoap2, which stores whatever object it is given.
        this.request = (SoapObject) request;
    }

    public Object getResponse() {
        return response;
    }

    public String writeRequest() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
        String method = (dotNet ? "" : "n0:") + request.name;
        xml.append('<').append(method).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(request.namespace)).append("\">");
        for (PropertyInfo property : request.properties) {
            xml.append('<').append(property.name).append('>')
                    .append(escape(String.valueOf(property.value)))
                    .append("</").append(property.name).append('>');
        }
        return xml.append("</").append(method).append("></soap:Body></soap:Envelope>").toString();
    }

    /** Reads the answer; a SOAP fault is thrown as an IOException with its fault string. */
    public void readResponse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, null);
        int event;
        do {
            event = parser.next();
        } while (event != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.START_TAG && "Body".equals(parser.getName()) && ENV.equals(parser.getNamespace())));
        if (event == XmlPullParser.END_DOCUMENT) {
            throw new XmlPullParserException("no SOAP body");
        }
        if (parser.nextTag() != XmlPullParser.START_TAG) {
            response = null;
            return;
        }
        // This stub throws a fault while reading, as a plain IOException carrying only the fault
        // string. ksoap2 instead keeps the fault and throws it as a SoapFault from getResponse.
        if ("Fault".equals(parser.getName())) {
            String fault = "SOAP fault";
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "faultstring".equals(parser.getName())) {
                    fault = parser.nextText();
                }
            }
            throw new IOException(fault);
        }
        // <MethodResponse><MethodResult>text</MethodResult></MethodResponse>
        response = parser.nextTag() == XmlPullParser.START_TAG ? new SoapPrimitive(parser.nextText()) : null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
