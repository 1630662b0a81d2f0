/*
 * Lays out SDK storage under a "/neusoft/cloudpush/" folder, with "data/<dataName>/<type>/"
 * folders per message type plus shared "log" and "sdk" folders. The storage root is chosen once,
 * either external storage or else the app files dir, and cached in a static field that the other
 * getters read. The File getters use that field as is, while the string getters fill in external
 * storage when it is unset, so call order affects the result. getWebIndexFile locates an
 * index.html inside a web folder.
 */
package com.neusoft.saca.cloudpush.sdk.util;

import android.content.Context;
import android.os.Environment;

import com.neusoft.saca.cloudpush.sdk.message.MessageType;

import java.io.File;
import java.io.FilenameFilter;

public class PathUtil {
	private static File storageDir = null;

	private static final String BASE_CLOUDPUSH_PATH = "/neusoft/cloudpush/";
	private static final String imagePathName = "/image/";
	private static final String audioPathName = "/audio/";
	private static final String videoPathName = "/video/";
	private static final String filePathName = "/file/";
	private static final String messagePathName = "/message/";
	private static final String webPathName = "/web/";
	private static final String netdiskDownloadPathName = "/netdisk/";
	private static final String meetingPathName = "/meeting/";

	public static void initDirs(String dataName, Context context) {
		initPath(MessageType.AUDIO, dataName, context);
		initPath(MessageType.IMAGE, dataName, context);
		initPath(MessageType.TXT, dataName, context);
		initPath(MessageType.VIDEO, dataName, context);
		initPath(MessageType.FILE, dataName, context);
		initPath(MessageType.WEBLINK, dataName, context);
		// The log folder sits directly under the base path, shared by all data names.
		File f = new File(getStorageDir(context), BASE_CLOUDPUSH_PATH + "log"
				+ File.separator);
		if (!f.exists()) {
			f.mkdirs();
		}
	}

	private static String sdkPathDir = "";

	public static String getSdkRootPath(Context context) {
		if (!StringUtil.isEmpty(sdkPathDir)) {
			return sdkPathDir;
		} else {
			File f = new File(getStorageDir(context), BASE_CLOUDPUSH_PATH
					+ "sdk" + File.separator);
			if (!f.exists()) {
				f.mkdirs();
			}
			sdkPathDir = f.getAbsolutePath();
			// lastIndexOf never reaches length, so any path longer than one character gets "/"
			// appended: ".../cloudpush/sdk" becomes ".../cloudpush/sdk/".
			if (sdkPathDir.lastIndexOf("/") < sdkPathDir.length()
					&& sdkPathDir.length() > 1) {
				sdkPathDir = sdkPathDir + "/";
			}
			return sdkPathDir;
		}
	}

	/**
	 * Reads the cached root without initializing it; before initDirs or getSdkRootPath it is null,
	 * and the File then holds just the relative path.
	 */
	public static File getImagePath(String dataName) {
		String path = getLocalPathFile(MessageType.IMAGE, dataName);
		File f = new File(storageDir, path);
		return f;
	}

	public static File getAudioPath(String dataName) {
		String path = getLocalPathFile(MessageType.AUDIO, dataName);
		File f = new File(storageDir, path);
		return f;
	}

	public static File getFilePath(String dataName) {
		String path = getLocalPathFile(MessageType.FILE, dataName);
		File f = new File(storageDir, path);
		return f;
	}

	public static File getVideoPath(String dataName) {
		String path = getLocalPathFile(MessageType.VIDEO, dataName);
		File f = new File(storageDir, path);
		return f;
	}

	public static File getMessagePath(String dataName) {
		String path = getLocalPathFile(MessageType.TXT, dataName);
		File f = new File(storageDir, path);
		return f;
	}

	public File getWebPath(String dataName) {
		String path = getLocalPathFile(MessageType.WEBLINK, dataName);
		File f = new File(storageDir, path);
		return f;
	}

	// Remembers external storage when it exists, else the internal fallback, for the path getters.
	private static File getStorageDir(Context context) {
		// Once set, the root is never re-evaluated and later contexts are ignored.
		if (storageDir == null) {
			File externalDir = Environment.getExternalStorageDirectory();
			if (externalDir.exists()) {
				return storageDir = externalDir;
			}
			storageDir = context.getFilesDir();
		}
		return storageDir;
	}

