package app.anim;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.util.AppLog;

import com.pelsatro.goddess.publics.TVApplication;

/**
 * Toast utility.
 */
public abstract class ToastUtils {
    /**
     * All toast work is posted to the main looper, so the public show methods can be called from
     * any thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Toast toast;

    // icon res id.
    private static int iconRes = -1;
    // text color, -16777217 means unset.
    private static int textColor = -16777217;
    // background color, -16777217 means unset.
    private static int bgColor = -16777217;
    // background res id.
    private static int layoutRes = -1;
    // tint resid.
    private static int tintRes = -1;
    // text size.
    private static int textSize = -1;

    /**
     * Cancel the toast immediately if it is visiable.
     */
    public static void cancelToast() {
        if (null != toast) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Show a toast with android string resource in time of short duration.
     *
     * @param messageResId string resource id.
     */
    public static void showResourceShort(final int messageResId) {
        showResourceToast(messageResId, Toast.LENGTH_SHORT);
    }

    /**
     * Show a toast with a string resource and duration.
     *
     * @param messageResId string resource id.
     * @param duration     toast duration.
     */
    private static void showResourceToast(final int messageResId, final int duration) {
        // The resource text is converted to a String, so any styling spans are lost.
        CharSequence text = TVApplication.getAppResources()
                .getText(messageResId)
                .toString();
        showToast(text, duration);
    }

    /**
     * Show a toast with CharSequence in time of short duration.
     *
     * @param message string message.
     */
    public static void showShort(final CharSequence message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * Post a toast message to the main thread with specified duration.
     *
     * @param message  message to display.
     * @param duration the duration of display time.
     */
    public static void showToast(final CharSequence message, final int duration) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only one toast is kept: the previous one is cancelled before a new one is built.
                cancelToast();
                LayoutInflater inflater = LayoutInflater.from(TVApplication.getInstance());
                final View toastLayout = inflater.inflate(LayoutRes.toastLayout, null);
                TextView messageView = (TextView) toastLayout.findViewById(ResourceIds.toastMessage);

                messageView.setText(message);
                int mcolor = messageView.getCurrentTextColor();
                if (textColor != -16777217) {
                    messageView.setTextColor(textColor);
                } else {
                    messageView.setTextColor(mcolor);
                }

                AppLog.logInfo("getWidth:"+messageView.getWidth()+",getMinWidth:"+messageView.getMinWidth());

                // The width is the view's minimum width plus 150 px; getWidth is still 0 here
                // because the view has not been laid out yet.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(messageView.getMinWidth()+150, LinearLayout.LayoutParams.WRAP_CONTENT);
                messageView.setLayoutParams(layoutParams);

                toast = new Toast(TVApplication.getInstance());
                // The toast sits at the bottom center, raised by 40 dp converted to pixels.
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) DisplayUtils.dpToPx(TVApplication.getInstance(), 40.0F));
                toast.setDuration(duration);
                toast.setView(toastLayout);
                toast.show();
            }
        });
    }

    /**
     * Post a formatted toast message to the main thread with specified duration.
     *
     * @param format   the message format of display content.
     * @param duration the duration of display time.
     * @param args     the args to apply into format.
     */
    private static void showFormattedToast(final String format, final int duration, Object... args) {

        showToast(String.format(format, args), duration);
    }

    /**
     * Show a formatted toast message.
     *
     * @param format the format of the message.
     * @param args   the args to apply into format.
     */
    public static void showFormatted(final String format, Object... args) {
        // With no arguments the text is shown as is, so a literal '%' does not reach
        // String.format; a null args array still goes through formatting.
        if (args != null && args.length == 0) {
            showToast(format, Toast.LENGTH_SHORT);
        } else {
            showFormattedToast(format, Toast.LENGTH_SHORT, args);
        }
    }
}
