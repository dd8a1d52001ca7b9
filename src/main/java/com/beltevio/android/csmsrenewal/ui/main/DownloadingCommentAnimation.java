/*
 * Starts the repeating animation on the downloading-comment text view, with a listener that
 * switches its message on each repeat.
 */
package com.beltevio.android.csmsrenewal.ui.main;

class DownloadingCommentAnimation implements Runnable {
   final MainActivity mainActivity;

   DownloadingCommentAnimation(MainActivity activity) {
      this.mainActivity = activity;
   }

   public void run() {
      this.mainActivity.startRepeatAnimation(this.mainActivity.tvDownloadingComment, 0.0F, 1.0F, 2000L, 50L, 1, new DownloadingCommentAnimationListener(this));
   }
}
