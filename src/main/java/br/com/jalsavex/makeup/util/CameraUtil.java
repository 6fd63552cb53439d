/*
 * Builds image/jpeg ACTION_SEND Intents, lists the apps that accept one, and shares either to one
 * package or through a chooser. It also names, places and announces saved JPEGs. A shared file
 * travels as a content Uri of AUTORIDADE that carries only the file's name, and FotoProvider
 * resolves that name inside getFinalPathFolder, so only files in that folder can be opened through
 * it.
 */
package br.com.jalsavex.makeup.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import br.com.jalsavex.makeup.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Onde as fotos sao salvas e como sao compartilhadas.
 */
public class CameraUtil {

	public static class InformacaoApp {
		public String appPackage;
	}

	/**
	 * The saved photos are handed to other apps as content Uris of FotoProvider.
	 */
	private static final String AUTORIDADE = "br.com.jalsavex.makeup.fotos";

	/**
	 * Queries with an Intent that has no stream, so every activity that takes image/jpeg sends is
	 * listed. The list is empty when there are none.
	 */
	public List<InformacaoApp> getAppsCompartilhar(Activity ac) {
		List<InformacaoApp> apps = new ArrayList<InformacaoApp>();
		for (ResolveInfo info : ac.getPackageManager().queryIntentActivities(intentJpeg(null), 0)) {
			InformacaoApp app = new InformacaoApp();
			app.appPackage = info.activityInfo.packageName;
			apps.add(app);
		}
		return apps;
	}

	public void shareByPackage(Activity ac, String appPackage, String fileName) {
		Intent intent = intentJpeg(fileName);
		// startActivity throws ActivityNotFoundException if this package has no matching activity.
		intent.setPackage(appPackage);
		ac.startActivity(intent);
	}

	public void shareJpeg(Activity ac, String fileName) {
		ac.startActivity(Intent.createChooser(intentJpeg(fileName), ac.getString(R.string.compartilhar)));
	}

	private Intent intentJpeg(String fileName) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		if (fileName != null) {
			// Only the last path segment is kept: a path ending in makeup_1.jpg gives a Uri ending
			// in makeup_1.jpg. The read grant lets the receiving app open it.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + AUTORIDADE + "/" + new File(fileName).getName()));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		return intent;
	}

	public String generateName() {
		// Adds the date and the time down to milliseconds, so names repeat only for saves in the
		// same millisecond. No extension is added here.
		return "makeup_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
	}

	public String getFinalPathFolder() {
		// The Makeup folder under the shared Pictures directory. It is not created here.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Makeup").getPath();
	}

	public void notifyGallery(Activity ac, File file) {
		// Has the media scanner index the file so galleries list it. No callback is passed.
		MediaScannerConnection.scanFile(ac, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
	}
}
