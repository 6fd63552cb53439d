package br.com.jalsavex.makeup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): EditionActivity on the photo that -Dfoto names, as a gallery's "edit with"
 * hands it; the screen that it shows is written to target/edition.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Iniciar {

	@Test
	public void iniciar() throws Exception {
		EditionActivity ac = Foto.abrir(Uri.fromFile(new File(System.getProperty("foto")))).get();
		View tela = ac.getWindow().getDecorView();
		Bitmap imagem = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
		tela.draw(new Canvas(imagem));
		FileOutputStream out = new FileOutputStream("target/edition.png");
		imagem.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Iniciar: target/edition.png");
	}
}
