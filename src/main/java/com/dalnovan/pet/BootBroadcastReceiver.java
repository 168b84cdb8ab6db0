/*
 * Starts GameService whenever any broadcast reaches this receiver, without checking the intent's
 * action, so the service can run while no activity is open.
 */
package com.dalnovan.pet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent )
	{
		Intent i = new Intent(context, GameService.class);  
		context.startService(i);
	}
}
