package framework.androidapp.webservices.rest;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Stands in for the in-house helper library's REST call: gets the JSON answer (from
 * CallBackStandIn, no network), reads it into the result class with Jackson and tells the
 * listener on the main thread.
 */
public class RequestHandler implements Runnable {

    private final Request mRequest;
    private final RequestHandlerListener mListener;
    private final Class<?> mResultClass;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    RequestHandler(Request request, RequestHandlerListener listener, Class<?> resultClass) {
        mRequest = request;
        mListener = listener;
        mResultClass = resultClass;
    }

    @Override
    public void run() {
        try {
            final Object result = new ObjectMapper().readValue(CallBackStandIn.answer(mRequest), mResultClass);
            mMain.post(() -> mListener.onRequestCompleted(mRequest, result));
        } catch (final IOException e) {
            mMain.post(() -> mListener.onRequestFailed(mRequest, e));
        }
    }

    public interface RequestHandlerListener {
        void onRequestCompleted(Request request, Object result);

        void onRequestFailed(Request request, Exception e);
    }
}
