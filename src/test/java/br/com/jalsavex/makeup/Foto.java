/*
 * Helpers that write a single-colour JPEG, start EditionActivity on it with ACTION_EDIT, copy
 * System.out into a buffer so log lines can be searched, and wait until FaceView shows a new
 * render.
 */
package br.com.jalsavex.makeup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import br.com.jalsavex.makeup.view.FaceView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts EditionActivity on a photo as a gallery's "edit with" does, and waits for its renders.
 */
public class Foto {

	/**
	 * Every pixel of the generated image has this colour. JPEG compression may shift the decoded
	 * values slightly.
	 */
	public static final int COR = 0xffc89678;

	public static ActivityController<EditionActivity> iniciar() throws IOException {
		File arquivo = File.createTempFile("foto", ".jpg");
		Bitmap foto = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		foto.eraseColor(COR);
		FileOutputStream out = new FileOutputStream(arquivo);
		foto.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		// A file Uri. EditionActivity opens it through the ContentResolver.
		return abrir(Uri.fromFile(arquivo));
	}

	public static ActivityController<EditionActivity> abrir(Uri foto) {
		ActivityController<EditionActivity> controller = Robolectric.buildActivity(EditionActivity.class,
				new Intent(Intent.ACTION_EDIT, foto)).setup();
		// Idling runs posted work, such as the bottom menu's fragment commit.
		shadowOf(getMainLooper()).idle();
		return controller;
	}

	/**
	 * From here on, what is printed is also kept in the stream returned.
	 */
	public static ByteArrayOutputStream capturarSaida() {
		final PrintStream original = System.out;
		final ByteArrayOutputStream copia = new ByteArrayOutputStream();
		// Each byte goes to both the original stream and the copy. System.out is not restored, so
		// output stays captured for the rest of the run.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				original.write(b);
				copia.write(b);
			}
		}, true));
		return copia;
	}

	public static Bitmap mostrada(EditionActivity ac) {
		return ((BitmapDrawable) ((FaceView) ac.findViewById(R.id.faceView)).getDrawable()).getBitmap();
	}

	/**
	 * Idles the UI thread until FaceView shows another bitmap than antes, for at most five seconds.
	 */
	public static Bitmap novoRender(EditionActivity ac, Bitmap antes) throws InterruptedException {
		long limite = System.currentTimeMillis() + 5000;
		// Compares identity, because every render makes a new bitmap. Sleeping gives the render
		// thread time, and idling runs its posted setImageBitmap.
		while (mostrada(ac) == antes && System.currentTimeMillis() < limite) {
			Thread.sleep(5);
			shadowOf(getMainLooper()).idle();
		}
		// Fails if no new bitmap appeared within the five seconds.
		assertNotSame(antes, mostrada(ac));
		return mostrada(ac);
	}
}
