/*
 * Retrofit callback that turns HTTP outcomes into app-wide events. On any response it first tells
 * the listener the call is finished. For a non-200 status it then posts an unauthorized event, if
 * the request carried an authToken header and the status is 401 or 403, or otherwise posts
 * EVENT_HTTP_RESPONSE_FAIL with the type, code and status. For every response it also parses the
 * pointInfo header and posts the result as EVENT_NEWPOINTS.
 */
package com.beltevio.android.csmsrenewal.callbacks;

import android.content.Context;

import com.beltevio.android.csmsrenewal.events.CommonEvent;
import com.beltevio.android.csmsrenewal.events.LocalEventBus;
import com.beltevio.android.csmsrenewal.https.HttpBaseService;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpCallback<T> implements Callback<T> {
    public CommandListener listener;
    public String type;
    public String code;
    public Context context;
    private ArrayList<Integer> handledResponseCode = new ArrayList();

    /**
     * Null arguments are skipped, which leaves the matching field at its default of null.
     */
    public HttpCallback(CommandListener listener, String type, String code, Context context) {
        if (listener != null) {
            this.listener = listener;
        }
        if (type != null) {
            this.type = type;
        }
        if (code != null) {
            this.code = code;
        }
        if (context != null) {
            this.context = context;
        }
    }

    private void addResponseCode(int addCode) {
        if (handledResponseCode == null) handledResponseCode = new ArrayList<Integer>();
        handledResponseCode.add(new Integer(addCode));
    }

    /**
     * Adds the target code to handledResponseCode on every call, so the list grows with each
     * check, then reports whether the two codes are equal.
     */
    protected boolean checkResponseCode(int source, int target) {
        addResponseCode(target);
        if (source == target) return true;
        return false;
    }

    private boolean checkHandledCode(int code) {
        try {
            for (int c : handledResponseCode) {
                MPSLog.d("----------> handled code: " + c + " -----> response code: " + code);
                if (c == code) return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        MPSLog.d("🥎 onResponse -----> " + response.code());
        if (listener != null) {
            listener.onFinish();
        }

        if (!checkResponseCode(response.code(), 200)) {
            String authToken = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_AUTHTOKEN", "");
            String headerToken = response.raw().request().header("authToken");
            // This is true at first only if the request had an authToken header, and it stays true
            // only if the status is also 401 or 403. Because of short-circuiting, a 401 means 403
            // is never checked or recorded.
            boolean isUnauthorized = headerToken != null ? true : false;
            if ((checkResponseCode(response.code(), 401) || checkResponseCode(response.code(), 403)) && isUnauthorized) {
                isUnauthorized = true;
            } else {
                isUnauthorized = false;
            }
            MPSLog.d("🥎 onResponse -----> authToken: " + authToken + ", isUnauthorized: " + isUnauthorized);
            if (isUnauthorized) {
                //공통화면 블럭킹
                HttpBaseService.sendUnauthorizedEvent("Unauthorized");
            } else {
                //UI에콜백 호출
                callbackResponseFail(type, code, String.valueOf(response.code()));
            }
        }
        try {
            // Runs for every response, 200 or not, and any exception here is logged instead of
            // being passed on.
            validateNewPoint(response.headers().get("pointInfo"));
        } catch (Exception e) {
            MPSLog.e(e.toString());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        MPSLog.d("🥎 onFailure -----> ");
        // Without a listener, neither onFinish nor the fail event is sent. Status 0 marks a call
        // that got no HTTP response.
        if (listener != null) {
            listener.onFinish();
            callbackResponseFail(type, code, String.valueOf(0));
        }
    }

    public static void validateNewPoint(String header) {
        if (header != null) {
            MPSLog.d("pointInfo: " + header);
            Map<String, Object> map = new HashMap<>();
            try {
                // Entries are split on commas, the fields in an entry on semicolons, and each
                // field into key and value on a slash. All entries share one map, so later keys
                // overwrite earlier ones. For "pointCd/7;x/1,pointCd/4704;x/2,pointCd/9;x/3" the
                // loop stops after the second entry, and the map ends as pointCd=4704, x=2.
                String[] pointList = header.split(",");
                for (String point : pointList) {
                    String[] keyVal = point.split(";");
                    for (String s : keyVal) {
                        String[] param = s.split("/");
                        map.put(param[0], param[1]);
                    }
                    if (map.get("pointCd").equals("4704")) {
                        break;
                    }
                }
            } catch (Exception e) {
                // A field with no slash, or an entry read before any entry has set pointCd, throws
                // inside the loop. The map filled so far is still posted below.
                MPSLog.e(e.toString());
            }
            callNewPointStatus(map);
        }
    }

    public static void callNewPointStatus(Map<String, Object> map) {
        CommonEvent commonEvent = new CommonEvent();
        commonEvent.setData("EVENT_NEWPOINTS");
        commonEvent.setPayload(map);
        LocalEventBus.getInstance(null).send(commonEvent);
    }

    public static void callbackResponseFail(String type, String code, String statusCode) { // statusCode=0 실패
        MPSLog.d("🥎 callbackResponseFail type : " + type + " code : " + code + " statusCode : " + statusCode);

        Map<String, Object> map = new HashMap<>();

        map.put("type", type);
        map.put("code", code);
        map.put("status", statusCode);

        CommonEvent commonEvent = new CommonEvent();
        commonEvent.setData("EVENT_HTTP_RESPONSE_FAIL");
        commonEvent.setPayload(map);
        LocalEventBus.getInstance(null).send(commonEvent);
    }
}
