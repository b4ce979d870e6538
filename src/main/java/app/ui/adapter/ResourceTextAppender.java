package app.ui.adapter;

import android.content.Context;

/**
 * 把"取资源文本 + 追加文本"两步合并的小工具。
 */
public final class ResourceTextAppender {

    /**
     * 将指定资源对应的文本追加到 StringBuilder 中，再追加给定文本。
     *
     * @param context   宿主上下文
     * @param resId     资源 ID
     * @param builder   要追加的目标 StringBuilder
     * @param separator 跟在资源文本后面的文本
     */
    public static void appendResourceText(Context context, int resId, StringBuilder builder, String separator) {
        // The separator always follows the resource text; pass an empty string to append the text
        // alone.
        builder.append(context.getString(resId));
        builder.append(separator);
    }
}
