package org.ksoap2.serialization;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stands in for ksoap2's MarshalDate: dates travel as xsd:dateTime text
 * ("yyyy-MM-dd'T'HH:mm:ss", in the device's time zone).
 */
public class MarshalDate {

    public static final String NAMESPACE = "http://www.w3.org/2001/XMLSchema";

    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(NAMESPACE, "dateTime", Date.class);
    }

    public static String format(Date date) {
        // ksoap2 writes UTC with milliseconds and a trailing Z instead.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(date);
    }
}
