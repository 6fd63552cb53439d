package br.com.jalsavex.makeup.processor.pixel;

/**
 * Modos de mistura de uma cor sobre os pixels.
 */
public class Overlay {

	/**
	 * The colour laid over each pixel at the action's opacity; the pixel's own alpha is kept.
	 */
	public static final int OVERLAY_MODE_NORMAL = 0;
}
