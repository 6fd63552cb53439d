package br.com.jalsavex.makeup;

import android.view.View;

import br.com.jalsavex.makeup.view.FaceExtension;

import java.util.List;

/**
 * What a fragment reads from the activity that holds it.
 */
public interface IFMainData {

	<T extends View> T findViewById(int id);

	List<FaceExtension> getFacelist();
}
