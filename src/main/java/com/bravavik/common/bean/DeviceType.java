/*
 * Describes each supported device model as one enum constant. Each constant bundles a lookup tag,
 * a camera name, Android string and drawable resource ids for list icons, pairing steps and the
 * naming screen, and voice file names for some pairing steps. getDeviceType maps an incoming tag
 * string to its constant. The static predicates then sort that constant into feature and family
 * groups, and several of them build on shared groups such as isMinions, isZSSeries and is4GDevice.
 * Apart from the constructor data, each constant carries a proxy number, a UUID string and a reset
 * flag, and nine setters overwrite fields on the shared constant itself. camNewProxy and
 * isUseNewProxy read the proxy number, so their answers depend on whether setDeviceProxy has run
 * before them.
 */
package com.bravavik.common.bean;

import android.text.TextUtils;

import com.prideria.yuankeshi.R;

import app.util.StringUtils;

/**
 * Most predicates compare constants with ==, so their answer depends only on which constant is
 * passed. camNewProxy and isUseNewProxy also read the proxy number, and getDeviceType,
 * isHasDeviceId and isHasDeviceType read the current tag. Each constant exists once per loaded
 * class, so a setter call changes that constant for every piece of code that holds it, not for one
 * device record.
 */
public enum DeviceType {

    /**
     * Arguments follow the constructor order: tag, camera name, name string, list icon, first-step
     * gif, first-step voice file, second-step gif, second-step voice file, second-step text, Wi-Fi
     * connect gif, set-name image, small list icon. The second-step voice file comes before the
     * second-step text here, although the fields declare them the other way round. A3 takes
     * R.string.device_A2 as its name resource, while A5 and A6 each take their own.
     */
    A3("A3", "A3",                          R.string.device_A2,         R.drawable.equipment_icon_a3,                   R.drawable.equipment_icon_a3,               "GreenFlashes.mp3",     R.drawable.wifi_icon_socket,                                "PressSettingBtn.mp3",  R.string.connect_hint_press_reset,      R.drawable.equipment_icon_a3,   R.drawable.equipment_icon_a3,   R.drawable.home_icon_a5),
    A5("A5", "A5",                          R.string.device_A5,         R.drawable.equipment_icon_a5,                   R.drawable.equipment_icon_a5,               "GreenFlashes.mp3",     R.drawable.wifi_icon_socket,                                "PressSettingBtn.mp3",  R.string.connect_hint_press_reset,      R.drawable.equipment_icon_a5,   R.drawable.equipment_icon_a5,   R.drawable.home_icon_a5),
    /**
     * A6 reuses every A5 drawable and both A5 voice files; only its tag, camera name and name
     * string differ. List and pairing screens therefore show A5 artwork for it, and it joins
     * isASeries, isA5Series and hasDecode.
     */
    A6("A6", "A6",                          R.string.device_A6,         R.drawable.equipment_icon_a5,                   R.drawable.equipment_icon_a5,               "GreenFlashes.mp3",     R.drawable.wifi_icon_socket,                                "PressSettingBtn.mp3",  R.string.connect_hint_press_reset,      R.drawable.equipment_icon_a5,   R.drawable.equipment_icon_a5,   R.drawable.home_icon_a5),
    /**
     * The E rows and the C-/M- prefixed rows down to CQ3M01 pass empty strings for both voice
     * files. getFirstStepVoice and getSecondStepVoice therefore return "" for them rather than
     * null, and a caller that plays a file must test for an empty name. These rows all show the
     * reset-button hint as second-step text.
     */
    E1("E1", "E1",                          R.string.device_E1,         R.drawable.equipment_icon_q2,                   R.drawable.light_q1,                        "",                     R.drawable.reset_icon_q1,                                   "",                     R.string.connect_hint_press_reset,      R.drawable.wifi_icon_q1,        R.drawable.equipment_icon_q2,   R.drawable.home_icon_q1),
    E2("E2", "E2",                          R.string.device_E2,         R.drawable.equipment_icon_q2,                   R.drawable.light_q1,                        "",                     R.drawable.reset_icon_q1,                                   "",                     R.string.connect_hint_press_reset,      R.drawable.wifi_icon_q1,        R.drawable.equipment_icon_q2,   R.drawable.home_icon_q1),
    E3("E3", "E3",                          R.string.device_E3,         R.drawable.equipment_icon_q1,                   R.drawable.light_q1,                        "",                     R.drawable.reset_icon_q1,                                   "",                     R.string.connect_hint_press_reset,      R.drawable.wifi_icon_q1,        R.drawable.equipment_icon_q1,   R.drawable.home_icon_q1),
    /**
     * The enum names drop the hyphen that the tag keeps. CE1M01 is found with
     * getDeviceType("C-E1M01"), so passing the result of name() ("CE1M01") finds nothing and
     * returns null. CE1M01 alone makes up isQrCode.
     */
    CE1M01("C-E1M01", "C-E1M01",            R.string.device_CE1M01,     R.drawable.equipment_icon_q1,                   R.drawable.light_q1,                        "",                     R.drawable.reset_icon_q1,                                   "",                     R.string.connect_hint_press_reset,      R.drawable.wifi_icon_q1,        R.drawable.equipment_icon_q1,   R.drawable.home_icon_q1),
    CE1M02("C-E1M02", "C-E1M02",            R.string.device_CE1M02,     R.drawable.equipment_icon_q1,                   R.drawable.light_q1,                        "",                     R.drawable.reset_icon_q1,                                   "",                     R.string.connect_hint_press_reset,      R.drawable.wifi_icon_q1,        R.drawable.equipment_icon_q1,   R.drawable.home_icon_q1),
    ME1M01("M-E1M01", "M-E1M01",            R.string.device_ME1M01,     R.drawable.equipment_icon_q1,                   R.drawable.light_q1,                        "",                     R.drawable.reset_icon_q1,                                   "",                     R.string.connect_hint_press_reset,      R.drawable.wifi_icon_q1,        R.drawable.equipment_icon_q1,   R.drawable.home_icon_q1),
    /**
     * ME1M01A belongs to isMinions, isHalfChannelDevice and is8kVoiceDevice. It is not in
     * isTwoClarityDevice, which lists only the other four isMinions members.
     */
    ME1M01A("M-E1M01A", "M-E1M01A",         R.string.device_ME1M01A,    R.drawable.equipment_icon_q1,                   R.drawable.light_q1,                        "",                     R.drawable.reset_icon_q1,                                   "",                     R.string.connect_hint_press_reset,      R.drawable.wifi_icon_q1,        R.drawable.equipment_icon_q1,   R.drawable.home_icon_q1),
    /**
     * CE2M01 is not in isMinions. It is named directly in camNewProxy, hasCloudCtrl, isA5Series,
     * isR2S1Series, isHalfChannelDevice and isSonicWaveCamera, so each group it belongs to lists
     * it by hand.
     */
    CE2M01("C-E2M01", "C-E2M01",            R.string.device_CE2M01,     R.drawable.equipment_icon_q1,                   R.drawable.light_q1,                        "",                     R.drawable.reset_icon_q1,                                   "",                     R.string.connect_hint_press_reset,      R.drawable.wifi_icon_q1,        R.drawable.equipment_icon_q1,   R.drawable.home_icon_q1),
    /**
     * ME1M02 is in isMinions and isTwoClarityDevice but not in isHalfChannelDevice, which is the
     * reverse of ME1M01A.
     */
    ME1M02("M-E1M02", "M-E1M02",            R.string.device_ME1M02,     R.drawable.equipment_icon_q1,                   R.drawable.light_q1,                        "",                     R.drawable.reset_icon_q1,                                   "",                     R.string.connect_hint_press_reset,      R.drawable.wifi_icon_q1,        R.drawable.equipment_icon_q1,   R.drawable.home_icon_q1),
    /**
     * CQ3M01 is likewise listed by hand in camNewProxy, hasCloudCtrl, isA5Series and isR2S1Series.
     * It does not appear in isHalfChannelDevice or isSonicWaveCamera.
     */
    CQ3M01("C-Q3M01", "C-Q3M01",            R.string.device_CQ3M01,     R.drawable.equipment_icon_q1,                   R.drawable.light_q1,                        "",                     R.drawable.reset_icon_q1,                                   "",                     R.string.connect_hint_press_reset,      R.drawable.wifi_icon_q1,        R.drawable.equipment_icon_q1,   R.drawable.home_icon_q1),
    /**
     * G3 passes an empty camera name, 0 for both step gifs and the second-step text, and empty
     * voice files. Only its list, Wi-Fi, set-name and small icons carry resources. Android never
     * hands out 0 as a resource id, so a screen that loads these slots must treat 0 as "nothing to
     * show".
     */
    G3("G3", "",                            R.string.device_G3,         R.drawable.equipment_icon_g3,                   0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_g3s,       R.drawable.equipment_icon_g3,   R.drawable.home_icon_g3),

    /**
     * G6 and G7 keep their own list and set-name icons but share G3's Wi-Fi image and small list
     * icon. Unlike G3, both are in hasDecode and hasVoices.
     */
    G6("G6", "",                            R.string.device_G6,         R.drawable.equipment_icon_g6,                   0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_g3s,       R.drawable.equipment_icon_g6,   R.drawable.home_icon_g3),
    G7("G7", "",                            R.string.device_G7,         R.drawable.equipment_icon_g7,                   0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_g3s,       R.drawable.equipment_icon_g7,   R.drawable.home_icon_g3),

    /**
     * Q1 and Q1P have separate light, reset and Wi-Fi images. Q2 and Q3, a few rows below, reuse
     * equipment_icon_q2 in their second-step and Wi-Fi slots instead.
     */
    Q1("Q1", "Q1",                          R.string.device_Q1,         R.drawable.equipment_icon_q1,                       R.drawable.light_q1,                        "",     R.drawable.reset_icon_q1,                                   "",         R.string.connect_hint_press_reset,  R.drawable.wifi_icon_q1,        R.drawable.equipment_icon_q1,   R.drawable.home_icon_q1),
    Q1P("Q1P", "Q1 Pro",                    R.string.device_Q1Pro,      R.drawable.equipment_icon_q1pro,                    R.drawable.light_q1pro,                     "",     R.drawable.reset_icon_q1pro,                                "",         R.string.connect_hint_press_reset,  R.drawable.wifi_icon_q1pro,     R.drawable.equipment_icon_q1pro,R.drawable.home_icon_q1pro),
    /**
     * Q2, Q2P and Q3 take R.string.device_Q1Pro as their name resource, the same id as Q1P.
     * getDeviceName therefore returns one id for all four, and only the tag and camera name tell
     * them apart.
     */
    Q2("Q2", "Q2",                          R.string.device_Q1Pro,      R.drawable.equipment_icon_q2,                       R.drawable.light_q1pro,                     "",     R.drawable.equipment_icon_q2,                               "",         R.string.connect_hint_press_reset,  R.drawable.equipment_icon_q2,   R.drawable.equipment_icon_q2,   R.drawable.home_icon_q2),
    Q2P("Q2P", "Q2 Pro",                    R.string.device_Q1Pro,      R.drawable.equipment_icon_q2pro,                    R.drawable.light_q1pro,                     "",     R.drawable.reset_icon_q1pro,                                "",         R.string.connect_hint_press_reset,  R.drawable.equipment_icon_q2pro,R.drawable.equipment_icon_q2pro,R.drawable.home_icon_q2pro),
    Q3("Q3", "Q3",                          R.string.device_Q1Pro,      R.drawable.equipment_icon_q2,                       R.drawable.light_q1pro,                     "",     R.drawable.equipment_icon_q2,                               "",         R.string.connect_hint_press_reset,  R.drawable.equipment_icon_q2,   R.drawable.equipment_icon_q2,   R.drawable.home_icon_q2),
    /**
     * QT2 is in hasCryDetect, hasMusic, hasPeopleDetect and hasVoicesDetect. It has its own
     * single-member check, isQT2, and is left out of isQSeries.
     */
    QT2("QT2", "QT2",                       R.string.device_QT2,        R.drawable.equipment_icon_qt2,                      R.drawable.light_q2,                        "",     R.drawable.reset_icon_q2,                                   "",         R.string.connect_hint_press_reset,  R.drawable.equipment_icon_qt2,  R.drawable.equipment_icon_qt2,  R.drawable.home_icon_qt2),


