/*
 * Listener for the downloading-comment animation. At start it shows the do-not-exit message, and
 * on each repeat it toggles the text between that message and the file-downloading message.
 * Exceptions are only logged.
 */
package com.beltevio.android.csmsrenewal.ui.main;

import android.view.animation.Animation;

import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

class DownloadingCommentAnimationListener implements Animation.AnimationListener {
   final DownloadingCommentAnimation owner;

   DownloadingCommentAnimationListener(DownloadingCommentAnimation runnable) {
      this.owner = runnable;
   }

   public void onAnimationStart(Animation animation) {
      try {
         MPSLog.d("onAnimationStart");
         this.owner.mainActivity.tvDownloadingComment.setText(this.owner.mainActivity.getString(R.string.text_common_do_not_exit_app));
      } catch (Exception e) {
    	  MPSLog.e(e.toString());
      }

   }

   public void onAnimationEnd(Animation animation) {
      MPSLog.d("onAnimationEnd");
   }

   public void onAnimationRepeat(Animation animation) {
      try {
         MPSLog.d("onAnimationRepeat");
         String comment = this.owner.mainActivity.tvDownloadingComment.getText().toString();
         // If the current text equals the downloading string, the do-not-exit message is shown.
         // Any other text, including the start message, becomes the downloading message, so the
         // two alternate on each repeat.
         if(this.owner.mainActivity.getString(R.string.text_common_file_downloading).equals(comment)) {
            this.owner.mainActivity.tvDownloadingComment.setText(this.owner.mainActivity.getString(R.string.text_common_do_not_exit_app));
         } else {
            this.owner.mainActivity.tvDownloadingComment.setText(this.owner.mainActivity.getString(R.string.text_common_file_downloading));
         }
      } catch (Exception e) {
    	  MPSLog.e(e.toString());
      }

   }
}
