/*
 * Runs a 300×400 image through the whole screen. It checks that one face is found, that all eye,
 * brow, mouth and lash points fall strictly inside the crop, and that the Points button opens a
 * landmark screen that Back closes.
 */
package br.com.jalsavex.makeup;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import br.com.jalsavex.makeup.view.FaceExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditionActivityTest {

	@Test
	public void abreAFotoComUmaFaceOMenuDeSombraEATelaDePontos() throws Exception {
		EditionActivity ac = Foto.iniciar().get();
		// Here the crop is the whole image, so the shown bitmap is 300 × 400.
		assertEquals(300, Foto.mostrada(ac).getWidth());
		assertEquals(400, Foto.mostrada(ac).getHeight());
		assertEquals(1, ac.getFacelist().size());
		FaceExtension face = ac.getFacelist().get(0);
		assertEquals(300, face.getCropWidth(), 0);
		assertEquals(400, face.getCropHeight(), 0);
		for (Point[] parte : new Point[][]{face.pontosOlhoDireito, face.pontosOlhoEsquerdo, face.sobrancelhaDireita,
				face.sobrancelhaEsquerda, face.pontosBoca, {face.getCilioDireito(), face.getCilioEsquerdo()}}) {
			for (Point p : parte) {
				// The strict bounds also reject points lying on the crop's edge.
				assertTrue(p + " fora da face", p.x > 0 && p.x < 300 && p.y > 0 && p.y < 400);
			}
		}
		assertTrue(((ViewGroup) ac.findViewById(R.id.rootContent)).getChildCount() > 1);

		ac.findViewById(R.id.btnPoints).performClick();
		// The fragment commit is asynchronous, so the main looper is idled before the view is
		// looked up.
		shadowOf(getMainLooper()).idle();
		assertNotNull(ac.findViewById(R.id.landmarkView));
		assertEquals(View.GONE, ac.findViewById(R.id.pnlCompare).getVisibility());
		// Back pops the landmark fragment, and EditionActivity then shows pnlCompare again.
		ac.onBackPressed();
		shadowOf(getMainLooper()).idle();
		assertNull(ac.findViewById(R.id.landmarkView));
		assertEquals(View.VISIBLE, ac.findViewById(R.id.pnlCompare).getVisibility());
	}
}
