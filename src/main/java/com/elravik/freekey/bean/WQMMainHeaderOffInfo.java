/*
 * Fixed set of header states shown while a feature is off; each pairs a tip with a bold character
 * range, a button label, a status mark and Lottie asset paths, returned unchanged by getters.
 */
package com.elravik.freekey.bean;

public enum WQMMainHeaderOffInfo {

    /**
     * IMPROVE_OFF passes null as its image folder, so getLottieFolder returns null for it.
     */
    IMPROVE_OFF("发现更强的信号节点", 2, 4, "免费增强", "待开启", null, "lottie/wifi_safe_header_signal/wifi_safe_header_signal.json"),
    PROTECT_OFF("警告:发现异常蹭网设备", 5, 9, "立即处理", "待处理", "lottie/wifi_safe_header_spy/images", "lottie/wifi_safe_header_spy/wifi_safe_header_spy.json"),
    GUARD_OFF("WIFI密码存在泄露风险", 8, 10, "立即开启", "高风险", "lottie/wifi_safe_header_body_guard/images", "lottie/wifi_safe_header_body_guard/wifi_safe_header_body_guard.json"),
    FAST_OFF("发现28个应用占用网络", 7, 11, "立即加速", "推荐使用", "lottie/wifi_safe_header_boost/images", "lottie/wifi_safe_header_boost/wifi_safe_header_boost.json");
    private final String button;
    private final String lottieFolder;
    private final String lottieJson;
    private final String mark;
    private final String tips;
    /**
     * Character indexes into tips that nothing here range-checks; for FAST_OFF the end of 11
     * equals its tip length of 11, so it only fits as an exclusive bound, and editing a tip means
     * rechecking both numbers.
     */
    private final int tipsBoldEnd;
    private final int tipsBoldStart;

    /**
     * Arguments run tips, bold start, bold end, button, mark, folder, json, unlike the field
     * order, so new constants must follow this list.
     */
    private WQMMainHeaderOffInfo(String tips, int tipsBoldStart, int tipsBoldEnd, String button, String mark, String lottieFolder, String lottieJson) {
        this.tips = tips;
        this.tipsBoldStart = tipsBoldStart;
        this.tipsBoldEnd = tipsBoldEnd;
        this.button = button;
        this.mark = mark;
        this.lottieFolder = lottieFolder;
        this.lottieJson = lottieJson;
    }

    public final String getButton() {
        return this.button;
    }

    public final String getLottieFolder() {
        return this.lottieFolder;
    }

    public final String getLottieJson() {
        return this.lottieJson;
    }

    public final String getMark() {
        return this.mark;
    }

    public final String getTips() {
        return this.tips;
    }

    public final int getTipsBoldEnd() {
        return this.tipsBoldEnd;
    }

    public final int getTipsBoldStart() {
        return this.tipsBoldStart;
    }
}
