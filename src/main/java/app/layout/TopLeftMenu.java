/*
 * Holds the top-left menu's background, text and divider colors as raw strings and its LayoutItem
 * list. The list is created empty with no setter, so callers fill the live list that getItems
 * returns; LayoutConfig keeps one instance for every caller.
 */
package app.layout;

import com.bslyun.app.uiconfig.LayoutItem;

import java.util.ArrayList;
import java.util.List;

public class TopLeftMenu {
    private String backgroundColor;
    private String textColor;
    private String dividerColor;
    private List<LayoutItem> menuItems = new ArrayList<>();

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getDividerColor() {
        return dividerColor;
    }

    public List<LayoutItem> getItems() {
        return menuItems;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setDividerColor(String dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    @Override
    public String toString() {
        // Color labels end in L, matching the R suffix in TopRightMenu's output, so the two menus
        // can be told apart in logs.
        return "TopLeftMenu{" +
                "backgroundColorL='" + backgroundColor + '\'' +
                "textColorL='" + textColor + '\'' +
                "dividerColorL='" + dividerColor + '\'' +
                ", topLeftMenuItems=" + menuItems +
                '}';
    }
}
