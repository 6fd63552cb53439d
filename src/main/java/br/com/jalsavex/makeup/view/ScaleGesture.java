/*
 * Turns two-finger pinches and zoom steps into a scale and the translation that keeps the focus
 * point in place. onTouchEvent classifies each MotionEvent, records the result in lastScaleType
 * and updates currentScale from the change in finger spacing. getTranslatePoint then derives a
 * translation from the scale change and the stored focus points, updating lastScale and
 * lastTranslation as it goes. The zoom steps and setAutoZoom change the same fields, so the next
 * getTranslatePoint call reflects them.
 */
package br.com.jalsavex.makeup.view;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;

public class ScaleGesture {

	public enum SCALE_TYPE {
		NONE, ZOOM_EQUAL, ZOOM_MORE, ZOOM_LESS;
	}

	private boolean firstEvent = true;
	private boolean scaleBegin = false;
	private double distBetweenFingers;
	private double lastZooming = 1.0f;

	private PointF lastTranslation;
	private PointF firstFocus = null;
	private PointF secondFocus = null;

	private float lastScale = 1.0f;
	private float currentScale = 1.0f;
	private float minScale = 0.2f;
	private float SCALE_STEP = 0.15f;

	private SCALE_TYPE lastScaleType = SCALE_TYPE.NONE;

	private boolean actionDownRequested = false;

	public void setMinScale(float s){
		this.minScale = s;
	}

	/**
	 * Centers the zoom on the given point: firstFocus becomes the point, secondFocus is cleared,
	 * and getTranslatePoint is called only for its update of lastTranslation and lastScale.
	 */
	public void setAutoZoom(Point dimension) {
		System.out.println("ScaleGesture.actionDown atualizando first focus op3");
		this.secondFocus=null;			
		this.firstFocus = new PointF(dimension.x,dimension.y);
		
		this.getTranslatePoint();
	}


	public void setFirstFocus(PointF firstFocus) {
		this.firstFocus = firstFocus;
	}

	public PointF getFirstFocus() {
		return this.firstFocus;
	}

	public PointF getSecondFocus() {
		return this.secondFocus;
	}

	public float getCurrentScale() {
		return currentScale;
	}

	public void setCurrentScale(float s) {
		this.currentScale = s;
	}

	public void zoomMore() {
		this.lastScale = this.currentScale;
		this.currentScale = this.currentScale + SCALE_STEP;
	}

	public void zoomLess() {
		this.lastScale = this.currentScale;
		this.currentScale = this.currentScale - SCALE_STEP;
		// Stepping below the minimum resets to 1.0 rather than clamping: 0.30 - 0.15 = 0.15 < 0.2
		// gives scale 1.0 and zero translation.
		if(this.currentScale<this.minScale){
			this.zoomOriginal();
		}
	}

	public void zoomOriginal() {
		this.currentScale = 1.0f;
		this.lastScale = 1.0f;
		this.lastTranslation = new PointF(0.0f, 0.0f);
	}

	public PointF getTranslatePoint() {
		PointF this_translate = null;

		if (this.firstFocus == null) {
			this_translate = new PointF(0.0f, 0.0f);

		} else {
			// After a shrinking pinch the translation is pulled toward zero in proportion to the
			// scale lost, out of the range left above minScale.
			if (this.lastScaleType == SCALE_TYPE.ZOOM_LESS) {

				
				float totalEscala = (this.lastScale-minScale);
				float difEscala = (this.lastScale - this.currentScale);
				
				// shrink the translation in proportion to how much of the remaining zoom range was undone
				float translateRelZoomX = 1f / (totalEscala / difEscala);
				float translateRelZoomY = translateRelZoomX;

				// Example: lastScale 2.0, current 1.1 and min 0.2 give 0.9 / 1.8 = 0.5, so a
				// translation of (100, 50) becomes (50, 25).
				this.lastTranslation.x = this.lastTranslation.x-this.lastTranslation.x*translateRelZoomX;
				this.lastTranslation.y = this.lastTranslation.y-this.lastTranslation.y*translateRelZoomY;

										
				// When lastScale equals both currentScale and minScale the ratio is 0/0, so the
				// result is NaN and the translation is reset to zero.
				if(Float.isNaN(this.lastTranslation.x) || Float.isNaN(this.lastTranslation.y)){
					System.out.println("ScaleGesture.getTranslatePoint evitando transformar translate em NAN");
					this.lastTranslation.x = 0;
					this.lastTranslation.y = 0;
				}
				

				this_translate = this.lastTranslation;
				this.lastScale = this.currentScale;

			} else {
				this_translate = new PointF(0.0f, 0.0f);

				if (this.secondFocus != null) {
					this_translate.x = lastTranslation.x;
					this_translate.y = lastTranslation.y;

					// With a second focus the previous translation is extended by the scale change
					// about that point: last 1.0, current 1.2 and focus x 100 add 100 - 120 = -20.
					float gamaEscala = 1f + (this.currentScale-this.lastScale);
					float novoX = this.secondFocus.x - (this.secondFocus.x*gamaEscala);
					float novoY = this.secondFocus.y - (this.secondFocus.y*gamaEscala);

					this_translate.x += novoX;
					this_translate.y += novoY;

				} else {

					// With only the first focus the translation is absolute: focus (200, 100) at
					// scale 1.5 gives (-100, -50).
					this_translate.x = this.firstFocus.x-(this.firstFocus.x*this.currentScale);
					this_translate.y = this.firstFocus.y-(this.firstFocus.y*this.currentScale);
					
				}

				this.lastTranslation = new PointF(this_translate.x,this_translate.y);
				this.lastScale = this.currentScale;
			}

		}

		return this_translate;
	}


