package br.com.jalsavex.makeup.processor.faceparts;

import android.graphics.Point;
import android.graphics.PointF;

import br.com.jalsavex.makeup.util.MathUtil;
import br.com.jalsavex.makeup.view.FaceExtension;

/**
 * Calcula o contorno dos olhos, as sobrancelhas e a ancora dos cilios a partir dos landmarks
 * dos olhos. Cada parte so e calculada enquanto for null, para que os pontos que o usuario
 * arrastou na tela de landmarks fiquem.
 */
public class Olhos {

	public static void calcular(FaceExtension face, int escalaLargura, int escalaAltura) {
		PointF direito = face.getRIGHT_EYE();
		PointF esquerdo = face.getLEFT_EYE();
		// The eye is a little under half as wide as the distance between the eye centres.
		double distancia = MathUtil.distance(direito.x, direito.y, esquerdo.x, esquerdo.y);
		int largura = (int) (distancia * 0.45 * escalaLargura);
		int altura = (int) (largura * 0.4 * escalaAltura);

		if (face.pontosOlhoDireito == null)
			face.pontosOlhoDireito = contorno(direito, largura, altura);
		if (face.pontosOlhoEsquerdo == null)
			face.pontosOlhoEsquerdo = contorno(esquerdo, largura, altura);
		if (face.sobrancelhaDireita == null)
			face.sobrancelhaDireita = sobrancelha(direito, largura, altura);
		if (face.sobrancelhaEsquerda == null)
			face.sobrancelhaEsquerda = sobrancelha(esquerdo, largura, altura);
		if (face.getCilioDireito() == null)
			face.setCilioDireito(new Point((int) direito.x, (int) direito.y - altura / 2));
		if (face.getCilioEsquerdo() == null)
			face.setCilioEsquerdo(new Point((int) esquerdo.x, (int) esquerdo.y - altura / 2));
	}

	/**
	 * Six points: the corner with the smaller x, the upper lid, the other corner, the lower lid,
	 * so that pontos[3].x - pontos[0].x is the eye's width.
	 */
	private static Point[] contorno(PointF centro, int largura, int altura) {
		int x = (int) centro.x, y = (int) centro.y, l = largura / 2, a = altura / 2;
		return new Point[]{new Point(x - l, y), new Point(x - l / 2, y - a), new Point(x + l / 2, y - a),
				new Point(x + l, y), new Point(x + l / 2, y + a), new Point(x - l / 2, y + a)};
	}

	private static Point[] sobrancelha(PointF centro, int largura, int altura) {
		int x = (int) centro.x, y = (int) centro.y - altura * 2, l = largura / 2;
		return new Point[]{new Point(x - l, y + altura / 2), new Point(x, y), new Point(x + l, y + altura / 2)};
	}
}
