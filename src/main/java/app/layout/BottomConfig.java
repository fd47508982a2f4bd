/*
 * Holds styling for a bottom item bar: colors, text size and view height as raw strings, a
 * selected index and a list of LayoutItem entries, with no checking of any value. LayoutConfig
 * keeps one instance and returns it from getBottomMenu, so every caller shares and edits the same
 * object.
 */
package app.layout;

import com.bslyun.app.uiconfig.LayoutItem;

import java.util.ArrayList;
import java.util.List;

/**
 * bottom UI配置
 */
public class BottomConfig {
    private String textNormalColor; //ui item 默认字体颜色
    private String textPressColor;  //uiitem 按下字体颜色
    private String itemNormalColor; //ui item 默认背景色
    private String itemPressColor;  //ui item 按下背景色
    private String itemTextSize;    //uiitem 字体大小
    private String viewHeight;  //底部视图高度
    private int defIndex;   //默认选中项

    /**
     * Exposes defIndex under the name selected index; it is 0 until set, because the int field has
     * no initializer.
     */
    public int getSelectedIndex() {
        return defIndex;
    }

    public String getItemNormalColor() {
        return itemNormalColor;
    }

    public String getItemPressColor() {
        return itemPressColor;
    }

    public String getItemTextSize() {
        return itemTextSize;
    }

    /**
     * Returns the list object itself, not a copy, so callers that add items change this config; it
     * is an empty ArrayList until setItems replaces it.
     */
    public List<LayoutItem> getItems() {
        return bottomItems;
    }

    public String getTextNormalColor() {
        return textNormalColor;
    }

    public String getTextPressColor() {
        return textPressColor;
    }

    public String getViewHeight() {
        return viewHeight;
    }

    public void setSelectedIndex(int defIndex) {
        this.defIndex = defIndex;
    }

    public void setItemNormalColor(String itemNormalColor) {
        this.itemNormalColor = itemNormalColor;
    }

    public void setItemPressColor(String itemPressColor) {
        this.itemPressColor = itemPressColor;
    }

    public void setItemTextSize(String itemTextSize) {
        this.itemTextSize = itemTextSize;
    }

    /**
     * Replaces the whole list reference; a null argument makes getItems return null afterwards.
     */
    public void setItems(List<LayoutItem> bottomItems) {
        this.bottomItems = bottomItems;
    }

    public void setTextNormalColor(String textNormalColor) {
        this.textNormalColor = textNormalColor;
    }

    public void setTextPressColor(String textPressColor) {
        this.textPressColor = textPressColor;
    }

    public void setViewHeight(String viewHeight) {
        this.viewHeight = viewHeight;
    }

    //底部item ui
    private List<LayoutItem> bottomItems = new ArrayList<>();

    @Override
    public String toString() {
        // Lists every field, including the selected index printed inside quotes and the items
        // through their own toString.
        return "BottomConfig{" +
                "textNormalColor='" + textNormalColor + '\'' +
                ", textPressColor='" + textPressColor + '\'' +
                ", itemNormalColor='" + itemNormalColor + '\'' +
                ", itemPressColor='" + itemPressColor + '\'' +
                ", itemTextSize='" + itemTextSize + '\'' +
                ", viewHeight='" + viewHeight + '\'' +
                ", defIndex='" + defIndex + '\'' +
                ", bottomItems=" + bottomItems +
                '}';
    }
}
