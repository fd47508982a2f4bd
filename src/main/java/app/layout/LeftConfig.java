/*
 * Holds the left view's styling as raw strings: text and background colors for normal and pressed
 * states, divider color, right icon and two text sizes, plus its LayoutItem list. Only
 * textNormalColor and the items can be read back through getters; the other fields are written by
 * setters and shown only by toString.
 */
package app.layout;

import com.bslyun.app.uiconfig.LayoutItem;

import java.util.ArrayList;
import java.util.List;

public class LeftConfig {
    private String textNormalColor; //默认文字颜色
    private String textPressColor; //按下文字颜色
    private String itemNormalColor; //默认背景颜色
    private String itemPressColor; //按下背景颜色
    private String itemTextSize;  //文字大小
    private String divider; //分割线颜色
    private String rightIcon;   //右侧图标
    private String textSize;    //文字大小
    /**
     * Starts as an empty list and has no setter, so entries are added through the list that
     * getItems returns.
     */
    private List<LayoutItem> items = new ArrayList<>();

    public List<LayoutItem> getItems() {
        return items;
    }

    public String getTextNormalColor() {
        return textNormalColor;
    }

    public void setDivider(String divider) {
        this.divider = divider;
    }

    public void setItemNormalColor(String itemNormalColor) {
        this.itemNormalColor = itemNormalColor;
    }

    public void setItemPressColor(String itemPressColor) {
        this.itemPressColor = itemPressColor;
    }

    public void setRightIcon(String rightIcon) {
        this.rightIcon = rightIcon;
    }

    public void setTextNormalColor(String textNormalColor) {
        this.textNormalColor = textNormalColor;
    }

    public void setTextPressColor(String textPressColor) {
        this.textPressColor = textPressColor;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }

    @Override
    public String toString() {
        // Prints all nine fields, with items through LayoutItem's toString; a null string appears
        // as null inside the quotes.
        return "LeftConfig{" +
                "textNormalColor='" + textNormalColor + '\'' +
                ", textPressColor='" + textPressColor + '\'' +
                ", itemNormalColor='" + itemNormalColor + '\'' +
                ", itemPressColor='" + itemPressColor + '\'' +
                ", itemTextSize='" + itemTextSize + '\'' +
                ", divider='" + divider + '\'' +
                ", rightIcon='" + rightIcon + '\'' +
                ", textSize='" + textSize + '\'' +
                ", items=" + items +
                '}';
    }
}
