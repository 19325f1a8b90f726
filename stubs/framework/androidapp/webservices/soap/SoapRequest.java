package framework.androidapp.webservices.soap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Stands in for the in-house helper library's SOAP call. The request goes, off the main thread,
 * to ConsumerIdentityStandIn (no network); the answer, parsed when a parser is given, reaches the
 * listener on the main thread after makeCall has returned.
 */
public class SoapRequest {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "SoapRequest");
        thread.setDaemon(true);
        return thread;
    });

    private final String mNamespace;
    private final ParseSoapResponse mParser;
    private final SoapRequestHandlerListener mListener;

    /**
     * parser and listener may be null: the result is then the response body, or nobody is told.
     */
    public SoapRequest(String namespace, String soapAction, ParseSoapResponse parser, SoapRequestHandlerListener listener) {
        mNamespace = namespace;
        mParser = parser;
        mListener = listener;
    }

    public SoapObject GetSoapObject(String method) {
        return new SoapObject(mNamespace, method);
    }

    public SoapSerializationEnvelope getEnvelope(SoapObject request) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope();
        envelope.bodyOut = request;
        return envelope;
    }

    public void makeCall(String url, final SoapSerializationEnvelope envelope, final String methodName, Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        WORKER.execute(() -> {
            Object result = null;
            SoapException error = null;
            try {
                SoapObject body = ConsumerIdentityStandIn.answer(methodName, envelope);
                envelope.bodyIn = body;
                result = mParser != null ? mParser.soapParser(body) : body;
            } catch (SoapException e) {
                error = e;
            }
            final Object finalResult = result;
            final SoapException finalError = error;
            main.post(() -> {
                if (mListener == null) {
                    return;
                }
                if (finalError == null) {
                    mListener.onRequestCompleted(finalResult, methodName);
                } else {
                    mListener.onRequestFailed(finalError, methodName);
                }
            });
        });
    }

    public interface ParseSoapResponse {
        Object soapParser(SoapObject bodyIn);
    }

    public interface SoapRequestHandlerListener {
        void onRequestCompleted(Object result, String methodType);

        void onRequestFailed(SoapException ex, String methodType);
    }
}
