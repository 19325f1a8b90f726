/*
 * Wraps a set of SOAP operations on one service and one HTTP callback request behind a single
 * shared Caller obtained through getInstance. Each call method builds a SoapRequest or Request,
 * fills in its parameters (often the profile id read from PrefsManager) and hands it off with this
 * Caller as the result listener. Outcomes come back through the four
 * onRequestCompleted/onRequestFailed overrides, which pass them on to every registered
 * OnCallerResultListener. SOAP outcomes carry the operation name as their type so listeners can
 * tell calls apart. A listener only sees outcomes delivered while it is in the set.
 */
package de.drasalio.meineschwangerschaft.helpers;

import android.content.Context;

import de.drasalio.meineschwangerschaft.model.CID.receive.AuthenticateResponse;
import de.drasalio.meineschwangerschaft.model.CID.receive.GetLastUpdateTimeResponse;
import de.drasalio.meineschwangerschaft.model.CID.receive.UpdateElseCreateResponse;
import de.drasalio.meineschwangerschaft.model.CID.send.ArrayOfConsumerService;
import de.drasalio.meineschwangerschaft.model.CID.send.ConsumerService;
import de.drasalio.meineschwangerschaft.model.CID.send.Profile;
import de.drasalio.meineschwangerschaft.model.Response;

import framework.androidapp.webservices.rest.Request;
import framework.androidapp.webservices.rest.RequestHandler;
import framework.androidapp.webservices.rest.WebServiceFactory;
import framework.androidapp.webservices.soap.SoapException;
import framework.androidapp.webservices.soap.SoapRequest;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Implements both the SOAP and the REST listener interfaces, so one instance receives the outcome
 * of every request it starts.
 */
public class Caller implements SoapRequest.SoapRequestHandlerListener, RequestHandler.RequestHandlerListener  {
    private static final String WS_SOAP_ACTION = "http://service.example/NINCID/ININCID/";
    private static final String WS_CALLBACK = "http://callback.example/";
    private static final String WS_NAMESPACE = "http://service.example/NINCID";
    private static final String WSDL_URL = "https://soap.example/NINCID.svc?WSDL";
    public static final String WRONG_AUTHENTIFICATION = "00000000-0000-0000-0000-000000000000";
    public static final String WS_METHOD_AUTH = "Authenticate";
    public static final String WS_METHOD_INACT ="InactivateProfile";
    public static final String WS_METHOD_DELETE ="DeleteProfile";
    public static final String WS_METHOD_GET_UPDT ="GetLastUpdateTime";
    public static final String WS_METHOD_PROFILE = "GetProfile";
    public static final String WS_METHOD_UPDT_CREAT ="UpdateElseCreate";
    private static final String ANDROID_APPLICATION_ID = "4";
    /**
     * Copy-on-write set, so listeners may add or remove themselves from inside a callback without
     * disturbing the loop in progress; adding the same listener twice keeps one entry.
     */
    private Set<OnCallerResultListener> mListeners = new CopyOnWriteArraySet<>();

    public static Caller getInstance() {
        return SoapCallerHolder.INSTANCE;
    }

    public void addOnCallerResultListener(OnCallerResultListener listener) {
        mListeners.add(listener);
    }

    public void removeOnCallerResultListener(OnCallerResultListener listener) {
        mListeners.remove(listener);
    }

    /**
     * REST success: the result object is passed on with a null type, which is how listeners can
     * tell it from a SOAP result.
     */
    @Override
    public void onRequestCompleted(Request request, Object result) {
        synchronized (mListeners) {
            for (OnCallerResultListener listener : mListeners) {
                listener.onCallResult(result,null);
            }
        }
    }

    /**
     * REST failure is reported through the SOAP error callback. The exception's message becomes
     * the SoapException text and is also passed as the type argument, so the type here is not an
     * operation name.
     */
    @Override
    public void onRequestFailed(Request request, Exception e) {
            SoapException soapEx = new SoapException(e.getMessage());
            synchronized (mListeners) {
                for (OnCallerResultListener listener : mListeners) {
                    listener.onCallError(soapEx, e.getMessage());
                }
            }
    }

