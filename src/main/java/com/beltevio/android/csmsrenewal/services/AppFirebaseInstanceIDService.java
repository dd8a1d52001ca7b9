package com.beltevio.android.csmsrenewal.services;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

/**
 * Receives refreshed push tokens; the new token is only written to the log and not sent anywhere.
 */
public class AppFirebaseInstanceIDService extends FirebaseMessagingService
{
	public void onTokenRefresh() {

		/* Get updated InstanceID token.	*/
		String refreshedToken	= FirebaseInstanceId.getInstance().getToken();

		/*	If you want to send message to the server.	*/
		sendRegistrationToServer(refreshedToken);
	}

	private void sendRegistrationToServer(String token)
	{
		MPSLog.d("sendRegistrationToServer : " + token);
	}
}
