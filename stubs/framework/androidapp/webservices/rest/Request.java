package framework.androidapp.webservices.rest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the in-house helper library's REST request: a base URL, a link below it and
 * query parameters.
 */
public class Request {

    private final String mBaseUrl;
    private String mLink = "";
    private final Map<String, String> mGetParameters = new LinkedHashMap<>();

    public Request(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public void addGetParameter(String name, String value) {
        mGetParameters.put(name, value);
    }

    /** The value of a query parameter, or null. */
    public String getGetParameter(String name) {
        return mGetParameters.get(name);
    }
}