    /**
     * R1S is stored under the tag "R2". getDeviceType("R2") returns R1S, while
     * getDeviceType("R1S") matches no tag and returns null; "R1S" is only its camera name. Its
     * voice file names carry a RES_ prefix, unlike the A rows.
     */
    R1S("R2", "R1S",                        R.string.device_R1S,        R.drawable.equipment_icon_r2s,                      R.drawable.light_r2s,         "RES_GreenFlashes.mp3",                       R.drawable.reset_icon_r2s,                                  "RES_PressSettingBtn.mp3",     R.string.connect_hint_press_reset,   R.drawable.wifi_icon_r2s,     R.drawable.equipment_icon_r2s,  R.drawable.home_icon_r2s),
    /**
     * R2P counts as a camera in isCameraDevice, isA5Series and hasCloudCtrl. It is left out of
     * isHasCameraDevice and isR2S1Series.
     */
    R2P("R2P", "R2P",                       R.string.device_R2P,        R.drawable.equipment_icon_r2p,                      R.drawable.light_r2p,                       "",     R.drawable.reset_icon_r2p,                                  "",         R.string.connect_hint_press_reset,  R.drawable.wifi_icon_r2p,       R.drawable.equipment_icon_r2p,  R.drawable.home_icon_r2p),

    /**
     * TMC1 reuses R.string.device_G3 as its name resource. It joins g3Series, isG3Series,
     * isG7Series and isOfflineHelp2, and both hasTalk and hasVoices return false for it.
     */
    TMC1("TMC1", "",                        R.string.device_G3,         R.drawable.equipment_icon_tmc1,                 0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_g3s,       R.drawable.equipment_icon_tmc1, R.drawable.home_icon_g3),

    /**
     * The constant name G6_M has an underscore where its tag "G6-M" has a hyphen. G6_M is in
     * g3Series, isG3Series and isG7Series, but hasTalk's exclusion list does not name it, so
     * hasTalk returns true for it.
     */
    G6_M("G6-M", "",                        R.string.device_G6M,         R.drawable.equipment_icon_g6,                  0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_g3s,       R.drawable.equipment_icon_g6,   R.drawable.home_icon_g3),