	private static File initPath(MessageType msgType, String dataName,
			Context context) {
		String path = getLocalPathFile(msgType, dataName);
		File f = new File(getStorageDir(context), path);
		if (!f.exists()) {
			f.mkdirs();
		}
		return f;
	}

	public static File getTempPath(File file) {
		File f = new File(file.getAbsoluteFile() + ".tmp");
		return f;
	}

	/**
	 * Example: IMAGE with "u1" gives "/neusoft/cloudpush/data/u1/image/". COMMAND, NOTIFICATION,
	 * USERDEF, CONFIRM and LOCATION share the image folder.
	 */
	private static String getLocalPathFile(MessageType msgType, String soName) {
		String pathName = messagePathName;
		switch (msgType) {
		case TXT:
			pathName = messagePathName;
			break;
		case IMAGE:
			pathName = imagePathName;
			break;
		case AUDIO:
			pathName = audioPathName;
			break;
		case VIDEO:
			pathName = videoPathName;
			break;
		case FILE:
			pathName = filePathName;
			break;
		case WEBLINK:
			pathName = webPathName;
			break;
		case COMMAND:
			pathName = imagePathName;
			break;
		case NOTIFICATION:
			pathName = imagePathName;
			break;
		case USERDEF:
			pathName = imagePathName;
			break;
		case CONFIRM:
			pathName = imagePathName;
			break;
		case LOCATION:
			pathName = imagePathName;
			break;
		default:
			break;
		}
		return BASE_CLOUDPUSH_PATH + "data" + File.separator + soName
				+ pathName;
	}

	public static String getLocalPathFile(MessageType msgType, String soName,
			long sn, String name) {
		String path = getLocalPathFile(msgType, soName);
		// Only the last path segment of name is kept: sn 7 and "a/b/pic.jpg" give ".../7-pic.jpg".
		if (name.contains("/")) {
			path += String.valueOf(sn) + "-"
					+ name.substring(name.lastIndexOf("/") + 1);
		} else {
			path += String.valueOf(sn) + "-" + name;
		}
		// This fallback skips the exists check and the files-dir choice of getStorageDir, and it
		// fills the shared cache, so a later getStorageDir returns external storage.
		if (storageDir == null) {
			storageDir = Environment.getExternalStorageDirectory();
		}
		File f = new File(storageDir, path);
		return f.getAbsolutePath();
	}

	public static String getLocalPathFileWeb(String soName, long sn) {
		String path = getLocalPathFile(MessageType.WEBLINK, soName);
		path += String.valueOf(sn);
		if (storageDir == null) {
			storageDir = Environment.getExternalStorageDirectory();
		}
		File f = new File(storageDir, path);
		return getWebIndexFile(f.getAbsolutePath());
	}

	/**
	 * Returns path/index.html if it exists; otherwise it searches only the direct subdirectories
	 * and takes the first match in listFiles order. When nothing is found, or path is missing, it
	 * still returns path/index.html.
	 */
	public static String getWebIndexFile(String path) {
		File f = new File(path);
		File index = new File(f, WEB_INDEX_FILE);
		if (f.exists()) {
			if (index.exists()) {
				return index.getAbsolutePath();
			} else {
				for (File ihfile : f.listFiles()) {
					if (ihfile.isDirectory()) {
						File[] indexFile = ihfile
								.listFiles(new PathUtil().new IndexFilter());
						if (indexFile.length > 0) {
							index = indexFile[0];
							break;
						}
					}
				}
			}
		}
		return index.getAbsolutePath();
	}

	class IndexFilter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String filename) {
			return WEB_INDEX_FILE.equals(filename);
		}
	}

	public static String getLocalPathFileVideoThn(String soName, long sn) {
		String path = getLocalPathFile(MessageType.VIDEO, soName);
		// The thumbnail name is "<sn>.png" in the video folder; nothing is created on disk.
		path += String.valueOf(sn) + ".png";
		if (storageDir == null) {
			storageDir = Environment.getExternalStorageDirectory();
		}
		File f = new File(storageDir, path);
		return f.getAbsolutePath();
	}

	private static final String WEB_INDEX_FILE = "index.html";
}
