/*
 * Holds the profile id from a SOAP authenticate reply. soapParser fills this instance from the
 * reply and returns the same instance, so the caller reads the result through getProfileID.
 */
package de.drasalio.meineschwangerschaft.model.CID.receive;

import framework.androidapp.webservices.soap.SoapRequest;

import org.ksoap2.serialization.SoapObject;

public class AuthenticateResponse implements SoapRequest.ParseSoapResponse {

    private String mProfileID;

    public String getProfileID() {
        return mProfileID;
    }

    public void setProfileID(String mProfileID) {
        this.mProfileID = mProfileID;
    }

    public AuthenticateResponse(String mProfileID) {
        this.mProfileID = mProfileID;
    }

    public AuthenticateResponse() {
    }

    @Override
    public Object soapParser(SoapObject soapObject) {
        // Reads "AuthenticateResult" as a string, replacing any id given to the constructor.
        setProfileID(soapObject.getPrimitivePropertySafelyAsString("AuthenticateResult"));
        return this;
    }
}
