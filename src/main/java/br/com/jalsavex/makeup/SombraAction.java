package br.com.jalsavex.makeup;

import br.com.jalsavex.makeup.processor.pixel.Overlay;
import br.com.jalsavex.util.filters.OverlayAction;

/**
 * Uma camada de sombra: a cor, a opacidade e o raio que ela ocupa acima de cada olho.
 * lastIntensity e lastHeight guardam a posicao das barras; em 50 a camada fica como comecou.
 */
public class SombraAction extends OverlayAction {

	public static final double OPACIDADE_INICIAL = 0.5;

	public int lastIntensity = 50;
	public int lastHeight = 50;
	public int radius;
	public int startRadius;
	public double startOpacity = OPACIDADE_INICIAL;

	public SombraAction(Integer cor, int startRadius) {
		super("000000", Overlay.OVERLAY_MODE_NORMAL, OPACIDADE_INICIAL);
		setRgb(cor);
		this.startRadius = startRadius;
		this.radius = startRadius;
	}
}
