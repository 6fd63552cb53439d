/*
 * Builds the bottom menu for eye shadow: it fills a row with one preview item per saved shadow
 * option plus a reset item, and wires two seek bars to the shadow actions of the face currently
 * being edited. Each preview item is made by tinting two drawable layers with an option's colors
 * through NativeFilter and showing them over an untinted base layer. applyIntensity and
 * applyEyeShadowSize are static and change every SombraAction of the current face in place. The
 * listeners then call executeAsyncFaceUpate so the face is redrawn with the new values.
 */
package br.com.jalsavex.makeup.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import br.com.jalsavex.makeup.EditionActivity;
import br.com.jalsavex.makeup.R;
import br.com.jalsavex.makeup.SombraAction;
import br.com.jalsavex.makeup.processor.pixel.Overlay;
import br.com.jalsavex.makeup.util.MathUtil;
import br.com.jalsavex.makeup.view.FaceExtension;
import br.com.jalsavex.makeup.view.LANDMARK_SHOW;
import br.com.jalsavex.util.filters.NativeFilter;
import br.com.jalsavex.util.filters.OverlayAction;

import java.util.Map;

public class FragmentMenuInferiorSombra extends AbstractFragmentMenuInferior {
    @Override
    public LANDMARK_SHOW getLandMarkStyle() {
        return LANDMARK_SHOW.SOMBRA;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_inferior_sombra, container, false);
    }


    /**
     * colorAction must hold at least two colors: index 0 tints the first layer and index 1 tints
     * the second layer.
     */
    private void paintSombra(View c, Integer[] colorAction) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        // setPixels throws on an immutable Bitmap, so every decode below uses these options to get
        // a mutable copy.
        op.inMutable = true;
        // The hex color passed here is replaced by setRgb before any use, so each layer gets its
        // color from colorAction.
        OverlayAction action = new OverlayAction("ffffff", Overlay.OVERLAY_MODE_NORMAL, 0.4);
        action.setOpacity(0.7);
        action.setRgb(colorAction[0]);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.eye_shadow_colo01, op);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // The whole image is copied into an ARGB int array with a stride equal to the width,
        // filtered there, and written back.
        int[] cropBackup = new int[w * h];
        bitmap.getPixels(cropBackup, 0, w, 0, 0, w, h);
        NativeFilter.fullOverlayAction(0, 0, w, h, cropBackup, w, action);
        bitmap.setPixels(cropBackup, 0, w, 0, 0, w, h);
        ImageView image = (ImageView) c.findViewById(R.id.primeraCorSombra);
        image.setImageBitmap(bitmap);

        action.setOpacity(0.7);
        action.setRgb(colorAction[1]);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.eye_shadow_colo02, op);
        w = bitmap.getWidth();
        h = bitmap.getHeight();
        cropBackup = new int[w * h];
        bitmap.getPixels(cropBackup, 0, w, 0, 0, w, h);
        NativeFilter.fullOverlayAction(0, 0, w, h, cropBackup, w, action);
        bitmap.setPixels(cropBackup, 0, w, 0, 0, w, h);
        image = (ImageView) c.findViewById(R.id.segundaCorSombra);
        image.setImageBitmap(bitmap);

        // The base layer is decoded but not filtered, so it keeps its own colors under the two
        // tinted layers.
        ImageView imageBase = (ImageView) c.findViewById(R.id.sombra);
        Bitmap bitmapBase = BitmapFactory.decodeResource(getResources(), R.drawable.eye_shadow_base, op);
        imageBase.setImageBitmap(bitmapBase);
    }

    /**
     * Options are looked up by the keys "op1" to "opN", where N is the map size, so the map is
     * expected to use those keys in that form.
     */
    private void createSombraOptions(final EditionActivity ac) {
        ViewGroup vg = (ViewGroup) ac.findViewById(R.id.rootContent);
        Map<String, Integer[]> actionMap = ac.getSombraActionsResumo();
        int dp = getDpInt(80);
        for (int i = 1; i <= actionMap.size(); i++) {
            View child = ac.getLayoutInflater().inflate(R.layout.sombra_item, null);
            // Each item gets a fixed width from getDpInt(80) and fills the row's height.
            child.setLayoutParams(new ViewGroup.LayoutParams(dp, ViewGroup.LayoutParams.MATCH_PARENT));
            String tag = "op" + i;
            // The tag on rootSombra tells the items apart: option items get "op1", "op2" and so
            // on, and the last item gets "reset".
            child.findViewById(R.id.rootSombra).setTag(tag);

            System.out.println("FragmentMenuInferiorBatom.onActivityCreated |" + tag + "|");
            paintSombra(child, actionMap.get(tag));
            vg.addView(child);
        }

        // One extra item is added after all options and shows imgReset instead of tinted layers.
        View child = ac.getLayoutInflater().inflate(R.layout.sombra_item, null);
        child.setLayoutParams(new ViewGroup.LayoutParams(dp, ViewGroup.LayoutParams.MATCH_PARENT));
        child.findViewById(R.id.rootSombra).setTag("reset");
        child.findViewById(R.id.imgReset).setVisibility(View.VISIBLE);
        vg.addView(child);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        System.out.println("FragmentMenuInferiorSombra.onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        final EditionActivity ac = (EditionActivity) getActivity();
        if (ac != null) {
            final FaceExtension faceExtension = ac.getFacelist().get(ac.getCurrentFaceIndex());
            // The options panel is shown only when the current face already has shadow actions.
            if (faceExtension.getSombraAction() != null)
                ac.findViewById(R.id.linearSombraOptions).setVisibility(View.VISIBLE);
            else
                ac.findViewById(R.id.linearSombraOptions).setVisibility(View.GONE);
            createSombraOptions(ac);

            AppCompatSeekBar seek = (AppCompatSeekBar) ac.findViewById(R.id.seekIntesity);
            // Restoring the saved progress happens before the listener is attached, so the stored
            // value does not trigger applyIntensity or a redraw.
            if (faceExtension.getSombraAction() != null)
                seek.setProgress(faceExtension.getSombraAction()[0].lastIntensity);
            seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The listener ignores fromUser, so it also reacts to programmatic progress
                    // changes made after it is attached.
                    applyIntensity(progress, ac);
                    ac.executeAsyncFaceUpate();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            AppCompatSeekBar seekAltura = (AppCompatSeekBar) ac.findViewById(R.id.seekAltura);
            if (faceExtension.getSombraAction() != null)
                seekAltura.setProgress(faceExtension.getSombraAction()[0].lastHeight);
            seekAltura.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    applyEyeShadowSize(progress, ac);
                    ac.executeAsyncFaceUpate();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        }
    }

    /**
     * Does nothing when the face has no shadow actions; otherwise it sets each radius from its
     * startRadius, so repeated calls do not compound.
     */
    public static void applyEyeShadowSize(int progress, final EditionActivity ac) {
        final FaceExtension faceExtension = ac.getFacelist().get(ac.getCurrentFaceIndex());
        if (faceExtension.getSombraAction() == null)
            System.out.println("FragmentMenuInferiorSombra.applyEyeShadowSize nao tinha sombra");
        else {
            // The progress maps linearly to a scale factor. For example, 0 gives 0.5, 50 gives
            // 1.0, and 30 gives 0.8, which turns a startRadius of 40 into a radius of 32.
            double eyeShadowHeight = 0.5 + (progress * 0.01);
            SombraAction[] sombras = faceExtension.getSombraAction();
            // Only the first action stores the slider position, and onActivityCreated reads it
            // back from there.
            faceExtension.getSombraAction()[0].lastHeight = progress;
            System.out.println("FragmentMenuInferiorSombra.applyEyeShadowSize novo raio : " + eyeShadowHeight);
            for (SombraAction sombraAction : sombras) {
                sombraAction.radius = (int) (sombraAction.startRadius * eyeShadowHeight);
            }
            System.out.println("FragmentMenuInferiorSombra.onProgressChanged atualizando sombra");
        }
    }

    public static void applyIntensity(int progress, final EditionActivity ac) {
        final FaceExtension faceExtension = ac.getFacelist().get(ac.getCurrentFaceIndex());
        if (faceExtension.getSombraAction() == null)
            System.out.println("FragmentMenuInferiorSombra.applyIntensity nao tinha sombra");
        else {
            faceExtension.getSombraAction()[0].lastIntensity = progress;
            // The progress is mapped so that 0 gives -1, 50 gives 0 and 100 gives 1.
            double seekValue = (progress * 2 - 100.0) / 100.0;
            SombraAction[] sombras = faceExtension.getSombraAction();
            for (SombraAction sombraAction : sombras) {
                // Opacity can move up or down by half of its starting value. For example, with
                // startOpacity 0.6 and progress 75, seekValue is 0.5 and the result is 0.6 + 0.3 ×
                // 0.5 = 0.75.
                double rangeOpacity = (sombraAction.startOpacity * 0.5);
                //limitar
                double startOpacity = sombraAction.startOpacity;
                double finalOpacity = startOpacity + (rangeOpacity * seekValue);
                // Bounds the result between 0.05 and 1.0 with MathUtil.limitar before it is
                // applied.
                finalOpacity = MathUtil.limitar(finalOpacity, 0.05, 1.0d);
                sombraAction.setOpacity(finalOpacity);
            }
            System.out.println("FragmentMenuInferiorSombra.onProgressChanged atualizando sombra");
        }
    }
}
