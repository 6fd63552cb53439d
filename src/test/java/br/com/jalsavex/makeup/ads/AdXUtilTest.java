/*
 * Checks the ad wiring through the lines that the ad code and AnalyticsUtil print to System.out.
 * It covers banner and interstitial fallbacks, destruction, the absence of ads for one ANDROID_ID,
 * and a limit of one interstitial per minute. Every test starts with the static last-shown time
 * reset and output captured.
 */
package br.com.jalsavex.makeup.ads;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;

import br.com.jalsavex.makeup.EditionActivity;
import br.com.jalsavex.makeup.Foto;
import br.com.jalsavex.makeup.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdXUtilTest {

	private ByteArrayOutputStream saida;

	@Before
	public void semIntersticialAinda() throws Exception {
		// Reflection sets the private static field to 0, so an interstitial shown earlier in the
		// run does not fall inside the 60-second window.
		Field ultimo = FlexIntersticial.class.getDeclaredField("lastIntersticial");
		ultimo.setAccessible(true);
		ultimo.setLong(null, 0);
		// Capture starts after the reset, so each test searches its own output plus whatever it
		// prints.
		saida = Foto.capturarSaida();
	}

	@Test
	public void bannerIntersticialComAlternativasEDestruicao() throws Exception {
		ActivityController<EditionActivity> controller = Foto.iniciar();
		EditionActivity ac = controller.get();
		assertEquals(View.VISIBLE, ac.findViewById(R.id.mopubView).getVisibility());
		String log = saida.toString();
		// The banner request is expected to fail with NO_FILL while the banner view stays visible.
		assertTrue(log.contains("AdXUtil.onBannerFailed errorCode : NO_FILL"));
		// ac.getClass() prints as "class" plus the full name, just as the ad code passes it to
		// registerEvent.
		String evento = "AnalyticsUtil.registerEvent " + ac.getClass() + " ; Ads ; ";
		int pedido = log.indexOf(evento + "Mopub ; InterticialRequest");
		int falha = log.indexOf(evento + "Mopub ; InterticialFailed");
		int google = log.indexOf(evento + "AdExchange ; InterticialRequest");
		// Requires this order: the first provider's interstitial request, its failure, then the
		// second provider's request and failure.
		assertTrue(0 <= pedido && pedido < falha && falha < google && google < log.indexOf(evento + "AdExchange ; InterticialFailed"));

		// Two saves in a row, each dismissing the save dialog. Only the first one may show an
		// interstitial.
		for (int i = 0; i < 2; i++) {
			ac.findViewById(R.id.btnSave).performClick();
			ShadowDialog.getLatestDialog().dismiss();
			shadowOf(getMainLooper()).idle();
		}
		log = saida.toString();
		assertEquals(log.indexOf("FlexIntersticial.show() mostrando appbrain"), log.lastIndexOf("FlexIntersticial.show() mostrando appbrain"));
		// The second save, inside the minute, logs the "Menos 60 segundos" event after the single
		// show line.
		assertTrue(log.indexOf("FlexIntersticial.show() mostrando appbrain") < log.indexOf(evento + "None ; Menos 60 segundos"));

		// Destroying the activity runs onDestroy, which destroys the interstitial.
		controller.pause().stop().destroy();
		assertTrue(saida.toString().contains("AdXUtil.FlexIntersticial.destroy()"));
	}

	@Test
	public void aparelhoDeTesteNaoTemAnuncios() throws Exception {
		// With this ANDROID_ID stored, the banner is expected to be hidden and no interstitial
		// lines to appear.
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "f5be7303e4ceb1ca");
		EditionActivity ac = Foto.iniciar().get();
		assertEquals(View.GONE, ac.findViewById(R.id.mopubView).getVisibility());
		ac.showIntersticial();
		assertFalse(saida.toString().contains("Mopub"));
		assertFalse(saida.toString().contains("FlexIntersticial.show"));
	}

	@Test
	public void umIntersticialPorMinuto() {
		// A plain Activity is enough for show, which only needs a host.
		Activity ac = Robolectric.buildActivity(Activity.class).get();
		FlexIntersticial flex = new FlexIntersticial();
		assertTrue(flex.show(ac));
		assertTrue(saida.toString().contains("AppBrain.Ads.showInterstitial"));
		// The last-shown time is static, so a second show fails whether it is on the same instance
		// or a new one.
		assertFalse(flex.show(ac));
		assertFalse(new FlexIntersticial().show(ac));
		assertTrue(saida.toString().contains("Ads ; None ; Menos 60 segundos"));
	}
}