    /**
     * SOAP success: methodType is the operation name given to makeCall, for example "GetProfile"
     * for callGetProfileWS.
     */
    @Override
    public void onRequestCompleted(Object bodyIn, String methodType) {
        synchronized (mListeners) {

            for (OnCallerResultListener listener : mListeners) {
                listener.onCallResult(bodyIn,methodType);

            }
        }
    }

    /**
     * SOAP failure, forwarded unchanged with the operation name as type.
     */
    @Override
    public void onRequestFailed(SoapException pEx, String methodType) {
        synchronized (mListeners) {
            for (OnCallerResultListener listener : mListeners) {
                listener.onCallError(pEx,methodType);
            }
        }
    }

    /**
     * The AuthenticateResponse instance is handed to SoapRequest as the object the reply is read
     * into; the country code sent is always "FR".
     */
    public void callAuthenticateWS (String login, String password, Context context){

        AuthenticateResponse authenticateResponse = new AuthenticateResponse();
        SoapRequest soapCaller = new SoapRequest(WS_NAMESPACE, WS_SOAP_ACTION, authenticateResponse, this);
        SoapObject request = soapCaller.GetSoapObject(WS_METHOD_AUTH);
        request.addProperty("email", login);
        request.addProperty("password", password);
        request.addProperty("applicationCountryCode", "FR");
        SoapSerializationEnvelope envelope = soapCaller.getEnvelope(request);

        soapCaller.makeCall(WSDL_URL, envelope , WS_METHOD_AUTH, context);



    }

    /**
     * No response object is given, so only the operation name in methodType identifies this result
     * to listeners.
     */
    public void callDeleteProfileWS (Context context){

        SoapRequest soapCaller = new SoapRequest(WS_NAMESPACE, WS_SOAP_ACTION, null, this);
        SoapObject request = soapCaller.GetSoapObject(WS_METHOD_DELETE);
        request.addProperty("profileID", PrefsManager.getProfileId());
        SoapSerializationEnvelope envelope = soapCaller.getEnvelope(request);

        soapCaller.makeCall(WSDL_URL, envelope ,WS_METHOD_DELETE, context);

    }

    /**
     * Sends both the stored profile id and the fixed application id.
     */
    public void callGetLastUpdateTimeWS (Context context){

        GetLastUpdateTimeResponse getLastUpdateTimeResponse = new GetLastUpdateTimeResponse();
        SoapRequest soapCaller = new SoapRequest(WS_NAMESPACE, WS_SOAP_ACTION, getLastUpdateTimeResponse, this);
        SoapObject request = soapCaller.GetSoapObject(WS_METHOD_GET_UPDT);
        request.addProperty("profileID", PrefsManager.getProfileId());
        request.addProperty("applicationID", ANDROID_APPLICATION_ID);
        SoapSerializationEnvelope envelope = soapCaller.getEnvelope(request);
       soapCaller.makeCall(WSDL_URL, envelope, WS_METHOD_GET_UPDT, context);

    }

    /**
     * Reads the reply into a new Profile object, using the profile id kept in PrefsManager.
     */
    public void callGetProfileWS (Context context){

        Profile profile = new Profile();
        SoapRequest soapCaller = new SoapRequest(WS_NAMESPACE, WS_SOAP_ACTION, profile, this);
        SoapObject request = soapCaller.GetSoapObject(WS_METHOD_PROFILE);
        request.addProperty("profileID", PrefsManager.getProfileId());
        SoapSerializationEnvelope envelope = soapCaller.getEnvelope(request);

        soapCaller.makeCall(WSDL_URL,envelope, WS_METHOD_PROFILE, context);

    }

