/*
 * Builds the app's OkHttp clients and Retrofit services, and rewrites calls in two interceptors.
 * The request interceptor runs first: it waits for the shared permit, swaps in the saved auth
 * token and normalizes JSON bodies. Inside it, DecryptionInterceptor refreshes the token once on
 * status 423 and rebuilds successful bodies as JSON. The request interceptor then adds the
 * requestId header to the response and releases the permit. Separate helpers turn form strings
 * into JSON and, once the session is unauthorized, clear saved credentials and broadcast an event.
 */
package com.beltevio.android.csmsrenewal.https;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.beltevio.android.csmsrenewal.UIApplication;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.events.CommonEvent;
import com.beltevio.android.csmsrenewal.events.LocalEventBus;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings("All")
public class HttpBaseService {

    /**
     * Seconds; used for the connect and read timeouts and as the longest wait for the permit.
     */
    private static final long CONNECT_TIMEOUT = 30;
    /**
     * A single permit shared by every client built here, so while it is held, other calls wait in
     * the request interceptor.
     */
    private static final Semaphore requestSemaphore = new Semaphore(1);
    public enum TYPE { GET, POST, PUT, DELETE, UPDATE }
    private static OkHttpClient httpClient = null;
    /**
     * Added before DecryptionInterceptor, so its chain.proceed returns a response that interceptor
     * has already rewritten.
     */
    private static Interceptor httpRequestInterceptor = chain -> {
        Request request = chain.request();
        Response response = null;
        String requestId = "";
        try {
            requestSemaphore.tryAcquire(CONNECT_TIMEOUT, TimeUnit.SECONDS);
            Request.Builder builder = request.newBuilder();

            // Kept so the same id can be copied onto the response, even if a later step fails.
            requestId = request.header("requestId");

            // Only requests already carrying an authToken header get it replaced with the
            // currently saved token.
            if(request.header("authToken") != null){
                SharedPreferencesControl spc = SharedPreferencesControl.shared();
                spc.init(UIApplication.applicationContext());
                builder.header("authToken", spc.getPreferences("SPC_MEMBER_AUTHTOKEN"));
            }

            // Methods other than get, put, post and delete pass through unchanged.
            String method = chain.request().method().toLowerCase();

            RequestBody body;
            String stringBuffer = "";

            switch (method) {
                case "get": {
                    MPSLog.d("----- GET -----");
                    request = builder.get().build();

                    break;
                }
                case "put":
                case "post":
                case "delete": {
                    // Strips one outer pair of quotes and unescapes inner ones, so the quoted
                    // string "{\"a\":1}" becomes {"a":1}.
                    stringBuffer = toString(request.body()).replaceAll("^\"|\"$", "").replace("\\\"", "\"");
                    body = request.body();

                    try {
                        // Multipart bodies are kept as they are; anything else is reparsed as a
                        // JSON object or array and resent as UTF-8 JSON.
                        if (!"multipart".equals(request.body().contentType().type())) {
                            stringBuffer = getJsonString(stringBuffer);
                            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), stringBuffer);
                        }
                    } catch (JSONException | NullPointerException e) {
                        // Invalid JSON, or a body without a content type, ends up as {}.
                        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
                    }

                    if (method.equals("post")) {
                        request = builder.post(body).build();
                    }
                    else if (method.equals("put")) {
                        request = builder.put(body).build();
                    }
                    else if (method.equals("delete")) {
                        request = builder.delete(body).build();
                    }

                    break;
                }
            }

        } catch (Exception e) {
            // Failures while rewriting are only logged; the finally block still sends the request
            // built so far, or the original one.
            MPSLog.e(e.toString());
        } finally {
            try {
                response = chain.proceed(request)
                        .newBuilder()
                        .addHeader(
                                "requestId", requestId
                        )
                        .build();
            } finally {
                // Released in its own finally so the permit is returned even when chain.proceed
                // throws.
                requestSemaphore.release();
            }
        }

        return response;
    };

    /**
     * On status 423 it refreshes the token and retries once; for any 2xx response it replaces the
     * body with a JSON body made from the text it read.
     */
    public static class DecryptionInterceptor implements Interceptor {

        @NonNull
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);

            String requestId = request.header("requestId");


            // If the retried call also returns 423, that response is passed on without a second
            // refresh.
            if (response.code() == 423) {
                // 토큰 만료
                response = refreshAuthToken(request, response, chain);
            }
            if (response.isSuccessful()) {
                // string() consumes the body, which is why a new body is built below.
                String chainString = response.body().string();
                MPSLog.d("Header ----->" + response.headers().toString());
                try {
                    chainString.toLowerCase().contains("<p>");
                    MPSLog.d("응답 JSON -----> " + chainString);
                    // Wraps bodies that mention MobileSeq, so [{"MobileSeq":1}] becomes
                    // {"data":[{"MobileSeq":1}]}.
                    if (chainString.contains("MobileSeq")) {
                        chainString = "{\"data\":" + chainString + "}";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Response.Builder builder = response.newBuilder();
                // The body text also becomes the response message.
                builder.message(chainString);
                builder.body(ResponseBody.create(MediaType.parse("application/json"), chainString));
                response = builder.build();
            }

            return response;
        }
        /**
         * Posts {} to the refresh endpoint, saves the returned token and replays the original
         * request with it; any failure is logged and the original 423 response is returned.
         */
        private Response refreshAuthToken(Request request, Response response, Chain chain) {
            try {
                Context app = UIApplication.applicationContext();
                Map<String, String> originalHeadersMap = Http.headers(
                        app, System.currentTimeMillis(), true,
                        Http.getHeader(app, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)
                );

                // 토큰 리프레쉬 요청 헤더 및 리퀘스트 바디 설정
                Headers.Builder newHeadersBuilder = new Headers.Builder();
                for (String key : originalHeadersMap.keySet()) {
                    newHeadersBuilder.add(key, originalHeadersMap.get(key));
                }
                RequestBody body = null;
                MediaType refreshMediaType = MediaType.parse("application/json; charset=utf-8");
                String refreshUrl = "{host}/api/v1/auth/refresh".replace("{host}", BaseConstants.API_HOST);

                body = RequestBody.create(refreshMediaType, "{}");
                Request refreshRequest = new Request.Builder()
                        .url(refreshUrl)
                        .headers(newHeadersBuilder.build())
                        .post(body)
                        .build();

                // A plain client without interceptors, so the refresh does not wait for the permit
                // the outer call already holds.
                Call refreshCall = new OkHttpClient().newCall(refreshRequest);

                Response refreshResponse = FirebasePerfOkHttpClient.execute(refreshCall);
                // Only exactly 200 counts as success; any other status becomes a SecurityException
                // that is caught below.
                if (HttpURLConnection.HTTP_OK == refreshResponse.code()) {
                    String chainString = refreshResponse.body().string();
                    JSONObject jsonResponse = new JSONObject(chainString);
                    String authToken = CommonUtils.getJsonValue(jsonResponse.getJSONObject("body"), "authToken", "");
                    SharedPreferencesControl spc = SharedPreferencesControl.shared();
                    spc.init(UIApplication.applicationContext());
                    // Saved before the retry so later requests pick it up in the request
                    // interceptor.
                    spc.savePreferences("SPC_MEMBER_AUTHTOKEN", authToken);
                    // 재요청
                    Request newRequest = request.newBuilder()
                            .header("authToken", spc.getPreferences("SPC_MEMBER_AUTHTOKEN"))
                            .build();
                    // The retry's response returns to intercept and goes through the same body
                    // rewriting.
                    return chain.proceed(newRequest);
                }else{
                    throw new SecurityException("토큰 리프레쉬 실패");
                }
            } catch (IOException | JSONException | NullPointerException | SecurityException e) {
                MPSLog.e(e.toString());
            }
            return response;
        }

    }

    /**
     * The logging interceptor is a network interceptor, so it logs the request after the
     * application interceptors have rewritten it and the response before they do.
     */
    private static OkHttpClient createOkhttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // The pool keeps at most one idle connection, for up to 30 minutes.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(1, 30, TimeUnit.MINUTES))
                .addNetworkInterceptor(loggingInterceptor)
                .addInterceptor(httpRequestInterceptor)
                .addInterceptor(new DecryptionInterceptor());

        return httpClient.build();
    }
    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = createOkhttpClient();
        }
        return httpClient;
    }

    /**
     * Each call builds a new client with its own pool; only the static interceptor and its permit
     * are shared with getHttpClient's client.
     */
    public static <T> T retrofit(Class<T> cls, TYPE type) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = createOkhttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseConstants.API_HOST)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // callbacks on the main thread, as Retrofit delivers them on Android; off Android
                // its default is the network thread
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();

        return retrofit.create(cls);
    }

    /**
     * Tries an object, then an array; reserializing compacts spacing, so { "a" : 1 } becomes
     * {"a":1}. Throws JSONException when neither parses.
     */
    private static String getJsonString(String string) throws JSONException {
        String jsonString = "";

        try {
            JSONObject json = new JSONObject(string);
            jsonString = json.toString();
        } catch (JSONException jse0) {
            try {
                JSONArray arr = new JSONArray(string);
                jsonString = arr.toString();
            } catch (JSONException jse1) {
                throw jse1;
            }
        }

        return jsonString;
    }

    /**
     * A null body or a write failure gives an empty string.
     */
    public static String toString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if(request != null) {
                request.writeTo(buffer); return buffer.readUtf8();
            } return "";
        } catch (final IOException e) { return ""; }
    }

    /**
     * Converts a form string to JSON text with string values, so a=1&b= becomes
     * {"a":"1","b":null}; blank input gives an empty string.
     */
    public static String getJsonStringParameter(String params) {
        if (params == null || params.trim().length() <= 0) { return ""; }

        params = params.replaceAll("^\"|\"$", "").replace("\\\"", "\"");
        String[] temps = params.split("&");

        String json = "";
        if (temps.length <= 0) return json;

        JSONObject job = new JSONObject();

        MPSLog.d("-----> json params: " + params);

        for (String param : temps) {
            final int index = param.indexOf("=");
            final int offset = index + 1;

            try {
                Object matchedValue = param.substring(offset).length() == 0 ? JSONObject.NULL : param.substring(offset);
                // Empty pieces, as between &&, are skipped; a repeated key keeps its last value.
                if (param.length() > 0) {
                    job.put(param.substring(0, index), matchedValue);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // One JSON error abandons the whole conversion and returns an empty string.
                return json;
            }
        }
        return job.toString();
    }

    public static void sendUnauthorizedEvent(String tr_cd) {
        MPSLog.d("sendUnauthorizedEvent() :: message : " + tr_cd);
        SharedPreferencesControl spc = SharedPreferencesControl.shared();
        // Returns when no member id is saved, so a repeat call after the clearing below sends no
        // second event.
        if (spc.getPreferences("SPC_MEMBER_ID", "").isEmpty()) return;

        spc.savePreferences("SPC_MEMBER_AUTHTOKEN", "");
        spc.savePreferences("SPC_MEMBER_ID", "");
        spc.savePreferences("SPC_MEMBER_PASSWORD", "");
        spc.savePreferences("SPC_MEMBER_AUTOLOGIN", false);

        CommonEvent event = new CommonEvent();
        event.setData("EVENT_UNAUTHORIZED");

        // Passing null works only if the bus was created earlier with a real context.
        LocalEventBus.getInstance(null).send(event);
    }
}
