package framework.androidapp.webservices.soap;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Stand-in for the consumer-identity (sign-in) SOAP service, answering in this process with no
 * network. Profiles are kept in memory for the life of the process under generated ids. Each
 * answer is the body the service sends: "<Method>Response" holding "<Method>Result"
 * (UpdateElseCreate also "lastUpdate"). An unknown profile id is fault 501; an unknown or
 * inactivated e-mail logs in as the all-zero id. Profiles carry no password, so none is checked.
 * Dates travel as xsd:dateTime text; a date at the epoch means "none" and is left out.
 */
final class ConsumerIdentityStandIn {

    private static final String NO_PROFILE = "00000000-0000-0000-0000-000000000000";
    private static final Map<String, SoapObject> PROFILES = new HashMap<>();
    private static final Set<String> INACTIVE = new HashSet<>();

    static synchronized SoapObject answer(String method, SoapSerializationEnvelope envelope) throws SoapException {
        SoapObject request = (SoapObject) envelope.bodyOut;
        SoapObject response = new SoapObject(request.getNamespace(), method + "Response");
        String result = method + "Result";
        switch (method) {
            case "Authenticate":
                return response.addProperty(result, idForEmail(request.getPrimitivePropertySafelyAsString("email"), true));
            case "UpdateElseCreate": {
                SoapObject consumer = toConsumer(request.getNamespace(), (KvmSerializable) request.getProperty("profileData"), envelope);
                String id = request.getPrimitivePropertySafelyAsString("profileID");
                if (id.isEmpty()) {
                    id = idForEmail(consumer.getPrimitivePropertySafelyAsString("EMAIL_ADDRESS"), false);
                    if (id.equals(NO_PROFILE)) {
                        id = UUID.randomUUID().toString();
                    }
                }
                keepServices(PROFILES.get(id), consumer);
                PROFILES.put(id, consumer);
                return response.addProperty(result, id).addProperty("lastUpdate", consumer.getProperty("LAST_UPDATE"));
            }
            case "GetProfile":
                return response.addProperty(result, profile(request));
            case "GetLastUpdateTime":
                return response.addProperty(result, profile(request).getProperty("LAST_UPDATE"));
            case "DeleteProfile":
                profile(request);
                PROFILES.remove(request.getPrimitivePropertySafelyAsString("profileID"));
                return response;
            case "InactivateProfile":
                profile(request);
                INACTIVE.add(request.getPrimitivePropertySafelyAsString("profileID"));
                return response;
            default:
                throw new SoapException("Unknown method " + method, "Client: unknown method");
        }
    }

    private static String idForEmail(String email, boolean activeOnly) {
        for (Map.Entry<String, SoapObject> entry : PROFILES.entrySet()) {
            if (email.equalsIgnoreCase(entry.getValue().getPrimitivePropertySafelyAsString("EMAIL_ADDRESS"))
                    && !(activeOnly && INACTIVE.contains(entry.getKey()))) {
                return entry.getKey();
            }
        }
        return NO_PROFILE;
    }

    /**
     * Services are agreements kept by SERVICE_ID: an update changes the ones it names (a revocation
     * is sent as a date) and keeps the others.
     */
    private static void keepServices(SoapObject old, SoapObject consumer) {
        SoapObject before = old == null ? null : (SoapObject) old.getProperty("ConsumerServices");
        SoapObject now = (SoapObject) consumer.getProperty("ConsumerServices");
        if (before == null || now == null) {
            return;
        }
        Set<String> named = new HashSet<>();
        for (int i = 0; i < now.getPropertyCount(); i++) {
            named.add(((SoapObject) now.getProperty(i)).getPrimitivePropertySafelyAsString("SERVICE_ID"));
        }
        for (int i = 0; i < before.getPropertyCount(); i++) {
            SoapObject service = (SoapObject) before.getProperty(i);
            if (!named.contains(service.getPrimitivePropertySafelyAsString("SERVICE_ID"))) {
                now.addProperty("ConsumerService", service);
            }
        }
    }

    private static SoapObject profile(SoapObject request) throws SoapException {
        SoapObject consumer = PROFILES.get(request.getPrimitivePropertySafelyAsString("profileID"));
        if (consumer == null) {
            throw new SoapException("Profile not found", "501: profile not found");
        }
        return consumer;
    }

    /**
     * The "Consumer" element as stored, with LAST_UPDATE set to now.
     */
    private static SoapObject toConsumer(String namespace, KvmSerializable profile, SoapSerializationEnvelope envelope)
            throws SoapException {
        SoapObject consumer = new SoapObject(namespace, "Consumer");
        for (int i = 0; i < profile.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            profile.getPropertyInfo(i, new Hashtable<>(), info);
            Object value = "LAST_UPDATE".equals(info.name) ? new Date() : profile.getProperty(i);
            add(consumer, info.name, value, envelope);
        }
        return consumer;
    }

    private static void add(SoapObject parent, String name, Object value, SoapSerializationEnvelope envelope)
            throws SoapException {
        if (value instanceof KvmSerializable) {
            KvmSerializable object = (KvmSerializable) value;
            SoapObject child = new SoapObject(parent.getNamespace(), name);
            for (int i = 0; i < object.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                object.getPropertyInfo(i, new Hashtable<>(), info);
                add(child, info.name, object.getProperty(i), envelope);
            }
            parent.addProperty(name, child);
        } else if (value instanceof Date) {
            if (envelope.getMapping(MarshalDate.NAMESPACE, "dateTime") == null) {
                throw new SoapException("Cannot serialize date " + name);
            }
            if (((Date) value).getTime() != 0) {
                parent.addProperty(name, MarshalDate.format((Date) value));
            }
        } else if (value != null) {
            parent.addProperty(name, value.toString());
        }
    }
}
