/*
 * Makes a RecyclerView page one item at a time and reports page events to an optional Callback2
 * listener. The PagerSnapHelper created in the constructor is attached to the view, and the
 * listeners are registered, in onAttachedToWindow; the scroll and child-attach listeners are
 * removed again on detach. The scroll*By overrides record the sign of the latest scroll in
 * scrollDelta, which the child-detach callback uses to report direction. onScrolled keeps the
 * latest dy in scrollOffset, which the touch handler reads when the finger lifts on the first
 * page. Page changes are reported when scrolling goes idle and the snap helper finds a centred
 * view.
 */
package com.fenvilor.video.modules.tab_home;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.Callback2;

public class PagerLayoutManager extends LinearLayoutManager implements View.OnTouchListener {
   public PagerSnapHelper snapHelper;
   /**
    * Holds the latest RecyclerView.SCROLL_STATE_* value seen by the scroll listener.
    */
   public int scrollState;
   /**
    * Holds the dx or dy of the most recent scroll*By call; its sign tells which way the list last
    * moved.
    */
   public int scrollDelta;
   /**
    * Holds the dy of the latest onScrolled call; a negative value means the content last moved
    * toward the start.
    */
   public int scrollOffset;
   public Callback2 listener;
   private RecyclerView.OnScrollListener scrollListener;
   public RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
      @Override
      public void onChildViewAttachedToWindow(View view) {
         // onCancel fires only when the manager holds exactly one child after the attach, for
         // example the first page laid out into an empty list. While two pages are on screen
         // mid-scroll, no call is made.
         if (!PagerLayoutManager.this.hasNoListener() && PagerLayoutManager.this.getChildCount() == 1) {
            PagerLayoutManager.this.listener.onCancel();
         }

      }

      @Override
      public void onChildViewDetachedFromWindow(View view) {
         // A zero or positive delta reports true and a negative delta reports false, each with the
         // adapter position of the view leaving the window.
         if (PagerLayoutManager.this.scrollDelta >= 0) {
            if (!PagerLayoutManager.this.hasNoListener()) {
               PagerLayoutManager.this.listener.onStateChanged(true, PagerLayoutManager.this.getPosition(view), view);
            }
         } else if (!PagerLayoutManager.this.hasNoListener()) {
            PagerLayoutManager.this.listener.onStateChanged(false, PagerLayoutManager.this.getPosition(view), view);
         }

      }
   };

   public PagerLayoutManager(Context context) {
      super(context);
      this.initSnapHelper();
   }

   @Override
   public void onAttachedToWindow(RecyclerView view) {
      super.onAttachedToWindow(view);
      // attachToRecyclerView throws IllegalStateException when the view already has an
      // OnFlingListener, so the snap helper is attached only if none is set.
      if (view.getOnFlingListener() == null) {
         this.snapHelper.attachToRecyclerView(view);
      }

      view.addOnChildAttachStateChangeListener(this.childAttachListener);
      // Replaces any touch listener already on the view. onTouch returns false, so the
      // RecyclerView still handles every event.
      view.setOnTouchListener(this);
      this.scrollListener = new RecyclerView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            PagerLayoutManager.this.scrollState = newState;
            // The page is reported only once scrolling has settled, using the view the snap helper
            // has centred.
            if (PagerLayoutManager.this.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
               View snapView = PagerLayoutManager.this.snapHelper.findSnapView(PagerLayoutManager.this);
               if (snapView == null) {
                  return;
               }

               int position = PagerLayoutManager.this.getPosition(snapView);
               if (!PagerLayoutManager.this.hasNoListener()) {
                  Callback2 callback = PagerLayoutManager.this.listener;
                  boolean isLast;
                  // For example, with 10 items, snapping to position 9 gives isLast true and
                  // position 8 gives false.
                  if (position == PagerLayoutManager.this.getItemCount() - 1) {
                     isLast = true;
                  } else {
                     isLast = false;
                  }

                  callback.onPageChanged(position, isLast, snapView);
               }
            }

         }

         @Override
         public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            PagerLayoutManager.this.scrollOffset = dy;
         }
      };
      view.addOnScrollListener(this.scrollListener);
   }

   @Override
   public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
      super.onDetachedFromWindow(view, recycler);
      view.removeOnChildAttachStateChangeListener(this.childAttachListener);
      view.removeOnScrollListener(this.scrollListener);
   }

   @Override
   public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
      try {
         super.onLayoutChildren(recycler, state);
      } catch (IndexOutOfBoundsException ignored) {
         // Swallowed; this layout pass is skipped.
      }

   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      // Action 1 is MotionEvent.ACTION_UP, so the check runs once, when the finger lifts.
      if (event.getAction() == 1 && this.snapHelper != null) {
         view = this.snapHelper.findSnapView(this);
         if (view != null) {
            int position = this.getPosition(view);
            // Page 0 is reported again with isLast false when the last scroll moved backward
            // (negative dy) and only that page is on screen.
            if (position == 0 && this.scrollOffset < 0 && this.listener != null && this.getChildCount() == 1) {
               this.listener.onPageChanged(position, false, view);
            }
         }
      }

      return false;
   }

   @Override
   public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
      // The delta is stored before delegating because children recycled during this scroll fire
      // the detach callback, which reads the direction.
      this.scrollDelta = dx;
      return super.scrollHorizontallyBy(dx, recycler, state);
   }

   @Override
   public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
      this.scrollDelta = dy;
      return super.scrollVerticallyBy(dy, recycler, state);
   }

   public void setListener(Callback2 listener) {
      this.listener = listener;
   }

   /**
    * Called from the constructor, so snapHelper is non-null by the time onAttachedToWindow and
    * onTouch use it.
    */
   public final void initSnapHelper() {
      this.snapHelper = new PagerSnapHelper();
   }

   public boolean hasNoListener() {
      return this.listener == null;
   }
}
