/*
 * Watches posted notifications and handles only those whose package name contains
 * "com.kakao.talk". The sender name comes from the ticker text or, if that is empty, from the
 * notification's content view read through reflection. The name is cleaned and cut to at most six
 * characters. It is sent to the band as a KakaoTalk alert only if the band is connected and the
 * member's SPC_BAND_KAKAO setting is true, which is the default. Removed notifications are
 * ignored.
 */
package com.beltevio.android.csmsrenewal.services;

import android.content.Intent;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.bravefen.device.dofit.core.DFManager;
import com.bravefen.device.dofit.enums.ANSCategoryCode;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class DoFitNotificationService extends NotificationListenerService
{

    @Override
	public void onNotificationPosted(StatusBarNotification sbn)
	{
		String pack = sbn.getPackageName().toString();

		MPSLog.d("onNotificationPosted .... " + pack);

		if (pack.contains("com.kakao.talk"))
		{
			// Ticker text is preferred. getText may return null when no matching action is found,
			// or "" when there is no content view.
			String msg	= TextUtils.isEmpty(sbn.getNotification().tickerText) ? getText(sbn) : sbn.getNotification().tickerText.toString();

			if(msg == null) return ;

			try
			{
				// The name is the text before the first colon, and the whole message is used when
				// there is no colon. For example, "Kim : hi" gives "Kim".
				String[] kakaoUser	= msg.split("\\:");
				String extractUserName	= kakaoUser[0].trim();

				// Any character not in the class, such as punctuation or emoji, becomes a space,
				// and runs of two or more whitespace characters collapse to one. For example,
				// "Kim!!Lee" becomes "Kim Lee".
				extractUserName = extractUserName.replaceAll("[^가-힣xfe0-9a-zA-Z\\s]", " ").replaceAll("\\s{2,}", " ");

				/* 유저명이 6자를 넘으면 6자로 자르고, 비어 있으면 무시 */
				if(extractUserName.length() > 6) extractUserName = extractUserName.substring(0, 6);
				else if( extractUserName.length() < 1 ) return ;

				DFManager bandManager = DFManager.getInstance();

				// The connection is checked before the preferences are touched, so a disconnected
				// band ends the work early.
				if (!bandManager.isConnected()) return;

				SharedPreferencesControl sharedPreferencesControl = SharedPreferencesControl.shared();
				sharedPreferencesControl.init(getApplicationContext());

				// The per-member toggle defaults to true, so the alert is sent unless the member
				// has turned it off.
				if(! DataShareUtils.getSpcMemberUniqueBoolValue("SPC_BAND_KAKAO",true)) {
					return;
				}

				MPSLog.d("msg: " + extractUserName);
				bandManager.writeAlertNotification(ANSCategoryCode.KAKAOTALK, extractUserName);
			} catch (Exception e) {
				MPSLog.e("[DoFitNotificationService] "+ e.toString());
			}
		}
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn)
    {
    }


    /**
     * Reads the private mActions list of the notification's RemoteViews through reflection. For
     * each action it takes the fields named "value" and "type" and keeps the value of any action
     * whose type is 10. Any exception is printed, and the result found so far is returned.
     */
    private String getText(StatusBarNotification sbn)
    {
        String result = null;
        try
        {
            RemoteViews views = sbn.getNotification().contentView;

            if(views == null) return "";

            Class secretClass = views.getClass();


            Field[] outerFieldsArray = secretClass.getDeclaredFields();

            for (int i = 0; i < outerFieldsArray.length; i++)
            {
                if (!outerFieldsArray[i].getName().equals("mActions"))
                    continue;

                outerFieldsArray[i].setAccessible(true);

                @SuppressWarnings("unchecked")
                ArrayList<Object> actions = (ArrayList<Object>) outerFieldsArray[i].get(views);

                for (Object innerField : actions) {

                    Object value = null;

                    Integer type = null;

                    Class action_class = innerField.getClass();

                    Field[] declaredFields = action_class.getDeclaredFields();

                    for (Field innerFields: declaredFields) {
                        innerFields.setAccessible(true);

                        if (innerFields.getName().equals("value")) {
                            value = innerFields.get(innerField);
                        } else if (innerFields.getName().equals("type")) {
                            type = innerFields.getInt(innerField);
                        }
                    }
                    // Each later match overwrites result, so the text of the last action with type
                    // 10 is the one returned.
                    if (type != null && type == 10) {
                        result = value.toString();
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Delegates to NotificationListenerService so that the system can bind the listener.
        return super.onBind(intent);
    }

    @Override
    public void onListenerConnected()
    {
        super.onListenerConnected();
    }
}
