/*
 * Draws a face crop scaled to fit the view, with zoom and pan, and overlays markers for the
 * landmarks of the current makeup mode, which the user can drag to new places. Every drawing and
 * hit-test path uses the same screen transform: image coordinate times getBitmapScale times the
 * gesture scale, plus the calcularTranslate result, plus translateOffset. If one path changes, the
 * others must change with it or markers drift away from the image. onDraw caches the fit scale in
 * lastBmpScale, and the touch handling reads that cache, so a draw must run before touches map to
 * the right points. On touch down a landmark is picked or panning starts, on move the point or the
 * pan offset follows the finger, and on release the point is clamped and EditionActivity is asked
 * to update the face.
 */
package br.com.jalsavex.makeup.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import br.com.jalsavex.makeup.EditionActivity;
import br.com.jalsavex.makeup.R;
import br.com.jalsavex.makeup.processor.faceparts.Boca;
import br.com.jalsavex.makeup.processor.faceparts.Olhos;
import br.com.jalsavex.makeup.util.CanvasUtil;
import br.com.jalsavex.makeup.util.MathUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Customview que desenha no canvas a face
 * e seus landmarks
 *
 */
public class LandmarkView extends View {

    /**
     * Face data being edited; dragging changes its landmark Point objects in place, so there is no
     * separate copy to sync back.
     */
    private FaceExtension faceExtension;

    /**
     * Fit scale from the last onDraw; touch handling and startZoomAnimation divide by it, and it
     * stays 0 until the first draw.
     */
    private double lastBmpScale;
    /**
     * Reference to the Point inside faceExtension that is being dragged, or null when the touch
     * missed every landmark.
     */
    private Point pontoMovido = null;
    /**
     * Set once a drag has moved the point by at least one image pixel; only then does ACTION_UP
     * clamp it and trigger the face update.
     */
    private boolean pontoAlterado = false;
    /**
     * Screen anchor for landmark dragging; each axis is reset only when that axis moved a whole
     * image pixel, so slow finger motion builds up until it is large enough.
     */
    private Point touchPoint = null;

    /**
     * Screen position of the previous pan event; non-null only while a touch that hit no landmark
     * is in progress.
     */
    private Point moveImagePoint = null;
    /**
     * Pan offset in screen pixels, added after the centring translate in every draw and hit test.
     */
    private Point translateOffset = new Point(0, 0);
    /**
     * Hit radius for grabbing a landmark: 25dp in pixels, so 50 px at density 2.0.
     */
    private final int LIMITE_DISTANCIA = getDpInt(25);
    private PointF centroid = null;
    /**
     * Margin in crop pixels; a dropped landmark is kept at least this far inside the crop edges.
     */
    private final int LIMITE_MOVIMENTACAO = 10;
    /**
     * True once the current gesture produced a zoom step; it blocks drag and pan moves until the
     * next down or up, so lifting fingers after a pinch does not move the image.
     */
    boolean zoomExecutado = false;
    /**
     * Holds the gesture zoom factor and the focus point; the minimum of 1 set in the constructor
     * keeps the image from shrinking below the fitted size.
     */
    private ScaleGesture canvasScale = new ScaleGesture();

