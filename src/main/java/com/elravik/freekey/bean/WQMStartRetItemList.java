/*
 * Serializable holder that Gson fills for one ad placement entry; each SerializedName repeats its
 * field name, so the JSON keys stay fixed even if a field is renamed.
 */
package com.elravik.freekey.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WQMStartRetItemList implements Serializable {

  @SerializedName("adType")
  private String adType;
  @SerializedName("id")
  private String id;
  /**
   * Interval and number arrive as strings, so callers convert them and handle null or non-numeric
   * values themselves.
   */
  @SerializedName("interval")
  private String interval;
  @SerializedName("number")
  private String number;
  @SerializedName("placementId")
  private String placementId;
  /**
   * Kept as raw text; no mapping to fixed values happens here.
   */
  @SerializedName("triggerForm")
  private String triggerForm;

  public String getAdType() {
    return adType;
  }

  public String getId() {
    return id;
  }

  public String getInterval() {
    return interval;
  }

  public String getNumber() {
    return number;
  }

  public String getPlacementId() {
    return placementId;
  }

  public String getTriggerForm() {
    return triggerForm;
  }

  public void setAdType(String adType) {
    this.adType = adType;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setInterval(String interval) {
    this.interval = interval;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public void setPlacementId(String placementId) {
    this.placementId = placementId;
  }

  public void setTriggerForm(String triggerForm) {
    this.triggerForm = triggerForm;
  }

}
