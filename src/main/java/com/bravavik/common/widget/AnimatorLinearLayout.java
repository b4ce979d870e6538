/*
 * Animates a layout's own height between the height of its first child and its full measured
 * height each time that child is pressed. onLayout captures both heights once and puts a touch
 * listener on the first child; each ACTION_DOWN flips isClick and, when auto animation is on,
 * starts a 300 ms animator. Each animated value is written into the layout params height. Under an
 * AT_MOST height spec, onMeasure sizes the layout to the sum of its children's heights.
 */
package com.bravavik.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;

import com.norbenia.projectframe.utils.LogAppUtils;

public class AnimatorLinearLayout extends LinearLayout {
   private static final String TAG = "AnimatorLinearLayout";
   /**
    * Height of the first child, captured on the first layout that finds it nonzero; 0 means not
    * yet captured.
    */
   private int childViewHeight;
   private Context context;
   private boolean isAutoAnimator = true;
   /**
    * Starts true, so the first press flips it to false and collapses, for example from 400 down to
    * a 100 child; the second press expands from 100 back to 400.
    */
   private boolean isClick = true;
   /**
    * The layout's own measured height, captured together with childViewHeight.
    */
   private int moveHeight;

   public AnimatorLinearLayout(Context ctx) {
      this(ctx, (AttributeSet)null);
   }

   public AnimatorLinearLayout(Context ctx, AttributeSet as) {
      this(ctx, as, 0);
   }

   public AnimatorLinearLayout(Context ctx, AttributeSet as, int defStyle) {
      super(ctx, as, defStyle);
      this.init(ctx);
   }

   /**
    * Animates a float from a to b with an accelerating curve; each update goes to the listener
    * built with this layout.
    */
   private void createValueAnimator(int a, int b) {
      ValueAnimator animator = ValueAnimator.ofFloat(new float[]{(float)a, (float)b});
      animator.setInterpolator(new AccelerateInterpolator());
      animator.addUpdateListener(new ViewUpdateListener(this));
      animator.setDuration(300L);
      animator.start();
   }

   private void init(Context ctx) {
   }

   public static void setHeightFromAnimator(AnimatorLinearLayout layout, ValueAnimator value) {
      layout.onAnimatorUpdate(value);
   }

   private void onAnimatorUpdate(ValueAnimator value) {
      float height = ((Float)value.getAnimatedValue()).floatValue();
      StringBuilder builder = new StringBuilder();
      builder.append("Animator value: ");
      builder.append(height);
      LogAppUtils.logD("AnimatorLinearLayout", builder.toString());
      ViewGroup.LayoutParams p = this.getLayoutParams();
      // The float is truncated, so 250.7 becomes 250; setLayoutParams then asks for a new layout
      // at that height.
      p.height = (int)height;
      this.setLayoutParams(p);
   }

   public static boolean dispatchChildTouch(AnimatorLinearLayout parent, View v, MotionEvent event) {
      return parent.childTouchEvent(v, event);
   }

   private boolean childTouchEvent(View v, MotionEvent event) {
      // Each press flips isClick, so presses alternate between open and close. Only the down
      // event returns true.
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
         this.isClick = this.isClick ^ true;
         if (this.isAutoAnimator) {
            // With auto animation off, the state still flips but nothing moves; a caller can run
            // open2CloseAnimator itself.
            this.open2CloseAnimator(this.isClick);
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * True grows from the child's height to the full height; false shrinks from the full height to
    * the child's height.
    */
   public void open2CloseAnimator(boolean open) {
      if (open) {
         this.createValueAnimator(this.childViewHeight, this.moveHeight);
      } else {
         this.createValueAnimator(this.moveHeight, this.childViewHeight);
      }

   }

   public void setAutoAnimator(boolean autoAnimator) {
      this.isAutoAnimator = autoAnimator;
   }

   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      super.onLayout(changed, l, t, r, b);
      LogAppUtils.logD("AnimatorLinearLayout", "onLayout");
      View view = this.getChildAt(0);
      if (view != null) {
         // Captured only once, so layouts during the animation, whose measured height follows the
         // animated params, don't overwrite the two end heights.
         if (this.childViewHeight == 0) {
            this.childViewHeight = view.getMeasuredHeight();
            this.moveHeight = this.getMeasuredHeight();
         }

         StringBuilder builder = new StringBuilder();
         builder.append("onMeasure childViewHeight: ");
         builder.append(this.childViewHeight);
         builder.append("  moveHeight: ");
         builder.append(this.moveHeight);
         LogAppUtils.logD("AnimatorLinearLayout", builder.toString());
         // A new listener replaces the old one on every layout pass.
         view.setOnTouchListener(new DispatchingTouchListener(this));
      }
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int heightSize = 0;
      int widthMode = MeasureSpec.getMode(widthMeasureSpec);
      int heightMode = MeasureSpec.getMode(heightMeasureSpec);
      int widthSize = MeasureSpec.getSize(widthMeasureSpec);
      int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
      // Children are measured with the layout's own specs before their heights are summed.
      this.measureChildren(widthMeasureSpec, heightMeasureSpec);
      if (this.getChildCount() == 0) {
         this.setMeasuredDimension(0, 0);
      } else if (-2147483648 == heightMode) {
         int childCount = this.getChildCount();

         for(int i = 0; i < childCount; ++i) {
            View itemView = this.getChildAt(i);
            heightSize += itemView.getMeasuredHeight();
         }

         this.setMeasuredDimension(widthSize, heightSize);
      } else {
         // For EXACTLY or UNSPECIFIED specs, the spec sizes are used as they are.
         this.setMeasuredDimension(widthSize, heightSpecSize);
      }
   }
}
