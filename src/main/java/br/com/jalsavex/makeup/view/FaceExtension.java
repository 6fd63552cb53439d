/*
 * Holds one detected face: its crop and four landmarks fixed at construction, plus mutable makeup
 * state. Olhos and Boca fill the public point arrays only while they are null. EditionActivity
 * sets the shadow layers and landmark mode, and the renderer reads the eye arrays and layers on a
 * background thread.
 */
package br.com.jalsavex.makeup.view;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import br.com.jalsavex.makeup.SombraAction;
import br.com.jalsavex.makeup.processor.faceparts.Cilios;

/**
 * Uma face da foto: o recorte, seus landmarks e a maquiagem aplicada.
 * LEFT e RIGHT sao os lados da pessoa, entao LEFT fica a direita na foto.
 */
public class FaceExtension {

	/**
	 * Never replaced. Renders copy its pixels and leave it unchanged.
	 */
	private final Bitmap crop;
	private final PointF LEFT_EYE, RIGHT_EYE;
	private final Point LEFT_CHEEK, RIGHT_CHEEK;
	/**
	 * NONE until evtPontos stores the bottom menu's mode.
	 */
	private LANDMARK_SHOW landMarkShow = LANDMARK_SHOW.NONE;
	/**
	 * Null means no shadow, and the render then returns the plain pixels. evtSombra sets two
	 * layers, outer then inner.
	 */
	private SombraAction[] sombraAction;
	private Cilios cilios;
	private Point cilioDireito, cilioEsquerdo;

	/**
	 * These arrays are null until Olhos or Boca fills them from the eye landmarks.
	 */
	public Point[] pontosBoca;
	/**
	 * Boca leaves this null.
	 */
	public Point[] pontosBocaInterno;
	public Point[] pontosOlhoDireito;
	public Point[] pontosOlhoEsquerdo;
	public Point[] sobrancelhaDireita;
	public Point[] sobrancelhaEsquerda;

	public FaceExtension(Bitmap crop, PointF leftEye, PointF rightEye, Point leftCheek, Point rightCheek) {
		this.crop = crop;
		this.LEFT_EYE = leftEye;
		this.RIGHT_EYE = rightEye;
		this.LEFT_CHEEK = leftCheek;
		this.RIGHT_CHEEK = rightCheek;
	}

	public Bitmap getCrop() {
		return crop;
	}

	public double getCropWidth() {
		return crop.getWidth();
	}

	public double getCropHeight() {
		return crop.getHeight();
	}

	public PointF getLEFT_EYE() {
		return LEFT_EYE;
	}

	public PointF getRIGHT_EYE() {
		return RIGHT_EYE;
	}

	public Point getLEFT_CHEEK() {
		return LEFT_CHEEK;
	}

	public Point getRIGHT_CHEEK() {
		return RIGHT_CHEEK;
	}

	public LANDMARK_SHOW getLandMarkShow() {
		return landMarkShow;
	}

	public void setLandMarkShow(LANDMARK_SHOW landMarkShow) {
		this.landMarkShow = landMarkShow;
	}

	public SombraAction[] getSombraAction() {
		return sombraAction;
	}

	public void setSombraAction(SombraAction[] sombraAction) {
		this.sombraAction = sombraAction;
	}

	public Cilios getCilios() {
		return cilios;
	}

	public void setCilios(Cilios cilios) {
		this.cilios = cilios;
	}

	public Point getCilioDireito() {
		return cilioDireito;
	}

	public void setCilioDireito(Point cilioDireito) {
		this.cilioDireito = cilioDireito;
	}

	public Point getCilioEsquerdo() {
		return cilioEsquerdo;
	}

	public void setCilioEsquerdo(Point cilioEsquerdo) {
		this.cilioEsquerdo = cilioEsquerdo;
	}
}
