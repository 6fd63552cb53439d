package br.com.jalsavex.makeup.processor.faceparts;

import android.graphics.Point;
import android.graphics.PointF;

import br.com.jalsavex.makeup.util.MathUtil;
import br.com.jalsavex.makeup.view.FaceExtension;

/**
 * Calcula o contorno da boca fechada abaixo dos olhos, enquanto ele for null.
 * pontosBocaInterno fica null: a boca e fechada.
 */
public class Boca {

	public static void calcular(FaceExtension face) {
		if (face.pontosBoca != null)
			return;
		PointF direito = face.getRIGHT_EYE();
		PointF esquerdo = face.getLEFT_EYE();
		double distancia = MathUtil.distance(direito.x, direito.y, esquerdo.x, esquerdo.y);
		int x = (int) ((direito.x + esquerdo.x) / 2);
		int y = (int) ((direito.y + esquerdo.y) / 2 + distancia * 1.1);
		int l = (int) (distancia * 0.45), a = (int) (distancia * 0.15);
		face.pontosBoca = new Point[]{new Point(x - l, y), new Point(x - l / 2, y - a), new Point(x, y - a / 2),
				new Point(x + l / 2, y - a), new Point(x + l, y), new Point(x + l / 2, y + a), new Point(x - l / 2, y + a)};
	}
}
