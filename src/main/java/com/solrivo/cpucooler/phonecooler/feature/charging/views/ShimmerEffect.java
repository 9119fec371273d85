/*
 * Draws a moving highlight band across a view by installing a horizontal LinearGradient on the
 * view's Paint and sliding it with a translation matrix. The host passes in the View and the
 * Paint. The highlight color comes from XML attributes and the base color from setBaseColor. start
 * must run before updateShader is called with animating true, because start builds the gradient
 * that updateShader shifts. setTranslateX stores the offset and invalidates the view; updateShader
 * applies that offset doubled, or removes the shader when not animating.
 */
package com.solrivo.cpucooler.phonecooler.feature.charging.views;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.solrivo.cpucooler.phonecooler.R;

public class ShimmerEffect {

    private boolean started;
    private boolean animating;
    private Paint paint;
    /**
     * baseColor stays 0 until setBaseColor is called, while highlightColor defaults to white.
     */
    private int highlightColor, baseColor;
    private ShimmerListener listener;
    private Matrix matrix;
    private View view;
    private LinearGradient gradient;
    private float translateX;

    public ShimmerEffect(View view, Paint paint, AttributeSet attrs) {
        this.view = view;
        this.paint = paint;
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        highlightColor = Color.WHITE;
        if (attrs != null) {
            TypedArray attributes = view.getContext().obtainStyledAttributes(attrs, R.styleable.ShimmerView, 0, 0);
            if (attributes != null) {
                try {
                    // The reflection color is the highlight color. On any read error the white
                    // default is kept, and the finally block still recycles the array.
                    highlightColor = attributes.getColor(R.styleable.ShimmerView_reflectionColor, Color.WHITE);
                } catch (Exception e) {
                    Log.e("ShimmerTextView", "Error while creating the view:", e);
                } finally {
                    attributes.recycle();
                }
            }
        }
        matrix = new Matrix();
    }

    private void updateGradient() {
        // The gradient runs from minus the view width to 0 as base, highlight, base, so its bright
        // center sits half a width left of the view. CLAMP paints everything outside that band in
        // baseColor.
        gradient = new LinearGradient(-view.getWidth(), 0, 0, 0, new int[]{baseColor, highlightColor, baseColor}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    public float getTranslateX() {
        return translateX;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
        view.invalidate();
    }

    public void setBaseColor(int baseColor) {
        this.baseColor = baseColor;
        if (started) {
            updateGradient();
        }
    }

    public void setListener(ShimmerListener listener) {
        this.listener = listener;
    }

    public void setAnimating(boolean animating){
        this.animating = animating;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
        if (started) {
            updateGradient();
        }
    }

    public boolean isStarted() {
        return started;
    }

    public int getBaseColor() {
        return baseColor;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    protected void start() {
        updateGradient();
        // The listener fires only on the first start; later calls just rebuild the gradient with
        // the current colors.
        if (!started) {
            started = true;
            if (listener != null) {
                listener.onStarted(view);
            }
        }
    }

    public void updateShader() {
        if (animating) {
            if (paint.getShader() == null) {
                paint.setShader(gradient);
            }
            // The shift is twice translateX. With width 200 the center starts at -100, and
            // translateX 50 moves it to 0, the view's left edge.
            matrix.setTranslate(2 * translateX, 0);
            gradient.setLocalMatrix(matrix);
        } else {
            paint.setShader(null);
        }
    }

    public interface ShimmerListener {
        void onStarted(View view);
    }

}
