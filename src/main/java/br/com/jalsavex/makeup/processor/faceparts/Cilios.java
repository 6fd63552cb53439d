package br.com.jalsavex.makeup.processor.faceparts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * Os cilios postos nos olhos: uma imagem de cilios desenhada na ancora de cada olho.
 */
public class Cilios {

	public float multiplicadorDireita = 1f;
	public float multiplicadorEsquerda = 1f;
	private final Bitmap cilio;

	public Cilios(Bitmap cilio) {
		this.cilio = cilio;
	}

	/**
	 * Draws the lash image centred on the anchor (middleX, middleY) of the face, after the face's
	 * scale and translate, as wide as the eye times the multiplier; espelhar mirrors it for the
	 * second eye.
	 */
	public void draw(Canvas canvas, float totalScale, int middleX, int middleY, int larguraItem,
					 boolean espelhar, float multiplicador, PointF translate) {
		float largura = larguraItem * multiplicador * totalScale;
		float altura = largura * cilio.getHeight() / cilio.getWidth();
		float x = middleX * totalScale + translate.x;
		float y = middleY * totalScale + translate.y;
		Matrix matrix = new Matrix();
		matrix.postScale((espelhar ? -largura : largura) / cilio.getWidth(), altura / cilio.getHeight());
		matrix.postTranslate(espelhar ? x + largura / 2 : x - largura / 2, y - altura / 2);
		canvas.drawBitmap(cilio, matrix, null);
	}
}
