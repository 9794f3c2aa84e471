package o;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zentevio.net.NetworkCallback;
import com.zentevio.net.ServerEnvironment;
import com.zentevio.util.AppSettings;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * A call of one of the NAPI interfaces (NapiAuthorizedApi, NapiMetadataServerApi,
 * NapiOauthServerApi) that hasn't run yet: execute() runs it on the calling thread, enqueue()
 * in the background with the answer on the main thread. {@link #create} builds an interface's
 * calls on Retrofit for the server that the environment setting names.
 */
public class ApiCall<T> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ApiCall");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Callable<T> call;

    public ApiCall(Callable<T> call) {
        this.call = call;
    }

    /** A call whose answer is known already. */
    public static <T> ApiCall<T> of(final T value) {
        return new ApiCall<>(() -> value);
    }

    /** Runs the call; a failed call throws its RetrofitError. */
    public T execute() throws Exception {
        return call.call();
    }

    public void enqueue(final NetworkCallback<? super T> callback) {
        EXECUTOR.execute(() -> {
            try {
                final T result = execute();
                MAIN.post(() -> callback.onSuccess(result));
            } catch (final Exception e) {
                MAIN.post(() -> callback.onError(e));
            }
        });
    }

    /**
     * The interface's calls at the NAPI server; each request carries the member's bearer token when
     * there is one.
     */
    public static <A> A create(Class<A> api) {
        RequestInterceptor interceptor = request -> {
            String token = AppSettings.getAuthToken();
            if (token != null) {
                request.addHeader("Authorization", "Bearer " + token);
            }
        };
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(ServerEnvironment.getNapiBaseUrl())
                .setRequestInterceptor(interceptor)
                .setConverter(new ApiCallConverter(new GsonConverter(new Gson())))
                .build();
        final A retrofit = adapter.create(api);
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(retrofit, args);
            }
            return new ApiCall<>(() -> run(method, retrofit, args));
        };
        return api.cast(Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, handler));
    }

    @SuppressWarnings("unchecked")
    private static Object run(Method method, Object retrofit, Object[] args) throws Exception {
        try {
            return ((ApiCall<Object>) method.invoke(retrofit, args)).execute();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof Exception ? (Exception) cause : new RuntimeException(cause);
        }
    }

    /** Reads an answer of type ApiCall<X> as X, wrapped in a call that is done already. */
    static class ApiCallConverter implements Converter {
        private final Converter gson;

        ApiCallConverter(Converter gson) {
            this.gson = gson;
        }

        @Override
        public Object fromBody(TypedInput body, Type type) throws ConversionException {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == ApiCall.class) {
                Type inner = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (inner == retrofit.client.Response.class || body == null || body.length() == 0) {
                    return of(null);
                }
                return of(gson.fromBody(body, inner));
            }
            return gson.fromBody(body, type);
        }

        @Override
        public TypedOutput toBody(Object object) {
            return gson.toBody(object);
        }
    }
}
