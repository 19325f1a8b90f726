/*
 * Carries the last update time from a SOAP reply as a raw string. soapParser copies the
 * "GetLastUpdateTimeResult" property into the field and returns this same instance, so the caller
 * casts the returned Object back and uses the getter.
 */
package de.drasalio.meineschwangerschaft.model.CID.receive;

import framework.androidapp.webservices.soap.SoapRequest;

import org.ksoap2.serialization.SoapObject;

public class GetLastUpdateTimeResponse implements SoapRequest.ParseSoapResponse {

    private String GetLastUpdateTimeResult;

    public String getGetLastUpdateTimeResult() {
        return GetLastUpdateTimeResult;
    }

    public void setGetLastUpdateTimeResult(String getLastUpdateTimeResult) {
        GetLastUpdateTimeResult = getLastUpdateTimeResult;
    }

    public GetLastUpdateTimeResponse(String getLastUpdateTimeResult) {
        GetLastUpdateTimeResult = getLastUpdateTimeResult;
    }

    public GetLastUpdateTimeResponse() {
    }

    @Override
    public Object soapParser(SoapObject soapObject) {
        // The value stays a string; no date or number parsing happens here.
        setGetLastUpdateTimeResult(soapObject.getPrimitivePropertySafelyAsString("GetLastUpdateTimeResult"));
        return this;
    }
}
