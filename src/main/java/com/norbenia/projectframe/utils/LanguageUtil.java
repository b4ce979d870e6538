/*
 * Keeps one shared LanguageUtil instance that picks the app's display language from two stored
 * enum states: the chosen app language and the recorded system language. Both setAppLanguage
 * overloads turn these into the tag "zh" or "en" and apply it. On Android N and above they return
 * a new Context built from a changed Configuration; below N they update the existing Resources and
 * return the same context. Because mLanguageSys starts as CHINESE, setSysLanguage must run before
 * setAppLanguage for FOLLOW_SYS to match the device.
 */
package com.norbenia.projectframe.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class LanguageUtil {
    public static final String LANGUAGE_APP_KEY = "language_app";
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile LanguageUtil languageUtil;
    private LANGUAGE_SYS mLanguageSys = LANGUAGE_SYS.CHINESE;//系统语言 枚举值
    private LANGUAGE_APP mLanguageApp = LANGUAGE_APP.FOLLOW_SYS;//app语言 枚举值

    private LanguageUtil() {
    }

    public static LanguageUtil getInstance() {
        if (languageUtil == null) {
            synchronized (LanguageUtil.class) {
                if (languageUtil == null) {
                    languageUtil = new LanguageUtil();
                }
            }
        }
        return languageUtil;
    }

    public LANGUAGE_APP getLanguageApp() {
        return mLanguageApp;
    }

    /**
     * Reapplies the stored choice without changing it. Callers must use the returned Context,
     * because on N and above the passed one keeps its old locale.
     */
    public Context setAppLanguage(Context context) {
        String language;
        if( mLanguageApp == LANGUAGE_APP.CHINESE) {
            language = "zh";
        } else if (mLanguageApp == LANGUAGE_APP.ENGLISH) {
            language ="en";
        } else {//跟随系统
            // Any system value other than CHINESE falls back to "en".
            if(mLanguageSys == LANGUAGE_SYS.CHINESE) {
                language = "zh";
            } else {
                language ="en";
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogAppUtils.debug("LanguageUtil  7.0及以上");
            return createConfiguration(context,language);
        } else {
            LogAppUtils.debug("LanguageUtil  7.0以下");
            updateConfiguration(context,language);
        }
        return context;
    }

    /**
     * 注意，此方法只设置系统语言 根据相应的枚举值
     */
    public void setSysLanguage(LANGUAGE_SYS mLanguageSys) {
        this.mLanguageSys = mLanguageSys;
    }

    /**
     * 设置应用语言 key指向不同的枚举值
     *
     * @param context 上下文
     * @param language 要设置的应用语言
     * @return 上下文对象
     */
    public Context setAppLanguage(Context context, LANGUAGE_APP language) {
        // Stores the choice, so later one-argument calls and getCurrentAppLanguage use it.
        mLanguageApp = language;
        String languageStr;
        if( mLanguageApp == LANGUAGE_APP.CHINESE) {
            languageStr = "zh";
        } else if (mLanguageApp == LANGUAGE_APP.ENGLISH) {
            languageStr ="en";
        } else {//跟随系统
            if(mLanguageSys == LANGUAGE_SYS.CHINESE) {
                languageStr = "zh";
            } else {
                languageStr ="en";
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogAppUtils.debug("LanguageUtil  7.0及以上");
            return createConfiguration(context,languageStr);
        } else {
            LogAppUtils.debug("LanguageUtil  7.0以下");
            updateConfiguration(context,languageStr);
        }
        return context;
    }

    /**
     * 更新语言
     * 手机系统在7.0版本之前的api使用Configuration.locale、在7.0之后的api只能使用LocaleList，因此我们要针对适配
     *
     * @param context  要修改的Context对象，
     * @param languageStr 语言的国际标签
     */
    private static void updateConfiguration(Context context, String languageStr) {
        Resources res = context.getResources();
        Locale setLocale = new Locale(languageStr);
        // Also changes the JVM default Locale, so Locale-dependent formatting across the process
        // follows the app language.
        Locale.setDefault(setLocale);
        Configuration config = res.getConfiguration();
        config.setLocale(setLocale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * 创建新的配置Configuration对象
     *
     * @param context  要修改的Context对象
     * @param languageStr 要切换的语言的国际标签
     */
    private Context createConfiguration(Context context, String languageStr) {
        Resources resources = context.getResources();
        Locale locale = new Locale(languageStr);
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        LocaleList localeList = new LocaleList(locale);
        // Makes the single-entry list the process default, mirroring Locale.setDefault in the
        // pre-N path.
        LocaleList.setDefault(localeList);
        config.setLocales(localeList);
        // The new Context carries the locale; the passed context's own resources are only read
        // here.
        return context.createConfigurationContext(config);
    }

    //根据系统语言来返回应用的语言
    public LANGUAGE_APP getCurrentAppLanguage() {
        // For example, FOLLOW_SYS with mLanguageSys ENGLISH returns ENGLISH, matching the "en"
        // that setAppLanguage would apply.
        if(mLanguageApp == LANGUAGE_APP.FOLLOW_SYS) {
            if (mLanguageSys == LANGUAGE_SYS.CHINESE) {
                return LANGUAGE_APP.CHINESE;
            } else {
                return LANGUAGE_APP.ENGLISH;
            }
        } else {
            return mLanguageApp;
        }
    }

    public enum LANGUAGE_APP {
        CHINESE,
        ENGLISH,
        FOLLOW_SYS,
    }
    public enum LANGUAGE_SYS {
        CHINESE,
        ENGLISH,
    }
}
