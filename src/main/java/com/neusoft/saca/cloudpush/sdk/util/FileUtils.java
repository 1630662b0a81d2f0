package com.neusoft.saca.cloudpush.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtils {

	/** Opens a downloaded file in the app that views its type. */
	public static void openFile(File file, Context context) {
		String name = file.getName();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
		context.startActivity(intent);
	}
}
