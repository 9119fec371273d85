/*
 * Shared text and offset settings for chart parts. The defaults are enabled, offsets of 5, no
 * typeface, 10dp text stored in pixels, and black. Setters store values and getters return them.
 */
package com.solrivo.cpucooler.phonecooler.views.linechart.components;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class ComponentBase {

   protected boolean enabled;
   protected float xOffset;
   protected float yOffset;
   protected Typeface typeface;
   protected float textSize;
   protected int textColor;

   public ComponentBase() {
      this.enabled = true;
      // These offsets stay raw 5 and are not converted to pixels like textSize; DataSetBase
      // converts its own.
      this.xOffset = 5.0F;
      this.yOffset = 5.0F;
      this.typeface = null;
      this.textSize = com.solrivo.cpucooler.phonecooler.views.linechart.utils.ChartUtils.convertDpToPixel(10.0F);
      this.textColor = Color.BLACK;
   }

   public void setTypeface(Typeface tf) {
      this.typeface = tf;
   }

   public void setTextColor(int color) {
      this.textColor = color;
   }

   /**
    * The size is clamped to 6–24dp and then converted, so 30 becomes 24dp and 4 becomes 6dp, both
    * in pixels. getTextSize returns pixels, so passing it back in here converts twice.
    */
   public void setTextSize(float size) {
      if(size > 24.0F) {
         size = 24.0F;
      }

      if(size < 6.0F) {
         size = 6.0F;
      }

      this.textSize = com.solrivo.cpucooler.phonecooler.views.linechart.utils.ChartUtils.convertDpToPixel(size);
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public float getXOffset() {
      return this.xOffset;
   }

   public float getYOffset() {
      return this.yOffset;
   }

   public Typeface getTypeface() {
      return this.typeface;
   }

   public float getTextSize() {
      return this.textSize;
   }

   public int getTextColor() {
      return this.textColor;
   }

   public boolean isEnabled() {
      return this.enabled;
   }
}
