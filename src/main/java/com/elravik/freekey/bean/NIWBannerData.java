/*
 * Holds the mutable data of one banner page as ProtectionBannerAdapter reads it. The type picks
 * the page layout, and the titles, button texts, drawable and checked flag fill a type-10000 page.
 */
package com.elravik.freekey.bean;

/** One page of the main tab's protection banner; type 10000 is the item_vip_head page. */
public class NIWBannerData {
    private int id;
    private int type;
    private String title;
    private String title1;
    private String buttonTitle;
    private String buttonTitleDes;
    /**
     * A drawable resource id, which the adapter passes straight to setImageResource.
     */
    private int drawable;
    /** A public field so Kotlin's `data.checked = ...` and Java's isChecked() meet. */
    public boolean checked;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTitle1() { return title1; }
    public void setTitle1(String title1) { this.title1 = title1; }
    public String getButtonTitle() { return buttonTitle; }
    public void setButtonTitle(String buttonTitle) { this.buttonTitle = buttonTitle; }
    public String getButtonTitleDes() { return buttonTitleDes; }
    public void setButtonTitleDes(String buttonTitleDes) { this.buttonTitleDes = buttonTitleDes; }
    public int getDrawable() { return drawable; }
    public void setDrawable(int drawable) { this.drawable = drawable; }
    /**
     * There is no matching setter, so callers write the public field directly and this getter only
     * reads it.
     */
    public boolean isChecked() { return checked; }
}
