package framework.androidapp.webservices.rest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the in-house helper library's REST entry point: runs requests off the main
 * thread.
 */
public class WebServiceFactory {

    private static final WebServiceFactory INSTANCE = new WebServiceFactory();

    private final ExecutorService mWorker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "WebServiceFactory");
        thread.setDaemon(true);
        return thread;
    });

    public static WebServiceFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once; the listener hears of the result, read into resultClass, on the main thread.
     */
    public void executeRequest(Request request, RequestHandler.RequestHandlerListener listener, Class<?> resultClass) {
        mWorker.execute(new RequestHandler(request, listener, resultClass));
    }
}