    /**
     * G400 and the rows that follow it down to CG4M06 reuse the G400 list and set-name icons and
     * G3's small icon; they differ only in tag, camera name and name string. G400 and G400P are in
     * isG400Series together with CG3M08 and CG4M06.
     */
    G400("G400", "G400",                    R.string.device_G400,        R.drawable.equipment_icon_g400,                0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_g3s,        R.drawable.equipment_icon_g400, R.drawable.home_icon_g3),
    /**
     * ZSPOE and ZSWIFI form isZSSeries together with the four is4GDevice types. Of the two, only
     * ZSPOE is in isScanCodeAdd and only ZSWIFI is in isSonicWaveCamera. Both are in hasDecode.
     */
    ZSPOE("ZS-POE", "ZS-POE",               R.string.device_ZSPOE,        R.drawable.equipment_icon_g400,                0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_g3s,        R.drawable.equipment_icon_g400, R.drawable.home_icon_g3),
    ZSWIFI("ZS-WIFI", "ZS-WIFI",            R.string.device_ZSWIFI,        R.drawable.equipment_icon_g400,                0,                       "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_g3s,        R.drawable.equipment_icon_g400, R.drawable.home_icon_g3),
    /**
     * ZS4G is the only ZS row in isHalfChannelDevice. is4GDevice pulls it into isZSSeries and
     * isScanCodeAdd.
     */
    ZS4G("ZS-4G", "ZS-4G",                  R.string.device_ZS4G,        R.drawable.equipment_icon_g400,                0,                       "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_g3s,        R.drawable.equipment_icon_g400, R.drawable.home_icon_g3),

    /**
     * The three MS2M04 rows are in is4GDevice, is8kVoiceDevice and isNotShowCloud. Through
     * isZSSeries they also reach hasCloudCtrl, isA5Series, isShowShare and isUnBindDeleteCloud,
     * and isUnBindNormal names them directly as well.
     */
    MS2M04("M-S2M04", "M-S2M04",            R.string.device_MS2M04,        R.drawable.equipment_icon_g400,                0,                       "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_g3s,        R.drawable.equipment_icon_g400, R.drawable.home_icon_g3),
    MS2M04DY("M-S2M04-DY", "M-S2M04-DY",    R.string.device_MS2M04DY,        R.drawable.equipment_icon_g400,                0,                       "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_g3s,        R.drawable.equipment_icon_g400, R.drawable.home_icon_g3),

    MS2M04BDW("M-S2M04-BDW", "M-S2M04-BDW", R.string.device_MS2M04BDW,        R.drawable.equipment_icon_g400,                0,                       "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_g3s,        R.drawable.equipment_icon_g400, R.drawable.home_icon_g3),

    /**
     * CG3M08 and CG4M06 are in isG3Series, isG7Series, isG400Series and camNewProxy. Only CG3M08
     * is in hasDecode.
     */
    CG3M08("C-G3M08", "C-G3M08",            R.string.device_CG3M08,        R.drawable.equipment_icon_g400,                0,                       "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_g3s,        R.drawable.equipment_icon_g400, R.drawable.home_icon_g3),
    CG4M06("C-G4M06", "C-G4M06",            R.string.device_CG4M06,        R.drawable.equipment_icon_g400,                0,                       "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_g3s,        R.drawable.equipment_icon_g400, R.drawable.home_icon_g3),

    /**
     * G400P is the one G400-family row with its own equipment_icon_g400p for the list and set-name
     * slots.
     */
    G400P("G400P", "G400P",              R.string.device_G400P,        R.drawable.equipment_icon_g400p,                0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_g3s,        R.drawable.equipment_icon_g400p, R.drawable.home_icon_g3),


    /**
     * M30 and M50 pass 0 for the Wi-Fi gif as well as for every step slot, so only the list,
     * set-name and small icons are usable for them. Together they form isBleLockSeries. They
     * appear in isLockSettingPageDevice and isUnBindNormal but not in isDoorLock.
     */
    M30("M30", "",                          R.string.device_M30,        R.drawable.equipment_icon_m30,                  0,                      "",                                             0,                              "",                             0,                      0,                                R.drawable.equipment_icon_m30, R.drawable.home_icon_i9),
    M50("M50", "",                          R.string.device_M50,        R.drawable.equipment_icon_m50,                  0,                      "",                                             0,                              "",                             0,                      0,                                R.drawable.equipment_icon_m50, R.drawable.home_icon_i9),

    /**
     * D3 has no Wi-Fi gif, while D3P has one and borrows the L6P list, set-name and small icons.
     * D3P and CE1M02 form isApConnect, and both D3 and D3P are in usNewProxy and isF3Series.
     */
    D3("D3", "",                            R.string.device_D3,         R.drawable.equipment_icon_d3,                   0,                      "",                                             0,                              "",                             0,                      0,                              R.drawable.equipment_icon_d3, R.drawable.home_icon_i9),
    D3P("D3P", "",                          R.string.device_D3P,        R.drawable.equipment_icon_l6pro,                0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_l6pro, R.drawable.home_icon_l6pro),

    /**
     * D5, D6 and D6S share the D5 icons and have no Wi-Fi gif. Only D6 is in hasLockStatus and
     * hasMoreOpera. D5 and D6 are in usNewProxy, while D6S is in neither usNewProxy nor
     * useOldProxy.
     */
    D5("D5", "",                            R.string.device_D5,         R.drawable.equipment_icon_d5,                   0,                      "",                                             0,                              "",                             0,                      0,                              R.drawable.equipment_icon_d5, R.drawable.home_icon_i9),
    D6("D6", "",                            R.string.device_D6,         R.drawable.equipment_icon_d5,                   0,                      "",                                             0,                              "",                             0,                      0,                              R.drawable.equipment_icon_d5, R.drawable.home_icon_i9),
    /**
     * The tag is "D6-S", with a hyphen the constant name lacks.
     */
    D6S("D6-S", "",                         R.string.device_D6S,         R.drawable.equipment_icon_d5,                   0,                      "",                                             0,                              "",                             0,                      0,                              R.drawable.equipment_icon_d5, R.drawable.home_icon_i9),
    /**
     * F3 reuses the F5 icons but has 0 for its Wi-Fi gif. It is in isI9Series, isF3Series and
     * isVirtualDevice rather than with F5.
     */
    F3("F3", "",                            R.string.device_F3,         R.drawable.equipment_icon_f5,                   0,                      "",                                             0,                              "",                             0,                      0,                              R.drawable.equipment_icon_f5, R.drawable.home_icon_i9),
    /**
     * F5, F5P and F6 share the F5 icons and the Wi-Fi gif. F5 is in useOldProxy, while F5P and F6
     * are in usNewProxy. F5P and F6 alone form hasTwoConnectWay and lockHasGateway.
     */
    F5("F5", "",                            R.string.device_F5,         R.drawable.equipment_icon_f5,                   0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_f5, R.drawable.home_icon_i9m),
    F5P("F5P", "",                          R.string.device_F5Pro,      R.drawable.equipment_icon_f5,                   0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_f5, R.drawable.home_icon_i9m),
    F6("F6", "",                            R.string.device_F6,         R.drawable.equipment_icon_f5,                   0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_f5, R.drawable.home_icon_i9m),

    /**
     * I9 passes 0 for its Wi-Fi gif, whereas each of the other I-prefixed lock rows down to I20M
     * uses wifi_icon_i9m. I9 is also one of the eight isVirtualDevice members.
     */
    I9("I9", "",                            R.string.device_I9,         R.drawable.equipment_icon_i9,                   0,                      "",                                             0,                              "",                             0,                      0,                              R.drawable.equipment_icon_i9, R.drawable.home_icon_i9),
    I9M("I9M", "",                          R.string.device_I9M,        R.drawable.equipment_icon_i9m,                  0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_i9m, R.drawable.home_icon_i9m),
    I9MH("I9M-H", "",                       R.string.device_I9MH,       R.drawable.equipment_icon_i9m,                  0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_i9m, R.drawable.home_icon_i9m),
    /**
     * I9P and I9PH both take R.string.device_I9Pro. I9P reuses I9's list and set-name icons, while
     * I9PH has its own; I9P is in useOldProxy and I9PH in usNewProxy.
     */
    I9P("I9P", "",                          R.string.device_I9Pro,      R.drawable.equipment_icon_i9,                   0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_i9, R.drawable.home_icon_i9),
    I9PH("I9P-H", "",                       R.string.device_I9Pro,      R.drawable.equipment_icon_i9pro,                0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_i9pro, R.drawable.home_icon_i9),
    /**
     * I10M and I20M share the i10 icons. I10M is in isHasVirtual, hasMoreOpera and the cat-eye and
     * sonic-wave lock groups, and none of those lists I20M.
     */
    I10M("I10M", "",                        R.string.device_I10M,       R.drawable.equipment_icon_i10,                  0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_i10, R.drawable.home_icon_i9m),
    I20M("I20M", "",                        R.string.device_I20M,       R.drawable.equipment_icon_i10,                  0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_i10, R.drawable.home_icon_i9m),
    /**
     * LOCK uses its list icon as the first-step gif, puts R.string.connect_tip5 in the second-step
     * text slot and leaves the second-step gif 0. It is in isI9PSeries, useOldProxy and
     * isGatewayChildDevice.
     */
    LOCK("LOCK", "LOCK",                    R.string.device_LOCK,       R.drawable.equipment_icon_l6pro,                R.drawable.equipment_icon_l6pro,           "",                             0,                              "",  R.string.connect_tip5,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_l6pro, R.drawable.home_icon_l6pro),
    L5("L5", "",                            R.string.device_L5,         R.drawable.equipment_icon_l5,                   0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_l5, R.drawable.home_icon_l5),
    L6("L6", "",                            R.string.device_L6,         R.drawable.equipment_icon_l6,                   0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_l6, R.drawable.home_icon_l6),

    /**
     * L6P and L6PH share the L6P artwork. L6PH and I9PH make up isPHSeries and are also gateway
     * child and gateway sensor members, while L6P is in isUnBindGatewayChild.
     */
    L6P("L6P", "",                          R.string.device_L6P,        R.drawable.equipment_icon_l6pro,                0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_l6pro, R.drawable.home_icon_l6pro),
    L6PH("L6P-H", "",                       R.string.device_L6PH,       R.drawable.equipment_icon_l6pro,                0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_l6pro, R.drawable.home_icon_l6pro),
    /**
     * Q7 is a lock row in isDoorLock, isI9Series and isVirtualDevice. It is also listed in
     * isCameraDevice, unlike the other lock rows.
     */
    Q7("Q7", "",                            R.string.device_Q7,         R.drawable.equipment_icon_q7,                    0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_q7, R.drawable.home_icon_q7),

    /**
     * The CH rows take name strings whose ids contain LY. CH1 and CH2 form isCHSeries and are in
     * isSmartConfig, while CH1M and CH2M form isCHMSeries and isSonicWaveHanger.
     */
    CH1("CH1", "CH1",                       R.string.device_LY100,      R.drawable.equipment_icon_ly100,               0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_ly100, R.drawable.home_icon_airdryer),
    CH1M("CH1M", "CH1M",                       R.string.device_LY100M,      R.drawable.equipment_icon_ly100max,               0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_ly100max, R.drawable.home_icon_airdryer),
    CH2("CH2", "CH2",                       R.string.device_LY500,      R.drawable.equipment_icon_ly500,               0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_ly500, R.drawable.home_icon_airdryer),
    CH2M("CH2M", "CH2M",                       R.string.device_LY500M,      R.drawable.equipment_icon_ly500max,               0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_ly500max, R.drawable.home_icon_airdryer),

    /**
     * CL100, CL200 and CL200A use their equipment icon for both the set-name image and the small
     * list icon, not a separate home icon.
     */
    CL100("CL100", "CL100",                 R.string.device_CL100,      R.drawable.equipment_icon_cl100,                 0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_cl100, R.drawable.equipment_icon_cl100),
    CL200("CL200", "CL200",                 R.string.device_CL200,      R.drawable.equipment_icon_cl200,                 0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_cl200, R.drawable.equipment_icon_cl200),
    /**
     * CL200A is found by the tag "200A". "CL200A" is only its camera name, so
     * getDeviceType("CL200A") returns null.
     */
    CL200A("200A", "CL200A",                R.string.device_CL200A,     R.drawable.equipment_icon_cl200,                 0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_cl200, R.drawable.equipment_icon_cl200),

    /**
     * EL100 is the only member of isLampSeries and one of the four isLamp members.
     */
    EL100("EL100", "EL100",                 R.string.device_EL100,      R.drawable.equipment_icon_el100,                 0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_el100, R.drawable.equipment_icon_el100),

    /**
     * From here the gateway-paired rows put a reset image in the first-step slot, leave both voice
     * files empty and the second-step gif 0, and take a connect_tip string as second-step text.
     * They also reuse the reset image as their small list icon. GCW and GDL share the
     * R.string.device_GDL name.
     */
    GCW("G-CW", "G-CW",                     R.string.device_GDL,        R.drawable.equipment_icon_dl100,            R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,   R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_dl100, R.drawable.reset_icon_so100),
    GDL("G-DL", "G-DL",                     R.string.device_GDL,        R.drawable.equipment_icon_dl100,            R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,   R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_dl100, R.drawable.reset_icon_so100),
    /**
     * GDLG and GSLG are in isLight, isLightGroup and isVirtualDevice, and they carry group icons
     * in their list and set-name slots.
     */
    GDLG("G-DLG", "G-DLG",                  R.string.device_DLG,        R.drawable.equipment_icon_groupdl100,       R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,   R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_groupdl100, R.drawable.reset_icon_so100),
    GL1("G-L1", "G-L1",                     R.string.device_GL1,        R.drawable.equipment_icon_l100,                   R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_l100, R.drawable.reset_icon_so100),
    GSL("G-SL", "G-SL",                     R.string.device_GSL,        R.drawable.equipment_icon_sl100,            R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,   R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_sl100, R.drawable.reset_icon_so100),
    GSLG("G-SLG", "G-SLG",                  R.string.device_SLG,        R.drawable.equipment_icon_groupsl100,       R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,   R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_groupsl100, R.drawable.reset_icon_so100),
    /**
     * A806 and G806 pass non-ASCII camera names and show equipment_icon_lamp as their set-name
     * image. Together they form isCWLight. G806 is also in isLightGroup, and only A806 is in
     * isSmartConfig.
     */
    A806("A806", "球泡灯",                  R.string.device_A806,       R.drawable.equipment_icon_groupsl100,       R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,   R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_lamp, R.drawable.reset_icon_so100),
    G806("G-806", "球泡灯组",                R.string.device_G806,        R.drawable.equipment_icon_groupsl100,       R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,   R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_lamp, R.drawable.reset_icon_so100),

    /**
     * B1, B5, B7, W5 and CB2M07 form isDoorbell and isSonicWaveDoorBell, and all five are also in
     * isDoorLock and isI9MAX. B1 is in useOldProxy; the other four are in usNewProxy and
     * camNewProxy.
     */
    B1("B1", "",                        R.string.device_B1,         R.drawable.equipment_icon_b1,                   0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_b1, R.drawable.home_icon_b1_n),
    B5("B5", "",                        R.string.device_B5,         R.drawable.equipment_icon_b5,                   0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_b5, R.drawable.home_icon_b1_n),
    B7("B7", "",                        R.string.device_B7,         R.drawable.equipment_icon_b7,                   0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_b7, R.drawable.home_icon_b1_n),
    W5("W5", "",                        R.string.device_W5,         R.drawable.equipment_icon_w5,                   0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_w5, R.drawable.home_icon_b1_n),
    /**
     * CB2M07 reuses B5's icons. It is the only doorbell in isShowShare.
     */
    CB2M07("C-B2M07", "",               R.string.device_CB2M07,     R.drawable.equipment_icon_b5,                   0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_b5, R.drawable.home_icon_b1_n),

    /**
     * GW5 is looked up by the tag "GW", not "GW5". GW5 and OneKey form isGateway and
     * isUnBindGatewayChild, and OneKey takes R.string.device_PAD as its name.
     */
    GW5("GW", "GW",                         R.string.device_GW5,        R.drawable.equipment_icon_gw05,                  0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_gw05, R.drawable.pro_gateway_gw05),
    OneKey("One-Key", "",                   R.string.device_PAD,        R.drawable.equipment_icon_onekey,                  0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_onekey, R.drawable.pro_soc_sce_onekey),

    /**
     * The gateway sensor rows use a per-type reset image for the first step and the small icon.
     * GMC, GTE, GWA and all radar rows take R.string.connect_tip4 as second-step text, and the
     * rest take connect_tip5.
     */
    GGA("G-GA", "G-GA",                     R.string.device_GGA,        R.drawable.equipment_icon_ga100,            R.drawable.reset_icon_ga100,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_ga100, R.drawable.reset_icon_ga100),      //甲醛传感器
    GIR("G-IR", "G-IR",                     R.string.device_GIR,        R.drawable.equipment_icon_ir100,            R.drawable.reset_icon_ir100,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_ir100, R.drawable.reset_icon_ir100),      //红外
    GMC("G-MC", "G-MC",                     R.string.device_GMC,        R.drawable.equipment_icon_mc100,            R.drawable.reset_icon_mc100,                     "",                    0,                              "",  R.string.connect_tip4,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_mc100, R.drawable.reset_icon_mc100),      //门磁
    GSM("G-SM", "G-SM",                     R.string.device_GSM,        R.drawable.equipment_icon_sm100,            R.drawable.reset_icon_sm100,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_sm100, R.drawable.reset_icon_sm100),      //烟雾
    GSO("G-SO", "G-SO",                     R.string.device_GSO,        R.drawable.equipment_icon_so100,            R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_so100, R.drawable.reset_icon_so100),
    GTE("G-TE", "G-TE",                     R.string.device_GTE,        R.drawable.equipment_icon_te100,            R.drawable.reset_icon_te100,                     "",                    0,                              "",  R.string.connect_tip4,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_te100, R.drawable.reset_icon_te100),      //温湿
    GWA("G-WA", "G-WA",                     R.string.device_GWA,        R.drawable.equipment_icon_wa100,            R.drawable.reset_icon_wa100,                     "",                    0,                              "",  R.string.connect_tip4,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_wa100, R.drawable.reset_icon_wa100),      //水浸
    /**
     * RF01, RHE and RB01 are in isRadarSensor, isOfflineHelp4, isSmartConfig and
     * isDeviceSettingPageDevice. RB01 takes R.string.device_RS as its name resource.
     */
    RF01("R-F01", "R-F01",                  R.string.device_RFA,        R.drawable.equipment_icon_radar,            R.drawable.reset_icon_radar,                     "",                    0,                              "",  R.string.connect_tip4,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_radar, R.drawable.reset_icon_radar),      //人体传感器
    RHE("R-HE", "R-HE",                     R.string.device_RHE,        R.drawable.equipment_icon_radar,            R.drawable.reset_icon_radar,                     "",                    0,                              "",  R.string.connect_tip4,     R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_radar,  R.drawable.reset_icon_radar), //人体传感器升级版
    RB01("R-B01", "R-B01",                  R.string.device_RS,        R.drawable.equipment_icon_radar,            R.drawable.reset_icon_radar,                     "",                    0,                              "",  R.string.connect_tip4,      R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_radar,  R.drawable.reset_icon_radar), //人体传感器lite
    /**
     * RD02, RD02A and RD02B make up isBindBleEspRadarSeries and are in isRadarSensor and
     * isShowShare. Unlike RF01, RHE and RB01, they are not in isSmartConfig or isOfflineHelp4.
     */
    RD02("R-D02", "R-D02",                  R.string.device_RD02,        R.drawable.equipment_icon_radar,            R.drawable.reset_icon_radar,                     "",                    0,                              "",  R.string.connect_tip4,      R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_radar,  R.drawable.reset_icon_radar),
    RD02A("R-D02A", "R-D02A",               R.string.device_RD02A,        R.drawable.equipment_icon_radar,            R.drawable.reset_icon_radar,                     "",                    0,                              "",  R.string.connect_tip4,      R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_radar,  R.drawable.reset_icon_radar),
    RD02B("R-D02B", "R-D02B",               R.string.device_RD02B,        R.drawable.equipment_icon_radar,            R.drawable.reset_icon_radar,                     "",                    0,                              "",  R.string.connect_tip4,      R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_radar,  R.drawable.reset_icon_radar),


    /**
     * C1 and GC1 are in isSocketSeries together with MPK4. C1 and MPK4 are also in
     * isGatewayChildDevice and isSmartConfig.
     */
    C1("C1", "C1",                      R.string.device_C1,         R.drawable.equipment_icon_c1,                   0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_c1, R.drawable.home_icon_socket),
    GC1("G-C1", "G-C1",                 R.string.device_GC1,        R.drawable.equipment_icon_socket_c1,             R.drawable.reset_icon_c1,                       "",                      0,                              "",                    R.string.connect_tip1,   R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_socket_c1, R.drawable.reset_icon_c1),//普通智能插座
    /**
     * MPK4 is looked up by "MPK4"; the hyphenated "MP-K4" is only its camera name. It shares
     * R.string.device_C1 with C1.
     */
    MPK4("MPK4", "MP-K4",               R.string.device_C1,         R.drawable.equipment_icon_c3,                   0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_c3, R.drawable.home_icon_c3_n),
    /**
     * GK1, GK2 and GK3 form isSwitchDevice and take R.string.connect_tip3. GSK4 and GSK6 also use
     * connect_tip3 and form isSceneSwitch, with GSK6 reusing GSK4's reset image.
     */
    GK1("G-K1", "G-K1",                     R.string.device_GK1,        R.drawable.equipment_icon_switch1,                  R.drawable.reset_icon_k1,                         "",                      0,                              "",    R.string.connect_tip3,   R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_switch1, R.drawable.reset_icon_k1),
    GK2("G-K2", "G-K2",                     R.string.device_GK2,        R.drawable.equipment_icon_switch2,                  R.drawable.reset_icon_k2,                         "",                      0,                              "",               R.string.connect_tip3,   R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_switch2, R.drawable.reset_icon_k2),
    GK3("G-K3", "G-K3",                     R.string.device_GK3,        R.drawable.equipment_icon_switch3,                  R.drawable.reset_icon_k3,                         "",                      0,                              "",               R.string.connect_tip3,   R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_switch3, R.drawable.reset_icon_k3),
    /**
     * The tag keeps two hyphens, "G-S-K4", and the same holds for "G-S-K6" below.
     */
    GSK4("G-S-K4", "G-S-K4",                 R.string.device_GSK4,        R.drawable.equipment_icon_switch4,                  R.drawable.reset_icon_k4,                         "",                      0,                              "",              R.string.connect_tip3,   R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_switch4, R.drawable.reset_icon_k4),
    GSK6("G-S-K6", "G-S-K6",                R.string.device_GSK6,        R.drawable.equipment_icon_gk6,                  R.drawable.reset_icon_k4,                         "",                      0,                              "",                R.string.connect_tip3,   R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_gk6, R.drawable.reset_icon_k4),
    HUA007A("HUA-007A", "HUA-007A",         R.string.device_HUA007A,        R.drawable.equipment_icon_hua007a_n,           R.drawable.reset_icon_so100,                     "",                     0,                              "",   R.string.connect_tip5,   R.drawable.wifi_icon_i9m,         R.drawable.equipment_icon_hua007a_n, R.drawable.reset_icon_so100),
    HUA6("HUA6", "HUA6",                    R.string.device_HUA6,        R.drawable.equipment_icon_aaa,              R.drawable.reset_icon_so100,                     "",                     0,                              "", R.string.connect_tip5,   R.drawable.wifi_icon_i9m,         R.drawable.equipment_icon_aaa, R.drawable.reset_icon_so100),
    /**
     * HUA160 passes 0 for the list icon, every step gif, the Wi-Fi gif and the small list icon.
     * That leaves only its set-name image and the reset-button text, and it takes
     * R.string.wind_machine_title as its name. getListIcon and getListSmallIcon return 0 for it.
     */
    HUA160("HUA-160", "HUA-160",                    R.string.wind_machine_title,        0,                         0,                                       "",                   0,                           "",      R.string.connect_hint_press_reset,            0,                         R.drawable.equipment_icon_hua120, 0),   //HUA-160智能风机
    HUA320("HUA-320", "HUA-320",            R.string.device_HUA320,        R.drawable.equipment_icon_hua320,           R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_hua320, R.drawable.reset_icon_so100),
    WP1("WP1", "WP1",                       R.string.device_WP1,        R.drawable.equipment_icon_dls75g,           R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_dls75g, R.drawable.reset_icon_so100),
    GCM("G-CM", "G-CM",                     R.string.device_GCM,        R.drawable.equipment_icon_wo100,            R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_wo100, R.drawable.reset_icon_so100),      //窗帘
    GRM("G-RM", "G-RM",                     R.string.device_GRM,        R.drawable.equipment_icon_wr100,            R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_wr100, R.drawable.reset_icon_so100),      //窗帘

    /**
     * IR01 has no reset image and no second-step text. It is in isSmartConfig,
     * isCameraSettingPageDevice and isUnBindNormal, and it is outside isInfraredChildDevice.
     */
    IR01("IR01", "IR01",                    R.string.device_IR01,        R.drawable.equipment_icon_ir01,              0,                     "",                    0,                              "",  0,   R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_ir01, R.drawable.pro_soc_sce_ir01),      //红外转发器
    /**
     * GCAC uses accontrol_pic_top as its small icon. It is a gateway child device and in
     * isOfflineHelp3, but not an infrared child.
     */
    GCAC("G-CAC", "G-CAC",                 R.string.device_AC_control,        R.drawable.equipment_icon_ca100,         R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_ca100, R.drawable.accontrol_pic_top),      //遥控器
    /**
     * GI1 shares its list and set-name icons with ICUS. It is in isGatewayChildDevice but in none
     * of the unbind predicates.
     */
    GI1("G-I1", "G-I1",                  R.string.device_GI1,        R.drawable.equipment_icon_control,            R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_control, R.drawable.reset_icon_so100),      //遥控器
    /**
     * In these infrared rows the listIcon slot holds a plain integer instead of an R.drawable id:
     * IAVS 0, ITV 1, IPR 2, ISTB 3, IDVD 4, IIPTVR 5, IAP 6, IEF 7, IAC 8, IWH 9, IBU 10, IPLUGR
     * 11, IPA 12, IFS 13. These are the fourteen members of isInfraredDevice and isInfraredEle
     * combined, and getListIcon returns each integer unchanged.
     */
    IAVS("I-AVS", "I-AVS",                  R.string.device_IAVS,        0,                                          R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_ht03, R.drawable.reset_icon_so100),      //音视频
    IAC("I-AC", "I-AC",                     R.string.device_IAC,        8,                                          R.drawable.con_pic_ac,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_ac, R.drawable.con_pic_ac),      //空调
    IWH("I-WH", "I-WH",                     R.string.device_IWH,        9,                                          R.drawable.con_pic_waterheater,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_heater, R.drawable.con_pic_waterheater),      //热水器
    /**
     * IBU shares R.string.device_IBL with IBL, and IPLUGR, on the next row, shares
     * R.string.device_ISR with ISR.
     */
    IBU("I-BU", "I-BU",                     R.string.device_IBL,        10,                                          R.drawable.con_pic_lamp,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_lamp, R.drawable.con_pic_lamp),      //灯
    IPLUGR("I-PLUGR", "I-PLUGR",                     R.string.device_ISR,        11,                                          R.drawable.con_pic_socket,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_yk_socket, R.drawable.con_pic_socket),      //插座
    IPA("I-PA", "I-PA",                     R.string.device_IPA,        12,                                          R.drawable.con_pic_waterheater,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_pa, R.drawable.con_pic_waterheater),      //功放机
    IFS("I-FS", "I-FS",                          R.string.device_IFS,        13,                          R.drawable.con_pic_waterheater,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_sm, R.drawable.con_pic_waterheater),      //新风机
    /**
     * ICUS keeps a drawable list icon. It is in none of the infrared predicates and none of the
     * unbind predicates.
     */
    ICUS("I-CUS", "I-CUS",                 R.string.device_ICUS,        R.drawable.equipment_icon_control,            R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_control, R.drawable.reset_icon_so100),      //红外转发器自定义
    IPR("I-PR", "I-PR",                     R.string.device_IPR,        2,                                          R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_projector, R.drawable.reset_icon_so100),      //红外转发器投影仪
    ISTB("I-STB", "I-STB",                     R.string.device_STB,        3,                                          R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_stb, R.drawable.reset_icon_so100),
    ITV("I-TV", "I-TV",                     R.string.device_ITV,        1,                                          R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_tv, R.drawable.reset_icon_so100),
    IDVD("I-DVD", "I-DVD",                     R.string.device_IDVD,        4,                                          R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_dvd, R.drawable.reset_icon_so100),
    IIPTVR("I-IPTVR", "I-IPTVR",                     R.string.device_IIPTVR,        5,                                          R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_tv, R.drawable.reset_icon_so100),
    /**
     * IAP and IEF use con_pic_airpurifier and con_pic_fan as their small icons, while their
     * first-step slot holds the shared reset image.
     */
    IAP("I-AP", "I-AP",                     R.string.device_IAP,        6,                                          R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_iptv, R.drawable.con_pic_airpurifier),
    IEF("I-EF", "I-EF",                     R.string.device_IEF,        7,                                          R.drawable.reset_icon_so100,                     "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_fun, R.drawable.con_pic_fan),

    /**
     * IYK, ISR and IBL put a reset image in the list icon slot. ISR and IBL are infrared children
     * through isInfraredChildDevice, and IYK appears only in isUnBindNormal.
     */
    IYK("IYK", "IYK",                       R.string.device_IYK,        R.drawable.reset_icon_so100,                 R.drawable.reset_icon_so100,                      "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_ht03, R.drawable.reset_icon_so100),
    ISR("I-SR", "I-SR",                       R.string.device_ISR,        R.drawable.reset_icon_so100,                 R.drawable.reset_icon_so100,                      "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_yk_socket, R.drawable.reset_icon_so100),
    IBL("I-BL", "I-BL",                       R.string.device_IBL,        R.drawable.reset_icon_so100,                 R.drawable.reset_icon_so100,                      "",                    0,                              "",  R.string.connect_tip5,    R.drawable.wifi_icon_i9m,        R.drawable.equipment_icon_lamp, R.drawable.reset_icon_so100),

    /**
     * SD1 has only a name string, the reset-button text and a set-name image, with 0 for its
     * icons. It still joins hasCryDetect, hasMusic, hasPeopleDetect, hasVoicesDetect, isQSeries,
     * hasCloudCtrl and isCameraSettingPageDevice.
     */
    SD1("SD1", "SD1",           R.string.desk_type,         0,                                                                0,                      "",                                             0,                              "",        R.string.connect_hint_press_reset,                    0,                                                  R.drawable.equipment_icon_desk, 0),

    /**
     * The constant QJ is stored under the tag "D1" with D1 resources, so it is found only through
     * getDeviceType("D1"). No predicate in this enum names QJ, S1 or TC. Every == predicate
     * therefore returns false for them, and hasTalk and hasVoices return true.
     */
    QJ("D1", "",                    R.string.device_D1,         R.drawable.equipment_icon_d1,                   0,                      "",                                             0,                              "",                             0,                      0,                  R.drawable.equipment_icon_d1, R.drawable.home_icon_d1),
    S1("S1", "",                    R.string.device_S1,         R.drawable.equipment_icon_s1,                   0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_s1,       R.drawable.equipment_icon_s1, R.drawable.home_icon_s1),

    /**
     * TC reuses the airdryer home icon as its small list icon, which is shared with the CH rows.
     */
    TC("TC", "TC",                  R.string.device_TC,         R.drawable.equipment_icon_tc1,                   0,                      "",                                             0,                              "",                             0,                      R.drawable.wifi_icon_i9m,       R.drawable.equipment_icon_tc1, R.drawable.home_icon_airdryer),
    ;


    /**
     * Starts false for every constant and changes only through setResetWifi. The flag lives on the
     * shared constant, so setting it for one use of a type sets it for every other use of that
     * same constant. deviceProxy below starts at the int default 0, and deviceUUID starts at "".
     */
    private boolean isResetWifi = false;

    //设备proxy
    private int deviceProxy;

    //设备UUID
    private String deviceUUID = "";

    //设备标识
    private String deviceTAG;

    //设备名称
    private int deviceName;

    /**
     * Holds an R.drawable id for most rows, the plain integers 0 to 13 for the fourteen infrared
     * rows listed above, and 0 for HUA160 and SD1. setListIcon can replace it.
     */
    private int listIcon;

    //配网方式图片
    private int firstStepGif;
    /**
     * Holds a non-empty file name only in the A3, A5, A6 and R1S rows; every other row passes "",
     * and none passes null. No setter exists, so the value is fixed at construction.
     */
    private String firstStepVoice;
    /**
     * Is 0 in most non-camera rows. Q2 and Q3 store their equipment icon here instead of a reset
     * image.
     */
    private int secondStepGif;
    /**
     * Holds a string resource id, or 0 where the row has no second-step hint, such as the G-family
     * cameras and most lock rows. The gateway rows use one of the connect_tip strings.
     */
    private int secondStepText;
    /**
     * Is non-empty in the same four rows as firstStepVoice. It is declared after secondStepText
     * but passed before it in the constructor.
     */
    private String secondStepVoice;

    /**
     * Is 0 in rows such as I9, F3, D3, D5, D6, D6S, M30, M50, QJ, HUA160 and SD1, so Wi-Fi pairing
     * screens get no image for them.
     */
    private int wifiConnectGif;

    /**
     * Is filled even in sparse rows such as HUA160 and SD1, and can be replaced through
     * setSetNameImg.
     */
    private int setNameImg;
    /**
     * Comes from the constructor's last parameter, smallListIcon, and is 0 for HUA160 and SD1.
     */
    private int listSmallIcon;

    //摄像头的名称
    private String cameraName;

    /**
     * Copies the twelve arguments into fields once per constant when the enum class initializes.
     * deviceProxy, deviceUUID and isResetWifi are not parameters, so each constant starts with
     * proxy 0, UUID "" and reset false until a setter runs.
     */
    DeviceType(String deviceTAG, String cameraName, int deviceName, int listIcon, int firstStepGif, String firstStepVoice,
               int secondStepGif, String secondStepVoice, int secondStepText, int wifiConnectGif, int setNameImg, int smallListIcon) {
        this.deviceTAG = deviceTAG;
        this.deviceName = deviceName;
        this.cameraName = cameraName;
        this.listIcon = listIcon;
        this.firstStepGif = firstStepGif;
        this.firstStepVoice = firstStepVoice;
        // secondStepText gets the ninth argument and secondStepVoice the eighth, following the
        // parameter list rather than the field declaration order.
        this.secondStepGif = secondStepGif;
        this.secondStepText = secondStepText;
        this.secondStepVoice = secondStepVoice;
        this.wifiConnectGif = wifiConnectGif;
        this.setNameImg = setNameImg;
        this.listSmallIcon = smallListIcon;
    }

    /**
     * Returns true for CE2M01, B5, W5, B7, CQ3M01, CG3M08, CG4M06, CB2M07, the isMinions group, or
     * any constant whose proxy number is 3 or more. The proxy test runs last and calls a method on
     * deviceType, so a null argument fails every == test and then throws NullPointerException. For
     * example, A5 with proxy 0 gives false, and after A5.setDeviceProxy(3) the same call gives
     * true for every caller.
     */
    public static boolean camNewProxy(DeviceType deviceType) {
        return CE2M01 == deviceType || B5 == deviceType || W5 == deviceType
                || B7 == deviceType || CQ3M01 == deviceType || CG3M08 == deviceType || CG4M06 == deviceType || CB2M07 == deviceType || isMinions(deviceType) || deviceType.getDeviceProxy() >= 3;
    }

    /**
     * 判断是否是g3系列的设备(包括tmc1)
     *
     * @param deviceType
     * @return
     */
    public static boolean g3Series(DeviceType deviceType) {
        // Covers five constants. G400, G400P, CG3M08 and CG4M06 are excluded here but included in
        // isG3Series, so the two similarly named checks answer differently for them.
        return G3 == deviceType || TMC1 == deviceType || G6 == deviceType || G7 == deviceType || G6_M == deviceType;
    }

    /**
     * Maps a tag back to its constant by scanning values() in declaration order and returning the
     * first constant whose current tag equals the argument exactly, including case. Tags often
     * differ from constant names: "R2" yields R1S, "GW" yields GW5, "D1" yields QJ, "200A" yields
     * CL200A, and "R1S" yields null. Because setDeviceTAG can rewrite a tag, lookups follow the
     * rewritten value.
     */
    public static DeviceType getDeviceType(String deviceTag) {
        // Empty input returns null before the scan; what counts as empty is decided by
        // StringUtils.isEmpty.
        if (StringUtils.isEmpty(deviceTag)) return null;
        // Java's values() returns a new copy of the constant array on each call, so each lookup
        // allocates one array.
        DeviceType[] deviceTypes = DeviceType.values();
        for (DeviceType deviceType : deviceTypes) {
            // equals is called on each constant's tag, so every tag must stay non-null for the
            // scan to finish.
            if (deviceType.getDeviceTAG().equals(deviceTag)) return deviceType;
        }
        return null;
    }

    /**
     * Includes the listed camera rows, SD1, CE2M01 and CQ3M01, plus everything in isZSSeries and
     * isMinions. Through isZSSeries this covers the three MS2M04 rows even though isNotShowCloud
     * also returns true for them.
     */
    public static boolean hasCloudCtrl(DeviceType deviceType) {
        return R1S == deviceType || R2P == deviceType || Q1 == deviceType ||
                Q1P == deviceType || Q3 == deviceType ||
                Q2 == deviceType ||
                Q2P == deviceType || QT2 == deviceType ||
                E1 == deviceType || E2 == deviceType || E3 == deviceType || SD1 == deviceType ||
                CE2M01 == deviceType || CQ3M01 == deviceType|| isZSSeries(deviceType) || isMinions(deviceType);
    }

    /**
     * hasCryDetect, hasMusic, hasPeopleDetect and hasVoicesDetect each list the same six
     * constants: Q1P, Q2, Q2P, Q3, QT2 and SD1. Each keeps its own list, so editing one does not
     * change the others.
     */
    public static boolean hasCryDetect(DeviceType deviceType) {
        return Q1P == deviceType ||
                Q3 == deviceType ||
                Q2 == deviceType ||
                Q2P == deviceType || QT2 == deviceType || SD1 == deviceType;
    }

    /**
     * Nine constants: Q3, A6, G6, G7, G400, G400P, CG3M08, ZSPOE and ZSWIFI. CG4M06, G3 and TMC1
     * are not included.
     */
    public static boolean hasDecode(DeviceType deviceType) {
        return Q3 == deviceType || A6 == deviceType ||
                G6 == deviceType || G7 == deviceType || G400 == deviceType || G400P == deviceType
                || CG3M08 == deviceType || ZSPOE == deviceType || ZSWIFI == deviceType;
    }

    //锁是否带有锁的状态
    public static boolean hasLockStatus(DeviceType deviceType) {
        // Only D6 qualifies, so D6S and D5 return false even though they share D6's icons.
        return D6 == deviceType;
    }

    public static boolean hasMoreOpera(DeviceType deviceType) {
        // Four constants: I9M, I9MH, I10M and D6.
        return I9M == deviceType || I9MH == deviceType || I10M == deviceType || D6 == deviceType;
    }

    public static boolean hasMusic(DeviceType deviceType) {
        return Q1P == deviceType ||
                Q3 == deviceType ||
                Q2 == deviceType ||
                Q2P == deviceType
                || QT2 == deviceType || SD1 == deviceType;
    }

    public static boolean hasPeopleDetect(DeviceType deviceType) {
        return Q1P == deviceType || Q3 == deviceType ||
                Q2 == deviceType || Q2P == deviceType || QT2 == deviceType || SD1 == deviceType;
    }

    public static boolean hasTalk(DeviceType deviceType) {
        // The result is negated, so it returns true for every constant except G3, TMC1, G6 and G7,
        // and also for null, because null fails each == test. G6_M therefore returns true.
        return !(G3 == deviceType || TMC1 == deviceType  || G6 == deviceType|| G7 == deviceType);
    }

    public static boolean hasTwoConnectWay(DeviceType deviceType) {
        // Only F5P and F6; lockHasGateway lists the same two.
        return F5P == deviceType || F6 == deviceType;
    }

    public static boolean hasVoices(DeviceType deviceType) {
        // Excludes only G3 and TMC1, so G6 and G7 return true here while hasTalk returns false for
        // them. A null argument also returns true.
        return !(G3 == deviceType || TMC1 == deviceType);
    }

    public static boolean hasVoicesDetect(DeviceType deviceType) {
        return Q1P == deviceType ||
                Q3 == deviceType ||
                Q2 == deviceType ||
                Q2P == deviceType || QT2 == deviceType || SD1 == deviceType;
    }

    public static boolean is4GDevice(DeviceType deviceType) {
        // Four constants. isZSSeries and isScanCodeAdd both build on this set, so adding a type
        // here adds it to both.
        return ZS4G == deviceType || MS2M04 == deviceType || MS2M04DY == deviceType || MS2M04BDW == deviceType;
    }

    public static boolean is8kVoiceDevice(DeviceType deviceType) {
        // Eight constants: the five isMinions members plus MS2M04, MS2M04DY and MS2M04BDW, each
        // listed by hand rather than through isMinions.
        return CE1M01 == deviceType || CE1M02 == deviceType || MS2M04 == deviceType || MS2M04DY == deviceType || ME1M01 == deviceType || ME1M01A == deviceType || ME1M02 == deviceType || MS2M04BDW == deviceType;
    }

    public static boolean isA5Series(DeviceType deviceType) {
        // Combines the A rows, R1S, R2P, E1 to E3, Q1, CE2M01 and CQ3M01 with isMinions and
        // isZSSeries. isASeries and isR2S1Series are both subsets of it.
        return A3 == deviceType || A5 == deviceType ||
                R2P == deviceType ||
                R1S == deviceType ||
                E1 == deviceType || E2 == deviceType || E3 == deviceType ||
                Q1 == deviceType ||
                A6 == deviceType || CE2M01 == deviceType || CQ3M01 == deviceType|| isMinions(deviceType) || isZSSeries(deviceType);
    }

    public static boolean isASeries(DeviceType deviceType) {
        // Only A3, A5 and A6, all of which are also in isA5Series.
        return A3 == deviceType ||
                A5 == deviceType ||
                A6 == deviceType;
    }

    public static boolean isApConnect(DeviceType deviceType) {
        // D3P and CE1M02; the two rows share no other group.
        return D3P == deviceType || CE1M02 == deviceType;
    }

    public static boolean isBindBleEspRadarSeries(DeviceType deviceType) {
        // The three RD02 rows, which are also in isRadarSensor and isShowShare.
        return RD02 == deviceType || RD02A == deviceType || RD02B == deviceType;
    }

    public static boolean isBleLockSeries(DeviceType deviceType) {
        // M30 and M50, the two lock rows with 0 for every pairing image.
        return M30 == deviceType || M50 == deviceType;
    }

    public static boolean isCHMSeries(DeviceType deviceType) {
        // CH1M and CH2M; isSonicWaveHanger lists the same pair.
        return CH1M == deviceType ||
                CH2M == deviceType;
    }

    public static boolean isCHSeries(DeviceType deviceType) {
        // CH1 and CH2, which are in isSmartConfig and isOfflineHelp1, unlike CH1M and CH2M.
        return CH1 == deviceType ||
                CH2 == deviceType;
    }

    public static boolean isCWLight(DeviceType deviceType) {
        // A806 and G806 only; the G- light rows belong to isLight instead.
        return A806 == deviceType || G806 == deviceType;
    }

    public static boolean isCameraDevice(DeviceType deviceType) {
        // Equals the isHasCameraDevice set plus Q7 and R2P, and includes isZSSeries and isMinions
        // through their predicates. G6_M and the G400-family rows are not included.
        return A3 == deviceType ||
                A5 == deviceType ||
                A6 == deviceType ||
                R1S == deviceType ||
                Q1 == deviceType ||
                Q1P == deviceType ||
                Q2 == deviceType ||
                Q2P == deviceType ||
                Q3 == deviceType ||
                Q7 == deviceType ||
                QT2 == deviceType ||
                E1 == deviceType || E2 == deviceType || E3 == deviceType || G3 == deviceType
                || G6 == deviceType|| G7 == deviceType || TMC1 == deviceType ||
                R2P == deviceType || isZSSeries(deviceType) || isMinions(deviceType);
    }

    /**
     * 在摄像头设置页面显示的设备
     *
     * @param deviceType
     * @return
     */
    public static boolean isCameraSettingPageDevice(DeviceType deviceType) {
        // Mixes camera rows with HUA6, the four CH rows, IR01 and SD1, plus isMinions and
        // isZSSeries. E1 and E3 are listed while E2 is not, and D-, F- and I- lock rows belong to
        // isLockSettingPageDevice instead.
        return HUA6 == deviceType || CH1 == deviceType || CH2 == deviceType || CH1M == deviceType || CH2M == deviceType || A3 == deviceType || A5 == deviceType || A6 == deviceType ||
                E1 == deviceType || E3 == deviceType || CE2M01 == deviceType|| CQ3M01 == deviceType
                || G3 == deviceType || G6 == deviceType|| G7 == deviceType ||
                Q1 == deviceType || Q1P == deviceType ||
                Q2 == deviceType || Q2P == deviceType || Q3 == deviceType || QT2 == deviceType ||
                R1S == deviceType ||
                R2P == deviceType ||
                TMC1 == deviceType || G6_M == deviceType || G400 == deviceType || CG3M08 == deviceType || CG4M06 == deviceType || G400P == deviceType || IR01 == deviceType || SD1 == deviceType || isMinions(deviceType) || isZSSeries(deviceType);
    }

    /**
     * 在设备设置界面显示的
     *
     * @param deviceType
     * @return
     */
    public static boolean isDeviceSettingPageDevice(DeviceType deviceType) {
        // Lists all fourteen integer-listIcon infrared rows, the lights A806 and G806, the
        // curtains, the radar rows RF01, RHE and RB01, the switches, GC1, WP1, HUA007A, the two
        // gateways, and every isGatewaySensor member except GGA.
        return A806 == deviceType || G806 == deviceType || GCM == deviceType || IAVS == deviceType || ITV == deviceType || ISTB == deviceType || IPR == deviceType || IPA == deviceType || IFS == deviceType || IDVD == deviceType ||
                IIPTVR == deviceType || IAC == deviceType || IAP == deviceType || IEF == deviceType
                || IWH == deviceType || IBU == deviceType || IPLUGR == deviceType
                || RHE == deviceType || RF01 == deviceType || RB01 == deviceType || GRM == deviceType ||
                GMC == deviceType || GWA == deviceType || GIR == deviceType || GSM == deviceType || GTE == deviceType || GSO == deviceType || L6PH == deviceType || I9PH == deviceType
                || GSK4 == deviceType || GW5 == deviceType || OneKey == deviceType ||
                GSK6 == deviceType
                || GC1 == deviceType
                || GK1 == deviceType || GK2 == deviceType || GK3 == deviceType || WP1 == deviceType|| HUA007A== deviceType;
    }

    /**
     * 窗帘的类别
     *
     * @param deviceType
     * @return
     */
    public static boolean isDoorCurtainSeries(DeviceType deviceType) {
        // GCM and GRM; both are also in isGatewaySensor and isOfflineHelp3.
        return GCM == deviceType || GRM == deviceType;
    }

    public static boolean isDoorLock(DeviceType deviceType) {
        // Lists 27 constants, including the five doorbell rows. M30 and M50 are not among them,
        // and adding them gives exactly the isLockSettingPageDevice set.
        return I9 == deviceType || L5 == deviceType || F3 == deviceType || L6 == deviceType || Q7 == deviceType || I9P == deviceType || L6P == deviceType || I9M == deviceType || I9MH == deviceType || I9PH == deviceType || I10M == deviceType
                || F5 == deviceType || I20M == deviceType || B1 == deviceType || L6PH == deviceType || F5P == deviceType || LOCK == deviceType || B5 == deviceType || W5 == deviceType || B7 == deviceType
                || D3 == deviceType || D3P == deviceType || D5 == deviceType || F6 == deviceType || D6 == deviceType || D6S == deviceType || CB2M07 == deviceType;
    }

    public static boolean isDoorbell(DeviceType deviceType) {
        // Five constants. isSonicWaveDoorBell lists the same five, and all five are also in
        // isDoorLock.
        return B1 == deviceType || B5 == deviceType || W5 == deviceType || B7 == deviceType || CB2M07 == deviceType;
    }

    public static boolean isF3Series(DeviceType deviceType) {
        // F3, D3 and D3P. F3 and D3 are also in isI9Series, while D3P is not.
        return F3 == deviceType || D3 == deviceType || D3P == deviceType;
    }

    //锁是否有cat-eye
    public static boolean isF5PLock(DeviceType deviceType) {
        // F5, F5P and F6, which are three of the nine isLockWithCatEye members.
        return F5 == deviceType || F5P == deviceType || F6 == deviceType;
    }

    /**
     * 哪些设备可以共享
     *
     * @param deviceType
     * @return
     */
    public static boolean isFamilyShareCanSee(DeviceType deviceType) {
        // Combines the A, G3/G6/G7, R1S, E, Q and TMC1 rows with CE2M01, CQ3M01, the doorbells
        // through isDoorbell, isMinions and isZSSeries. R2P and the G400 family return false.
        return A3 == deviceType ||
                A5 == deviceType ||
                A6 == deviceType ||
                G3 == deviceType ||
                G6 == deviceType ||
                G7 == deviceType ||
                R1S == deviceType ||
                E1 == deviceType || E2 == deviceType || E3 == deviceType ||
                Q1 == deviceType ||
                Q1P == deviceType ||
                Q2 == deviceType ||
                Q2P == deviceType ||
                Q3 == deviceType ||
                QT2 == deviceType ||
                TMC1 == deviceType ||
                B1 == deviceType || CE2M01 == deviceType || CQ3M01 == deviceType|| isDoorbell(deviceType) || isMinions(deviceType) || isZSSeries(deviceType) ;
    }

    /**
     * 判断是否是G系列的设备
     *
     * @param deviceType
     * @return
     */
    public static boolean isG3Series(DeviceType deviceType) {
        // Nine constants: g3Series plus G400, G400P, CG4M06 and CG3M08.
        return G3 == deviceType || TMC1 == deviceType || G6 == deviceType || G7 == deviceType || G6_M == deviceType || G400 == deviceType || G400P == deviceType || CG4M06 == deviceType || CG3M08 == deviceType;
    }

    public static boolean isG400Series(DeviceType deviceType) {
        // Four constants, all of which are also in isG3Series and isG7Series.
        return G400 == deviceType || G400P == deviceType || CG4M06 == deviceType || CG3M08 == deviceType;
    }

    public static boolean isG7Series(DeviceType deviceType) {
        // Equals isG3Series without G3, eight constants.
        return TMC1 == deviceType || G6 == deviceType ||  G7 == deviceType|| G6_M == deviceType || G400 == deviceType || G400P == deviceType || CG4M06 == deviceType || CG3M08 == deviceType;
    }

    public static boolean isGateway(DeviceType deviceType) {
        // Only GW5 and OneKey, which are also the non-lock half of isUnBindGatewayChild.
        return GW5 == deviceType || OneKey == deviceType;
    }

    /**
     * 网关下面的子设备
     *
     * @param deviceType
     * @return
     */
    public static boolean isGatewayChildDevice(DeviceType deviceType) {
        // Twenty-six constants, including the lock rows L6PH, LOCK and I9PH and the sockets C1 and
        // MPK4. Every isGatewaySensor and isOfflineHelp3 member is in this set.
        return GK1 == deviceType || GK2 == deviceType || GK3 == deviceType || GSK4 == deviceType || GSK6 == deviceType || GC1 == deviceType || GMC == deviceType || GWA == deviceType || GIR == deviceType || GSM == deviceType ||
                GGA == deviceType || GTE == deviceType || GSO == deviceType || L6PH == deviceType || LOCK == deviceType || I9PH == deviceType || GCM == deviceType || GRM == deviceType || GI1 == deviceType ||
                GDL == deviceType || GSL == deviceType || GL1 == deviceType || C1 == deviceType || MPK4 == deviceType || GCAC == deviceType || GCW == deviceType;
    }

    /**
     * 哪些是类传感器类的设备
     *
     * @param deviceType
     * @return
     */
    public static boolean isGatewaySensor(DeviceType deviceType) {
        // Eleven constants, each also in isGatewayChildDevice. The set includes the curtains GCM
        // and GRM and the locks L6PH and I9PH.
        return GMC == deviceType || GWA == deviceType || GIR == deviceType || GSM == deviceType ||
                GGA == deviceType || GTE == deviceType || GSO == deviceType || L6PH == deviceType || I9PH == deviceType || GCM == deviceType || GRM == deviceType;
    }

    public static boolean isHalfChannelDevice(DeviceType deviceType) {
        // Six constants: four isMinions members (not ME1M02), plus CE2M01 and ZS4G.
        return CE1M01 == deviceType || CE1M02 == deviceType || ME1M01 == deviceType || ME1M01A == deviceType || CE2M01 == deviceType || ZS4G == deviceType;
    }

    /**
     * 是否有摄像头
     *
     * @param deviceType
     * @return
     */
    public static boolean isHasCameraDevice(DeviceType deviceType) {
        // Covers the A, E, Q and G3/G6/G7/TMC1 camera rows and R1S, plus isZSSeries and isMinions.
        // isCameraDevice adds Q7 and R2P on top of this set.
        return A3 == deviceType || A5 == deviceType || R1S == deviceType ||
                E1 == deviceType ||
                Q1 == deviceType ||
                Q1P == deviceType ||
                Q2 == deviceType ||
                Q2P == deviceType || QT2 == deviceType || A6 == deviceType ||
                Q3 == deviceType ||
                E2 == deviceType || E3 == deviceType || G3 == deviceType || G6 == deviceType|| G7 == deviceType || TMC1 == deviceType || isZSSeries(deviceType) || isMinions(deviceType);
    }

    public static boolean isHasDeviceId(DeviceType deviceType, String superId) {
        // Returns false for a null type or an empty superId. TextUtils.isEmpty treats both null
        // and "" as empty.
        if (deviceType == null || TextUtils.isEmpty(superId)) return false;
        // Uses a substring test, not equality. For example, superId "E1" matches E1, and also
        // C-E1M01, C-E1M02, M-E1M01, M-E1M01A and M-E1M02. "G6" matches both G6 and G6-M.
        return deviceType.getDeviceTAG().contains(superId);
    }

    public static boolean isHasDeviceType(DeviceType deviceType, String superType) {
        // Has the same logic as isHasDeviceId: it returns false on a null type or an empty string,
        // and otherwise checks whether the tag contains superType. For example, "G-S" matches
        // G-SL, G-SLG, G-SM, G-SO, G-S-K4 and G-S-K6.
        if (deviceType == null || TextUtils.isEmpty(superType)) return false;
        return deviceType.getDeviceTAG().contains(superType);
    }

    /**
     * 锁是否有虚拟密码
     *
     * @param deviceType
     * @return
     */
    public static boolean isHasVirtual(DeviceType deviceType) {
        // I10M, F5, F5P and F6. I20M and the D rows are not included.
        return I10M == deviceType || F5 == deviceType || F5P == deviceType || F6 == deviceType;
    }

    public static boolean isI10MSeries(DeviceType deviceType) {
        // Eight constants: I10M, I20M, F5, F5P, F6, D5, D6 and D6S.
        return I10M == deviceType || I20M == deviceType || F5 == deviceType || D5 == deviceType || D6 == deviceType || F5P == deviceType || F6 == deviceType || D6S == deviceType;
    }

    public static boolean isI9MAX(DeviceType deviceType) {
        // I9M and I9MH plus the five doorbell rows. isI9MAXH drops I9M from this set.
        return I9M == deviceType || I9MH == deviceType || B1 == deviceType || B5 == deviceType || W5 == deviceType || B7 == deviceType || CB2M07 == deviceType;
    }

    public static boolean isI9MAXH(DeviceType deviceType) {
        return I9MH == deviceType || B1 == deviceType || B5 == deviceType || W5 == deviceType || B7 == deviceType || CB2M07 == deviceType;
    }

    public static boolean isI9PSeries(DeviceType deviceType) {
        // Five constants: I9P, L6P, L6PH, I9PH and LOCK. isPHSeries is the L6PH/I9PH pair within
        // it.
        return I9P == deviceType || L6P == deviceType || L6PH == deviceType || I9PH == deviceType || LOCK == deviceType;
    }

    public static boolean isI9Series(DeviceType deviceType) {
        // Six constants, all of which are also in isVirtualDevice.
        return I9 == deviceType || L5 == deviceType || L6 == deviceType || Q7 == deviceType || F3 == deviceType || D3 == deviceType;
    }


    /**
     * Sixteen constants: the eight in isInfraredDevice, the six in isInfraredEle, and ISR and IBL.
     * ICUS, IYK and IR01 are outside it.
     */
    public static boolean isInfraredChildDevice(DeviceType deviceType) {
        return IAVS == deviceType || ITV == deviceType || ISTB == deviceType || IPR == deviceType || IDVD == deviceType ||
                IIPTVR == deviceType
                || IPA == deviceType || IFS == deviceType || IAC == deviceType || IAP == deviceType || IEF == deviceType || IWH == deviceType || IBU == deviceType || IPLUGR == deviceType
                || ISR == deviceType || IBL == deviceType;
    }

    /**
     * 红外设备
     *
     * @param deviceType
     * @return
     */
    public static boolean isInfraredDevice(DeviceType deviceType) {
        // Eight constants, including IAVS, IPA and IFS. These rows carry the integers 0, 1, 2, 3,
        // 4, 5, 12 and 13 in their listIcon slot.
        return IAVS == deviceType || ITV == deviceType || ISTB == deviceType || IPR == deviceType || IDVD == deviceType ||
                IIPTVR == deviceType
                || IPA == deviceType || IFS == deviceType;
    }

    public static boolean isInfraredEle(DeviceType deviceType) {
        // Six constants, each carrying an integer between 6 and 11 in its listIcon slot.
        return IAC == deviceType || IAP == deviceType || IEF == deviceType || IWH == deviceType || IBU == deviceType || IPLUGR == deviceType;
    }

    public static boolean isLamp(DeviceType deviceType) {
        // EL100 and the three CL rows. The same four are in isSmartConfig, isOfflineHelp4 and
        // isUnBindNormal.
        return EL100 == deviceType || CL100 == deviceType ||
                CL200 == deviceType ||
                CL200A == deviceType;
    }

    public static boolean isLampSeries(DeviceType deviceType) {
        return EL100 == deviceType;
    }

    public static boolean isLight(DeviceType deviceType) {
        // The six G- light rows, including the groups GDLG and GSLG. A806 and G806 are not
        // included.
        return GCW == deviceType || GDL == deviceType || GSL == deviceType || GL1 == deviceType
                || GDLG == deviceType || GSLG == deviceType;
    }

    public static boolean isLightGroup(DeviceType deviceType) {
        // GDLG, GSLG and G806.
        return GDLG == deviceType || GSLG == deviceType || G806 == deviceType;
    }

    public static boolean isLockSettingPageDevice(DeviceType deviceType) {
        // Equals the 27 isDoorLock members plus M30 and M50.
        return I9 == deviceType ||
                I9P == deviceType ||
                I9M == deviceType ||
                I9MH == deviceType ||
                I9PH == deviceType ||
                I10M == deviceType ||
                I20M == deviceType ||
                L5 == deviceType ||
                L6 == deviceType ||
                L6P == deviceType ||
                L6PH == deviceType ||
                F3 == deviceType || F5 == deviceType || F5P == deviceType || F6 == deviceType ||
                Q7 == deviceType || B1 == deviceType || B5 == deviceType || B7 == deviceType || W5 == deviceType || D3 ==
                deviceType || D3P == deviceType || D5 == deviceType || D6 == deviceType || D6S == deviceType || LOCK == deviceType || M30 == deviceType || M50 == deviceType || CB2M07 == deviceType;
    }

    public static boolean isLockWithCatEye(DeviceType deviceType) {
        // Nine constants. isSmartLock and isSonicWaveDoorLock list the same nine, each in its own
        // list.
        return I9M == deviceType ||
                I9MH == deviceType ||
                I10M == deviceType || F5 == deviceType || F5P == deviceType || D5 == deviceType || F6 == deviceType || D6 == deviceType || D6S == deviceType;
    }

    public static boolean isMinions(DeviceType deviceType) {
        // Five constants that many other predicates include by calling this method. A change here
        // therefore spreads to camNewProxy, isUseNewProxy, usNewProxy, hasCloudCtrl, isA5Series,
        // the camera and share groups, isOfflineHelp1 and isUnBindDeleteCloud.
        return CE1M01 == deviceType || CE1M02 == deviceType || ME1M01 == deviceType || ME1M01A == deviceType || ME1M02 == deviceType ;
    }

    public static boolean isNotShowCloud(DeviceType deviceType) {
        // The three MS2M04 rows, which still reach hasCloudCtrl through isZSSeries.
        return MS2M04 == deviceType || MS2M04DY == deviceType || MS2M04BDW == deviceType;
    }

    public static boolean isOfflineHelp1(DeviceType deviceType) {
        // The four offline-help predicates share no constant, so a caller testing them in any
        // order picks the same group for a given type. This group holds the Wi-Fi cameras, the
        // cat-eye locks, the doorbells, CH1 and CH2, CE2M01, CQ3M01 and isMinions.
        return A3 == deviceType ||
                A5 == deviceType ||
                R1S == deviceType || E1 == deviceType ||
                Q1 == deviceType ||
                Q1P == deviceType ||
                Q2 == deviceType ||
                Q2P == deviceType ||
                QT2 == deviceType ||
                A6 == deviceType ||
                Q3 == deviceType ||
                E2 == deviceType || E3 == deviceType || I9M == deviceType || I9MH == deviceType || I10M == deviceType ||
                F5 == deviceType || F5P == deviceType || CH1 == deviceType || CE2M01 == deviceType|| CQ3M01 == deviceType || CH2 == deviceType||
                B1 == deviceType|| B5 == deviceType|| B7 == deviceType || W5 == deviceType || D5 == deviceType || F6 == deviceType || D6 == deviceType
                || D6S == deviceType || CB2M07 == deviceType|| isMinions(deviceType);
    }

    public static boolean isOfflineHelp2(DeviceType deviceType) {
        // G3, G6, G7 and TMC1, the same four that hasTalk excludes.
        return G3 == deviceType ||
                G6 == deviceType ||
                G7 == deviceType||
                TMC1 == deviceType;
    }

    public static boolean isOfflineHelp3(DeviceType deviceType) {
        // Twenty gateway-paired rows, all also in isGatewayChildDevice. The child devices left out
        // of this group are L6PH, LOCK, I9PH, GI1, C1 and MPK4.
        return GMC == deviceType || GTE == deviceType || GIR == deviceType || GWA == deviceType || GGA == deviceType || GSM == deviceType ||
                GSO == deviceType || GK1 == deviceType || GK2 == deviceType || GK3 == deviceType || GSK4 == deviceType ||
                GSK6 == deviceType || GC1 == deviceType || GDL == deviceType || GSL == deviceType || GL1 == deviceType ||
                GCM == deviceType || GRM == deviceType || GCAC == deviceType || GCW == deviceType;
    }

    public static boolean isOfflineHelp4(DeviceType deviceType) {
        // Twelve constants, each also in isSmartConfig. isSmartConfig has six more members than
        // this group: C1, MPK4, CH1, CH2, IR01 and A806.
        return EL100 == deviceType || CL100 == deviceType ||
                CL200 == deviceType ||
                CL200A == deviceType || WP1 ==deviceType || HUA160 ==deviceType || HUA6 == deviceType||HUA007A == deviceType || RF01 ==deviceType || RHE ==deviceType || RB01 ==deviceType
                || HUA320 == deviceType;
    }

    public static boolean isPHSeries(DeviceType deviceType) {
        // L6PH and I9PH.
        return L6PH == deviceType || I9PH == deviceType;
    }

    public static boolean isQSeries(DeviceType deviceType) {
        // Five constants: Q1P, Q2, Q2P, Q3 and SD1. QT2 is checked separately by isQT2, and Q1 is
        // in neither.
        return Q1P == deviceType ||
                Q3 == deviceType ||
                Q2 == deviceType ||
                Q2P == deviceType || SD1 == deviceType;
    }

    public static boolean isQT2(DeviceType deviceType) {
        return QT2 == deviceType;
    }

    public static boolean isQrCode(DeviceType deviceType) {
        // Only CE1M01; the other isMinions members return false.
        return CE1M01 == deviceType;
    }

    public static boolean isR2S1Series(DeviceType deviceType) {
        // Seven constants, each also in isA5Series.
        return R1S == deviceType || E1 == deviceType || E2 == deviceType ||
                Q1 == deviceType || E3 == deviceType || CE2M01 == deviceType|| CQ3M01 == deviceType;
    }

    public static boolean isRadarSensor(DeviceType deviceType) {
        // Six constants: RF01, RHE and RB01 plus the three RD02 rows.
        return RHE == deviceType || RF01 == deviceType || RB01 == deviceType ||RD02 == deviceType  ||RD02A == deviceType ||RD02B == deviceType ;
    }

    public static boolean isS50MSeries(DeviceType deviceType) {
        // Six constants, which is isI10MSeries without I10M and D6.
        return I20M == deviceType || F5 == deviceType || D5 == deviceType || F5P == deviceType || F6 == deviceType || D6S == deviceType;
    }

    public static boolean isS50OrF5Series(DeviceType deviceType) {
        // Five constants, which is isS50MSeries without I20M.
        return F5 == deviceType || D5 == deviceType || F5P == deviceType || F6 == deviceType || D6S == deviceType;
    }

    public static boolean isScanCodeAdd(DeviceType deviceType) {
        // ZSPOE plus the four is4GDevice types, which is isZSSeries without ZSWIFI.
        return ZSPOE == deviceType || is4GDevice(deviceType);
    }

    public static boolean isSceneSwitch(DeviceType deviceType) {
        // GSK4 and GSK6, the two rows with "G-S-K" tags.
        return GSK4 == deviceType || GSK6 == deviceType;
    }

    /**
     * 能够分享的设备
     *
     * @param deviceType 设备类型
     * @return
     */
    public static boolean isShowShare(DeviceType deviceType) {
        // Combines the RD02 rows, E3 and CB2M07 with isMinions and isZSSeries. E1, E2 and the
        // other doorbells return false.
        return RD02 == deviceType || RD02A == deviceType || RD02B == deviceType || E3 == deviceType || CB2M07 == deviceType || isMinions(deviceType) || isZSSeries(deviceType)  ;
    }

    public static boolean isSmartConfig(DeviceType deviceType) {
        // Eighteen constants, covering the sockets C1 and MPK4, CH1, CH2, the four lamp rows, the
        // HUA rows, IR01, WP1, RF01, RHE, RB01 and A806.
        return C1 == deviceType ||
                MPK4 == deviceType ||
                CH1 == deviceType ||
                CH2 == deviceType || EL100 == deviceType || CL200A == deviceType ||
                CL100 == deviceType ||
                CL200 == deviceType ||
                HUA6 == deviceType || IR01 == deviceType || HUA160 == deviceType || WP1 == deviceType||HUA007A == deviceType || RB01 ==deviceType
                || RHE ==deviceType || RF01 ==deviceType
                || HUA320 == deviceType
                || A806 == deviceType;
    }

    public static boolean isSmartLock(DeviceType deviceType) {
        // Lists the same nine constants as isLockWithCatEye and isSonicWaveDoorLock, in a
        // different order.
        return F5 == deviceType ||
                F5P == deviceType ||
                I10M == deviceType ||
                I9MH == deviceType ||
                I9M == deviceType || D5 == deviceType || F6 == deviceType || D6 == deviceType || D6S == deviceType;
    }

    public static boolean isSocketSeries(DeviceType deviceType) {
        // C1, MPK4 and GC1. Only GC1 has a reset image and a second-step text.
        return C1 == deviceType ||
                MPK4 == deviceType || GC1 == deviceType;
    }

    public static boolean isSonicWaveCamera(DeviceType deviceType) {
        // Fifteen constants. CQ3M01 and the isMinions members are not included, and ZSWIFI is the
        // only ZS row here.
        return A3 == deviceType ||
                A5 == deviceType ||
                R1S == deviceType || E1 == deviceType ||
                Q1 == deviceType ||
                Q1P == deviceType ||
                Q2 == deviceType ||
                Q2P == deviceType ||
                QT2 == deviceType ||
                A6 == deviceType ||
                Q3 == deviceType ||
                E2 == deviceType || E3 == deviceType || CE2M01 == deviceType || ZSWIFI == deviceType ;
    }

    public static boolean isSonicWaveDoorBell(DeviceType deviceType) {
        // Lists the same five constants as isDoorbell.
        return B1 == deviceType || B5 == deviceType || W5 == deviceType||B7 == deviceType || CB2M07 == deviceType;
    }

    public static boolean isSonicWaveDoorLock(DeviceType deviceType) {
        // Lists the same nine constants as isLockWithCatEye.
        return I9M == deviceType || I9MH == deviceType || I10M == deviceType || F5 == deviceType || F5P == deviceType || D5 == deviceType || F6 == deviceType || D6 == deviceType || D6S == deviceType;
    }

    public static boolean isSonicWaveHanger(DeviceType deviceType) {
        // CH1M and CH2M, matching isCHMSeries.
        return CH1M == deviceType || CH2M == deviceType;
    }

    public static boolean isSwitchDevice(DeviceType deviceType) {
        // GK1, GK2 and GK3; the scene switches GSK4 and GSK6 are not included.
        return GK1 == deviceType || GK2 == deviceType || GK3 == deviceType;
    }

    public static boolean isTwoClarityDevice(DeviceType deviceType) {
        // Four constants: isMinions without ME1M01A.
        return CE1M01 == deviceType || CE1M02 == deviceType || ME1M01 == deviceType || ME1M02 == deviceType ;
    }

    public static boolean isUnBindDeleteCloud(DeviceType deviceType) {
        // Covers the A, E, Q and G3/G6/G7/TMC1 cameras, the cat-eye locks, the doorbells, CH1M,
        // CH2M, CE2M01, CQ3M01, isZSSeries and isMinions. The three MS2M04 rows reach it through
        // isZSSeries and are also named in isUnBindNormal.
        return A3 == deviceType ||
                A5 == deviceType ||
                G3 == deviceType ||
                G6 == deviceType ||
                G7 == deviceType ||
                R1S == deviceType || E1 == deviceType ||
                Q1 == deviceType ||
                Q1P == deviceType ||
                Q2 == deviceType ||
                Q2P == deviceType ||
                QT2 == deviceType ||
                TMC1 == deviceType ||
                A6 == deviceType ||
                Q3 == deviceType ||
                E2 == deviceType || E3 == deviceType || I9M == deviceType || I9MH == deviceType || I10M == deviceType ||
                F5 == deviceType || F5P == deviceType || CH1M == deviceType || CE2M01 == deviceType ||CQ3M01 == deviceType||CH2M == deviceType
                ||B1 == deviceType || B5 == deviceType|| B7 == deviceType || W5 == deviceType|| D5 == deviceType || F6 == deviceType || D6 == deviceType
                || D6S == deviceType || CB2M07 == deviceType|| isZSSeries(deviceType) || isMinions(deviceType) ;
    }

    public static boolean isUnBindGatewayChild(DeviceType deviceType) {
        // I9P, L6P, GW5 and OneKey. None of them appears in isUnBindNormal or isUnBindDeleteCloud.
        return I9P == deviceType || L6P == deviceType || GW5 == deviceType || OneKey == deviceType;
    }

    public static boolean isUnBindNormal(DeviceType deviceType) {
        // Lists lock, lamp, gateway child, infrared, radar and HUA rows, plus the three MS2M04
        // rows. GI1, ICUS, IBL, LOCK, QJ, S1 and TC are not in any of the three unbind predicates.
        return I9 == deviceType || I9PH == deviceType || L5 == deviceType || L6 == deviceType || L6PH == deviceType|| Q7 == deviceType ||
                F3 == deviceType || CH1 == deviceType || CH2 == deviceType || EL100 == deviceType || CL100 == deviceType || CL200 == deviceType || CL200A == deviceType
                || GDL == deviceType || GSL == deviceType || GL1 == deviceType
                || GMC == deviceType || GTE == deviceType || GIR == deviceType || GWA == deviceType || GGA == deviceType || GSM == deviceType || GSO == deviceType
                || GK1 == deviceType || GK2 == deviceType || GK3 == deviceType || GSK4 == deviceType || GSK6 == deviceType || GC1 == deviceType || WP1 == deviceType || HUA160 == deviceType || HUA6 == deviceType
                || GCM == deviceType || GRM == deviceType || IR01 == deviceType
                || IAVS == deviceType || ITV == deviceType || IAC == deviceType || ISTB == deviceType || IPR == deviceType
                || GCAC == deviceType || GDLG == deviceType || GSLG == deviceType || IDVD == deviceType || IIPTVR == deviceType || IAP == deviceType || IEF == deviceType
                || IYK == deviceType || C1 == deviceType || MPK4 == deviceType || M30 == deviceType || M50 == deviceType || HUA007A == deviceType
                || D3 == deviceType || D3P == deviceType || RF01 == deviceType || RHE == deviceType || RB01 == deviceType || HUA320 == deviceType || A806 == deviceType || G806 == deviceType
                ||IPA == deviceType || IWH == deviceType || ISR == deviceType || IFS == deviceType  || IBU == deviceType || IPLUGR == deviceType
                ||RD02 == deviceType ||RD02A == deviceType ||RD02B == deviceType || MS2M04 == deviceType || MS2M04DY == deviceType || MS2M04BDW == deviceType;
    }

    public static boolean isUseNewProxy(DeviceType deviceType){
        // Reads the deviceProxy field directly and returns true for isMinions or a proxy of 3 or
        // more, so its result follows setDeviceProxy. It is separate from usNewProxy, which
        // ignores the proxy. A null argument fails isMinions and then throws NullPointerException
        // on the field read.
        return isMinions(deviceType) || deviceType.deviceProxy >= 3;
    }

    /**
     * 是否为虚拟设备
     *
     * @param deviceType 设备类型
     * @return
     */
    public static boolean isVirtualDevice(DeviceType deviceType) {
        // Eight constants: the six isI9Series members plus the light groups GDLG and GSLG.
        return I9 == deviceType ||
                L5 == deviceType ||
                L6 == deviceType || Q7 == deviceType ||
                F3 == deviceType || D3 == deviceType
                || GDLG == deviceType || GSLG == deviceType;
    }

    public static boolean isZSSeries(DeviceType deviceType) {
        // ZSPOE, ZSWIFI and the four is4GDevice types. Many camera predicates include this set by
        // calling it.
        return ZSPOE == deviceType || ZSWIFI == deviceType || is4GDevice(deviceType);
    }

    //锁是否有gateway
    public static boolean lockHasGateway(DeviceType deviceType) {
        // F5P and F6, the same pair as hasTwoConnectWay.
        return F5P == deviceType || F6 == deviceType;
    }

    public static boolean usNewProxy(DeviceType deviceType) {
        // Uses a fixed list plus isMinions and isZSSeries and never reads the proxy number, so
        // setDeviceProxy does not change its answer. No constant is in both this list and
        // useOldProxy.
        return I10M == deviceType || L6PH == deviceType || I9PH == deviceType || F5P == deviceType
                || D3 == deviceType || D3P == deviceType || D5 == deviceType || D6 == deviceType|| F6 == deviceType
                || B5 == deviceType|| W5 == deviceType|| B7 ==deviceType || CB2M07 == deviceType|| isMinions(deviceType)|| isZSSeries(deviceType);
    }

    public static boolean useOldProxy(DeviceType deviceType) {
        // Seven constants: I9M, I9MH, F5, LOCK, L6P, I9P and B1.
        return I9M == deviceType ||
                I9MH == deviceType ||
                F5 == deviceType || LOCK == deviceType || L6P == deviceType || I9P == deviceType || B1 == deviceType;
    }

    public String getCameraName() {
        return cameraName;
    }

    public int getDeviceName() {
        // Returns a string resource id, and several rows share one id, for example
        // R.string.device_Q1Pro for Q1P, Q2, Q2P and Q3.
        return deviceName;
    }

    public int getDeviceProxy() {
        // Returns 0 until setDeviceProxy is called on this constant, and camNewProxy and
        // isUseNewProxy compare this value with 3.
        return deviceProxy;
    }

    public String getDeviceTAG() {
        // The key getDeviceType matches on, which is often not the constant name (for example "R2"
        // for R1S).
        return deviceTAG;
    }

    public String getDeviceUUID() {
        // Returns "" until setDeviceUUID stores a value on this constant.
        return deviceUUID;
    }

    public int getFirstStepGif() {
        return firstStepGif;
    }

    public String getFirstStepVoice() {
        return firstStepVoice;
    }

    public int getListIcon() {
        // For the fourteen infrared rows this returns a plain integer from 0 to 13 rather than a
        // drawable id, and for HUA160 and SD1 it returns 0.
        return listIcon;
    }

    public int getListSmallIcon() {
        // Returns 0 for HUA160 and SD1. Many gateway rows return their reset image here.
        return listSmallIcon;
    }

    public int getSecondStepGif() {
        return secondStepGif;
    }

    public int getSecondStepText() {
        return secondStepText;
    }

    public String getSecondStepVoice() {
        return secondStepVoice;
    }

    public int getSetNameImg() {
        return setNameImg;
    }

    public int getWifiConnectGif() {
        return wifiConnectGif;
    }

    public boolean isResetWifi() {
        return isResetWifi;
    }

    public void setCameraName(String cameraName) {
        // Changes the camera name stored on the shared constant, so the new value is seen by every
        // caller of getCameraName for that type.
        this.cameraName = cameraName;
    }

    public void setDeviceName(int deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceProxy(int deviceProxy) {
        // Changes the proxy value that camNewProxy and isUseNewProxy test. Setting a value of 3 or
        // more turns both of them true for this constant everywhere, and setting it back below 3
        // turns them false again unless the type is in isMinions or camNewProxy's fixed list.
        this.deviceProxy = deviceProxy;
    }

    public void setDeviceTAG(String deviceTAG) {
        // Replaces the tag that getDeviceType, isHasDeviceId and isHasDeviceType match against.
        // After setDeviceTAG("X"), the old tag no longer finds this constant. If two constants end
        // up with the same tag, getDeviceType returns the one declared first.
        this.deviceTAG = deviceTAG;
    }

    public void setDeviceUUID(String deviceUUID) {
        // Stores a UUID on the shared constant, so only one value can be held per type at a time,
        // and a later call overwrites an earlier one.
        this.deviceUUID = deviceUUID;
    }

    public void setListIcon(int listIcon) {
        // Overwrites the list icon for every holder of this constant, including the integer values
        // in the infrared rows.
        this.listIcon = listIcon;
    }

    public void setListSmallIcon(int listSmallIcon) {
        this.listSmallIcon = listSmallIcon;
    }

    public void setResetWifi(boolean resetWifi) {
        // Sets the shared reset flag that isResetWifi returns. The flag stays set until this is
        // called again with false.
        isResetWifi = resetWifi;
    }

    public void setSetNameImg(int setNameImg) {
        // Replaces the set-name image on the shared constant. The other pairing images have no
        // setters and stay as declared.
        this.setNameImg = setNameImg;
    }

}
