/*
 * Puts a drawable on one chosen side of a TextView as a compound drawable, with the side picked
 * from a ViewDirection value.
 */
package com.wellatro.yac.ftvideoclip.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ViewUtil {
   public static final ViewUtil.Companion Companion = new ViewUtil.Companion(null);

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final void setTextDrawable(TextView textView, Drawable drawable, ViewDirection viewDirection) {
         Intrinsics.checkParameterIsNotNull(textView, "textView");
         Intrinsics.checkParameterIsNotNull(drawable, "drawable");
         Intrinsics.checkParameterIsNotNull(viewDirection, "viewDirection");
         // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
         // minimum size first; a 24x16 minimum gives bounds 0,0 to 24,16.
         drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
         // Each case passes null for the other three sides, so any compound drawables already on
         // the view are removed.
         switch(viewDirection) {
         case TOP:
            textView.setCompoundDrawables(null, drawable, null, null);
            break;
         case BOTTOM:
            textView.setCompoundDrawables(null, null, null, drawable);
            break;
         case LEFT:
            textView.setCompoundDrawables(drawable, null, null, null);
            break;
         case RIGHT:
            textView.setCompoundDrawables(null, null, drawable, null);
         }

      }
   }
}
