/*
 * Runs one small action chosen by a type code on a single target object, so many different tasks
 * can be packed into one Runnable class. The constructor fixes the code and the target. run casts
 * the target to the class its branch expects, so a code paired with a target of another class
 * throws ClassCastException. Codes 0 to 12 each have their own branch; any other value falls into
 * the branch that asks for permission to install apps.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import com.garlalix.iptvneon.DlService;
import com.garlalix.iptvneon.MainActivity;
import com.garlalix.iptvneon.PlayerActivity;

public class TaggedRunnable implements Runnable {
    /**
     * Selects the branch in run; 4, 7, 8, 10 and 12 have their own case, 0 to 12 otherwise do
     * nothing (their hidden Media3 calls are gone), and every other value reaches default.
     */
    public final byte type;
    /**
     * The object acted on; its runtime class must match the class the chosen case casts it to.
     */
    public final Object target;

    @Override // java.lang.Runnable
    public final void run() {
        switch (type) {
            case 4:
                DlService.drainQueue((DlService) target);
                break;
            case 7:
                // Focuses the last Button in the first nested LinearLayout that holds one. Outer
                // children are scanned from the first, inner children from the last, and the
                // method returns on the first hit. For example, with rows [A, B], if row A holds
                // buttons at index 0 and 2, the one at index 2 gets focus and row B is never
                // checked. If no nested layout holds a Button, focus is left unchanged.
                LinearLayout panel = (LinearLayout) target;
                for (int i = 0; i < panel.getChildCount(); i++) {
                    View child = panel.getChildAt(i);
                    if (child instanceof LinearLayout) {
                        LinearLayout row = (LinearLayout) child;
                        for (int j = row.getChildCount() - 1; j >= 0; j--) {
                            View rowChild = row.getChildAt(j);
                            if (rowChild instanceof Button) {
                                rowChild.requestFocus();
                                return;
                            }
                        }
                    }
                }
                return;
            case 8:
                // The target is a PeriodicPlayerTask whose activity field is cast to
                // PlayerActivity. paintGlow is then called four times, each with a glow view, its edge
                // colour and one gradient orientation: top-to-bottom, bottom-to-top,
                // left-to-right and right-to-left.
                PlayerActivity playerActivity = (PlayerActivity) ((PeriodicPlayerTask) target).activity;
                PlayerActivity.paintGlow(playerActivity, PlayerActivity.getTopGlow(playerActivity), PlayerActivity.getTopEdgeColor(playerActivity), GradientDrawable.Orientation.TOP_BOTTOM);
                PlayerActivity.paintGlow(playerActivity, PlayerActivity.getBottomGlow(playerActivity), PlayerActivity.getBottomEdgeColor(playerActivity), GradientDrawable.Orientation.BOTTOM_TOP);
                PlayerActivity.paintGlow(playerActivity, PlayerActivity.getLeftGlow(playerActivity), PlayerActivity.getLeftEdgeColor(playerActivity), GradientDrawable.Orientation.LEFT_RIGHT);
                PlayerActivity.paintGlow(playerActivity, PlayerActivity.getRightGlow(playerActivity), PlayerActivity.getRightEdgeColor(playerActivity), GradientDrawable.Orientation.RIGHT_LEFT);
                break;
            case 10:
                ((PlayerView) target).invalidate();
                return;
            case 12:
                ((TextView) target).setText("Verifico integrità e firma…");
                return;
            default:
                // Default branch: opens the system screen where the user can allow this package to
                // install unknown apps, using a package: URI built from the activity's own package
                // name.
                final UpdateManager updateManager = (UpdateManager) target;
                final MainActivity mainActivity = updateManager.activity;
                try {
                    mainActivity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + mainActivity.getPackageName())));
                    return;
                } catch (Exception e) {
                    updateManager.showError("Apri Impostazioni Android e consenti a IPTVNeon di installare app.");
                    return;
                }
        }
    }

    /**
     * Takes the target first and the type code second, the reverse of the field order.
     */
    public TaggedRunnable(Object target, byte type) {
        this.type = type;
        this.target = target;
    }
}
