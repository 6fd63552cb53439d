package br.com.jalsavex.makeup.fragment;

import android.support.v4.app.Fragment;
import android.util.TypedValue;

import br.com.jalsavex.makeup.view.LANDMARK_SHOW;

/**
 * Base dos menus inferiores da edicao.
 */
public abstract class AbstractFragmentMenuInferior extends Fragment {

	/**
	 * The landmark mode that the "Points" screen opens in for this menu.
	 */
	public abstract LANDMARK_SHOW getLandMarkStyle();

	public int getDpInt(float valor) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valor, getResources().getDisplayMetrics());
	}
}
