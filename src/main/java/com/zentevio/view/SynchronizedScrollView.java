/*
 * Keeps a second view aligned with an anchor inside the scroll content. The second view follows
 * the anchor while the anchor is on screen and sticks to the visible top once the anchor scrolls
 * above it. Alignment is recomputed after draw, layout, scroll changes and either setter. While
 * the view is stuck, the top fading edge is switched off.
 */
package com.zentevio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class SynchronizedScrollView extends NestedScrollView {

   private View anchorView;
   private View synchronizedView;
   private boolean anchorScrolledOff = false;

   public SynchronizedScrollView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   private void syncAnchorPosition() {
      if (anchorView != null && synchronizedView != null) {
         // offsetTop is the anchor's distance from the visible top. For example, with anchor top
         // 200 and scrollY 250 it is -50, so the view pins. If the synchronized top is 230, delta
         // 20 moves it to 250. With scrollY 100, the else branch moves it to the anchor's top of
         // 200.
         int offsetTop = anchorView.getTop() - getScrollY();
         int delta = getScrollY() - synchronizedView.getTop();

         if (offsetTop < 0) {
            anchorScrolledOff = true;
            // offsetTopAndBottom shifts relative to the current position, so each delta is the gap
            // to the target. When nothing has moved, the delta is 0.
            synchronizedView.offsetTopAndBottom(delta);
         } else {
            anchorScrolledOff = false;
            delta = anchorView.getTop() - synchronizedView.getTop();
            synchronizedView.offsetTopAndBottom(delta);
         }
      }

   }

   @Override
   protected float getTopFadingEdgeStrength() {
      // A fade strength of 0 while pinned stops the fading edge from drawing over the stuck view.
      return anchorScrolledOff ? 0 : super.getTopFadingEdgeStrength();
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      syncAnchorPosition();
   }

   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      super.onLayout(changed, l, t, r, b);
      syncAnchorPosition();
   }

   @Override
   protected void onScrollChanged(int l, int t, int oldl, int oldt) {
      super.onScrollChanged(l, t, oldl, oldt);
      if (anchorView != null && synchronizedView != null) {
         syncAnchorPosition();
      }
   }

   public void setAnchorView(View headerView) {
      anchorView = headerView;
      syncAnchorPosition();
   }

   public void setSynchronizedView(View toolbar) {
      this.synchronizedView = toolbar;
      syncAnchorPosition();
   }

}
