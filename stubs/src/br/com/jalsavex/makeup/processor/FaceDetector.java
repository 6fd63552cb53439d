/*
 * Stand-in for a face detector, which no registry serves for this build: it takes the photo as one
 * face covering it, with the eyes and cheeks at fixed fractions of its size. The user corrects them
 * on the landmark screen.
 */
package br.com.jalsavex.makeup.processor;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import br.com.jalsavex.makeup.view.FaceExtension;

import java.util.ArrayList;
import java.util.List;

public class FaceDetector {

	public static List<FaceExtension> detectar(Bitmap foto) {
		int w = foto.getWidth(), h = foto.getHeight();
		List<FaceExtension> faces = new ArrayList<FaceExtension>();
		// The subject's left is the photo's right.
		faces.add(new FaceExtension(foto, new PointF(w * 0.65f, h * 0.4f), new PointF(w * 0.35f, h * 0.4f),
				new Point((int) (w * 0.7), (int) (h * 0.6)), new Point((int) (w * 0.3), (int) (h * 0.6))));
		return faces;
	}
}
