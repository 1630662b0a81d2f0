package com.neusoft.saca.cloudpush.sdk.util;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the host app's package, so the SDK needs no R of its own.
 */
public class MResource {

	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
