package br.com.jalsavex.util.filters;

/**
 * Filtros sobre arrays de pixels ARGB, escritos em Java.
 */
public class NativeFilter {

	/**
	 * Blends the action's colour, at its opacity, into every pixel of the rectangle (x, y, w, h)
	 * of pixels, whose rows are stride apart; each pixel keeps its own alpha.
	 */
	public static void fullOverlayAction(int x, int y, int w, int h, int[] pixels, int stride, OverlayAction action) {
		int rgb = action.getRgb();
		double opacity = action.getOpacity();
		for (int j = y; j < y + h; j++) {
			for (int i = x; i < x + w; i++) {
				int p = pixels[j * stride + i];
				pixels[j * stride + i] = (p & 0xff000000) | misturar(p >> 16, rgb >> 16, opacity) << 16
						| misturar(p >> 8, rgb >> 8, opacity) << 8 | misturar(p, rgb, opacity);
			}
		}
	}

	private static int misturar(int pixel, int cor, double opacity) {
		return (int) ((pixel & 0xff) * (1 - opacity) + (cor & 0xff) * opacity);
	}
}
