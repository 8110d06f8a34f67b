/*
 * A Runnable that keeps periodic work going by re-posting itself, with the job chosen by the mode
 * byte. Mode 0 refreshes the PlayerActivity clock and status every 1000 ms. Mode 1 samples the
 * edges of the video frame every 500 ms to update four edge colours. Any other mode records the
 * MainActivity preview position every 500 ms and runs its watchdog. The activity is cast to the
 * type each mode needs, so pairing a mode with the wrong activity throws ClassCastException. Mode
 * 0 re-posts unconditionally, while the others stop once their active condition is false.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.View;

import com.garlalix.iptvneon.MainActivity;
import com.garlalix.iptvneon.PlayerActivity;

/** Periodic Runnable chosen by mode: player ticker (0), video edge colour sampling (1), preview position watchdog (other). */
public final class PeriodicPlayerTask implements Runnable {
  public final byte mode; public final Activity activity;
  public PeriodicPlayerTask(Activity a, byte m) {mode=m;activity=a;}
  @Override public void run() { switch(mode){
  case 0:
    PlayerActivity player=(PlayerActivity)activity;PlayerActivity.refreshClock(player);PlayerActivity.refreshStatus(player);
    // No condition guards this re-post, so the clock loop keeps running until its callbacks are
    // removed from the clock handler.
    PlayerActivity.getClockHandler(player).postDelayed(this,1000);
    break;
  case 1:{
    PlayerActivity playerActivity=(PlayerActivity)activity;
    // Breaking here skips the re-post at the end, which ends the sampling loop once edge glow is
    // off.
    if(!PlayerActivity.isEdgeGlowActive(playerActivity))break;
    try{
      // If any of these checks fails, sampling is skipped for this tick, but the re-post below
      // still runs, so sampling resumes when the pause or block clears.
      if(!PlayerActivity.isSamplingPaused(playerActivity)&&PlayerActivity.getPlayerView(playerActivity)!=null&&!PlayerActivity.isSamplingBlocked(playerActivity)&&!PlayerActivity.isSamplingDisabled(playerActivity)){
        View surface=PlayerActivity.getPlayerView(playerActivity).getVideoSurfaceView();
        if(surface instanceof TextureView){
          // Sample the outer rows and columns of a small frame grab to tint the screen edges
          Bitmap shot=((TextureView)surface).getBitmap(48,27);
          if(shot!=null){
            // Dimensions come from the returned bitmap, normally the requested 48 by 27. That
            // gives 48 pixels for the top and bottom rows and 27 for each side column, with corner
            // pixels counted in both a row and a column.
            int width=shot.getWidth(),height=shot.getHeight();
            int[] topRow=new int[width],bottomRow=new int[width],leftColumn=new int[height],rightColumn=new int[height];
            shot.getPixels(topRow,0,width,0,0,width,1);
            shot.getPixels(bottomRow,0,width,0,height-1,width,1);
            for(int i=0;i<height;i++){leftColumn[i]=shot.getPixel(0,i);rightColumn[i]=shot.getPixel(width-1,i);}
            // The bitmap is recycled right after its pixels are copied into the arrays, before the
            // colour math, which only uses the arrays.
            shot.recycle();
            // Each edge colour is blended with its previous value rather than replaced, so the
            // tint shifts gradually between samples instead of jumping.
            PlayerActivity.setTopEdgeColor(playerActivity,CompatUtils.blendColors(PlayerActivity.getTopEdgeColor(playerActivity),CompatUtils.averageColor(topRow)));
            PlayerActivity.setBottomEdgeColor(playerActivity,CompatUtils.blendColors(PlayerActivity.getBottomEdgeColor(playerActivity),CompatUtils.averageColor(bottomRow)));
            PlayerActivity.setLeftEdgeColor(playerActivity,CompatUtils.blendColors(PlayerActivity.getLeftEdgeColor(playerActivity),CompatUtils.averageColor(leftColumn)));
            PlayerActivity.setRightEdgeColor(playerActivity,CompatUtils.blendColors(PlayerActivity.getRightEdgeColor(playerActivity),CompatUtils.averageColor(rightColumn)));
            // The new colours are stored off the UI thread, and the follow-up work is handed to
            // the UI thread through runOnUiThread.
            playerActivity.runOnUiThread(new TaggedRunnable(this,(byte)8));
          }
        }
      }
    }catch(Throwable ignored){}
    // Reached even when sampling threw, since the catch swallows every Throwable. The loop
    // continues only while a handler exists and edge glow is still active.
    if(PlayerActivity.getEdgeGlowHandler(playerActivity)!=null&&PlayerActivity.isEdgeGlowActive(playerActivity))PlayerActivity.getEdgeGlowHandler(playerActivity).postDelayed(this,500);
    break;
  } default:{
    MainActivity a = (MainActivity) this.activity;
    // The preview poll continues only while a preview player exists and the preview is active;
    // otherwise the chain ends with no re-post.
    if (MainActivity.getPreviewPlayer(a) != null && MainActivity.isPreviewActive(a)) {
      try { MainActivity.setPreviewPosMs(a, MainActivity.getPreviewPlayer(a).getCurrentPosition());
            MainActivity.runPvWatchdog(a);
          } catch (Exception ignored) {}
      // The re-post sits outside the try, so an exception while reading the position or running
      // the watchdog does not stop the polling.
      MainActivity.getPreviewHandler(a).postDelayed(this, 500L);
    }
    break;
  }
  }}
}
