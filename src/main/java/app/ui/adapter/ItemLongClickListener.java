/*
 * Long-press listener whose constructor overload fixes its target. A ViewHolder sets kind 0 and is
 * handed to HealthStatisticsAdapter.handleLongClick. A VerificationCodeInputView sets kind 1 and
 * is handed to that class's static method c.
 */
package app.ui.adapter;

import android.view.View;

import com.norbenia.projectframe.adapter.ViewHolder;
import com.wynsbin.vciv.VerificationCodeInputView;

/**
 * 长按监听，按kind分派到对应的处理
 *
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    /**
     * 长按监听（用于ViewHolder）
     *
     * @param target 目标对象
     */
    public ItemLongClickListener(ViewHolder target) {
        this.kind = 0;
        this.target = target;
    }

    /**
     * 长按监听（用于VerificationCodeInputView）
     *
     * @param target 目标对象
     */
    public ItemLongClickListener(VerificationCodeInputView target) {
        this.kind = 1;
        this.target = target;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (this.kind) {
            case 0:
                HealthStatisticsAdapter.handleLongClick((ViewHolder) this.target, v);
                // Kind 0 always consumes the long press. Kind 1 returns whatever c returns.
                return true;
            default:
                VerificationCodeInputView instance1 = (VerificationCodeInputView) this.target;
                return VerificationCodeInputView.c(instance1, v);
        }
    }
}
