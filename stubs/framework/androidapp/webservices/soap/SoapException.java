package framework.androidapp.webservices.soap;

/**
 * Stands in for the in-house helper library's SOAP error. getResponse is the service's fault
 * text (it carries the fault code); it is null when no answer came.
 */
public class SoapException extends Exception {

    private final String mResponse;

    public SoapException(String message) {
        this(message, null);
    }

    public SoapException(String message, String response) {
        super(message);
        mResponse = response;
    }

    public String getResponse() {
        return mResponse;
    }
}
