/*
 * Serializable holder of three string settings that Gson fills from JSON, read and written through
 * plain getters and setters.
 */
package com.elravik.freekey.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WQMInstalBean implements Serializable {

  /**
   * Has no SerializedName, so Gson matches it by the field name djId.
   */
  private String djId;
  @SerializedName("initSdk")
  private String initSdk;
  /**
   * Maps the JSON key ad_switch onto this camel-case field.
   */
  @SerializedName("ad_switch")
  private String adSwitch;

  public String getAdSwitch() {
    return adSwitch;
  }

  public String getDjId() {
    return djId;
  }

  public String getInitSdk() {
    return initSdk;
  }

  public void setAdSwitch(String adSwitch) {
    this.adSwitch = adSwitch;
  }

  public void setDjId(String djId) {
    this.djId = djId;
  }

  public void setInitSdk(String initSdk) {
    this.initSdk = initSdk;
  }

}
