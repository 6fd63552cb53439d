/*
 * Opens the image at the launching Intent's Uri, detects its faces, fills each face's eye and
 * mouth points, and shows the current face's crop in FaceView beside the eye-shadow bottom menu
 * and the ad views. A tap on a shadow item sets the face's SombraAction layers and calls
 * executeAsyncFaceUpate, which renders a pixel copy on a background thread and posts the result to
 * FaceView on the UI thread. currentFaceIndex picks the face that every handler reads. evtPontos
 * puts the landmark fragment on the back stack, and onBackPressed pops it.
 */
package br.com.jalsavex.makeup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.SeekBar;

import br.com.jalsavex.makeup.ads.AdXUtil;
import br.com.jalsavex.makeup.ads.FlexIntersticial;
import br.com.jalsavex.makeup.fragment.AbstractFragmentMenuInferior;
import br.com.jalsavex.makeup.fragment.FragmentMenuInferiorSombra;
import br.com.jalsavex.makeup.fragment.FragmentPhotoLandmark;
import br.com.jalsavex.makeup.processor.FaceDetector;
import br.com.jalsavex.makeup.processor.faceparts.Boca;
import br.com.jalsavex.makeup.processor.faceparts.Olhos;
import br.com.jalsavex.makeup.util.MathUtil;
import br.com.jalsavex.makeup.view.FaceExtension;
import br.com.jalsavex.makeup.view.FaceView;
import br.com.jalsavex.makeup.view.SaveDialog;
import br.com.jalsavex.util.filters.NativeFilter;

import com.mopub.mobileads.MoPubView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Edicao da foto que a galeria entrega (Intent data): a face com a maquiagem, o menu inferior,
 * salvar e a tela de pontos.
 */
public class EditionActivity extends FragmentActivity implements IFMainData {

