/*
 * Tests ScaleGesture on its own with synthetic touches. They cover pinch steps, the filter on
 * large jumps, the minimum-scale clamp, the translation that keeps an auto-zoom focus in place,
 * zoomMore and zoomLess, and the image point under a pinch started below scale 1. evento builds
 * the events with one pointer per coordinate pair, and LandmarkViewTest reuses it.
 */
package br.com.jalsavex.makeup.view;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ScaleGestureTest {

	private final ScaleGesture escala = new ScaleGesture();

	@Test
	public void pincaAceitaSoPassosPequenosENaoPassaDoMinimo() {
		escala.setMinScale(1.0f);
		assertEquals(ScaleGesture.SCALE_TYPE.NONE, tocar(MotionEvent.ACTION_DOWN, 100, 100));
		assertEquals(ScaleGesture.SCALE_TYPE.ZOOM_EQUAL, tocar(MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
		// the first move of the pinch only records the distance
		assertEquals(ScaleGesture.SCALE_TYPE.ZOOM_EQUAL, tocar(MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
		// The finger distance grows from 200 to 210, so the scale is 210/200 = 1.05.
		assertEquals(ScaleGesture.SCALE_TYPE.ZOOM_MORE, tocar(MotionEvent.ACTION_MOVE, 100, 100, 310, 100));
		assertEquals(1.05f, escala.getCurrentScale(), 1e-5);
		// a jump of 1.25 is taken for noise
		tocar(MotionEvent.ACTION_MOVE, 100, 100, 362.5f, 100);
		assertEquals(1.05f, escala.getCurrentScale(), 1e-5);
		// The rejected jump still becomes the reference distance. So 240/262.5 shrinks 1.05 to
		// about 0.96, which is held at the minimum of 1.0, and no zoom is reported.
		assertEquals(ScaleGesture.SCALE_TYPE.NONE, tocar(MotionEvent.ACTION_MOVE, 100, 100, 340, 100));
		assertEquals(1.0f, escala.getCurrentScale(), 1e-6);
		assertEquals(ScaleGesture.SCALE_TYPE.NONE, tocar(MotionEvent.ACTION_UP, 100, 100));
	}

	@Test
	public void focoFicaParadoNaTelaEZoomMenorVoltaAoOriginal() {
		escala.setCurrentScale(2f);
		escala.setAutoZoom(new Point(100, 50));
		// A focus at (100, 50) stays fixed on screen at scale 2 when the translation is focus * (1
		// - 2) = (-100, -50).
		assertEquals(new PointF(-100, -50), escala.getTranslatePoint());

		escala.setMinScale(1.0f);
		escala.zoomMore();
		assertEquals(2.15f, escala.getCurrentScale(), 1e-6);
		escala.setCurrentScale(1.1f);
		escala.zoomLess();
		// zoomLess from 1.1 stops at the minimum of 1.0 and does not go below it.
		assertEquals(1.0f, escala.getCurrentScale(), 1e-6);
	}

	@Test
	public void novaPincaAbaixoDeUmAchaOPontoDaImagemEntreOsDedos() {
		escala.setCurrentScale(0.5f);
		// By the same rule, focus (100, 100) at scale 0.5 gives a translation of (50, 50). The
		// pinch midpoint (100, 100) then maps to the image point (100 - 50) / 0.5 = 100.
		escala.setAutoZoom(new Point(100, 100));
		tocar(MotionEvent.ACTION_DOWN, 50, 100);
		tocar(MotionEvent.ACTION_MOVE, 50, 100, 150, 100);
		// the translation is (50, 50), so the screen point (100, 100) shows the image point (100, 100)
		assertEquals(new PointF(100, 100), escala.getSecondFocus());
	}

	private ScaleGesture.SCALE_TYPE tocar(int acao, float... xy) {
		return escala.onTouchEvent(evento(acao, xy));
	}

	/**
	 * A touch event of one finger per pair of coordinates.
	 */
	static MotionEvent evento(int acao, float... xy) {
		// An odd trailing coordinate is ignored by the integer division.
		int dedos = xy.length / 2;
		MotionEvent.PointerProperties[] propriedades = new MotionEvent.PointerProperties[dedos];
		MotionEvent.PointerCoords[] coordenadas = new MotionEvent.PointerCoords[dedos];
		for (int i = 0; i < dedos; i++) {
			propriedades[i] = new MotionEvent.PointerProperties();
			// Pointer ids run 0, 1 and so on, in the order of the coordinate pairs.
			propriedades[i].id = i;
			coordenadas[i] = new MotionEvent.PointerCoords();
			coordenadas[i].x = xy[2 * i];
			coordenadas[i].y = xy[2 * i + 1];
		}
		// The action is used as given, with no pointer index. A second finger therefore first
		// appears inside a MOVE and never through ACTION_POINTER_DOWN. Both times are 0, and the
		// precisions are 1.
		return MotionEvent.obtain(0, 0, acao, dedos, propriedades, coordenadas, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
