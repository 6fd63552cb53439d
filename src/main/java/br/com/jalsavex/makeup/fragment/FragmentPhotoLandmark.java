/*
 * Shows the photo for one face in a LandmarkView and, for the face's current landmark style,
 * starts a zoom animation centered on the matching facial region. The face index travels through
 * the fragment arguments from newInstance to onActivityCreated, where the face is looked up in the
 * activity's face list. Each style gets its zoom center and width from a different set of landmark
 * points.
 */
package br.com.jalsavex.makeup.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.jalsavex.makeup.IFMainData;
import br.com.jalsavex.makeup.R;
import br.com.jalsavex.makeup.util.MathUtil;
import br.com.jalsavex.makeup.view.FaceExtension;
import br.com.jalsavex.makeup.view.LANDMARK_SHOW;
import br.com.jalsavex.makeup.view.LandmarkView;

public class FragmentPhotoLandmark extends Fragment {

    /**
     * Keeping the index in the arguments Bundle lets it be restored when the system recreates the
     * fragment; onActivityCreated defaults it to 0 if missing.
     */
    public static FragmentPhotoLandmark newInstance(int faceIndex) {
        FragmentPhotoLandmark myFragment = new FragmentPhotoLandmark();

        Bundle args = new Bundle();
        args.putInt("faceIndex", faceIndex);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_landmark, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        System.out.println("FragmentPhotoLandmark.onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        IFMainData ac = (IFMainData) getActivity();
        int faceIndex = getArguments().getInt("faceIndex", 0);
        if (ac != null) {
            ac.findViewById(R.id.pnlCompare).setVisibility(View.GONE);
            final LandmarkView land = (LandmarkView) ac.findViewById(R.id.landmarkView);
            final FaceExtension faceExtension = ac.getFacelist().get(faceIndex);
            land.setFace(faceExtension);
            System.out.println("FragmentPhotoLandmark.onActivityCreated : " + faceExtension.getLandMarkShow());
            final LANDMARK_SHOW landmark = faceExtension.getLandMarkShow();
            if (landmark != LANDMARK_SHOW.NONE) {
                // Posting to the view's queue delays the zoom until after the current UI pass
                // rather than starting it inside onActivityCreated.
                land.post(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("FragmentPhotoLandmark.run animar com zoom");
                        Point p;
                        // Each case passes a different last argument to startZoomAnimation (1, 0.5
                        // or 0.8); any style without a case here starts no animation.
                        switch (landmark) {
                            case BASE:
                                // For BASE, the whole crop is framed: the center of the crop area
                                // and its full width.
                                p = new Point((int) (faceExtension.getCropWidth() / 2.0), (int) (faceExtension.getCropHeight() / 2.0));
                                land.startZoomAnimation(getActivity(), (int) faceExtension.getCropWidth(), p, 1);
                                break;
                            case BLUSH:
                                // The width is the left cheek x minus the right cheek x, and the
                                // center is the midpoint of the two cheeks. For example, cheeks at
                                // (300,400) and (100,420) give a width of 200 and a center of
                                // (200,410).
                                int largura = faceExtension.getLEFT_CHEEK().x - faceExtension.getRIGHT_CHEEK().x;
                                int x = Math.abs(faceExtension.getLEFT_CHEEK().x + faceExtension.getRIGHT_CHEEK().x) / 2;
                                int y = Math.abs(faceExtension.getLEFT_CHEEK().y + faceExtension.getRIGHT_CHEEK().y) / 2;
                                p = new Point(x, y);
                                land.startZoomAnimation(getActivity(), largura, p, 0.5);
                                break;
                            case BATOM:
                                p = MathUtil.calculateCentroid(faceExtension.pontosBoca);
                                System.out.println("FragmentPhotoLandmark.run centroid boca : " + p);
                                // The mouth width comes from MathUtil.obterLargura over
                                // pontosBoca, and the center is the centroid of the same points.
                                int larguraBoca = MathUtil.obterLargura(faceExtension.pontosBoca);
                                land.startZoomAnimation(getActivity(), larguraBoca, p, 0.8);
                                break;
                            // CILIOS and SOMBRA share one framing: the center is the centroid of
                            // the two eye centroids, and the width comes from all points of both
                            // eyes merged.
                            case CILIOS:
                            case SOMBRA:
                                Point p1 = MathUtil.calculateCentroid(faceExtension.pontosOlhoDireito);
                                Point p2 = MathUtil.calculateCentroid(faceExtension.pontosOlhoEsquerdo);
                                Point[] allPoints = MathUtil.mergeArray(faceExtension.pontosOlhoDireito, faceExtension.pontosOlhoEsquerdo);
                                int largura2 = MathUtil.obterLargura(allPoints);
                                Point centroOlhos = MathUtil.calculateCentroid(new Point[]{p1, p2});
                                land.startZoomAnimation(getActivity(), largura2, centroOlhos, 0.8);
                                break;
                        }
                    }
                });
            }
        }
    }

}
