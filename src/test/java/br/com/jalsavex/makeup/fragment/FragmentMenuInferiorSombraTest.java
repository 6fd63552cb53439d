/*
 * Robolectric tests of the eye-shadow bottom menu. The first test goes through the menu's own
 * flow: it reads the swatch list and taps the first swatch to apply a shadow. It then moves the
 * intensity and size bars, recreates the fragment to check that the bars keep their positions, and
 * taps reset. The second test calls the static applyIntensity and applyEyeShadowSize directly on
 * actions placed on the first face. The third runs NativeFilter.fullOverlayAction on a 2x2 pixel
 * array. Each Foto.novoRender call is given the bitmap shown before a change, so steps must happen
 * in this order.
 */
package br.com.jalsavex.makeup.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.jalsavex.makeup.EditionActivity;
import br.com.jalsavex.makeup.Foto;
import br.com.jalsavex.makeup.R;
import br.com.jalsavex.makeup.SombraAction;
import br.com.jalsavex.makeup.util.MathUtil;
import br.com.jalsavex.makeup.view.FaceExtension;
import br.com.jalsavex.util.filters.NativeFilter;
import br.com.jalsavex.util.filters.OverlayAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentMenuInferiorSombraTest {

	@Test
	public void escolheASombraAjustaAsBarrasEReseta() throws Exception {
		EditionActivity ac = Foto.iniciar().get();
		FaceExtension face = ac.getFacelist().get(0);
		ViewGroup itens = ac.findViewById(R.id.rootContent);
		Integer[] op1 = ac.getSombraActionsResumo().get("op1");
		// The list holds one item per entry of the summary map plus one more, the reset item,
		// which is the last child.
		assertEquals(ac.getSombraActionsResumo().size() + 1, itens.getChildCount());
		// the first swatch: the light placeholder (240) under op1's first colour at opacity 0.7
		Bitmap amostra = ((BitmapDrawable) ((ImageView) itens.getChildAt(0).findViewById(R.id.primeraCorSombra)).getDrawable()).getBitmap();
		int pixel = amostra.getPixel(amostra.getWidth() / 2, amostra.getHeight() / 2);
		// The tolerance of 1 absorbs rounding of the blend. For example, a red channel of 255
		// gives 240*0.3 + 255*0.7 = 250.5.
		assertEquals(240 * 0.3 + Color.red(op1[0]) * 0.7, Color.red(pixel), 1);
		TextView reset = itens.getChildAt(itens.getChildCount() - 1).findViewById(R.id.imgReset);
		assertEquals(View.VISIBLE, reset.getVisibility());
		assertEquals(ac.getString(R.string.resetar), reset.getText().toString());
		assertEquals(View.GONE, itens.getChildAt(0).findViewById(R.id.imgReset).getVisibility());

		Bitmap foto = Foto.mostrada(ac);
		itens.getChildAt(0).performClick();
		Bitmap comSombra = Foto.novoRender(ac, foto);
		assertEquals(View.VISIBLE, ac.findViewById(R.id.linearSombraOptions).getVisibility());
		// The right eye's centroid is the reference for every pixel probe below, and it is reused
		// after the reset.
		Point olho = MathUtil.calculateCentroid(face.pontosOlhoDireito);
		// the outer band holds the first colour only, the inner one both
		int acima = comSombra.getPixel(olho.x, olho.y - face.getSombraAction()[1].radius - 2);
		// The expected blue is an even mix of the photo colour and op1's first colour, within 3
		// levels.
		assertEquals(Color.blue(Foto.COR) * 0.5 + Color.blue(op1[0]) * 0.5, Color.blue(acima), 3);
		// The corner (5, 5) is far from the eye, so the render must leave it identical to the
		// photo.
		assertEquals(foto.getPixel(5, 5), comSombra.getPixel(5, 5));

		((SeekBar) ac.findViewById(R.id.seekIntesity)).setProgress(100);
		Bitmap intensa = Foto.novoRender(ac, comSombra);
		((SeekBar) ac.findViewById(R.id.seekAltura)).setProgress(0);
		Foto.novoRender(ac, intensa);
		// With progress 100, every action's opacity is 0.75. With height 0, each radius is half
		// its start radius, using integer division of startRadius.
		for (SombraAction sombra : face.getSombraAction()) {
			assertEquals(0.75, sombra.getOpacity(), 1e-9);
			assertEquals(sombra.startRadius / 2, sombra.radius);
		}

		// A new fragment instance must read its bar positions back from the face's actions. Idling
		// the looper runs the commit so its views exist before they are read.
		ac.getSupportFragmentManager().beginTransaction().replace(R.id.menuInferior, new FragmentMenuInferiorSombra()).commit();
		shadowOf(getMainLooper()).idle();
		assertEquals(100, ((SeekBar) ac.findViewById(R.id.seekIntesity)).getProgress());
		assertEquals(0, ((SeekBar) ac.findViewById(R.id.seekAltura)).getProgress());

		itens = ac.findViewById(R.id.rootContent);
		itens.getChildAt(itens.getChildCount() - 1).performClick();
		Bitmap resetada = Foto.novoRender(ac, Foto.mostrada(ac));
		assertNull(face.getSombraAction());
		assertEquals(View.GONE, ac.findViewById(R.id.linearSombraOptions).getVisibility());
		// Two pixels above the eye centre, the reset render matches the untouched photo again.
		assertEquals(foto.getPixel(olho.x, olho.y - 2), resetada.getPixel(olho.x, olho.y - 2));
	}

	@Test
	public void intensidadeLimitadaETamanhoSemCompor() throws Exception {
		EditionActivity ac = Foto.iniciar().get();
		FaceExtension face = ac.getFacelist().get(0);
		// No shadow is set yet, so this call must simply return without touching anything.
		FragmentMenuInferiorSombra.applyIntensity(100, ac); // no shadow: nothing to change
		SombraAction forte = new SombraAction(Color.RED, 20);
		forte.startOpacity = 0.9;
		SombraAction fraca = new SombraAction(Color.BLUE, 20);
		fraca.startOpacity = 0.06;
		face.setSombraAction(new SombraAction[]{forte, fraca});

		FragmentMenuInferiorSombra.applyIntensity(100, ac);
		// Full intensity raises the 0.9 start opacity but stops at 1.0.
		assertEquals(1.0, forte.getOpacity(), 1e-9);
		FragmentMenuInferiorSombra.applyIntensity(0, ac);
		// Zero intensity lowers the 0.06 start opacity but not below 0.05. The call also records 0
		// as lastIntensity on every action.
		assertEquals(0.05, fraca.getOpacity(), 1e-9);
		assertEquals(0, forte.lastIntensity);

		// The size is applied twice with the same progress, and the radius is 30 both times from a
		// start of 20. Each call works from startRadius and does not build on the previous result.
		FragmentMenuInferiorSombra.applyEyeShadowSize(100, ac);
		FragmentMenuInferiorSombra.applyEyeShadowSize(100, ac);
		assertEquals(30, forte.radius);
		assertEquals(100, forte.lastHeight);
	}

	@Test
	public void misturaSoNoRetanguloEGuardaOAlfa() {
		// The pixels are row-major with width 2. Index 0 is (0,0), a transparent white, and index
		// 2 is (0,1).
		int[] pixels = {0x00ffffff, 0xff000000, 0xff000000, 0xff000000};
		OverlayAction acao = new OverlayAction("ff0000", 0, 0.5);
		// The rectangle at (0,0), one wide and two high, covers indices 0 and 2 only, so indices 1
		// and 3 stay black. Red at 0.5 keeps red 0xff on white and halves green and blue to 0x7f.
		// On black it gives red 0x7f. Alpha is never changed.
		NativeFilter.fullOverlayAction(0, 0, 1, 2, pixels, 2, acao);
		assertArrayEquals(new int[]{0x00ff7f7f, 0xff000000, 0xff7f0000, 0xff000000}, pixels);
	}
}
