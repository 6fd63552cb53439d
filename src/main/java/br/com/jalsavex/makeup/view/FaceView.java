/*
 * An ImageView that shows the rendered face and can write its current bitmap as a JPEG.
 */
package br.com.jalsavex.makeup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Mostra a face renderizada, com a maquiagem, ajustada a view
 */
public class FaceView extends ImageView {

	public FaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void saveToFile(String path) throws IOException {
		// Quality 95. The finally closes the stream even if compress throws. A drawable that is
		// not a BitmapDrawable makes the cast throw.
		FileOutputStream out = new FileOutputStream(path);
		try {
			((BitmapDrawable) getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 95, out);
		} finally {
			out.close();
		}
	}
}
