/*
 * Captures the two values of an update-or-create SOAP reply: a result string and a last-update
 * string. soapParser reads each named property, stores it through the setters and returns this
 * instance, so the caller can cast the returned Object back to this type and read both getters.
 */
package de.drasalio.meineschwangerschaft.model.CID.receive;

import framework.androidapp.webservices.soap.SoapRequest;

import org.ksoap2.serialization.SoapObject;

public class UpdateElseCreateResponse implements SoapRequest.ParseSoapResponse {

    private String mUpdateElseCreateResult;
    private String mLastUpdate;

    public String getmUpdateElseCreateResult() {
        return mUpdateElseCreateResult;
    }

    public void setmUpdateElseCreateResult(String mUpdateElseCreateResult) {
        this.mUpdateElseCreateResult = mUpdateElseCreateResult;
    }

    public String getmLastUpdate() {
        return mLastUpdate;
    }

    public void setmLastUpdate(String mLastUpdate) {
        this.mLastUpdate = mLastUpdate;
    }

    public UpdateElseCreateResponse(String mUpdateElseCreateResult, String mLastUpdate) {
        this.mUpdateElseCreateResult = mUpdateElseCreateResult;
        this.mLastUpdate = mLastUpdate;
    }

    public UpdateElseCreateResponse() {
    }

    @Override
    public Object soapParser(SoapObject soapObject) {
        setmUpdateElseCreateResult(soapObject.getPrimitivePropertySafelyAsString("UpdateElseCreateResult"));
        // The property name is lower-camel "lastUpdate", unlike "UpdateElseCreateResult"; the
        // lookup is by name, so both must match the reply exactly.
        setmLastUpdate(soapObject.getPrimitivePropertySafelyAsString("lastUpdate"));
        return this;
    }
}
