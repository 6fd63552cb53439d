/*
 * Robolectric tests of the save dialog. The first test registers a package with an activity for
 * JPEG shares, applies the first shadow and saves. It then checks the file, the media scan, the
 * share intents and the rate panel's choice between http and market handlers. It also checks the
 * text printed when the dialog closes, and that a second save makes a new file. The second test
 * puts a plain file where the save folder goes, so the save fails. Both use salvar, which taps
 * Save and polls the main looper until the saved panel shows.
 */
package br.com.jalsavex.makeup.view;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.jalsavex.makeup.EditionActivity;
import br.com.jalsavex.makeup.Foto;
import br.com.jalsavex.makeup.R;
import br.com.jalsavex.makeup.util.CameraUtil;
import br.com.jalsavex.makeup.util.MathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveDialogTest {

	@Test
	public void salvaAFaceMaquiadaECompartilha() throws Exception {
		EditionActivity ac = Foto.iniciar().get();
		ShadowPackageManager pm = shadowOf(ac.getPackageManager());
		PackageInfo pacote = new PackageInfo();
		pacote.packageName = "com.whatsapp";
		pacote.applicationInfo = new ApplicationInfo();
		pacote.applicationInfo.packageName = pacote.packageName;
		// An installed package with an activity that accepts ACTION_SEND of image/jpeg is what
		// lets the dialog show that package's share option.
		pm.installPackage(pacote);
		pm.setApplicationIcon(pacote.packageName, new ColorDrawable(Color.GREEN));
		ComponentName whatsApp = new ComponentName(pacote.packageName, "com.whatsapp.Enviar");
		pm.addActivityIfNotPresent(whatsApp);
		IntentFilter jpeg = new IntentFilter(Intent.ACTION_SEND);
		jpeg.addDataType("image/jpeg");
		pm.addIntentFilterForActivity(whatsApp, jpeg);
		ViewGroup itens = ac.findViewById(R.id.rootContent);
		itens.getChildAt(0).performClick();
		Foto.novoRender(ac, Foto.mostrada(ac));
		// This collects printed output, which is checked for the interstitial timing message once
		// the dialog is dismissed.
		ByteArrayOutputStream saida = Foto.capturarSaida();

		View dialogo = salvar(ac);
		String caminho = ((TextView) dialogo.findViewById(R.id.txtFilePath)).getText().toString();
		Bitmap salva = BitmapFactory.decodeFile(caminho);
		// The file keeps the photo's own 300x400 size, not the view's.
		assertEquals(300, salva.getWidth());
		assertEquals(400, salva.getHeight());
		Point olho = MathUtil.calculateCentroid(ac.getFacelist().get(0).pontosOlhoDireito);
		// Just above the right eye, blue exceeds the photo colour by more than 20, so the shadow
		// reached the saved file.
		assertTrue(Color.blue(salva.getPixel(olho.x, olho.y - 2)) > Color.blue(Foto.COR) + 20);
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(caminho));

		assertEquals(View.VISIBLE, dialogo.findViewById(R.id.optionWhatsApp).getVisibility());
		// No package is registered for this option, so it stays hidden.
		assertEquals(View.GONE, dialogo.findViewById(R.id.optionFacebook).getVisibility());
		dialogo.findViewById(R.id.optionWhatsApp).performClick();
		Intent envio = shadowOf(ac).getNextStartedActivity();
		assertEquals("com.whatsapp", envio.getPackage());
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		// Opening the EXTRA_STREAM URI through the content resolver must yield the saved JPEG.
		InputStream foto = ac.getContentResolver().openInputStream(envio.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
		assertEquals(300, BitmapFactory.decodeStream(foto).getWidth());
		foto.close();
		dialogo.findViewById(R.id.optionOther).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(ac).getNextStartedActivity().getAction());

		// With activity checks on, starting an intent that nothing resolves fails. The rate panel
		// must therefore pick a scheme that has a handler. With only the http app it opens http,
		// and once a market app exists it opens market.
		shadowOf(ac.getApplication()).checkActivities(true);
		for (String esquema : new String[]{"http", "market"}) {
			IntentFilter pagina = new IntentFilter(Intent.ACTION_VIEW);
			pagina.addDataScheme(esquema);
			pagina.addCategory(Intent.CATEGORY_DEFAULT);
			ComponentName app = new ComponentName("app." + esquema, "app." + esquema + ".Abrir");
			pm.addActivityIfNotPresent(app);
			pm.addIntentFilterForActivity(app, pagina);
			dialogo.findViewById(R.id.pnlRate).performClick();
			assertEquals(esquema, shadowOf(ac).getNextStartedActivity().getData().getScheme());
		}

		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(getMainLooper()).idle();
		assertTrue(saida.toString().contains("segundos desde o ultimo intersticial"));
		String segundo = ((TextView) salvar(ac).findViewById(R.id.txtFilePath)).getText().toString();
		assertNotEquals(caminho, segundo);
		// Each save names a new file, so the folder holds exactly the two saved images.
		assertEquals(2, new File(caminho).getParentFile().list().length);
	}

	@Test
	public void falhaAoSalvarMostraOErroSemCompartilhar() throws Exception {
		EditionActivity ac = Foto.iniciar().get();
		// A plain file at the folder's path stops the save from creating the folder.
		File pasta = new File(new CameraUtil().getFinalPathFolder());
		pasta.getParentFile().mkdirs();
		assertTrue(pasta.createNewFile());
		View dialogo = salvar(ac);
		assertEquals(ac.getString(R.string.erro_salvar), ((TextView) dialogo.findViewById(R.id.txtFilePath)).getText().toString());
		// When the save fails, the share panel stays hidden.
		assertEquals(View.GONE, dialogo.findViewById(R.id.pnlShare).getVisibility());
	}

	/**
	 * Taps "Save" and waits for the dialog to show the saved file.
	 */
	static View salvar(EditionActivity ac) throws InterruptedException {
		ac.findViewById(R.id.btnSave).performClick();
		Dialog dialogo = ShadowDialog.getLatestDialog();
		View pronto = dialogo.findViewById(R.id.pnlSaved);
		// The wait is capped at 5 s. If the panel never shows, the dialog is still returned, so
		// the caller's asserts report the failure.
		long limite = System.currentTimeMillis() + 5000;
		while (pronto.getVisibility() != View.VISIBLE && System.currentTimeMillis() < limite) {
			Thread.sleep(5);
			shadowOf(getMainLooper()).idle();
		}
		// The root view of the dialog's layout lets callers find any of its views.
		return dialogo.findViewById(R.id.pnlWait).getRootView();
	}
}
