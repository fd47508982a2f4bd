package app.layout;

import com.bslyun.app.uiconfig.PartItem;

import java.util.ArrayList;
import java.util.List;

/**
 * part nav tab 配置样式，每个 configItem 对应一个 PartItem
 */
public class PartConfig {
    public List<PartItem> items = new ArrayList<>();

    public List<PartItem> getItems() {
        return items;
    }
}
