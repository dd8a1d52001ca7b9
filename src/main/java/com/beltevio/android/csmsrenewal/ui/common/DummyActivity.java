/*
 * Acts as a pass-through for push notifications and shows no layout. It copies the menucode, title
 * and message extras, then looks at the base activity of the most recent running task. If that is
 * MainActivity, it forwards them there with ispush and pushtype "normal"; otherwise it forwards
 * them to SplashActivity so the app starts from the beginning. Either way it finishes at once.
 */
package com.beltevio.android.csmsrenewal.ui.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.SplashActivity;
import com.beltevio.android.csmsrenewal.ui.main.MainActivity;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

import java.util.List;

public class DummyActivity extends BaseActivity{

    private String menucode;
    private String title;
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is cleared before super.onCreate so the value is in place when the base class's
        // onCreate runs.
        START_ANIMATION = false;
        super.onCreate(savedInstanceState);
        MPSLog.d("-----> dummyActivity");

        // Without a "menucode" extra, all three fields stay null and are forwarded as null extras.
        if(this.getIntent().hasExtra("menucode")) {
            MPSLog.d("-----> dummyActivity - push");
            menucode = this.getIntent().getStringExtra("menucode");
            title = this.getIntent().getStringExtra("title");
            message = this.getIntent().getStringExtra("message");
        }

        ActivityManager aManager = (ActivityManager)this.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Entry 0 is the most recently active task, and its root activity decides which screen
        // receives the push.
        List taskList = aManager.getRunningTasks(2);
        ComponentName componentName = null;
        if(taskList != null)
            componentName = ((ActivityManager.RunningTaskInfo)taskList.get(0)).baseActivity;
        String className = componentName !=null?componentName.getClassName() : "";

        if(className.equals(MainActivity.class.getName())){
            Intent intent = new Intent();
            intent.putExtra("ispush", true);
            intent.putExtra("pushtype", "normal");
            intent.putExtra("menucode", menucode);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            intent.setClass(getApplicationContext(), MainActivity.class);
            // If the target activity is already in the task, CLEAR_TOP removes the activities
            // above it so it receives this intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
        }else{
            Intent intent = new Intent();
            intent.putExtra("ispush", true);
            intent.putExtra("pushtype", "normal");
            intent.putExtra("menucode", menucode);
            intent.putExtra("title", title);
            intent.putExtra("message", message);
            intent.setClass(getApplicationContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
        }

        // This screen closes whichever branch ran.
        finish();
    }
}
