package com.norbenia.projectframe.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.norbenia.projectframe.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringMatchUtils {
    // 手机号判定
    private static final String IS_CHINA_MOBILE = "1(34|35|36|37|38|39|47|50|51|52|57|58|59|78|82|83|84|87|88)"; // 移动
    private static final String IS_CHINA_UNICOM = "1(30|31|32|45|55|56|76|85|86)"; // 联通
    private static final String IS_CHINA_TELECOM = "1(33|49|53|73|77|80|81|89|91|99)"; // 电信
    public static final Pattern IS_EMAIL = Pattern.compile("^[A-Za-z\\d]+([-_.][A-Za-z\\d]+)*@([A-Za-z\\d]+[-.])+[A-Za-z\\d]{2,4}"); // 邮箱判定
    /**
     * A three-digit prefix from the three groups plus exactly eight digits, so 11 digits in all.
     * For "13912345678", "139" matches the first group and "12345678" the rest.
     */
    public static final Pattern IS_PHONE = Pattern.compile("^(" + IS_CHINA_MOBILE + "|" + IS_CHINA_UNICOM + "|" + IS_CHINA_TELECOM + ")[\\d]{8}$"); // 手机号判定匹配模式
    /**
     * With matches() the whole string must end in one of these lower-case suffixes. "a.png" passes
     * and "a.PNG" does not.
     */
    public static final Pattern IS_IMG = Pattern.compile(".*?(gif|jpeg|png|jpg|bmp)"); // 图片后缀判定(可完善)
    /**
     * Allows one optional leading sign. "-12" matches, while "1.5" and "" do not.
     */
    public static final Pattern IS_ALL_NUMBER = Pattern.compile("^[-+]?[\\d]+$"); // 纯数字判定
    public static final Pattern IS_ALL_LETTER = Pattern.compile("^[A-Za-z]+$"); // 纯字母判定
    /**
     * Used with find(), so a single character in this range anywhere is enough.
     */
    public static final Pattern IS_CONTAIN_CHINESE = Pattern.compile("[\u4E00-\u9FA5]"); // 是否包含中文
    /**
     * The first three alternatives match a high surrogate followed by a low surrogate, that is, a
     * supplementary character stored as a UTF-16 pair. The last matches one BMP character. It is
     * used with find().
     */
    public static final Pattern IS_CONTAIN_EMOJI = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\ud83e\\udd00-\\ud83e\\udfff]|[\\u2600-\\u27ff]"); // Emoji表情匹配

    // 可编辑框的输入类型
    public enum EditType {
        NONE,
        PHONE,
        EMAIL,
        VERIFICATION_CODE,
        PASSWORD,
        DEVICE_NAME,
        HOME_NAME,
        ROOM_NAME,
        SCENE_NAME,
        NICK_NAME
    }

    // 可编辑框的内容回调
    public interface OnEditTextInputCallback {
        // 输入框内容回调
        void reportInputContent(String content);

        // 长度规则不符合要求触发
        void wrongLengthTrigger(boolean wrongLength);
    }

    /**
     * 动态获取可编辑框的预置提示内容
     */
    public static String getEditTextPresetHint(EditType type) {
        // NONE has no case, so it returns the empty string.
        String hint = "";
        switch (type) {
            case PHONE:
                hint = StringDynamicUtil.INSTANCE().getResString(R.string.hint_input_phone);
                break;
            case EMAIL:
                hint = StringDynamicUtil.INSTANCE().getResString(R.string.hint_input_email);
                break;
            case VERIFICATION_CODE:
                hint = StringDynamicUtil.INSTANCE().getResString(R.string.hint_input_verification);
                break;
            case PASSWORD:
                hint = StringDynamicUtil.INSTANCE().getResString(R.string.hint_input_password);
                break;
            case DEVICE_NAME:
                hint = StringDynamicUtil.INSTANCE().getResString(R.string.hint_input_device_name);
                break;
            case HOME_NAME:
                hint = StringDynamicUtil.INSTANCE().getResString(R.string.hint_input_family_name);
                break;
            case ROOM_NAME:
                hint = StringDynamicUtil.INSTANCE().getResString(R.string.hint_input_room_name);
                break;
            case SCENE_NAME:
                hint = StringDynamicUtil.INSTANCE().getResString(R.string.hint_input_scene_name);
                break;
            case NICK_NAME:
                hint = StringDynamicUtil.INSTANCE().getResString(R.string.hint_input_nickname);
                break;
        }
        return hint;
    }

    /**
     * 判定是否纯字母
     */
    public static boolean isAllLetter(String str) {
        // matches() needs the whole string to be letters, so "" returns false.
        return IS_ALL_LETTER.matcher(str).matches();
    }

    /**
     * 判定是否纯数字
     */
    public static boolean isAllNumber(String str) {
        return IS_ALL_NUMBER.matcher(str).matches();
    }

    /**
     * 判定是否包含中文
     */
    public static boolean isContainChinese(String str) {
        return IS_CONTAIN_CHINESE.matcher(str).find();
    }

    /**
     * 判定是否包含emoji表情
     */
    public static boolean isContainEmoji(String str) {
        return IS_CONTAIN_EMOJI.matcher(str).find();
    }

    /**
     * 正则匹配,判断指定字符串是否包含目标文字片段
     */
    public static boolean isContainTargetText(String str, String target) {
        // Empty input returns false before any pattern is built. target is compiled as a regex, so
        // "a.b" also finds "axb", and invalid syntax throws PatternSyntaxException.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(target)) {
            return false;
        }

        return Pattern.compile(target).matcher(str).find();
    }

    /**
     * 判定可编辑框内容是否错误的格式
     */
    public static boolean isEditTextContentWrongFormat(EditType type, String content) {
        // Null becomes "" and spaces are trimmed, so " 13912345678 " is checked as a valid phone.
        content = content == null ? "" : content;
        content = content.trim();
        String tips = "";
        boolean isWrong = false;
        switch (type) {
            case PHONE:
                tips = StringDynamicUtil.INSTANCE().getResString(R.string.hint_wrong_phone);
                isWrong = !isPhone(content);
                break;
            case EMAIL:
                tips = StringDynamicUtil.INSTANCE().getResString(R.string.hint_wrong_email);
                isWrong = !isEmail(content);
                break;
            case VERIFICATION_CODE:
                tips = StringDynamicUtil.INSTANCE().getResString(R.string.hint_wrong_verification);
                // Exactly six ASCII digits. "12345" and "1234567" are both wrong.
                isWrong = !Pattern.compile("^[0-9]{6}$").matcher(content).matches();
                break;
            // Only the character mix is checked here, not length. "abc123" passes. "abcdef" (all
            // letters) and "abc 12" (space not allowed) are wrong.
            case PASSWORD:
                tips = StringDynamicUtil.INSTANCE().getResString(R.string.hint_wrong_password);
                // 纯数字、纯字母、纯符号或含非法字符均视为错误
                isWrong = (isAllNumber(content)
                        || isAllLetter(content)
                        || Pattern.compile("^[.,/?*+-]+$").matcher(content).matches())
                        || !Pattern.compile("^[0-9A-Za-z.,/?*+-]+$").matcher(content).matches();
                break;
            case DEVICE_NAME:
            case HOME_NAME:
            case ROOM_NAME:
            case SCENE_NAME:
            case NICK_NAME:
                tips = StringDynamicUtil.INSTANCE().getResString(R.string.hint_wrong_name);
                // Allows 1 to 20 spaces, ASCII letters, digits or CJK characters. Because of the
                // trim, "   " becomes "" and is wrong.
                isWrong = !Pattern.compile("^[ 0-9A-Za-z\u4E00-\u9FA5]{1,20}$").matcher(content).matches();
                break;
            // NONE and any other type only reject empty text.
            default:
                tips = StringDynamicUtil.INSTANCE().getResString(R.string.hint_wrong_empty);
                isWrong = TextUtils.isEmpty(content);
                break;
        }
        // The toast is a side effect of every failed check, so callers get UI feedback just by
        // calling this.
        if (isWrong) {
            ToastUtils.getInstance().showOneToast(tips);
        }
        return isWrong;
    }

    /**
     * 判定是否邮箱
     */
    public static boolean isEmail(String str) {
        // The emptiness test short-circuits before the pattern runs, so "" and null return false.
        return !TextUtils.isEmpty(str) && IS_EMAIL.matcher(str).matches();
    }

    /**
     * 判定是正确的图片url地址
     */
    @SuppressWarnings("unused")
    public static boolean isImgUrl(String url) {
        return !TextUtils.isEmpty(url) && IS_IMG.matcher(url).matches();
    }

    /**
     * 正则匹配判断指定字符串是否匹配指定模式
     */
    public static boolean isMatchTargetPattern(String str, String pattern) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(pattern)) {
            return false;
        }

        return Pattern.compile(pattern).matcher(str).matches();
    }

    /**
     * 判定手机号是否正确
     */
    public static boolean isPhone(String phone) {
        // Emptiness is tested before matching, as in isEmail.
        return !TextUtils.isEmpty(phone) && IS_PHONE.matcher(phone).matches();
    }

    /**
     * 设置可编辑文本框的文字输入限制规则
     */
    public static void setEditTextInputLimit(EditType limitType, final EditText editText) {
        // A null EditText is ignored silently, with no filter or input type set.
        if (null == editText) {
            return;
        }

        Pattern pattern;
        switch (limitType) {
            case PHONE:
            case VERIFICATION_CODE:
                pattern = Pattern.compile("[0-9]");
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case EMAIL:
                pattern = Pattern.compile("[\\w.%@+-]");
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case PASSWORD:
                pattern = Pattern.compile("[0-9A-Za-z.,/*?+-]");
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case DEVICE_NAME:
            case HOME_NAME:
            case ROOM_NAME:
            case SCENE_NAME:
            case NICK_NAME:
                pattern = Pattern.compile("[ 0-9A-Za-z\u4E00-\u9FA5]");
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            default:
                // "." matches any character except line terminators.
                pattern = Pattern.compile(".");
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }

        // 特定文字输入限制
        final Pattern finalPattern = pattern;
        // setFilters replaces the view's existing filter array. Each insertion is tested with
        // find() over the whole inserted source, so only one allowed character is needed. A typed
        // "a" in a PHONE field returns "" and is dropped, while pasted "12ab" is kept whole.
        // Returning null keeps the input. On a deletion the source is empty, so "" is returned,
        // which leaves the deletion as it is.
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            Matcher matcher = finalPattern.matcher(source.toString());
            if (!matcher.find()) {
                return "";
            }
            return null;
        }});
    }

    /**
     * 设置可编辑文本框的监听，超出指定字符会自动截断
     */
    public static void setEditTextInputListener(final EditType inputType, final EditText editText
            , final OnEditTextInputCallback callback) {
        if (null == editText) {
            return;
        }

        // Each call adds another watcher, so calling this twice on one EditText runs both.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (null == editable) {
                    return;
                }

                boolean flag;
                String content = editable.toString();
                // The cursor is read before any setText call, because setText resets it. The clamp
                // below restores it within the shortened text.
                int selection = editText.getSelectionStart();
                if (callback != null) {
                    // Content is reported before truncation. The setText calls below run
                    // afterTextChanged again with the shortened text, and that second pass reports
                    // it and sets the length flag. That is why those branches return early.
                    callback.reportInputContent(content);
                }

                switch (inputType) {
                    case PHONE:
                        // The length flag is true when the value is too short. For PHONE,
                        // "1391234" (7 characters) gives true and 11 characters gives false.
                        // Anything over 11 is cut to 11.
                        if (content.length() > 11) {
                            editText.setText(content.substring(0, 11));
                            editText.setSelection(Math.min(selection, 11));
                            return;
                        } else if (content.length() >= 11) {
                            flag = false;
                        } else {
                            flag = true;
                        }
                        break;
                    case VERIFICATION_CODE:
                        if (content.length() > 6) {
                            editText.setText(content.substring(0, 6));
                            editText.setSelection(Math.min(selection, 6));
                            return;
                        } else if (content.length() >= 6) {
                            flag = false;
                        } else {
                            flag = true;
                        }
                        break;
                    case PASSWORD:
                        // Passwords are capped at 20 characters and count as too short below 6.
                        if (content.length() > 20) {
                            editText.setText(content.substring(0, 20));
                            editText.setSelection(Math.min(selection, 20));
                            return;
                        } else if (content.length() >= 6) {
                            flag = false;
                        } else {
                            flag = true;
                        }
                        break;
                    case DEVICE_NAME:
                    case HOME_NAME:
                    case ROOM_NAME:
                    case SCENE_NAME:
                    case NICK_NAME:
                        // Names are capped at 20 and flagged only when empty.
                        if (content.length() > 20) {
                            editText.setText(content.substring(0, 20));
                            editText.setSelection(Math.min(selection, 20));
                            return;
                        } else if (content.length() >= 1) {
                            flag = false;
                        } else {
                            flag = true;
                        }
                        break;
                    case NONE:
                    default:
                        // With no length rule, only empty text is flagged.
                        flag = TextUtils.isEmpty(content);
                        break;
                }
                if (callback != null) {
                    callback.wrongLengthTrigger(flag);
                }
            }
        });
    }

    /**
     * 字符串转unicode编码
     */
    @SuppressWarnings("unused")
    public static String stringToUnicode(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (char c : chars) {
            sb.append("\\u").append(Integer.toHexString(c));
        }

        return sb.toString();
    }

    /**
     * unicode编码转字符串
     */
    public static String unicodeToString(String unicode) {
        Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher matcher = pattern.matcher(unicode);
        char ch;
        while (matcher.find()) {
            ch = (char) Integer.parseInt(matcher.group(2), 16);
            unicode = unicode.replace(matcher.group(1), ch + "");
        }
        return unicode;
    }
}
