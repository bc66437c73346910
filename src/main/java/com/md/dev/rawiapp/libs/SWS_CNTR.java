/*
 * Wraps seven operations of one ASMX SOAP service behind blocking methods, each of which builds a
 * request, posts it over HTTPS and returns the reply as text. Every method takes the same path:
 * set the action and method name fields, add named string properties to a SoapObject in a fixed
 * order, wrap it in a SOAP 1.1 envelope in .NET mode, post it with HttpTransportSE and read back a
 * single primitive. Any exception thrown while building, sending or reading is caught and becomes
 * the string "N/A", so callers test for that value instead of catching errors. Each call waits
 * until the server answers.
 */
package com.md.dev.rawiapp.libs;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Keeps no connection between calls; each method creates its own envelope and transport, so only
 * the fields below carry over from one call to the next.
 */
public class SWS_CNTR
{
    /**
     * Endpoint every method posts to; a new HttpTransportSE is built for it on each call.
     */
    private final String URL = "https://service.example/MBLForms/wsmblcntr.asmx";
    private final String NAMESPACE = "http://tempuri.org/";
    /**
     * Overwritten at the start of every method before use, so these two hold only the values of
     * the most recent call, and all calls on one instance share them.
     */
    private String SOAP_ACTION = "";
    private String METHOD_NAME = "";
    /**
     * Holders for the second to fourth request parameters; each method assigns fresh PropertyInfo
     * objects to the ones it needs, and fields it does not touch keep objects from earlier calls.
     */
    private PropertyInfo secondProperty, thirdProperty, fourthProperty;

    public SWS_CNTR()
    {
    }

    /**
     * Sends all registration values as one "RData" string and returns the reply text or "N/A". A
     * null Data array fails in the joining loop, which sits before the try block, so that
     * NullPointerException reaches the caller.
     */
    public String Try2Register(String[] Data) throws IOException,
            XmlPullParserException
    {
        SOAP_ACTION = NAMESPACE + "sendActivationRequest";
        METHOD_NAME = "sendActivationRequest";
        SoapPrimitive resultsRequestSOAP = null;

        // Joins with "+" and no trailing separator: {"a","b","c"} gives "a+b+c", a one-element
        // array gives just "a", and an empty array leaves the empty string. A "+" inside a value
        // looks the same as a separator in the result.
        String PlusSeparatedString = "";
        for(int i = 0; i < Data.length; i++)
        {
            if(i != Data.length-1) PlusSeparatedString += Data[i]+"+";
            else PlusSeparatedString += Data[i];
        }

        try
        {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            PropertyInfo firstProperty = new PropertyInfo();
            firstProperty.setName("RData");
            firstProperty.setValue(PlusSeparatedString);
            request.addProperty(firstProperty);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            // dotNet mode makes ksoap2 write the parameters namespace-qualified, which is the form
            // ASMX services read.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            // Waits for the whole HTTP exchange; network, HTTP and XML parsing failures surface
            // here as exceptions and go to the catch below.
            androidHttpTransport.call(SOAP_ACTION, envelope);

            // The cast expects one simple value; a structured reply throws ClassCastException,
            // which is caught and leaves the result null.
            resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();

        } catch (Exception e) {
            // The exception is not rethrown, so each failure ends as the "N/A" returned below.
            e.getMessage();
        }
        // SoapPrimitive is returned because the SOAP result is a simple
        // result.
        return resultsRequestSOAP != null ? resultsRequestSOAP.toString() : "N/A";
    }

    /**
     * Posts the email and password as the "Email" and "PW" parameters of TryLogInUser and returns
     * the reply text, or "N/A" if the call throws or yields null.
     */
    public String Try2LogIn(String Email, String PW)
    {
        SOAP_ACTION = NAMESPACE + "TryLogInUser";
        METHOD_NAME = "TryLogInUser";
        SoapPrimitive resultsRequestSOAP = null;
        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            PropertyInfo firstProperty = new PropertyInfo();
            firstProperty.setName("Email");
            firstProperty.setValue(Email);
            request.addProperty(firstProperty);

            secondProperty = new PropertyInfo();
            secondProperty.setName("PW");
            secondProperty.setValue(PW);
            request.addProperty(secondProperty);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);

            resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();

        } catch (Exception e) {
            e.getMessage();
        }
        return resultsRequestSOAP != null ? resultsRequestSOAP.toString() : "N/A";
    }

    /**
     * Same two-parameter shape as the login call, with "Access_Token" sent in place of "PW".
     */
    public String Try2GetCredit(String Email, String Access_Token)
    {
        SOAP_ACTION = NAMESPACE + "GetCustomerCredit";
        METHOD_NAME = "GetCustomerCredit";
        SoapPrimitive resultsRequestSOAP = null;

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            PropertyInfo firstProperty = new PropertyInfo();
            firstProperty.setName("Email");
            firstProperty.setValue(Email);
            request.addProperty(firstProperty);

            secondProperty = new PropertyInfo();
            secondProperty.setName("Access_Token");
            secondProperty.setValue(Access_Token);
            request.addProperty(secondProperty);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);

            resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();

        } catch (Exception e) {
            e.getMessage();
        }
        return resultsRequestSOAP != null ? resultsRequestSOAP.toString() : "N/A";
    }

    /**
     * Adds a third parameter "CC"; Email, Access_Token, CC appear in the request body in the order
     * they are added here.
     */
    public String Try2AddCredit(String Email, String Access_Token, String CC)
    {
        SOAP_ACTION = NAMESPACE + "Credit_Editing";
        METHOD_NAME = "Credit_Editing";
        SoapPrimitive resultsRequestSOAP = null;

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            PropertyInfo firstProperty = new PropertyInfo();
            firstProperty.setName("Email");
            firstProperty.setValue(Email);
            request.addProperty(firstProperty);

            secondProperty = new PropertyInfo();
            secondProperty.setName("Access_Token");
            secondProperty.setValue(Access_Token);
            request.addProperty(secondProperty);

            thirdProperty = new PropertyInfo();
            thirdProperty.setName("CC");
            thirdProperty.setValue(CC);
            request.addProperty(thirdProperty);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);

            resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();

        } catch (Exception e) {
            e.getMessage();
        }
        return resultsRequestSOAP != null ? resultsRequestSOAP.toString() : "N/A";
    }

    /**
     * The parameters go out as lowercase "pre" and "textmsg" even though the Java arguments are
     * Pre and TxtMsg; the service receives only the names set here.
     */
    public String Try2ContactUs(String Email, String Access_Token, String Pre, String TxtMsg)
    {
        SOAP_ACTION = NAMESPACE + "SendCustomerComplain";
        METHOD_NAME = "SendCustomerComplain";
        SoapPrimitive resultsRequestSOAP = null;

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            PropertyInfo firstProperty = new PropertyInfo();
            firstProperty.setName("Email");
            firstProperty.setValue(Email);
            request.addProperty(firstProperty);

            secondProperty = new PropertyInfo();
            secondProperty.setName("Access_Token");
            secondProperty.setValue(Access_Token);
            request.addProperty(secondProperty);

            thirdProperty = new PropertyInfo();
            thirdProperty.setName("pre");
            thirdProperty.setValue(Pre);
            request.addProperty(thirdProperty);

            fourthProperty = new PropertyInfo();
            fourthProperty.setName("textmsg");
            fourthProperty.setValue(TxtMsg);
            request.addProperty(fourthProperty);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);

            resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();

        } catch (Exception e) {
            e.getMessage();
        }
        return resultsRequestSOAP != null ? resultsRequestSOAP.toString() : "N/A";
    }

    /**
     * Sends only the Email and Access_Token pair, as the credit query does, so no password goes
     * out with this check.
     */
    public String Try2LogInonAir(String Email, String Access_Token)
    {
        SOAP_ACTION = NAMESPACE + "CheckAccountAva";
        METHOD_NAME = "CheckAccountAva";
        SoapPrimitive resultsRequestSOAP = null;

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            PropertyInfo firstProperty = new PropertyInfo();
            firstProperty.setName("Email");
            firstProperty.setValue(Email);
            request.addProperty(firstProperty);

            secondProperty = new PropertyInfo();
            secondProperty.setName("Access_Token");
            secondProperty.setValue(Access_Token);
            request.addProperty(secondProperty);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);

            resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();

        } catch (Exception e) {
            e.getMessage();
        }
        return resultsRequestSOAP != null ? resultsRequestSOAP.toString() : "N/A";
    }

    /**
     * Sends the order text under the name "RData", the same name Try2Register uses for its joined
     * data, followed by "Lang".
     */
    public String Try2MakeOrder(String Email, String Access_Token, String OrdMsg, String Lang)
    {
        SOAP_ACTION = NAMESPACE + "SendCustomerRequest";
        METHOD_NAME = "SendCustomerRequest";
        SoapPrimitive resultsRequestSOAP = null;

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            PropertyInfo firstProperty = new PropertyInfo();
            firstProperty.setName("Email");
            firstProperty.setValue(Email);
            request.addProperty(firstProperty);

            secondProperty = new PropertyInfo();
            secondProperty.setName("Access_Token");
            secondProperty.setValue(Access_Token);
            request.addProperty(secondProperty);

            thirdProperty = new PropertyInfo();
            thirdProperty.setName("RData");
            thirdProperty.setValue(OrdMsg);
            request.addProperty(thirdProperty);

            fourthProperty = new PropertyInfo();
            fourthProperty.setName("Lang");
            fourthProperty.setValue(Lang);
            request.addProperty(fourthProperty);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);

            resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();

        } catch (Exception e) {
            e.getMessage();
        }
        return resultsRequestSOAP != null ? resultsRequestSOAP.toString() : "N/A";
    }
}
