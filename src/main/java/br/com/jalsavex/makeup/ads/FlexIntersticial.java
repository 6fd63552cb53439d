package br.com.jalsavex.makeup.ads;

import android.app.Activity;

import br.com.jalsavex.makeup.util.AnalyticsUtil;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.InterstitialAd;
import com.mopub.mobileads.MoPubInterstitial;

public class FlexIntersticial {

	private InterstitialAd googleInterticial;
	
	private MoPubInterstitial mopubInterticial;
	
	private static long lastIntersticial = 0;
	
	public void setMopubInterticial(MoPubInterstitial ad){
		if(mopubInterticial != null){
			System.out.println("FlexIntersticial.setMopubInterticial() destruindo");
			if(ad != null){
				if(ad.equals(mopubInterticial)){
					System.out.println("FlexIntersticial.setMopubInterticial() era igual, evitando destruir");
				} else {
					System.out.println("FlexIntersticial.setMopubInterticial() destruindo interticial diferente");
					mopubInterticial.destroy();
				}
			} else {
				System.out.println("FlexIntersticial.setMopubInterticial() destruindo interticial porque o novo era null");
				mopubInterticial.destroy();
			}
		}
		mopubInterticial = ad;
	}
	
	public void setGoogleInterticial(InterstitialAd ad){
		System.out.println("FlexIntersticial.setGoogleInterticial() substituindo por google direto");
		if(googleInterticial != null){
			System.out.println("FlexIntersticial.setGoogleInterticial() nao era para acontecer");
			googleInterticial = null;
		}
		if(mopubInterticial != null){
			System.out.println("FlexIntersticial.setGoogleInterticial() destruindo mopub interticial");
			mopubInterticial.destroy();
		}
		mopubInterticial = null;
		googleInterticial = ad;
	}
	
	
	public void destroy(){
		System.out.println("AdXUtil.FlexIntersticial.destroy()");
		if(mopubInterticial != null){
			mopubInterticial.destroy();
		}
		mopubInterticial = null;
		googleInterticial = null;
	}
	
	public boolean show(Activity ac) {


		try {

			final long now = System.currentTimeMillis();
			System.out
			.println("AdXUtil.showMoPubIntersticial() "
					+ (now - lastIntersticial)
					+ " segundos desde o ultimo intersticial");
			if (now - lastIntersticial > 60000 ) {
				if (mopubInterticial != null && mopubInterticial.isReady()) {
					System.out.println("FlexIntersticial.show() mostrar mopub. esta pronto : " + mopubInterticial.isReady());
					lastIntersticial = now;
					System.out.println("AdXUtil.showMoPubIntersticial() INTERSTICIAL.SHOW");
					mopubInterticial.show();
					return true;
				} else if(googleInterticial != null && googleInterticial.isLoaded()){
					System.out.println("FlexIntersticial.show() google estava pronto");
					lastIntersticial = now;
					googleInterticial.show();
					return true;
				} else {
					System.out.println("FlexIntersticial.show() mostrando appbrain");
					lastIntersticial = now;
					AppBrain.getAds().showInterstitial(ac);
					return true;
				}
			} else {
				System.out
				.println("AdXUtil.showMoPubIntersticial() tinha apenas "
						+ (now - lastIntersticial)
						+ " segundos desde o ultimo intersticial");
				AnalyticsUtil.registerEvent(ac, ac.getClass().toString(), "Ads", "None", "Menos 60 segundos", null);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
}