    public LandmarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        canvasScale.setMinScale(1.0f);
    }

    public void zoomMore() {
        canvasScale.zoomMore();
    }

    public void zoomLess() {
        canvasScale.zoomLess();
    }

    public void zoomOriginal() {
        canvasScale.zoomOriginal();
    }

    /**
     * Animates the gesture scale from 1 up to the level at which an item larguraItem image pixels
     * wide fills percentualLargura of the view width, in ten steps. Example: width 1080,
     * percentualLargura 0.5, lastBmpScale 2, larguraItem 90 gives zoomLimit 1080*0.5/180 = 3 and a
     * step of 0.3.
     */
    public void startZoomAnimation(final Activity ac, int larguraItem, final Point p, double percentualLargura) {
        centroid = new PointF();
        centroid.x = p.x;
        centroid.y = p.y;

        // Total screen width wanted divided by the item's width at fit scale gives the extra
        // gesture zoom; it needs lastBmpScale, so a draw must have happened first.
        final float zoomLimit = (float) (getMeasuredWidth() * percentualLargura / (lastBmpScale * larguraItem));

        // Used only in the log line below.
        final double defaultScale = getBitmapScale(faceExtension.getCrop());

        final double incremento = zoomLimit / 10f;

        // The Timer runs its task on its own thread, so the redraw is posted to the UI thread.
        final Timer timer = new Timer();
        System.out.println("LandmarkView.startZoomAnimation incremento : " + incremento + " zoomLimit : " + zoomLimit + " ; defaultScale : " + defaultScale);
        TimerTask task = new TimerTask() {
            float zoomAtual = 1f;

            @Override
            public void run() {
                // Starting at 1 with step 0.3, the scale goes 1.3, 1.6 and so on; the seventh tick
                // reaches 3.1 and stops, so the final scale can pass zoomLimit by up to one step.
                zoomAtual += incremento;
                canvasScale.setCurrentScale(zoomAtual);
                canvasScale.setAutoZoom(p);
                // With a null Activity the scale still changes but no redraw is requested; the
                // view updates on the next invalidate from elsewhere.
                if (ac != null) {
                    ac.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            invalidate();
                        }
                    });
                }

                if (canvasScale.getCurrentScale() >= zoomLimit) {
                    timer.cancel();
                }
            }
        };

        // A tick every 50 ms, so ten steps take about half a second.
        long interval = 50L;
        timer.scheduleAtFixedRate(task, 0, interval);
    }

    /**
     * Landmark-derived data is recomputed, then the bitmap, the eyelashes and the markers are
     * drawn in that order, so the markers end up on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvasScale.getFirstFocus() == null) {
            System.out.println("LandmarkView.onDraw SEM FOCO");
        } else {
            System.out.println("LandmarkView.onDraw COM FOCO");
        }
        if (faceExtension != null) {
            Bitmap mBitmap = faceExtension.getCrop();
            // Recomputed on every frame, so landmarks moved by a drag show up in the derived mouth
            // and eye data before drawing.
            Boca.calcular(faceExtension);
            Olhos.calcular(faceExtension, 1, 1);

            drawBitmap(canvas, mBitmap);
            // Cached for onTouchEvent and startZoomAnimation, which have no bitmap at hand.
            this.lastBmpScale = getBitmapScale(mBitmap);

            if (faceExtension.getCilios() != null) {
                // Same translate as drawBitmap plus the pan offset, so the eyelashes line up with
                // the image.
                PointF translate = calcularTranslate(mBitmap, getMeasuredWidth(), getMeasuredHeight(), canvasScale.getFirstFocus());
                translate.x += translateOffset.x;
                translate.y += translateOffset.y;

                double totalScale = lastBmpScale  * canvasScale.getCurrentScale();

                Point[] pontos = faceExtension.pontosOlhoDireito;
                int middleX = faceExtension.getCilioDireito().x;
                int middleY = faceExtension.getCilioDireito().y;
                // Eye width is taken from entry 3 minus entry 0 of the eye points, so each eye
                // array needs at least four entries.
                int larguraItem = pontos[3].x - pontos[0].x;
                faceExtension.getCilios().draw(canvas, (float) totalScale, middleX, middleY, larguraItem,
                        false, faceExtension.getCilios().multiplicadorDireita, translate);

                pontos = faceExtension.pontosOlhoEsquerdo;
                middleX = faceExtension.getCilioEsquerdo().x;
                middleY = faceExtension.getCilioEsquerdo().y;
                larguraItem = pontos[3].x - pontos[0].x;

                // The left eye passes true and its own multiplier, where the right eye passed
                // false and multiplicadorDireita.
                faceExtension.getCilios().draw(canvas, (float) totalScale, middleX, middleY, larguraItem,
                        true, faceExtension.getCilios().multiplicadorEsquerda, translate);
            }

            drawLandMarks(faceExtension, mBitmap, canvas, lastBmpScale);
        }
    }


    /**
     * Marker icons are static and decoded once, on first draw, and are then shared by every
     * instance.
     */
    private static Bitmap bmpMaior, bmpMedio, bmpMenor;

    /**
     * Chooses what to draw by the face's landmark mode: ALL shows coloured dots for every group,
     * and each makeup mode shows icon markers only for the points it lets the user drag.
     */
    private void drawLandMarks(FaceExtension faceExtension, Bitmap mBitmap, Canvas canvas, double bmScale) {
        Paint paint = new Paint();

        if (bmpMaior == null || bmpMedio == null || bmpMenor == null) {
            System.out.println("LandmarkView.drawLandMarks criando bitmaps");
            bmpMaior = BitmapFactory.decodeResource(getResources(), R.drawable.ic_adjust_white_48dp);
            bmpMedio = BitmapFactory.decodeResource(getResources(), R.drawable.ic_adjust_white_24dp);
            bmpMenor = BitmapFactory.decodeResource(getResources(), R.drawable.ic_adjust_white_12dp);
        }
        double gestureScale = canvasScale.getCurrentScale();

        double totalScale = gestureScale * bmScale;
        // The pan offset is not included here; each helper adds translateOffset per point.
        PointF t = calcularTranslate(mBitmap, getMeasuredWidth(), getMeasuredHeight(), canvasScale.getFirstFocus());
        switch (faceExtension.getLandMarkShow()) {

            // Cheek and eye centres are drawn as green dots with a fixed size of 5, in pixels
            // rather than dp.
            case ALL:
                drawPoints(t, faceExtension.pontosBoca, canvas, totalScale, Color.CYAN, "boca", 255);
                drawPoints(t, faceExtension.sobrancelhaDireita, canvas, totalScale, Color.YELLOW, "sobrancelha direita", 255);
                drawPoints(t, faceExtension.sobrancelhaEsquerda, canvas, totalScale, Color.YELLOW, "sobrancelha esquerda", 255);
                drawPoints(t, faceExtension.pontosOlhoDireito, canvas, totalScale, Color.RED, "olho direito", 255);
                drawPoints(t, faceExtension.pontosOlhoEsquerdo, canvas, totalScale, Color.RED, "olho esquerdo", 255);
                if (faceExtension.getLEFT_CHEEK() != null) {
                    Point p = faceExtension.getLEFT_CHEEK();
                    CanvasUtil.drawPoint(canvas, p.x * totalScale + t.x + translateOffset.x, p.y * totalScale + t.y + translateOffset.y, Color.GREEN, 1, 5, 255);
                }
                if (faceExtension.getLEFT_EYE() != null) {
                    PointF p = faceExtension.getLEFT_EYE();
                    CanvasUtil.drawPoint(canvas, p.x * totalScale + t.x + translateOffset.x, p.y * totalScale + t.y + translateOffset.y, Color.GREEN, 1, 5, 255);
                }
                if (faceExtension.getRIGHT_EYE() != null) {
                    PointF p = faceExtension.getRIGHT_EYE();
                    CanvasUtil.drawPoint(canvas, p.x * totalScale + t.x + translateOffset.x, p.y * totalScale + t.y + translateOffset.y, Color.GREEN, 1, 5, 255);
                }
                if (faceExtension.getRIGHT_CHEEK() != null) {
                    Point p = faceExtension.getRIGHT_CHEEK();
                    CanvasUtil.drawPoint(canvas, p.x * totalScale + t.x + translateOffset.x, p.y * totalScale + t.y + translateOffset.y, Color.GREEN, 1, 5, 255);
                }
                if (faceExtension.pontosBocaInterno != null) {
                    drawPoints(t, faceExtension.pontosBocaInterno, canvas, totalScale, Color.YELLOW, "pontos interno da boca", 255);
                }
                break;
            // Blush uses the large icon, one per cheek, each drawn only if present.
            case BLUSH:
                if (faceExtension.getLEFT_CHEEK() != null) {
                    Point p = faceExtension.getLEFT_CHEEK();
                    drawImagePoint(t, p, canvas, totalScale, bmpMaior, paint);
                }
                if (faceExtension.getRIGHT_CHEEK() != null) {
                    Point p = faceExtension.getRIGHT_CHEEK();
                    drawImagePoint(t, p, canvas, totalScale, bmpMaior, paint);
                }
                break;
            // Lipstick shows outer mouth points as icons and inner points as dots at half alpha
            // (127 of 255).
            case BATOM:
                drawImagePoints(t, faceExtension.pontosBoca, canvas, totalScale, bmpMedio, paint);
                if (faceExtension.pontosBocaInterno != null) {
                    drawPoints(t, faceExtension.pontosBocaInterno, canvas, totalScale, Color.YELLOW, "pontos interno da boca", 127);
                }
                break;
            case SOMBRA:
                drawImagePoints(t, faceExtension.pontosOlhoDireito, canvas, totalScale, bmpMedio, paint);
                drawImagePoints(t, faceExtension.pontosOlhoEsquerdo, canvas, totalScale, bmpMedio, paint);
                break;
            // Eyelash mode shows one marker per eye at the lash anchor points.
            case CILIOS:
                drawImagePoint(t, faceExtension.getCilioDireito(), canvas, totalScale, bmpMedio, paint);
                drawImagePoint(t, faceExtension.getCilioEsquerdo(), canvas, totalScale, bmpMedio, paint);
                break;
        }
    }

    /**
     * Builds a closed path through the points, scaled by totalScale with no translate, and fills
     * it at alpha 30; fewer than two points draws nothing.
     */
    private void drawPoly(Canvas canvas, int color, Point[] pontosBoca, double totalScale) {
        if (pontosBoca.length >= 2) {
            Paint polyPaint = new Paint();
            polyPaint.setStyle(Paint.Style.FILL);
            polyPaint.setColor(color);
            polyPaint.setAlpha(30);

            System.out.println("LandmarkView.drawPoly com alpha " + polyPaint.getAlpha());
            Path polyPath = new Path();
            polyPath.moveTo((int) (pontosBoca[0].x * totalScale), (int) (pontosBoca[0].y * totalScale));

            int len = pontosBoca.length;
            for (int i = 0; i < len; i++) {
                double x = pontosBoca[i].x * totalScale;
                double y = pontosBoca[i].y * totalScale;

                polyPath.lineTo((int) x, (int) y);
            }
            double x = pontosBoca[0].x * totalScale;
            double y = pontosBoca[0].y * totalScale;

            polyPath.lineTo((int) x, (int) y);


            canvas.drawPath(polyPath, polyPaint);
        }
    }

    /**
     * Null entries are skipped, but the counter still advances so indices keep their array
     * positions; dot radius is 3dp.
     */
    private void drawPoints(PointF offset, Point[] pontosBoca, Canvas canvas, double totalScale, int cor, String nome, int alpha) {
        int corBackup = cor;
        int contador = 0;
        for (Point p : pontosBoca) {
            if (p != null) {

                if (!(contador == 0 || contador == 3)) {
                    cor = corBackup;
                }
                CanvasUtil.drawPoint(canvas, p.x * totalScale + offset.x + translateOffset.x, p.y * totalScale + offset.y + translateOffset.y, cor,
                        1, getDpInt(3), alpha);

            }
            contador++;
        }
    }

    /**
     * Draws one icon at the screen position of an image point, using the same transform as the
     * bitmap.
     */
    private void drawImagePoint(PointF offset, Point p, Canvas canvas, double totalScale, Bitmap bmp, Paint paint) {
        CanvasUtil.drawImage(canvas, p.x * totalScale + offset.x + translateOffset.x, p.y * totalScale + offset.y + translateOffset.y, bmp, 1, paint);
    }

    /**
     * Like drawImagePoint for a whole array, skipping null entries.
     */
    private void drawImagePoints(PointF offset, Point[] pontosBoca, Canvas canvas, double totalScale, Bitmap bmp, Paint paint) {
        for (Point p : pontosBoca) {
            if (p != null) {
                CanvasUtil.drawImage(canvas, p.x * totalScale + offset.x + translateOffset.x, p.y * totalScale + offset.y + translateOffset.y, bmp, 1, paint);
            } else {
                System.out.println("LandmarkView.drawPoints EVITANDO CRASH");
            }
        }
    }

    /**
     * Fit-inside scale: the smaller of the width and height ratios, so the whole bitmap fits.
     * Example: view 1080x1920, image 540x1200 gives min(2, 1.6) = 1.6. It reads measured size, so
     * it is 0 before layout.
     */
    private double getBitmapScale(Bitmap bitmap) {
        double viewWidth = getMeasuredWidth();
        double viewHeight = getMeasuredHeight();
        double imageWidth = bitmap.getWidth();
        double imageHeight = bitmap.getHeight();
        double scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
        return scale;
    }

    /**
     * This returns the translate that puts image point p, after scaling, at the view centre; a
     * null p means the bitmap's centre. For p = (100, 200), bmpScale 2, zoom 1.5 and a 1080x1920 view: px =
     * 300, py = 600, t = (240, 360).
     */
    private PointF calcularTranslate(Bitmap mBitmap, int canvasWidth, int canvasHeight, PointF p) {
        PointF t;
        double bmpScale = getBitmapScale(mBitmap);
        // With no focus, the bitmap centre is used, found by integer division, so an odd width
        // loses half a pixel.
        if (p == null) {
            t = calcularTranslate(mBitmap, canvasWidth, canvasHeight, new PointF(mBitmap.getWidth() / 2, mBitmap.getHeight() / 2));
        } else {
            // converte o foco (coordenada x,y da imagem normal) para onde ficara depois do scale
            double px = p.x * bmpScale * canvasScale.getCurrentScale();
            double py = p.y * bmpScale * canvasScale.getCurrentScale();

            // Integer division happens before widening to double, so for an odd view size the
            // centre is rounded down.
            double cx = canvasWidth / 2;
            double cy = canvasHeight / 2;

            float tx = (float) (cx - px);
            float ty = (float) (cy - py);

            t = new PointF(tx, ty);

        }
        return t;
    }

    /**
     * Esta funcao desenha o bitmap da imagem criando o zoom e translate
     */
    private double drawBitmap(Canvas canvas, Bitmap mBitmap) {
        // Returns 1 when there is no bitmap, and nothing is drawn.
        double totalScale = 1d;
        if (mBitmap != null) {
            double bmpScale = getBitmapScale(mBitmap);
            Matrix matrix = new Matrix();

            double gestureScale = canvasScale.getCurrentScale();

            totalScale = bmpScale * gestureScale;
            // Scale first, then translate: postTranslate acts after scaling, so the translate is
            // in screen pixels.
            matrix.postScale((float) (bmpScale * gestureScale), (float) (bmpScale * gestureScale));

            // Sem foco, calcularTranslate usa o centro da imagem
            PointF t = calcularTranslate(mBitmap, canvas.getWidth(), canvas.getHeight(), canvasScale.getFirstFocus());
            matrix.postTranslate(t.x + translateOffset.x, t.y + translateOffset.y);
            canvas.drawBitmap(mBitmap, matrix, null);
        }
        return totalScale;
    }

    /**
     * Inverse of the draw transform: removes ScaleGesture's translate point, then divides by the
     * fit and gesture scales. Example: x 340, translate 40, bmpScale 2, zoom 1.5 gives 300/3 =
     * 100.
     */
    private Point computeCanvasScale(float x, float y) {

        float bmpScale = (float) lastBmpScale;

        PointF translate = canvasScale.getTranslatePoint();

        float dx = x - translate.x;
        float dy = y - translate.y;

        float scaledX = dx / bmpScale / canvasScale.getCurrentScale();
        float scaledY = dy / bmpScale / canvasScale.getCurrentScale();

        System.out.println("LandmarkView.computeCanvasScale scaleFactor : " + canvasScale.getCurrentScale() + " ; lastBmpScale : " + lastBmpScale);

        return new Point((int) scaledX, (int) scaledY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The focus is saved and restored around the gesture handler, so pinching never moves the
        // focus point; zoom always centres on the focus that was already set, or on the bitmap
        // centre when it is null.
        PointF oldFocus = canvasScale.getFirstFocus();
        ScaleGesture.SCALE_TYPE decisao = canvasScale.onTouchEvent(event);
        canvasScale.setFirstFocus(oldFocus);
        // A zoom step marks the gesture so that later moves in it neither drag nor pan.
        if (decisao == ScaleGesture.SCALE_TYPE.ZOOM_LESS || decisao == ScaleGesture.SCALE_TYPE.ZOOM_MORE) {
            zoomExecutado = true;
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            zoomExecutado = false;
            if (pontoAlterado) {
                // Clamps the dropped point into [LIMITE_MOVIMENTACAO, crop size -
                // LIMITE_MOVIMENTACAO]. Example: crop width 500 and x 495 gives 490, and x 4 gives
                // 10.
                if (pontoMovido.x <= LIMITE_MOVIMENTACAO) {
                    pontoMovido.x = LIMITE_MOVIMENTACAO;
                } else if (pontoMovido.x >= faceExtension.getCropWidth() - LIMITE_MOVIMENTACAO) {
                    pontoMovido.x = (int) (faceExtension.getCropWidth() - LIMITE_MOVIMENTACAO);
                }

                if (pontoMovido.y <= LIMITE_MOVIMENTACAO) {
                    pontoMovido.y = LIMITE_MOVIMENTACAO;
                } else if (pontoMovido.y >= faceExtension.getCropHeight() - LIMITE_MOVIMENTACAO) {
                    pontoMovido.y = (int) (faceExtension.getCropHeight() - LIMITE_MOVIMENTACAO);
                }
                System.out.println("LandmarkView.onTouchEvent novo : " + faceExtension.getLandMarkShow());
                EditionActivity ac = ((EditionActivity) getContext());
                // Eyelash mode skips the face update; its anchors are read directly in onDraw.
                if (ac != null && faceExtension.getLandMarkShow() != LANDMARK_SHOW.CILIOS) {
                    ac.executeAsyncFaceUpate();
                }
            }
            // Ends any pan so that the next touch starts fresh.
            moveImagePoint = null;

        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pontoMovido = null;
            pontoAlterado = false;
            zoomExecutado = false;
            executeMoveLandmarks(event);
            if (pontoMovido == null) {
                System.out.println("LandmarkView.onTouchEvent mover imagem");
                moveImagePoint = new Point((int) event.getX(), (int) event.getY());
            } else {
                moveImagePoint = null;
            }
        } else if (MotionEvent.ACTION_MOVE == event.getAction() && decisao.equals(ScaleGesture.SCALE_TYPE.NONE) && !zoomExecutado) {
            if (pontoMovido != null) {
                double moveDiffX = event.getX() - touchPoint.x;
                double moveDiffY = event.getY() - touchPoint.y;

                // Converts screen delta to image pixels, truncating. Example: lastBmpScale 2 and
                // zoom 1.5, so a 7 px move gives 2; the anchor then jumps to the finger, so the
                // leftover 1 px is dropped. A 2 px move gives 0 and the anchor stays, so the
                // motion builds up.
                int movX = (int) (moveDiffX / lastBmpScale / canvasScale.getCurrentScale());
                int movY = (int) (moveDiffY / lastBmpScale / canvasScale.getCurrentScale());

                if (movX != 0) {
                    pontoAlterado = true;
                    pontoMovido.x += movX;
                    touchPoint.x = (int) event.getX();
                }

                if (movY != 0) {
                    pontoAlterado = true;
                    pontoMovido.y += movY;
                    touchPoint.y = (int) event.getY();
                }


            } else if (moveImagePoint != null && !zoomExecutado) {
                //mover o translate
                double moveDiffX = event.getX() - moveImagePoint.x;
                double moveDiffY = event.getY() - moveImagePoint.y;

                translateOffset.x += moveDiffX;
                translateOffset.y += moveDiffY;

                moveImagePoint.x = (int) event.getX();
                moveImagePoint.y = (int) event.getY();
            }
        }

        // Every event triggers a redraw, and returning true takes the whole gesture, so this view
        // receives the later MOVE and UP events.
        invalidate();

        return true;
    }

    /**
     * Projects each draggable point of the current mode to the screen with the draw transform and
     * keeps the closest one inside LIMITE_DISTANCIA. The strict comparisons mean that on a tie the
     * earlier point wins, with outer mouth points checked before inner ones. ALL mode has no
     * candidates, so touches there always pan.
     */
    private void executeMoveLandmarks(MotionEvent event) {
        double distancia;
        double menorDistancia = Double.MAX_VALUE;

        // The same point is the anchor for later drag deltas in onTouchEvent.
        touchPoint = new Point((int) event.getX(), (int) event.getY());

        // Uses the cached lastBmpScale, so hits match what the last frame showed.
        double scaleTotal = lastBmpScale * canvasScale.getCurrentScale();

        //soma o diff do translate em relacao ao preview
        PointF offset = calcularTranslate(faceExtension.getCrop(), getMeasuredWidth(), getMeasuredHeight(), canvasScale.getFirstFocus());

        System.out.println("LandmarkView.executeMoveLandmarks definindo touchpoint : " + touchPoint + " limite de movimentacao : " + LIMITE_DISTANCIA + " ; tela atual " + faceExtension.getLandMarkShow());

        if (faceExtension.getLandMarkShow() == LANDMARK_SHOW.BATOM) {
            for (Point pBoca : faceExtension.pontosBoca) {
                if (pBoca == null) {
                    continue;
                }
                Point p = new Point((int) (pBoca.x * scaleTotal + offset.x + translateOffset.x), (int) (pBoca.y * scaleTotal + offset.y + translateOffset.y));
                distancia = MathUtil.distance(touchPoint.x, touchPoint.y, p.x, p.y);
                if (distancia < LIMITE_DISTANCIA) {
                    if (distancia < menorDistancia) {
                        menorDistancia = distancia;
                        pontoMovido = pBoca;
                    }
                }
            }

            if (faceExtension.pontosBocaInterno != null) {
                for (Point pBoca : faceExtension.pontosBocaInterno) {
                    if (pBoca == null) {
                        continue;
                    }
                    Point p = new Point((int) (pBoca.x * scaleTotal + offset.x + translateOffset.x), (int) (pBoca.y * scaleTotal + offset.y + translateOffset.y));

                    distancia = MathUtil.distance(touchPoint.x, touchPoint.y, p.x, p.y);
                    if (distancia < LIMITE_DISTANCIA) {
                        if (distancia < menorDistancia) {
                            menorDistancia = distancia;
                            pontoMovido = pBoca;
                        }
                    }
                }
            }

        }
        if (faceExtension.getLandMarkShow() == LANDMARK_SHOW.SOMBRA) {
            for (Point pBoca : faceExtension.pontosOlhoDireito) {
                if (pBoca == null) {
                    continue;
                }
                Point p = new Point((int) (pBoca.x * scaleTotal + offset.x + translateOffset.x), (int) (pBoca.y * scaleTotal + offset.y + translateOffset.y));

                distancia = MathUtil.distance(touchPoint.x, touchPoint.y, p.x, p.y);

                if (distancia < LIMITE_DISTANCIA) {
                    if (distancia < menorDistancia) {
                        menorDistancia = distancia;
                        pontoMovido = pBoca;
                    }
                }
            }
            for (Point pBoca : faceExtension.pontosOlhoEsquerdo) {
                if (pBoca == null) {
                    continue;
                }
                Point p = new Point((int) (pBoca.x * scaleTotal + offset.x + translateOffset.x), (int) (pBoca.y * scaleTotal + offset.y + translateOffset.y));
                distancia = MathUtil.distance(touchPoint.x, touchPoint.y, p.x, p.y);
                if (distancia < LIMITE_DISTANCIA) {
                    if (distancia < menorDistancia) {
                        menorDistancia = distancia;
                        pontoMovido = pBoca;
                    }
                }
            }

        }
        if (faceExtension.getLandMarkShow() == LANDMARK_SHOW.BLUSH) {
            Point pBoca = faceExtension.getLEFT_CHEEK();
            if (pBoca != null) {
                Point p = new Point((int) (pBoca.x * scaleTotal + offset.x + translateOffset.x), (int) (pBoca.y * scaleTotal + offset.y + translateOffset.y));
                distancia = MathUtil.distance(touchPoint.x, touchPoint.y, p.x, p.y);
                if (distancia < LIMITE_DISTANCIA) {
                    if (distancia < menorDistancia) {
                        menorDistancia = distancia;
                        pontoMovido = pBoca;
                    }
                }
            }
            pBoca = faceExtension.getRIGHT_CHEEK();
            if (pBoca != null) {
                Point p = new Point((int) (pBoca.x * scaleTotal + offset.x + translateOffset.x), (int) (pBoca.y * scaleTotal + offset.y + translateOffset.y));
                distancia = MathUtil.distance(touchPoint.x, touchPoint.y, p.x, p.y);
                if (distancia < LIMITE_DISTANCIA) {
                    if (distancia < menorDistancia) {
                        menorDistancia = distancia;
                        pontoMovido = pBoca;
                    }
                }
            }
        }
        // Eyelash anchors are tested last; the second check compares against the current best
        // distance, so the closer anchor wins.
        if (faceExtension.getLandMarkShow() == LANDMARK_SHOW.CILIOS) {
            Point pBoca = faceExtension.getCilioDireito();
            Point p = new Point((int) (pBoca.x * scaleTotal + offset.x + translateOffset.x), (int) (pBoca.y * scaleTotal + offset.y + translateOffset.y));
            distancia = MathUtil.distance(touchPoint.x, touchPoint.y, p.x, p.y);
            if (distancia < LIMITE_DISTANCIA) {
                if (distancia < menorDistancia) {
                    menorDistancia = distancia;
                    pontoMovido = pBoca;
                }
            }
            pBoca = faceExtension.getCilioEsquerdo();
            p = new Point((int) (pBoca.x * scaleTotal + offset.x + translateOffset.x), (int) (pBoca.y * scaleTotal + offset.y + translateOffset.y));
            distancia = MathUtil.distance(touchPoint.x, touchPoint.y, p.x, p.y);
            if (distancia < LIMITE_DISTANCIA) {
                if (distancia < menorDistancia) {
                    pontoMovido = pBoca;
                }
            }
        }
        System.out.println("LandmarkView.onTouchEvent pontoMovido final : " + pontoMovido);
    }

    /**
     * Only stores the face and does not call invalidate; the caller must request a redraw.
     */
    public void setFace(FaceExtension faceExtension) {
        this.faceExtension = faceExtension;
    }

    /**
     * Converts dp to pixels with the display density and truncates. Example: 25dp at density 2.0
     * gives 50.
     */
    public int getDpInt(float valor) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valor, getResources().getDisplayMetrics());
    }
}
