/*
 * A started-only Android service that logs its create, start and destroy lifecycle steps and
 * otherwise leaves start handling to the Service base class.
 */
package com.torletra;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.SystemService;

@EService
public class IMServiceYB extends Service{
	private static final int count = 0;
	private static final String TAG="IMServiceYB";
	
	@SystemService
	NotificationManager notificationManager;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service runs only through startService.
		return null;
	}
	
	@Override
	public void onCreate() {
		Log.i(TAG,"IMService-->onCreate()");
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		Log.i(TAG,"IMService-->onDestroy()");
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// count is a constant 0, so this line always logs 0.
		Log.i(TAG,"IMService-->onStartCommand()  "+ count);
		return super.onStartCommand(intent, flags, startId);
	}
}
