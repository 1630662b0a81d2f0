package com.neusoft.saca.cloudpush.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtils {

	/** The content:// address under which other apps may read one of the SDK's files (see the manifest's provider). */
	public static Uri getUri(Context context, File file) {
		return CloudPushFileProvider.getUriForFile(context, context.getPackageName() + ".cloudpush.fileprovider", file);
	}

	/** Opens a downloaded file in the app that views its type. */
	public static void openFile(File file, Context context) {
		String name = file.getName();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(getUri(context, file), type != null ? type : "*/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