	/**
	 * Set once in onCreate. Fragments read it through IFMainData. It stays null when the image
	 * could not be opened, because onCreate returns before this assignment.
	 */
	private List<FaceExtension> facelist;
	/**
	 * Nothing in this class changes it, so every handler and the landmark fragment work on the
	 * first detected face.
	 */
	private int currentFaceIndex = 0;
	private FaceView faceView;
	private AbstractFragmentMenuInferior menuInferior;
	private FlexIntersticial intersticial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edition);
		// abrirFoto returns null on any failure. finish() plus return keep the rest of onCreate
		// from running without a bitmap.
		Bitmap foto = abrirFoto(getIntent().getData());
		if (foto == null) {
			System.out.println("EditionActivity.onCreate sem foto");
			finish();
			return;
		}
		// Points are filled before any render. With scale 1 and 1, eye centres 100 px apart give
		// eyes 45 px wide and 18 px tall. Olhos and Boca keep any part that is already set.
		facelist = FaceDetector.detectar(foto);
		for (FaceExtension face : facelist) {
			Olhos.calcular(face, 1, 1);
			Boca.calcular(face);
		}
		faceView = (FaceView) findViewById(R.id.faceView);
		// The plain crop is shown first. Makeup appears only after a shadow is picked.
		faceView.setImageBitmap(facelist.get(currentFaceIndex).getCrop());

		menuInferior = new FragmentMenuInferiorSombra();
		getSupportFragmentManager().beginTransaction().replace(R.id.menuInferior, menuInferior).commit();

		AdXUtil.flexBanner(this, (MoPubView) findViewById(R.id.mopubView), getString(R.string.mopub_banner),
				R.id.adxBanner, getString(R.string.adx_banner));
		// This may be null, so showIntersticial and onDestroy check it before use.
		intersticial = AdXUtil.flexInterticial(this, getString(R.string.mopub_intersticial),
				getString(R.string.adx_intersticial), false);
	}

	/**
	 * Any exception while opening or decoding gives null, and decodeStream also returns null for
	 * data that is not an image. The finally closes the stream even when decoding throws.
	 */
	private Bitmap abrirFoto(Uri uri) {
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public List<FaceExtension> getFacelist() {
		return facelist;
	}

	public int getCurrentFaceIndex() {
		return currentFaceIndex;
	}

	/**
	 * The eye-shadow options of the palette resource: "op1".."opN" to each option's two colours.
	 */
	public Map<String, Integer[]> getSombraActionsResumo() {
		// The colours are read in pairs. With six colours, op1 is cores[0] and cores[1], op2 is
		// cores[2] and cores[3], and op3 is cores[4] and cores[5]. With an odd count, the integer
		// division drops the last colour.
		int[] cores = getResources().getIntArray(R.array.sombra_cores);
		Map<String, Integer[]> resumo = new HashMap<String, Integer[]>();
		for (int i = 0; i < cores.length / 2; i++) {
			resumo.put("op" + (i + 1), new Integer[]{cores[2 * i], cores[2 * i + 1]});
		}
		return resumo;
	}

	/**
	 * Tap on an eye-shadow item (sombra_item's onClick): its tag is "op1".."opN" or "reset".
	 * A new shadow takes the place that the two bars show.
	 */
	public void evtSombra(View v) {
		FaceExtension face = facelist.get(currentFaceIndex);
		if ("reset".equals(v.getTag())) {
			face.setSombraAction(null);
			findViewById(R.id.linearSombraOptions).setVisibility(View.GONE);
		} else {
			Integer[] cores = getSombraActionsResumo().get(v.getTag());
			// Both layers are sized from the right eye's width. An eye 45 px wide gives an outer
			// layer of radius 45 and an inner one of 22.
			int raio = MathUtil.obterLargura(face.pontosOlhoDireito);
			face.setSombraAction(new SombraAction[]{new SombraAction(cores[0], raio), new SombraAction(cores[1], raio / 2)});
			// Runs after setSombraAction, so the intensity and height bars' current positions are
			// applied again through the menu fragment's static helpers once the new layers are in
			// place.
			FragmentMenuInferiorSombra.applyIntensity(((SeekBar) findViewById(R.id.seekIntesity)).getProgress(), this);
			FragmentMenuInferiorSombra.applyEyeShadowSize(((SeekBar) findViewById(R.id.seekAltura)).getProgress(), this);
			findViewById(R.id.linearSombraOptions).setVisibility(View.VISIBLE);
		}
		// Both branches render again, so reset brings back the plain crop.
		executeAsyncFaceUpate();
	}

	/**
	 * Renders the current face with its makeup off the UI thread, then shows it in FaceView.
	 */
	public void executeAsyncFaceUpate() {
		// The face is read on the UI thread before the thread starts. Each call starts its own
		// thread and posts its own result.
		final FaceExtension face = facelist.get(currentFaceIndex);
		new Thread() {
			public void run() {
				final Bitmap renderizada = renderizar(face);
				// setImageBitmap has to run on the UI thread, so the finished bitmap is posted
				// back here.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						faceView.setImageBitmap(renderizada);
					}
				});
			}
		}.start();
	}

	/**
	 * Each shadow layer tints, on a copy of the face's pixels, a band of its radius above the
	 * centre of each eye, as wide as that eye.
	 */
	private Bitmap renderizar(FaceExtension face) {
		Bitmap crop = face.getCrop();
		int w = crop.getWidth(), h = crop.getHeight();
		// getPixels copies into this array, so the crop is never marked and each render starts
		// from the original pixels.
		int[] pixels = new int[w * h];
		crop.getPixels(pixels, 0, w, 0, 0, w, h);
		if (face.getSombraAction() != null) {
			for (SombraAction sombra : face.getSombraAction()) {
				// Each layer is applied to both eyes with the same radius. The inner layer, with
				// half the radius, is blended over the lower part of the outer band.
				for (Point[] olho : new Point[][]{face.pontosOlhoDireito, face.pontosOlhoEsquerdo}) {
					Point centro = MathUtil.calculateCentroid(olho);
					int meiaLargura = MathUtil.obterLargura(olho) / 2;
					// With centre (100, 120), an eye 40 wide and radius 45, the band runs from x
					// 80 to 120 and y 75 to 120. Clamping keeps the rectangle inside the array, so
					// a centre at y 30 gives a band only 30 tall.
					int x = (int) MathUtil.limitar(centro.x - meiaLargura, 0, w);
					int y = (int) MathUtil.limitar(centro.y - sombra.radius, 0, h);
					int x2 = (int) MathUtil.limitar(centro.x + meiaLargura, 0, w);
					int y2 = (int) MathUtil.limitar(centro.y, 0, h);
					NativeFilter.fullOverlayAction(x, y, x2 - x, y2 - y, pixels, w, sombra);
				}
			}
		}
		// A new bitmap on every call. FaceView therefore always gets a new object, and the tests
		// wait for that.
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	public void evtSalvar(View v) {
		new SaveDialog().configure(this, faceView);
	}

	/**
	 * Opens the landmark screen over the face, in the bottom menu's landmark mode.
	 */
	public void evtPontos(View v) {
		// The menu's landmark mode is stored on the face before the landmark fragment is added.
		facelist.get(currentFaceIndex).setLandMarkShow(menuInferior.getLandMarkStyle());
		// addToBackStack lets Back remove the landmark screen.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.landmarkContainer, FragmentPhotoLandmark.newInstance(currentFaceIndex))
				.addToBackStack(null).commit();
	}

	@Override
	public void onBackPressed() {
		// super pops the landmark fragment, or finishes the activity when the back stack is empty.
		// pnlCompare is made visible in either case.
		super.onBackPressed();
		findViewById(R.id.pnlCompare).setVisibility(View.VISIBLE);
	}

	public void showIntersticial() {
		if (intersticial != null) {
			intersticial.show(this);
		}
	}

	@Override
	protected void onDestroy() {
		// The interstitial is destroyed before super.onDestroy.
		if (intersticial != null) {
			intersticial.destroy();
		}
		super.onDestroy();
	}
}
