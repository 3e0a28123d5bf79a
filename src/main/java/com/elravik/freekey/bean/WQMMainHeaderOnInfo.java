/*
 * Fixed set of header states shown once a feature is on, each holding a tip, a button label and an
 * image URL.
 */
package com.elravik.freekey.bean;

public enum WQMMainHeaderOnInfo {

    /**
     * Each constant passes null as imgUrl, so getImgUrl returns null for all four.
     */
    IMPROVE_ON("信号增强已优化", "继续增强", null),
    PROJECT_ON("暂无异常蹭网设备", "防蹭网保护中", null),
    GUARD_ON("Wi-Fi保镖已开启", "持续保护中", null),
    FAST_ON("当前网速:良好", "已加速", null);
    private final String button;
    private final String imgUrl;
    private final String tips;

    private WQMMainHeaderOnInfo(String tips, String button, String imgUrl) {
        this.tips = tips;
        this.button = button;
        this.imgUrl = imgUrl;
    }

    public final String getButton() {
        return this.button;
    }

    public final String getImgUrl() {
        return this.imgUrl;
    }

    public final String getTips() {
        return this.tips;
    }

}
