package br.com.jalsavex.makeup.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CanvasUtil {

	/**
	 * A filled circle of the given radius at (x * scale, y * scale).
	 */
	public static void drawPoint(Canvas canvas, double x, double y, int cor, double scale, int radius, int alpha) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(cor);
		paint.setAlpha(alpha);
		canvas.drawCircle((float) (x * scale), (float) (y * scale), radius, paint);
	}

	/**
	 * The bitmap centred on (x * scale, y * scale).
	 */
	public static void drawImage(Canvas canvas, double x, double y, Bitmap bmp, double scale, Paint paint) {
		canvas.drawBitmap(bmp, (float) (x * scale - bmp.getWidth() / 2.0), (float) (y * scale - bmp.getHeight() / 2.0), paint);
	}
}
