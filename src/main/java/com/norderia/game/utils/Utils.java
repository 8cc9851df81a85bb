/*
 * Small helpers that ask the package manager whether an app is installed, read a stream fully into
 * bytes, and turn bytes into UTF-8 text.
 */
package com.norderia.game.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Utils {

	// 检查是否安装了某个应用
	public static boolean checkHasInstallAPK(Context context, String packageName) {
		try {
			// Only a thrown NameNotFoundException counts as not installed; the returned info is
			// never looked at.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Reads until the end of the stream and closes it in the finally block, even when a read
	 * throws; the IOException still reaches the caller.
	 */
	public static byte[] getBytesByInputStream(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			// Each read gives up to 4096 bytes, or -1 at the end, and only the len bytes actually
			// read are copied.
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			is.close();
		}
		return out.toByteArray();
	}

	public static String getStringByBytes(byte[] bytes) {
		// Bytes that are not valid UTF-8 become replacement characters instead of throwing.
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