	private void actionDown(MotionEvent event) {
		this.scaleBegin = true;
		float xx1 = (event.getX(1) + event.getX(0)) / 2f;
		float yy1 = (event.getY(1) + event.getY(0)) / 2f;

		if (this.firstFocus == null) {
			System.out.println("ScaleGesture.actionDown atualizando first focus op2");			
			this.firstFocus = new PointF(xx1, yy1);

		} else {

			if (this.secondFocus != null) {
				System.out.println("ScaleGesture.actionDown atualizando first focus op1");
				this.firstFocus = this.secondFocus;
			}

			PointF newPointF = this.getTranslatePoint();
			// Converts the screen midpoint into unscaled content coordinates: midpoint x 300,
			// translation x -100 and scale 2 give (300 + 100) / 2 = 200.
			float newX = xx1-newPointF.x;
			float newY = yy1-newPointF.y;

			newX = newX / this.currentScale;
			newY = newY / this.currentScale;

			this.secondFocus = new PointF(newX, newY);

		}

	}


	public SCALE_TYPE onTouchEvent(MotionEvent event) {
		this.lastScaleType = getTouchEvent(event);
		return this.lastScaleType;

	}

	private SCALE_TYPE getTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			actionDownRequested = true;

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {		
			// A multi-finger move before a pinch has begun runs actionDown only if an ACTION_DOWN
			// came first, then reports no scale change.
			if (!scaleBegin && event.getPointerCount() > 1) {				
			
				
				if(actionDownRequested){
					
					System.out.println("ScaleGesture.onTouchEvent tratando action_dowm");
					
					// ESSE APPROACH FAZ COM QUE O FOCOINICIAL
					// SEJA
					// ATUALIZADO PARA SER O PONTO ENTRE OS DOIS DEDOS
					// MAS APENAS SE O USUARIO TIRAR UM DEDO DO ECRAN E
					// COLOCAR OUTRA VEZ
					actionDown(event);
					
					actionDownRequested = false;
				}

				return SCALE_TYPE.ZOOM_EQUAL;
			} else if (scaleBegin && event.getPointerCount() != 2) {
				
				return SCALE_TYPE.ZOOM_EQUAL;
				
			} else if (scaleBegin && event.getPointerCount() == 2) {

				// The first move of a pinch only records the distance between the fingers.
				if (firstEvent) {
					firstEvent = false;					
					distBetweenFingers = spacing(event);
					return SCALE_TYPE.ZOOM_EQUAL;
				} else {					
					double prev = distBetweenFingers;
					distBetweenFingers = spacing(event);
					lastZooming = distBetweenFingers / prev;
					
					
					this.currentScale = (float)(this.currentScale*this.getScaleFactor());
					
					// The scale is clamped at minScale and the move reports NONE, so
					// getTranslatePoint takes its non-shrinking branch.
					if(this.currentScale<this.minScale){
						this.currentScale=this.minScale;
						return SCALE_TYPE.NONE;
					}
										
					// The direction comes from raw spacing, so a ratio filtered out by
					// getScaleFactor still reports ZOOM_MORE or ZOOM_LESS with the scale
					// unchanged.
					return prev < distBetweenFingers ? SCALE_TYPE.ZOOM_MORE : SCALE_TYPE.ZOOM_LESS;
				}
			}	
			
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (scaleBegin) {				

				scaleBegin = false;
				firstEvent = true;
				
				return SCALE_TYPE.NONE;
			}
		}

		return SCALE_TYPE.NONE;
	}

	private double spacing(MotionEvent event) {		
		double x = event.getX(1) - event.getX(0);
		double y = event.getY(1) - event.getY(0);
		return Math.sqrt(x * x + y * y);
	}

	public double getScaleFactor() {
		// Only ratios in (0.9, 1.1] pass; anything else, such as 1.2 from 100 to 120 pixels,
		// counts as 1.0.
		return (lastZooming > 0.9F && lastZooming <= 1.1F) ? lastZooming : 1.0f;
	}
}
