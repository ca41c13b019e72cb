/*
 * Holds decoded path segments and string keys, and builds the app's storage directory paths from
 * them. Every interface constant is decoded once, when its interface is initialized. StoragePaths
 * first builds the paths under the external storage root. initStoragePaths can then move all of
 * them under the app's documents directory on Android 11 and later when all-files access is
 * missing. Code that reads the paths has to run after initStoragePaths to see the moved location.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;

public interface PathConstants {
	String dirPrefix = CipherStrings.decodeText("");
	String docsPath = CipherStrings.decodeText("");
	String appPath = CipherStrings.decodeText("");
	String cachePath = CipherStrings.decodeText("");
	/**
	 * All the storage paths below join their segments with this separator.
	 */
	String separator = ConstantsRoot.pathSeparator;

	interface StringKeysA {
		String stringKeyA01 = CipherStrings.decodeText("");
		String stringKeyA02 = CipherStrings.decodeText("");
		String stringKeyA03 = CipherStrings.decodeText("");
		String stringKeyA04 = CipherStrings.decodeText("");
		String stringKeyA05 = CipherStrings.decodeText("");
		String stringKeyA06 = CipherStrings.decodeText("");
		String stringKeyA07 = CipherStrings.decodeText("");
		String stringKeyA08 = CipherStrings.decodeText("");
		String stringKeyA09 = CipherStrings.decodeText("");
		String stringKeyA10 = CipherStrings.decodeText("");
		String stringKeyA11 = CipherStrings.decodeText("");
		String stringKeyA12 = CipherStrings.decodeText("");
		String stringKeyA13 = CipherStrings.decodeText("");
		String stringKeyA14 = CipherStrings.decodeText("");
		String stringKeyA15 = CipherStrings.decodeText("");
		String stringKeyA16 = CipherStrings.decodeText("");
		String stringKeyA17 = CipherStrings.decodeText("");
		String stringKeyA18 = CipherStrings.decodeText("");
		String stringKeyA19 = CipherStrings.decodeText("");
		String stringKeyA20 = CipherStrings.decodeText("");
		String stringKeyA21 = CipherStrings.decodeText("");
		String stringKeyA22 = CipherStrings.decodeText("");
		String stringKeyA23 = CipherStrings.decodeText("");
		String stringKeyA24 = CipherStrings.decodeText("");
		String stringKeyA25 = CipherStrings.decodeText("");
		String stringKeyA26 = CipherStrings.decodeText("");
		String stringKeyA27 = CipherStrings.decodeText("");
		String stringKeyA28 = CipherStrings.decodeText("");
	}

	interface StringKeysB {
		String stringKeyB01 = CipherStrings.decodeText("");
		String stringKeyB02 = CipherStrings.decodeText("");
		String stringKeyB03 = CipherStrings.decodeText("");
		String stringKeyB04 = CipherStrings.decodeText("");
		String stringKeyB05 = CipherStrings.decodeText("");
		String stringKeyB06 = CipherStrings.decodeText("");
		String stringKeyB07 = CipherStrings.decodeText("");
		String stringKeyB08 = CipherStrings.decodeText("");
		String stringKeyB09 = CipherStrings.decodeText("");
		String stringKeyB10 = CipherStrings.decodeText("");
		String stringKeyB11 = CipherStrings.decodeText("");
	}

	/**
	 * As a class nested in an interface it is implicitly public and static; its path fields are
	 * mutable and shared across the whole process.
	 */
	class StoragePaths {
		/**
		 * Static fields initialize in textual order, so storageRoot is set before the static block
		 * below uses it.
		 */
		public static String storageRoot = Environment.getExternalStorageDirectory().getPath();
		public static String rootPath;
		public static String dataPath;
		public static String packagePath;
		/**
		 * This cachePath hides the outer interface's cachePath inside StoragePaths; the two are
		 * separate values.
		 */
		public static String cachePath;

		static {
			// rootPath must be built first because the other three paths extend it; with root R
			// and separator S, dataPath is R S segment S segment, and packagePath puts the package
			// name between rootPath's separator and its suffix.
			rootPath = storageRoot + separator + CipherStrings.decodeText("");
			dataPath = rootPath + separator + CipherStrings.decodeText("");
			packagePath = rootPath + separator + AppUtils.getAppPackageName() + CipherStrings.decodeText("");
			cachePath = rootPath + separator + CipherStrings.decodeText("");
		}

		/**
		 * Changes nothing unless all three conditions hold; in that case the root moves and every
		 * derived path must be rebuilt.
		 */
		@TargetApi(Build.VERSION_CODES.R)
		public static void initStoragePaths(Context context) {
			// Without all-files access on Android 11+, fall back to the app's documents directory
			if (context.getApplicationInfo().targetSdkVersion >= 30 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
					&& !Environment.isExternalStorageManager()) {
				// All four paths are recomputed in the same order as the static block, so none is
				// left pointing at the old root.
				storageRoot = FileUtils2.getExternalFilesDirOrInternal(context, Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
				rootPath = storageRoot + separator + CipherStrings.decodeText("");
				dataPath = rootPath + separator + CipherStrings.decodeText("");
				packagePath = rootPath + separator + AppUtils.getAppPackageName() + CipherStrings.decodeText("");
				cachePath = rootPath + separator + CipherStrings.decodeText("");
			}
		}
	}
}