    /**
     * Like the delete call, it passes no response object and identifies the profile only by the
     * stored id.
     */
    public void callInactiveProfileWS (Context context){

        SoapRequest soapCaller = new SoapRequest(WS_NAMESPACE, WS_SOAP_ACTION, null, this);
        SoapObject request = soapCaller.GetSoapObject(WS_METHOD_INACT);
        request.addProperty("profileID", PrefsManager.getProfileId());
        SoapSerializationEnvelope envelope = soapCaller.getEnvelope(request);

        soapCaller.makeCall(WSDL_URL,envelope, WS_METHOD_INACT, context);

    }

    /**
     * Builds the most detailed envelope of all the calls, since it sends a complex Profile rather
     * than plain strings.
     */
    public void callUpdateElseCreateProfileWS (Profile profile, Context context){

        UpdateElseCreateResponse updateElseCreateResponse = new UpdateElseCreateResponse();
        SoapRequest soapCaller = new SoapRequest(WS_NAMESPACE, WS_SOAP_ACTION, updateElseCreateResponse, this);
        SoapObject request = soapCaller.GetSoapObject(WS_METHOD_UPDT_CREAT);

        // The profile is added as a typed property so it is serialized as a complex object of its
        // runtime class. profile must not be null, or getClass() throws.
        PropertyInfo prInfo = new PropertyInfo();
        prInfo.setName("profileData");
        prInfo.setValue(profile);
        prInfo.setType(profile.getClass());

        request.addProperty(prInfo);

        // When the stored id is "0" no profileID property is sent, so the request holds only
        // profileData and applicationID; any other id, for example "123", is added after
        // profileData.
        if (!PrefsManager.getProfileId().equals("0")){
            request.addProperty("profileID", PrefsManager.getProfileId());
        }
        request.addProperty("applicationID", ANDROID_APPLICATION_ID);
        SoapSerializationEnvelope envelope = soapCaller.getEnvelope(request);
        // .NET-style envelope with type mappings for the profile payload
        envelope.dotNet = true;
        envelope.setAddAdornments(false);
        envelope.implicitTypes = true;
        // These mappings tie the service's Consumer, ArrayOfConsumerService and ConsumerService
        // types to local classes, so the nested profile data can be written and read as those
        // objects.
        envelope.addMapping(WS_NAMESPACE, "Consumer", new Profile().getClass());
        envelope.addMapping(WS_NAMESPACE, "ArrayOfConsumerService", new ArrayOfConsumerService().getClass());
        envelope.addMapping(WS_NAMESPACE, "ConsumerService", new ConsumerService().getClass());
        // Registering MarshalDate lets the envelope carry date fields of the profile, which plain
        // ksoap2 serialization otherwise cannot handle.
        MarshalDate md = new MarshalDate();
        md.register(envelope);
        soapCaller.makeCall(WSDL_URL,envelope, WS_METHOD_UPDT_CREAT, context);

    }

    /**
     * Builds a GET request under WS_CALLBACK with the number as the callee parameter, starts it
     * through WebServiceFactory with Response as the result class, and returns the Request so the
     * caller can hold on to it.
     */
    public Request callWSCallBack(String numero){
        Request requestWSCallBack = new Request(WS_CALLBACK);
        requestWSCallBack.setLink("wcbFrontal/services.do?");
        requestWSCallBack.addGetParameter("t", "httpCall");
        requestWSCallBack.addGetParameter("codeBouton", "CALLBACK_BUTTON_CODE");
        requestWSCallBack.addGetParameter("callee", numero);

        WebServiceFactory.getInstance().executeRequest(requestWSCallBack,this,Response.class);
        return requestWSCallBack;
    }

    /**
     * Private so the holder's INSTANCE stays the only Caller.
     */
    private Caller() {
    }

    /**
     * type is the SOAP operation name for SOAP outcomes, null for REST success, and the error
     * message for REST failure.
     */
    public interface OnCallerResultListener {
        void onCallResult(Object results, String type);
        void onCallError(SoapException pEx, String type);
    }

    /**
     * Holder idiom: INSTANCE is created once, when getInstance first touches this class, relying
     * on Java's one-time class initialization.
     */
    private static class SoapCallerHolder {
        private static final Caller INSTANCE = new Caller();

    }
}
