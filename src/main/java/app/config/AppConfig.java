/*
 * Static accessors that read and write named app settings through the SpStore singleton, one
 * preference key per setting. String getters never hand back null: getDjId and getSaveAdJson pass
 * through nullToEmpty, and the others give an empty default.
 */
package app.config;

public abstract class AppConfig {

    public static String getDjId() {
        return StringUtils.nullToEmpty(SpStore.getInstance().getStringOrEmpty("djId"));
    }

    /**
     * Returns 0 when click_jl_time has never been stored.
     */
    public static long getClickJlTime() {
        return SpStore.getInstance().getLong("click_jl_time");
    }

    public static void setClickJlTime(long l) {
        SpStore.getInstance().putLong("click_jl_time", l);
    }

    public static void setDeviceOutNetId(String out_net_id) {
        SpStore.getInstance().putString("device_out_net_id", out_net_id);
    }

    /**
     * A null v throws NullPointerException when it is unboxed for putBoolean.
     */
    public static void setShtag(Boolean v) {
        SpStore.getInstance().putBoolean("shtag",v);
    }

    public static String getSaveAdJson() {
        return  StringUtils.nullToEmpty(SpStore.getInstance().getStringOrEmpty("save_ad_json"));
    }

    public static void setSaveAdJson(String s) {
        SpStore.getInstance().putString("save_ad_json",s);
    }

    public static String getDeviceOutNetId() {
        return SpStore.getInstance().getString("device_out_net_id","");
    }

    public static String getOaid() {
        return SpStore.getInstance().getString("oaid","");
    }

    public static void setAppid(String appid) {
        SpStore.getInstance().putString("appid",appid);
    }

    /**
     * Returns false when shtag has never been stored.
     */
    public static Boolean getShtag() {
        return  SpStore.getInstance().getBoolean("shtag",false);
    }
    public static String getAppid() {
        return SpStore.getInstance().getString("appid","");
    }
    public static void setOaid(String oaid) {
        SpStore.getInstance().putString("oaid",oaid);
    }
}
