/*
 * Per-item-type contract: claims items by position, binds holders with or without payloads, and
 * names a layout.
 */
package app.recycler;

import java.util.List;

public interface ItemDelegate {

    boolean isForViewType(Object item,int position);

    void bind(ItemHolder holder,Object entry,int position);

    void bindWithPayloads(ItemHolder holder,Object entry,int position,List payloads);

    int getLayoutId();

}
