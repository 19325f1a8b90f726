/*
 * Holds a call id and an error text. @JsonProperty on the setters maps the JSON keys "callId" and
 * "error" onto the m-prefixed fields. The no-argument constructor lets Jackson create the object
 * before calling them.
 */
package de.drasalio.meineschwangerschaft.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class Response {
    private String mCallId;
    private String mError;

    public String getCallId() {
        return mCallId;
    }

    @JsonProperty("callId")
    public void setCallId(String callId) {
        this.mCallId = callId;
    }

    public String getError() {
        return mError;
    }

    @JsonProperty("error")
    public void setError(String error) {
        this.mError = error;
    }

    public Response(String callId, String error) {
        this.mCallId = callId;
        this.mError = error;
    }

    public Response() {

    }

}
