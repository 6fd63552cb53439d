package br.com.jalsavex.util.filters;

/**
 * Uma cor a misturar sobre os pixels com uma opacidade (0..1).
 * Overlay.OVERLAY_MODE_NORMAL is the only blend mode there is, so the mode is not kept.
 */
public class OverlayAction {

	private int rgb;
	private double opacity;

	public OverlayAction(String hexColor, int mode, double opacity) {
		this.rgb = Integer.parseInt(hexColor, 16);
		this.opacity = opacity;
	}

	public int getRgb() {
		return rgb;
	}

	public void setRgb(Integer rgb) {
		this.rgb = rgb;
	}

	public double getOpacity() {
		return opacity;
	}

	public void setOpacity(double opacity) {
		this.opacity = opacity;
	}
}
