/*
 * Reads package metadata and signing certificates from an APK file on disk. getArchiveInfo goes
 * through the public PackageManager call. getSignature relies on getPackageInfoByReflection, which
 * drives the platform's hidden PackageParser class step by step. Both return null instead of
 * throwing when anything fails.
 */
package com.du.gamesearch.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class PackageUtils {

	/** Parses an archive through the hidden PackageParser API, collecting certificates when requested. */
	private static PackageInfo getPackageInfoByReflection(String apkPath,
			int flags) {
		try {
			Class parserClass = Class.forName("android.content.pm.PackageParser");

			Class packageClass = null;
			// The nested Package type is found by comparing class names, because the method
			// lookups that follow need it as a parameter type.
			for (Class declaredClass : parserClass.getDeclaredClasses()) {
				if (declaredClass.getName().compareTo(
						"android.content.pm.PackageParser$Package") != 0)
					continue;
				packageClass = declaredClass;
				break;
			}
			// Every member is looked up by exact name and parameter types before any call. Where
			// the platform's signatures differ, the lookup throws, the catch logs it and null is
			// returned.
			Constructor constructor = parserClass.getConstructor(new Class[] { String.class });
			Method parsePackageMethod = parserClass.getDeclaredMethod("parsePackage",
					new Class[] { File.class, String.class,
							DisplayMetrics.class, Integer.TYPE });
			Method collectCertificatesMethod = parserClass.getDeclaredMethod(
					"collectCertificates", new Class[] { packageClass,
							Integer.TYPE });
			Method generatePackageInfoMethod = parserClass.getDeclaredMethod(
					"generatePackageInfo", new Class[] { packageClass,
							int[].class, Integer.TYPE, Long.TYPE, Long.TYPE });

			constructor.setAccessible(true);
			parsePackageMethod.setAccessible(true);
			collectCertificatesMethod.setAccessible(true);
			generatePackageInfoMethod.setAccessible(true);

			Object parser = constructor.newInstance(new Object[] { apkPath });
			DisplayMetrics metrics = new DisplayMetrics();
			metrics.setToDefaults();
			Object parsedPackage = parsePackageMethod.invoke(parser, new Object[] {
					new File(apkPath), apkPath, metrics, Integer.valueOf(0) });
			if (parsedPackage == null)
				return null;
			// Certificates are collected only when flags include GET_SIGNATURES; otherwise the
			// returned PackageInfo carries none.
			if ((flags & PackageManager.GET_SIGNATURES) != 0)
				collectCertificatesMethod.invoke(parser, new Object[] { parsedPackage,
						Integer.valueOf(0) });
			// Invoked with a null receiver, so generatePackageInfo is called as a static method.
			// The int[] argument is null and both long arguments are 0.
			return (PackageInfo) generatePackageInfoMethod.invoke(null,
					new Object[] { parsedPackage, null, Integer.valueOf(flags),
							Integer.valueOf(0), Integer.valueOf(0) });
		} catch (Exception e) {
			Log.e("Signature Monitor",
					"android.content.pm.PackageParser reflection failed: "
							+ e.toString());
		}
		return null;
	}

	public static PackageInfo getArchiveInfo(String apkPath,
			Context context) {
		try {
			PackageManager packageManager = context
					.getPackageManager();
			int sdkInt = Build.VERSION.SDK_INT;
			// Below API level 9, the literal flag 1 is passed instead of GET_SIGNATURES.
			PackageInfo info = sdkInt < 9 ? packageManager
					.getPackageArchiveInfo(apkPath, 1)
					: packageManager.getPackageArchiveInfo(apkPath,
							PackageManager.GET_SIGNATURES);
			return info;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getSignature(Context context, String apkPath) {
      // Uses the reflective parser rather than getArchiveInfo. Returns the first certificate's
      // string form, or null if parsing failed or the package has no signatures.
      PackageInfo info = getPackageInfoByReflection(apkPath,PackageManager.GET_SIGNATURES);
		if ((info != null)
				&& (info.signatures != null)
				&& (info.signatures.length > 0)) {
			return info.signatures[0].toString();
		} else {
			return null;
		}
	}

}
