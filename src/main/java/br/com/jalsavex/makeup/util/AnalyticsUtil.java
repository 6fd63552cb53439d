package br.com.jalsavex.makeup.util;

import android.app.Activity;

/**
 * Eventos de analytics. The analytics service is not part of this build, so each event is only
 * logged.
 */
public class AnalyticsUtil {

	public static void registerEvent(Activity ac, String tela, String categoria, String acao, String rotulo, Long valor) {
		System.out.println("AnalyticsUtil.registerEvent " + tela + " ; " + categoria + " ; " + acao + " ; " + rotulo + " ; " + valor);
	}
}
