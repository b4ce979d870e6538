/*
 * Countdown for a verify-code button. After start, each tick disables the TextView and shows the
 * whole seconds left; the finish restores the prompt text and enables the view again.
 */
package app.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.prideria.yuankeshi.R;

public class VerifyCodeTimer extends CountDownTimer {

    private final Context context;
    private final TextView textView;

    /**
     * @param context           使用CountDownTimer的Activity
     * @param millisInFuture    表示以毫秒为单位,倒计时的总数--总时长
     *                          例如 millisInFuture=1000 表示1秒
     * @param countDownInterval 表示间隔 单位毫秒, 再简单点说 经历了 countDownInterval的毫秒 onTick(）就会调用一次
     */
    public VerifyCodeTimer(Context context, long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.textView = textView;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Integer division drops the fraction, so 59,500 ms left shows 59 followed by the seconds
        // string.
        textView.setText(millisUntilFinished / 1000 + context.getString(R.string.global_second));
    }


    @Override
    public void onFinish() {
        // CountDownTimer.cancel does not call onFinish, so a cancelled timer leaves the view
        // disabled and showing its last count.
        textView.setEnabled(true);
        textView.setText(context.getResources().getString(R.string.global_get_verify_code));
    }
}
