package br.com.jalsavex.makeup.ads;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import br.com.jalsavex.makeup.util.AnalyticsUtil;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

public class AdXUtil {
	private static long lastIntersticial = 0;

	private static boolean isTestDevice(Activity ac){
		boolean isTest = false;
		try {
			String androidID = Settings.System.getString(ac.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (androidID.equals("f5be7303e4ceb1ca") 
					|| androidID.equals("526b6ef1f4c79b13")
					|| androidID.equals("63d745a3f16b4c8c")
					|| androidID.equals("c7d8e2985cc6fea1")
					|| androidID.equals("694db37011aefd6a")
					|| androidID.equals("438ce5322c75b2c")
					|| androidID.equals("48a6214163d096c7")
					|| androidID.equals("dc63740c9fb668a9")
					|| androidID.equals("11f2f3a22fd9b321")
					|| androidID.equals("73fb6809a5dc4082")
					|| androidID.equals("da54d87821db3606")
					){
				System.out.println("AdXUtil.flexInterticial() ERA TEST DEVICE");
				isTest = true;
			}
		} catch (Exception ex) {}
		return isTest;
		
	}

	private static void configureAdExchangeBanner(final Activity ac,ViewGroup vg, String adUnit, AdListener listener) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {

			// Ignore crashes coming from the ad worker threads, delegate everything else
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
					if (thread.getName().startsWith("AdWorker")) {
						System.out.println("MyLookActivity.configureAdExchangeBanner().uncaughtException() ADMOB. Evitando erro");
					} else {
						if (defaultHandler != null) {
							defaultHandler.uncaughtException(thread, ex);
						} else {
							throw new RuntimeException("No default uncaught exception handler.", ex);
						}
					}
				}
			});

			AdView adView = new AdView(ac);
			adView.setAdUnitId(adUnit);
			adView.setAdSize(AdSize.BANNER);
			if (listener != null) {
				adView.setAdListener(listener);
			}
			vg.addView(adView);

			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice("B637FCB99A44973C117B411385385A56")
			.addTestDevice("E121BD16C35FF0A4E2EC24E79E9CFB20")
			.addTestDevice("0D45E830EA12FA5E43DA46D181343DB7")
			.addTestDevice("A8D0F581ED5F207160C2CBCD7F5DAA9D")
			.addTestDevice("E696B727AF360CB45FC3B3282354C3D5")
			.addTestDevice("DAD2D2785673FAE2464F9595B6448D39")
			.addTestDevice("880F54FA485D9A314B3D88C1906A3C00")
			.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
			.addTestDevice("E8309730F238EEFDE90E7CB1E887247B")
			.build();

			try {
				adView.loadAd(adRequest);
			} catch (NoClassDefFoundError e) {
				e.printStackTrace();
			}

		} else {
			System.out
					.println("MyLookActivity.configureAdExchangeBanner() ERA FROYO");
		}

	}


	public static FlexIntersticial flexInterticial(
			final Activity ac, 
			String mopubAdUnit, 
			String adxAdUnit,
			boolean closeAfterExit){

		try {
			String androidID = Settings.System.getString(ac.getContentResolver(), Settings.Secure.ANDROID_ID);
			System.out.println("AdXUtil.flexInterticial() ADD TESTE DEVICE : |" + androidID + "|");
			if(isTestDevice(ac)){
				System.out.println("AdXUtil.flexInterticial() ERA TEST DEVICE");
				return null;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		FlexIntersticial f = new FlexIntersticial();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			System.out.println("AdXUtil.flexInterticial() optando por mopub");
			configureMoPubIntersticial(f, ac, mopubAdUnit, adxAdUnit);
		} 
		else {
			System.out.println("AdXUtil.flexBanner() optando por AdExchange interticial");
			configureAdExchangeIntersticial(f, ac, adxAdUnit);	
		}
		return f;
	}

	
	public static void flexBanner(
			final Activity ac, 
			MoPubView mopubView, 
			String mopubAdUnit, 
			int adxLayoutId, 
			String adxAdUnit) {

		try {
			String androidID = Settings.System.getString(ac.getContentResolver(), Settings.Secure.ANDROID_ID);
			System.out.println("AdXUtil.flexBanner() ADD TESTE DEVICE : |" + androidID + "|");
			if (isTestDevice(ac)) {
				System.out.println("AdXUtil.flexBanner() ERA TEST DEVICE");
				return;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				) {
			System.out.println("AdXUtil.flexBanner() optando por mopub");
			mopubView.setVisibility(View.VISIBLE);
			configureMoPubBanner(ac, mopubView, mopubAdUnit);
		} 
		else {
			System.out.println("AdXUtil.flexBanner() optando por AdExchange");
			ViewGroup vg = (ViewGroup) ac.findViewById(adxLayoutId);
			vg.setVisibility(View.VISIBLE);
			configureAdExchangeBanner(ac, vg, adxAdUnit);
		}
	}

	private static void configureMoPubBanner(Activity ac, MoPubView moPubView, String adUnit){
		moPubView.setAdUnitId(adUnit);
		moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
			
			@Override
			public void onBannerLoaded(MoPubView banner) {
			}
			
			@Override
			public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
				System.out.println("AdXUtil.onBannerFailed errorCode : " + errorCode);
			}
			
			@Override
			public void onBannerClicked(MoPubView banner) {
			}

			@Override
			public void onBannerExpanded(MoPubView banner) {
				
			}

			@Override
			public void onBannerCollapsed(MoPubView banner) {
				
			}
			
		});
		moPubView.loadAd();
	}

	private static void configureAdExchangeBanner(Activity ac,
			ViewGroup vg, String adUnit) {
		configureAdExchangeBanner(ac, vg, adUnit, null);
	}

	private static boolean showMoPubIntersticial(
			Activity ac, 
			MoPubInterstitial interticial){

		try {

			final long now = System.currentTimeMillis();
			System.out
			.println("AdXUtil.showMoPubIntersticial() "
					+ (now - lastIntersticial)
					+ " segundos desde o ultimo intersticial");
			if (now - lastIntersticial > 60000 ) {
				if(interticial.isReady()){
					lastIntersticial = now;
					System.out.println("AdXUtil.showMoPubIntersticial() INTERSTICIAL.SHOW");
					interticial.show();
					return true;
				}
			} else {
				System.out
				.println("AdXUtil.showMoPubIntersticial() tinha apenas "
						+ (now - lastIntersticial)
						+ " segundos desde o ultimo intersticial");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private static boolean showIntersticial(
			Activity ac, 
			InterstitialAd interticial){

		try {

			final long now = System.currentTimeMillis();
			System.out
			.println("AdXUtil.showIntersticial() "
					+ (now - lastIntersticial)
					+ " segundos desde o ultimo intersticial");
			if (now - lastIntersticial > 60000 ) {
				lastIntersticial = now;

				if (interticial != null && interticial.isLoaded()) {
					interticial.show();
				} else {
					AppBrain.getAds().showInterstitial(ac);
				}
				return true;
			} else {
				System.out
				.println("AdXUtil.showIntersticial() tinha apenas "
						+ (now - lastIntersticial)
						+ " segundos desde o ultimo intersticial");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static InterstitialAd configureAdExchangeIntersticial(FlexIntersticial flex, final Activity ac, String adUnit){
		System.out.println("AdXUtil.configureAdExchangeIntersticial() carregando AdExchange");
		InterstitialAd ad = null;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {

			AnalyticsUtil.registerEvent(ac, ac.getClass().toString(), "Ads", "AdExchange","InterticialRequest", null);

			ad = new InterstitialAd(ac);
			ad.setAdUnitId(adUnit);
			flex.setGoogleInterticial(ad);

			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice("E121BD16C35FF0A4E2EC24E79E9CFB20")
			.addTestDevice("0D45E830EA12FA5E43DA46D181343DB7")
			.addTestDevice("A8D0F581ED5F207160C2CBCD7F5DAA9D")
			.addTestDevice("E696B727AF360CB45FC3B3282354C3D5")
			.addTestDevice("DAD2D2785673FAE2464F9595B6448D39")
			.addTestDevice("880F54FA485D9A314B3D88C1906A3C00")
			.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
			.addTestDevice("E8309730F238EEFDE90E7CB1E887247B")
			.build();

			try {
				ad.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						System.out.println("AdXUtil.configureAdExchangeIntersticial(...). AdExchange carregado com sucesso");
						AnalyticsUtil.registerEvent(ac, ac.getClass().toString(), "Ads", "AdExchange", "InterticialLoaded", null);
					}

					@Override
					public void onAdFailedToLoad(int error) {
						System.out.println("AdXUtil.configureAdExchangeIntersticial(...) AdExchange fallhou");
						AnalyticsUtil.registerEvent(ac, ac.getClass().toString(), "Ads", "AdExchange", "InterticialFailed", null);
					}
				});
				ad.loadAd(adRequest);
			} catch(NoClassDefFoundError e){
				e.printStackTrace();
			}

		}
		return ad;
	}


	private static void configureMoPubIntersticial(final FlexIntersticial flex, final Activity activity, String moPubAdUnit, final String adxUnit) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			AnalyticsUtil.registerEvent(activity, activity.getClass().toString(), "Ads", "Mopub","InterticialRequest", null);
			final MoPubInterstitial interstitial = new MoPubInterstitial(activity, moPubAdUnit);
			flex.setMopubInterticial(interstitial);
			interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
				
				@Override
				public void onInterstitialShown(MoPubInterstitial ad) {
				}
				
				@Override
				public void onInterstitialLoaded(MoPubInterstitial ad) {
					AnalyticsUtil.registerEvent(activity, activity.getClass().toString(), "Ads", "Mopub", "InterticialLoaded", null);
					System.out.println("AdXUtil.configureMoPubIntersticial() INTERSTICIAL CARREGADO");
					flex.setMopubInterticial(interstitial);
				}
				
				@Override
				public void onInterstitialFailed(MoPubInterstitial ad,MoPubErrorCode errorCode) {
					System.out.println("AdXUtil.configureMoPubIntersticial(...) INTERSTICIAL FALHOU " + errorCode);
					AnalyticsUtil.registerEvent(activity, activity.getClass().toString(), "Ads", "Mopub", "InterticialFailed", null);
					flex.setMopubInterticial(null);
					// Fall back to a direct Google interstitial
					configureAdExchangeIntersticial(flex, activity, adxUnit);
				}
				
				@Override
				public void onInterstitialDismissed(MoPubInterstitial ad) {
				}
				
				@Override
				public void onInterstitialClicked(MoPubInterstitial ad) {
				}
			});
			interstitial.load();
		}
	}


}
