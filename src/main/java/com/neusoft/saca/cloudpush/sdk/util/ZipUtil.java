/*
 * Two ways of unpacking. decompress turns a channel frame carrying Base64 gzip data into UTF-8
 * text in memory, and upZipFile extracts an archive entry by entry under a directory. Both stream
 * through copy's 8 KB buffer.
 */
package com.neusoft.saca.cloudpush.sdk.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

	private static final String ZIP_HEADER = "ZIP:";

	/** A channel frame "ZIP:&lt;base64 of the gzipped message&gt;" to the message text. */
	public static String decompress(String frame) throws IOException {
		// Takes everything after the first "ZIP:", trimmed, so "ZIP:abc\n" gives "abc". When the
		// header is absent, indexOf gives -1 and the substring starts at index 3.
		String data = frame.substring(frame.indexOf(ZIP_HEADER) + ZIP_HEADER.length()).trim();
		InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		in.close();
		// Decodes only after the whole stream is gathered, so multibyte characters split across
		// buffer reads stay whole.
		return out.toString("UTF-8");
	}

	/** Whether a (maybe not yet downloaded) file is a zip archive, by its name. */
	public static boolean isZipFile(String path) {
		// Goes by the name only, ignoring case: "A.ZIP" gives true and null gives false.
		return path != null && path.toLowerCase().endsWith(".zip");
	}

	/** Unpacks a zip archive into destDir; false when it cannot. */
	public static boolean upZipFile(File zipFile, String destDir) {
		ZipInputStream in = null;
		try {
			in = new ZipInputStream(new FileInputStream(zipFile));
			// getNextEntry positions the stream at that entry's data, so copy reads just that
			// entry until it returns -1.
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				File file = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Creates the parent directories because an entry's folders may not appear as
				// entries before it.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				copy(in, out);
				// Each file is closed before the next entry is read.
				out.close();
			}
			return true;
		} catch (IOException e) {
			// Any IO failure returns false; files already extracted stay on disk.
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		// read returns -1 at the end and may fill less than the buffer, so only n bytes are
		// written each time.
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
	}
}
