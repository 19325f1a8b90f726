package framework.androidapp.webservices.rest;

import java.util.UUID;

/**
 * Stand-in for the call-back service, answering in this process with no network: for the phone
 * number in the "callee" parameter it answers the JSON the service sends, a new call id, or an
 * error when the number holds no digit.
 */
final class CallBackStandIn {

    static String answer(Request request) {
        String callee = request.getGetParameter("callee");
        if (callee == null || !callee.matches(".*[0-9].*")) {
            return "{\"callId\":null,\"error\":\"INVALID_CALLEE\"}";
        }
        return "{\"callId\":\"" + UUID.randomUUID() + "\",\"error\":null}";
    }
}
