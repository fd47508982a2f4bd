/*
 * Groups the configs for the bottom bar, left view, top-left and top-right menus and floating menu
 * items. Each is created empty when a LayoutConfig is built and has no setter, and its getter
 * returns that same object, so callers fill or edit them in place.
 */
package app.layout;

import com.bslyun.app.modes.FloatMenuItem;

import java.util.ArrayList;
import java.util.List;

public class LayoutConfig {
    //底部配置
    private BottomConfig bottomConfig = new BottomConfig();
    //左侧视图配置
    private LeftConfig leftConfig = new LeftConfig();
    //左上角菜单
    private TopLeftMenu topLeftMenu = new TopLeftMenu();
    //右上角菜单
    private TopRightMenu topRightMenu = new TopRightMenu();
    //悬浮菜单
    private List<FloatMenuItem> floatMenuItems = new ArrayList<>();

    public BottomConfig getBottomMenu() {
        return bottomConfig;
    }

    public List<FloatMenuItem> getFloatMenuItems() {
        return floatMenuItems;
    }

    public LeftConfig getLeftConfig() {
        return leftConfig;
    }

    public TopLeftMenu getTopLeftMenu() {
        return topLeftMenu;
    }

    public TopRightMenu getTopRightMenu() {
        return topRightMenu;
    }

}
