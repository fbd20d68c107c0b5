/*
 * Starts MainActivity in a new task when the screen-on or boot-completed broadcast arrives, and
 * ignores any other action.
 */
package com.zenderia.screenlocklauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakeLockReceiver extends BroadcastReceiver
{	
	Intent intents;
	@Override
	public void onReceive(Context context, Intent intent)
	{
		//start the main activity when the screen turns on or the device boots
		if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			intents = new Intent(context, MainActivity.class);
			// The receiver's context is not an activity, so startActivity needs
			// FLAG_ACTIVITY_NEW_TASK to launch from it.
			intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intents);
		}
		else if(!intent.getAction().equals(Intent.ACTION_SCREEN_ON) && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			intents = new Intent(context, MainActivity.class);
			intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intents);
		}
		
	}
}
