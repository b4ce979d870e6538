package com.norbenia.projectframe.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unused")
public class TextColorUtil {
    /**
     * updateDrawState does not call super, so the default link colour is not applied. Colour comes
     * only from the ForegroundColorSpan set beside it.
     */
    public static abstract class TextClick extends ClickableSpan {

        @Override
        public void onClick(View view) {
            onClickEvent();
        }

        public abstract void onClickEvent();

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * 根据指定匹配规则字符串,匹配字符串中的指定字符串
     *
     * @param text  原始文本
     * @param match 要匹配的提取的文本
     */
    public static SpannableString getMatchedSpannable(SpannableString ssb, String text, String match, int color, TextClick textClick) {
        // match is a regex, so literal metacharacters must be escaped. Indices come from text but
        // are set on ssb, so both must hold the same characters. Each match gets its own span that
        // forwards to textClick, since setting one span object again would move it.
        Pattern pattern = Pattern.compile(match); // 匹配处理
        Matcher matcher = pattern.matcher(text);
        ForegroundColorSpan colorSpan;
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            colorSpan = new ForegroundColorSpan(color);
             /*
             1.setSpan里边的第一个参数是各种Span对象，
             2.第二个参数就是起始位置，第三个是结束位置，
             3.第四个参数是标志位，主要用来控制文本内容变化时，设置在文本上的Span是否会有相应的变化，
               四个参数取值如下：
                SPAN_EXCLUSIVE_EXCLUSIVE (开始和结束位置都不延长，无论在它的数据的两端输入什么东西都是在Span范围之外的，且起始位置的字符不能进行修改和删除操作)
                SPAN_EXCLUSIVE_INCLUSIVE （开始位置不延长，结束位置延长，它结束位置时能在它的末尾输入一些数据的,起始位置的字符能进行删除操作）
                SPAN_INCLUSIVE_EXCLUSIVE （开始位置延长，结束位置不延长，它在开始位置的时候是能在它的开始位置输入一些数据的）
                SPAN_INCLUSIVE_INCLUSIVE  （开始和结束位置都延长，它在两端时都是能输入的）
                */
            ssb.setSpan(colorSpan, start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 点击span设置
            if (textClick != null) {
                ssb.setSpan(forward(textClick), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }

    /**
     * A span of its own that forwards to click, so one click can mark several places: setting the
     * same span object again would move it.
     */
    private static TextClick forward(final TextClick click) {
        return new TextClick() {
            @Override
            public void onClick(View view) {
                click.onClick(view);
            }

            @Override
            public void onClickEvent() {
                click.onClickEvent();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                click.updateDrawState(ds);
            }
        };
    }

    /**
     * 获取字符串指定次数的匹配字符串
     *
     * @param ssb        SpannableString对象
     * @param text       原始文本
     * @param match      匹配内容
     * @param color      匹配文本显示颜色
     * @param textClick  可点击事件
     * @param matchCount 目标匹配次数
     * @return 处理好的SpannableString对象
     */
    public static SpannableString getMatchedSpannable(SpannableString ssb, String text, String match,
                                                      int color, TextClick textClick, int matchCount) {
        // matchCount is 1-based: 1 marks the first match. 0, negative values or values past the
        // last match leave ssb unchanged.
        if(matchCount == 0){
            return ssb;
        }

        Pattern pattern = Pattern.compile(match); // 匹配处理
        Matcher matcher = pattern.matcher(text);
        ForegroundColorSpan colorSpan;
        int count = 0; // 匹配次数
        while (matcher.find()) {
            count++;
            if(count!=matchCount){
                continue;
            }
            int start = matcher.start();
            int end = matcher.end();
            colorSpan = new ForegroundColorSpan(color);
            ssb.setSpan(colorSpan, start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 点击span设置
            if (textClick != null) {
                ssb.setSpan(forward(textClick), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Stops after the requested match so later ones are not scanned.
            break;
        }
        return ssb;
    }

    /**
     * 匹配全部匹配文本(在某些文本用正则传入时有些无法匹配成功,建议使用匹配文本指定位置方式)
     *
     * @param text          要显示的原始文本
     * @param colorInt      所有匹配文本显示颜色
     * @param textClick     点击事件
     * @param matchingRules 所有匹配文本
     */
    @SuppressWarnings("unused")
    public static void matcherAllSearchText(TextView textScanView, int colorInt,
                                            TextClick textClick,
                                            String text,
                                            String matchingRules) {
        SpannableString ssb = new SpannableString(text);
        ssb = getMatchedSpannable(ssb, text, matchingRules, colorInt, textClick);
        // LinkMovementMethod is needed for a ClickableSpan to receive taps; it is set even when
        // textClick is null.
        textScanView.setMovementMethod(LinkMovementMethod.getInstance());
        textScanView.setText(ssb);
    }

    /**
     * 设置第一个匹配目标
     * @param textScanView TextView对象
     * @param colorInt 高亮颜色
     * @param textClick 点击事件
     * @param text 完整字符串
     * @param matchingRule 要匹配的文字
     */
    @SuppressWarnings("unused")
    public static void matcherOneSearchText(TextView textScanView, int colorInt, TextClick textClick,
                                            String text, String matchingRule){
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        // Plain indexOf, not regex, and only the first occurrence.
        int start = text.indexOf(matchingRule);
        if(start!=-1){
            ForegroundColorSpan span = new ForegroundColorSpan(colorInt);
            sb.setSpan(span, start, start+matchingRule.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if(textClick!=null && start!=-1){
            sb.setSpan(textClick, start, start+matchingRule.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textScanView.setMovementMethod(LinkMovementMethod.getInstance());
        textScanView.setText(sb);
    }

    /**
     * 匹配全部匹配文本(在某些文本用正则传入时有些无法匹配成功,建议使用匹配文本指定位置方式)
     * @param textScanView TextView对象
     * @param colorInts 匹配到的文本颜色值集合
     * @param clicks 点击事件数组
     * @param text 完整文本
     * @param matchingRules 要匹配的字符串数组
     */
    @SuppressWarnings("unused")
    public static void matcherAllSearchTexts(TextView textScanView, int[] colorInts, TextClick[] clicks, String text, String[] matchingRules){
        SpannableString ssb = new SpannableString(text);
        String matchRule; // 待匹配字符串
        int colorInt; // 匹配颜色
        TextClick textClick; // 匹配点击事件
        for(int i=0;i<matchingRules.length;i++){
            matchRule = matchingRules[i]; // 待匹配字符串
            // A short colour array reuses its last colour for the remaining rules. An empty array
            // throws. clicks works the same way, and its entries may be null.
            if (i >= colorInts.length) {
                colorInt = colorInts[colorInts.length-1];
            } else {
                colorInt = colorInts[i];
            }
            // 点击事件
            if(i>=clicks.length){
                textClick = clicks[clicks.length-1];
            } else {
                textClick = clicks[i];
            }
            // The return value is not needed because ssb is changed in place.
            getMatchedSpannable(ssb, text, matchRule, colorInt, textClick);
        }
        textScanView.setMovementMethod(LinkMovementMethod.getInstance());
        textScanView.setText(ssb);
    }

    /**
     * 匹配字符串指定次数的匹配文本
     *
     * @param textScanView TextView对象
     * @param colorInts      匹配文本显示颜色数组
     * @param clicks     点击事件数组
     * @param text 要显示的原始文本
     * @param matchingRules 所有要匹配的文本数组
     * @param matchCounts    匹配到的字符串次数数组
     */
    @SuppressWarnings("unused")
    public static void matcherCasePositionSearchTexts(TextView textScanView, int[] colorInts,
                                            TextClick[] clicks, String text,
                                            String[] matchingRules, int[] matchCounts) {
        SpannableString ssb = new SpannableString(text);
        String matchRule; // 待匹配字符串
        int matchCount;
        int colorInt; // 匹配颜色
        TextClick textClick; // 匹配点击事件
        for(int i=0;i<matchingRules.length;i++){
            matchRule = matchingRules[i]; // 待匹配字符串
            if (i >= colorInts.length) {
                colorInt = colorInts[colorInts.length-1];
            } else {
                colorInt = colorInts[i];
            }
            // 点击事件
            if(i>=clicks.length){
                textClick = clicks[clicks.length-1];
            } else {
                textClick = clicks[i];
            }

            // Unlike colours and clicks, rules past the end of matchCounts are skipped entirely.
            if(i>=matchCounts.length){ // 没有匹配次数
                continue;
            }

            matchCount = matchCounts[i]; // 匹配次数
            // Other values are passed on as a 1-based match index.
            if (matchCount == -1) { // -1 表示所有
                getMatchedSpannable(ssb, text, matchRule, colorInt, textClick);
            } else {
                getMatchedSpannable(ssb, text, matchRule, colorInt, textClick, matchCount);
            }
        }
        textScanView.setMovementMethod(LinkMovementMethod.getInstance());
        textScanView.setText(ssb);
    }

    /**
     * 匹配全部匹配文本（忽略大小写）
     *
     * @param text          要显示的原始文本
     * @param colorInt      所有匹配文本显示颜色
     * @param textClick     点击事件
     * @param matchingRules 所有要匹配的文本
     */
    @SuppressWarnings("unused")
    public static void matcherAllCaseSearchText(TextView textScanView, int colorInt,
                                                TextClick textClick,
                                                String text,
                                                String matchingRules) {
        // Case is ignored through the (?iu) flags, so the displayed text keeps its original casing.
        matchingRules = "(?iu)" + matchingRules;
        matcherAllSearchText(textScanView, colorInt, textClick, text, matchingRules);
    }

    /**
     * 全文匹配多个关键字（忽略大小写）
     *
     * @param textScanView   TextView对象
     * @param colorInts      匹配文本显示颜色
     * @param clicks         点击事件
     * @param text           要显示的原始文本
     * @param matchingRules  所有要匹配的文本数组
     */
    @SuppressWarnings("unused")
    public static void matcherAllCaseSearchTexts(TextView textScanView, int[] colorInts,
                                                 TextClick[] clicks, String text,
                                                 String[] matchingRules) {
        // A new array is used so the caller's rules are left as they were.
        String[] matchRules = new String[matchingRules.length];
        for (int i = 0; i < matchingRules.length; ++i) {
            matchRules[i] = "(?iu)" + matchingRules[i];
        }
        matcherAllSearchTexts(textScanView, colorInts, clicks, text, matchRules);
    }

    /**
     * 全文匹配指定字符的指定匹配文本（忽略大小写）
     *
     * @param textScanView   TextView对象
     * @param colorInts      匹配文本显示颜色
     * @param clicks         点击事件
     * @param text           要显示的原始文本
     * @param matchingRules  所有要匹配的文本
     * @param matchCounts    匹配到的字符串次数数组
     */
    @SuppressWarnings("unused")
    public static void matcherAllCasePositionSearchTexts(TextView textScanView, int[] colorInts,
                                                         TextClick[] clicks, String text,
                                                         String[] matchingRules, int[] matchCounts) {
        String[] matchRules = new String[matchingRules.length];
        for (int i = 0; i < matchingRules.length; ++i) {
            matchRules[i] = "(?iu)" + matchingRules[i];
        }
        matcherCasePositionSearchTexts(textScanView, colorInts, clicks, text, matchRules, matchCounts);
    }
}
