/*
 * Mutable entry for one clickable item on a result list, filled by a single constructor call and
 * changed later through setters or its public fields.
 */
package com.elravik.freekey.bean;

public class WQMResultClickBean {

  public String buttonName;
  public String describe;
  public int imageID;
  public String title;
  public int type;

  /**
   * Parameter order is imageID, type, title, describe, buttonName, unlike the field order;
   * swapping the two ints or any of the three strings still compiles, so callers must match this
   * order.
   */
  public WQMResultClickBean(int imageID, int type, String title, String describe, String buttonName) {
    this.imageID = imageID;
    this.type = type;
    this.title = title;
    this.describe = describe;
    this.buttonName = buttonName;
  }

  public String getButtonName() {
    return this.buttonName;
  }

  public String getDescribe() {
    return this.describe;
  }

  public int getImageID() {
    return this.imageID;
  }

  public String getTitle() {
    return this.title;
  }

  public int getType() {
    return this.type;
  }

  public void setButtonName(String buttonName) {
    this.buttonName = buttonName;
  }

  public void setDescribe(String describe) {
    this.describe = describe;
  }

  public void setImageID(int imageID) {
    this.imageID = imageID;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(int type) {
    this.type = type;
  }
}
