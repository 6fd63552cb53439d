/*
 * Robolectric tests of the landmark editor. Opening the points screen zooms onto the eyes. A touch
 * on a point drags it, a touch elsewhere pans, and two fingers pinch. Other modes draw and drag
 * the mouth, cheek and lash anchors. A point dropped off the photo is pulled back inside, and ALL
 * mode draws every point. Helper abrir waits for the view and its zoom to settle. Helper naTela
 * maps a face point to view pixels from the private canvasScale and translateOffset fields, read
 * by reflection. Helper tocar feeds it events built by ScaleGestureTest.evento. All helpers read
 * the land field, so abrir must run first.
 */
package br.com.jalsavex.makeup.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import br.com.jalsavex.makeup.EditionActivity;
import br.com.jalsavex.makeup.Foto;
import br.com.jalsavex.makeup.R;
import br.com.jalsavex.makeup.fragment.FragmentPhotoLandmark;
import br.com.jalsavex.makeup.processor.faceparts.Cilios;
import br.com.jalsavex.makeup.util.MathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LandmarkViewTest {

	/**
	 * Set by abrir. It also lets abrir wait for the view of a replacing fragment, which is a
	 * different object.
	 */
	private LandmarkView land;

	@Test
	public void pontosAbreNosOlhosComZoomArrastaEPinca() throws Exception {
		EditionActivity ac = Foto.iniciar().get();
		FaceExtension face = ac.getFacelist().get(0);
		ac.findViewById(R.id.btnPoints).performClick();
		ScaleGesture escala = abrir(ac);
		assertEquals(LANDMARK_SHOW.SOMBRA, face.getLandMarkShow());
		assertEquals(View.GONE, ac.findViewById(R.id.pnlCompare).getVisibility());
		// The target scale makes both eyes' combined width fill 80% of the view width. The assert
		// accepts up to 10% more.
		float alvo = (float) (land.getMeasuredWidth() * 0.8
				/ (escalaDaFoto() * MathUtil.obterLargura(MathUtil.mergeArray(face.pontosOlhoDireito, face.pontosOlhoEsquerdo))));
		assertTrue(escala.getCurrentScale() + " < " + alvo, escala.getCurrentScale() >= alvo && escala.getCurrentScale() < alvo * 1.1f);

		Point ponto = face.pontosOlhoDireito[0];
		// This is a copy, so the comparison below checks that the neighbour really stayed where it
		// was.
		Point vizinho = new Point(face.pontosOlhoDireito[1]);
		Bitmap antes = Foto.mostrada(ac);
		PointF tela = naTela(ponto);
		tocar(MotionEvent.ACTION_DOWN, tela.x, tela.y);
		tocar(MotionEvent.ACTION_MOVE, tela.x + 40, tela.y);
		assertEquals(vizinho, face.pontosOlhoDireito[1]);
		int movido = ponto.x;
		// The tolerance is one photo pixel as drawn, because the point's coordinates are stored as
		// ints.
		assertEquals(tela.x + 40, naTela(ponto).x, escalaDaFoto() * escala.getCurrentScale());
		tocar(MotionEvent.ACTION_UP, tela.x + 40, tela.y);
		Foto.novoRender(ac, antes);

		// (5, 5) touches no point, so this drag pans by (20, 10) and leaves the dragged point in
		// place.
		tocar(MotionEvent.ACTION_DOWN, 5, 5);
		tocar(MotionEvent.ACTION_MOVE, 25, 15);
		tocar(MotionEvent.ACTION_UP, 25, 15);
		assertEquals(new Point(20, 10), campo(land, "translateOffset"));
		assertEquals(movido, ponto.x);

		float antesDaPinca = escala.getCurrentScale();
		tocar(MotionEvent.ACTION_DOWN, 100, 100);
		for (float x : new float[]{200, 205, 210, 220}) {
			tocar(MotionEvent.ACTION_MOVE, 100, 100, x, 100);
		}
		// The moves to 200 and 205 only set up the pinch at a distance of 105. After that, each
		// move scales by the ratio of finger distances, and 110/105 * 120/110 gives 120/105.
		assertEquals(antesDaPinca * 120 / 105, escala.getCurrentScale(), 1e-3);
	}

	@Test
	public void boca_bochechas_e_cilios_sao_desenhados_e_arrastados() throws Exception {
		EditionActivity ac = Foto.iniciar().get();
		FaceExtension face = ac.getFacelist().get(0);
		Bitmap cilio = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
		cilio.eraseColor(Color.BLACK);
		face.setCilios(new Cilios(cilio));
		Point[] pontos = {face.pontosBoca[0], face.getLEFT_CHEEK(), face.getCilioDireito()};
		LANDMARK_SHOW[] modos = {LANDMARK_SHOW.BATOM, LANDMARK_SHOW.BLUSH, LANDMARK_SHOW.CILIOS};
		for (int i = 0; i < modos.length; i++) {
			face.setLandMarkShow(modos[i]);
			// A fresh fragment per mode rebuilds the view for the mode just set. abrir then waits
			// until the found view differs from the previous land.
			ac.getSupportFragmentManager().beginTransaction()
					.replace(R.id.landmarkContainer, FragmentPhotoLandmark.newInstance(0)).commit();
			abrir(ac);
			PointF tela = naTela(pontos[i]);
			Bitmap desenho = desenhar();
			// The anchor's marker is drawn in white exactly at its mapped position.
			assertEquals(modos[i] + " sem ponto", Color.WHITE, desenho.getPixel((int) tela.x, (int) tela.y));
			int x = pontos[i].x;
			Bitmap antes = Foto.mostrada(ac);
			tocar(MotionEvent.ACTION_DOWN, tela.x, tela.y);
			tocar(MotionEvent.ACTION_MOVE, tela.x, tela.y + 30);
			tocar(MotionEvent.ACTION_MOVE, tela.x - 30, tela.y + 30);
			tocar(MotionEvent.ACTION_UP, tela.x - 30, tela.y + 30);
			assertTrue(modos[i] + " nao arrastou", pontos[i].x < x);
			if (modos[i] == LANDMARK_SHOW.CILIOS) {
				// the lashes, beside the anchor's marker
				assertEquals(Color.BLACK, desenho.getPixel((int) tela.x + 20, (int) tela.y));
				// The wait and the idle give any posted render time to run. Dragging the lash
				// anchor must still leave the same photo bitmap on screen.
				Thread.sleep(200);
				shadowOf(getMainLooper()).idle();
				assertSame(antes, Foto.mostrada(ac));
			} else {
				// The other modes re-render from the pre-drag photo before the next mode starts.
				Foto.novoRender(ac, antes);
			}
		}
	}

	@Test
	public void pontoSoltoForaDaFotoFicaNaMargem() throws Exception {
		EditionActivity ac = Foto.iniciar().get();
		ac.findViewById(R.id.btnPoints).performClick();
		abrir(ac);
		Point ponto = ac.getFacelist().get(0).pontosOlhoDireito[0];
		PointF tela = naTela(ponto);
		tocar(MotionEvent.ACTION_DOWN, tela.x, tela.y);
		tocar(MotionEvent.ACTION_MOVE, tela.x - 2000, tela.y + 2000);
		tocar(MotionEvent.ACTION_UP, tela.x - 2000, tela.y + 2000);
		// The drag ends 2000 pixels left of and below the photo. The point is held 10 pixels
		// inside its left and bottom edges of the 300x400 photo.
		assertEquals(new Point(10, 390), ponto);
	}

	@Test
	public void semFocoTodosOsPontosFicamSobreAFoto() throws Exception {
		EditionActivity ac = Foto.iniciar().get();
		FaceExtension face = ac.getFacelist().get(0);
		// ALL mode sets no focus, so naTela falls back to the photo centre (150, 200).
		face.setLandMarkShow(LANDMARK_SHOW.ALL);
		ac.getSupportFragmentManager().beginTransaction()
				.replace(R.id.landmarkContainer, FragmentPhotoLandmark.newInstance(0)).commit();
		abrir(ac);
		Bitmap desenho = desenhar();
		PointF boca = naTela(face.pontosBoca[0]);
		PointF bochecha = naTela(face.getLEFT_CHEEK());
		// In this mode the mouth marker is drawn cyan and the cheek marker green.
		assertEquals(Color.CYAN, desenho.getPixel((int) boca.x, (int) boca.y));
		assertEquals(Color.GREEN, desenho.getPixel((int) bochecha.x, (int) bochecha.y));
	}

	/**
	 * Runs the UI thread until the landmark screen is there, and draws it once before its posted
	 * zoom runs, as a phone draws the first frame; Robolectric draws no frame. Then waits for the
	 * zoom to end.
	 */
	private ScaleGesture abrir(EditionActivity ac) throws Exception {
		// runOneTask is used instead of idle so that the posted zoom has not yet run when the
		// first frame is drawn below.
		while (ac.findViewById(R.id.landmarkView) == null || ac.findViewById(R.id.landmarkView) == land) {
			shadowOf(getMainLooper()).runOneTask();
		}
		land = ac.findViewById(R.id.landmarkView);
		View tela = ac.getWindow().getDecorView();
		// Measuring and laying out at the decor's own size gives land the measured size that
		// desenhar and naTela need.
		tela.measure(View.MeasureSpec.makeMeasureSpec(tela.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(tela.getHeight(), View.MeasureSpec.EXACTLY));
		tela.layout(0, 0, tela.getWidth(), tela.getHeight());
		desenhar();
		shadowOf(getMainLooper()).idle();
		ScaleGesture escala = campo(land, "canvasScale");
		float ultima;
		// The zoom counts as finished once the scale reads the same across a 200 ms pause.
		do {
			ultima = escala.getCurrentScale();
			Thread.sleep(200);
		} while (ultima != escala.getCurrentScale());
		shadowOf(getMainLooper()).idle();
		return escala;
	}

	private Bitmap desenhar() {
		Bitmap desenho = Bitmap.createBitmap(land.getWidth(), land.getHeight(), Bitmap.Config.ARGB_8888);
		land.draw(new Canvas(desenho));
		return desenho;
	}

	private double escalaDaFoto() {
		// This is the fit scale of the 300x400 photo. A 600x1000 view, for example, gives min(2,
		// 2.5) = 2.
		return Math.min(land.getMeasuredWidth() / 300.0, land.getMeasuredHeight() / 400.0);
	}

	/**
	 * Where LandmarkView draws a face point: the focus, or without one the photo's centre, at
	 * the view's centre, then the pan.
	 */
	private PointF naTela(Point p) throws Exception {
		ScaleGesture escala = campo(land, "canvasScale");
		Point pan = campo(land, "translateOffset");
		double total = escalaDaFoto() * escala.getCurrentScale();
		// Example: with view width 600, total 2, p.x 160, focus x 150 and no pan, x = 300 + 20 =
		// 320.
		PointF foco = escala.getFirstFocus() != null ? escala.getFirstFocus() : new PointF(150, 200);
		return new PointF((float) (land.getMeasuredWidth() / 2 + (p.x - foco.x) * total + pan.x),
				(float) (land.getMeasuredHeight() / 2 + (p.y - foco.y) * total + pan.y));
	}

	private void tocar(int acao, float... xy) {
		land.onTouchEvent(ScaleGestureTest.evento(acao, xy));
	}

	@SuppressWarnings("unchecked")
	static <T> T campo(Object objeto, String nome) throws Exception {
		Field field = objeto.getClass().getDeclaredField(nome);
		field.setAccessible(true);
		return (T) field.get(objeto);
	}
}
