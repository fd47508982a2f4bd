/*
 * Builds a LayoutConfig from an XML document. The config holds bottom, left, top-left and
 * top-right menus plus floating menu items. The XML comes either from a compiled app resource or
 * from a UTF-8 file in the app's external files directory. Both loaders walk the pull-parser
 * events with the same state machine: a start tag sets a section or item flag and, for item tags,
 * appends a fresh item to the matching list; a text event goes to every section whose flag is set;
 * the matching end tag clears the flag. The apply helpers then write the text onto the section
 * itself or onto the last item in its list, keyed by the most recent start tag name.
 */
package app.layout;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.Xml;

import app.bluetooth.util.IoUtils;

import com.bslyun.app.modes.FloatMenuItem;
import com.bslyun.app.uiconfig.LayoutItem;

import huanyj3k.dikon43d.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds only static methods; all parse state lives in locals of each load call, so separate calls
 * share nothing.
 */
public class LayoutConfigParser {
    /**
     * Parses the compiled R.xml.layout_config resource, and the try-with-resources closes the
     * parser on every path. On XmlPullParserException or IOException the partly filled config is
     * dropped and null is returned, so callers must check for null.
     */
    public static  LayoutConfig loadLayoutConfig(Context context) {
        LayoutConfig layoutConfig = new LayoutConfig();
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.layout_config)) {
            // Name of the most recently opened tag. It is not cleared at end tags, so each text
            // event is keyed by the last start tag seen, and that key selects the field the
            // helpers write.
            String name = null;
            // 解析到什么位置
            int eventType = parser.getEventType();

            // Nesting flags: each is set by its start tag and cleared by the end tag with the same
            // name, so a flag tells only whether such a tag is open, not how deeply it is nested.
            boolean isBottomConfig=false;
            boolean isBottomItem=false;
            boolean isLeftConfig=false;
            boolean isLeftItem=false;
            boolean isTopLeftMenu=false;
            boolean isTopLeftMenuItem=false;
            boolean isTopRightMenu=false;
            boolean isTopRightMenuItem=false;
            boolean isFloatMenu=false;
            // XmlResourceParser inherits its event constants from XmlPullParser, so these compare
            // directly with what getEventType() and next() return.
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlResourceParser.START_DOCUMENT:
                        break;
                    case XmlResourceParser.START_TAG:

                        name = parser.getName();
                        if ("bottomConfig".equals(name)){
                            isBottomConfig=true;
                        }

                        // Only a bottomItem inside an open bottomConfig creates an item. The left
                        // and top item tags below are appended wherever they appear, but their
                        // text is routed only while their section flag is also set.
                        if ("bottomItem".equals(name)&&isBottomConfig){
                            LayoutItem layoutItem = new LayoutItem();
                            // The empty item is appended before its flag is set, so while the flag
                            // is true the list has at least one element and the helpers' get(size
                            // - 1) finds this item.
                            layoutConfig.getBottomMenu().getItems().add(layoutItem);
                            isBottomItem=true;
                        }

                        if ("leftConfig".equals(name)){
                            isLeftConfig=true;
                        }

                        if ("leftItem".equals(name)){
                            LayoutItem layoutItem = new LayoutItem();
                            layoutConfig.getLeftConfig().getItems().add(layoutItem);
                            isLeftItem=true;
                        }
                        if ("topLeftMenu".equals(name)){
                            isTopLeftMenu=true;
                        }
                        if ("topLeftMenuItem".equals(name)){
                            LayoutItem layoutItem = new LayoutItem();
                            layoutConfig.getTopLeftMenu().getItems().add(layoutItem);
                            isTopLeftMenuItem=true;
                        }


                        if ("topRightMenu".equals(name)){
                            isTopRightMenu=true;
                        }
                        if ("topRightMenuItem".equals(name)){
                            LayoutItem layoutItem = new LayoutItem();
                            layoutConfig.getTopRightMenu().getItems().add(layoutItem);
                            isTopRightMenuItem=true;
                        }
                        // menuItem needs no enclosing tag; each one adds an entry to the floating
                        // menu list in document order.
                        if ("menuItem".equals(name)){
                            FloatMenuItem floatMenuItem = new FloatMenuItem();
                            layoutConfig.getFloatMenuItems().add(floatMenuItem);
                            isFloatMenu=true;
                        }
                        break;
                    case XmlResourceParser.TEXT:
                        // Text is passed on unchanged, whitespace included, and each helper
                        // decides by tag name whether it applies. The checks are independent ifs,
                        // so text inside overlapping open sections reaches each of them.
                        String text = parser.getText();
                        if (isBottomConfig){
                            applyBottomConfigValue(layoutConfig, isBottomItem, isBottomConfig, name, text);
                        }
                        if (isLeftConfig){
                            applyLeftConfigValue(layoutConfig, isLeftItem, isLeftConfig, name, text);
                        }
                        if (isTopLeftMenu){
                            applyTopLeftConfigValue(layoutConfig, isTopLeftMenuItem, isTopLeftMenu, name, text);
                        }
                        if (isTopRightMenu){
                            applyTopRightConfigValue(layoutConfig, isTopRightMenuItem, isTopRightMenu, name, text);
                        }
                        if (isFloatMenu){
                            // The menuItem start tag added an entry before isFloatMenu was set, so
                            // the last entry is the one currently open.
                            List<FloatMenuItem> list = layoutConfig.getFloatMenuItems();
                            FloatMenuItem floatMenuItem = list.get(list.size() - 1);
                            handleMenuItemText(isFloatMenu, name, text, floatMenuItem);
                        }
                        break;
                    case XmlResourceParser.END_TAG:
                        String endTagName = parser.getName();
                        // End tags only clear flags. Closing a section does not clear its item
                        // flag; that relies on the item's own end tag.
                        if ("bottomConfig".equals(endTagName)){
                            isBottomConfig=false;
                        }
                        if ("bottomItem".equals(endTagName)){
                            isBottomItem=false;
                        }
                        if ("leftConfig".equals(endTagName)){
                            isLeftConfig=false;
                        }
                        if ("leftItem".equals(endTagName)){
                            isLeftItem=false;
                        }
                        if ("topLeftMenu".equals(endTagName)){
                            isTopLeftMenu=false;
                        }
                        if ("topLeftMenuItem".equals(endTagName)){
                            isTopLeftMenuItem=false;
                        }
                        if ("topRightMenu".equals(endTagName)){
                            isTopRightMenu=false;
                        }
                        if ("topRightMenuItem".equals(endTagName)){
                            isTopRightMenuItem=false;
                        }
                        if ("menuItem".equals(endTagName)){
                            isFloatMenu=false;
                        }
                        break;

                }
                // The parser advances at the bottom of the loop, so the initial START_DOCUMENT
                // event also passes through the switch before the first tag.
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            // Returning null discards whatever was parsed before the error instead of handing back
            // a partial layout.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return layoutConfig;
    }
    /**
     * Uses the same state machine as loadLayoutConfig, but reads layout_Config.xml from the xml
     * subdirectory of the app's external files directory and skips whitespace-only text. A missing
     * file surfaces as FileNotFoundException, which is an IOException, so the method returns null
     * for it.
     */
    public static LayoutConfig loadLayoutConfigFromFile(Context context) {
        LayoutConfig layoutConfig = new LayoutConfig();
        InputStream is = null;
        try {
            String layoutConfigPath = context.getExternalFilesDir("xml").getAbsolutePath() + File.separator + "layout_Config.xml";
            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            is = new FileInputStream(layoutConfigPath);
            parser.setInput(is, "utf-8");
            String name = null;
            // 解析到什么位置
            int eventType = parser.getEventType();

            boolean isBottomConfig=false;
            boolean isBottomItem=false;
            boolean isLeftConfig=false;
            boolean isLeftItem=false;
            boolean isTopLeftMenu=false;
            boolean isTopLeftMenuItem=false;
            boolean isTopRightMenu=false;
            boolean isTopRightMenuItem=false;
            boolean isFloatMenu=false;
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlResourceParser.START_DOCUMENT:
                        break;
                    case XmlResourceParser.START_TAG:

                        name = parser.getName();
                        if ("bottomConfig".equals(name)){
                            isBottomConfig=true;
                        }

                        if ("bottomItem".equals(name)&&isBottomConfig){
                            LayoutItem layoutItem = new LayoutItem();
                            layoutConfig.getBottomMenu().getItems().add(layoutItem);
                            isBottomItem=true;
                        }

                        if ("leftConfig".equals(name)){
                            isLeftConfig=true;
                        }

                        if ("leftItem".equals(name)){
                            LayoutItem layoutItem = new LayoutItem();
                            layoutConfig.getLeftConfig().getItems().add(layoutItem);
                            isLeftItem=true;
                        }
                        if ("topLeftMenu".equals(name)){
                            isTopLeftMenu=true;
                        }
                        if ("topLeftMenuItem".equals(name)){
                            LayoutItem layoutItem = new LayoutItem();
                            layoutConfig.getTopLeftMenu().getItems().add(layoutItem);
                            isTopLeftMenuItem=true;
                        }


                        if ("topRightMenu".equals(name)){
                            isTopRightMenu=true;
                        }
                        if ("topRightMenuItem".equals(name)){
                            LayoutItem layoutItem = new LayoutItem();
                            layoutConfig.getTopRightMenu().getItems().add(layoutItem);
                            isTopRightMenuItem=true;
                        }
                        if ("menuItem".equals(name)){
                            FloatMenuItem floatMenuItem = new FloatMenuItem();
                            layoutConfig.getFloatMenuItems().add(floatMenuItem);
                            isFloatMenu=true;
                        }
                        break;
                    case XmlResourceParser.TEXT:
                        String text = parser.getText();
                        // Whitespace-only text between tags is dropped here. Because name still
                        // holds the last opened tag, such text would otherwise be written under
                        // that tag's name; for example, the line break after a closing name tag
                        // would replace the item's name just read.
                        if (TextUtils.isEmpty(text.trim())){
                            break;
                        }
                        if (isBottomConfig){
                            applyBottomConfigValue(layoutConfig, isBottomItem, isBottomConfig, name, text);
                        }
                        if (isLeftConfig){
                            applyLeftConfigValue(layoutConfig, isLeftItem, isLeftConfig, name, text);
                        }
                        if (isTopLeftMenu){
                            applyTopLeftConfigValue(layoutConfig, isTopLeftMenuItem, isTopLeftMenu, name, text);
                        }
                        if (isTopRightMenu){
                            applyTopRightConfigValue(layoutConfig, isTopRightMenuItem, isTopRightMenu, name, text);
                        }
                        if (isFloatMenu){
                            List<FloatMenuItem> list = layoutConfig.getFloatMenuItems();
                            FloatMenuItem floatMenuItem = list.get(list.size() - 1);
                            handleMenuItemText(isFloatMenu, name, text, floatMenuItem);
                        }
                        break;
                    case XmlResourceParser.END_TAG:
                        String endTagName = parser.getName();
                        if ("bottomConfig".equals(endTagName)){
                            isBottomConfig=false;
                        }
                        if ("bottomItem".equals(endTagName)){
                            isBottomItem=false;
                        }
                        if ("leftConfig".equals(endTagName)){
                            isLeftConfig=false;
                        }
                        if ("leftItem".equals(endTagName)){
                            isLeftItem=false;
                        }
                        if ("topLeftMenu".equals(endTagName)){
                            isTopLeftMenu=false;
                        }
                        if ("topLeftMenuItem".equals(endTagName)){
                            isTopLeftMenuItem=false;
                        }
                        if ("topRightMenu".equals(endTagName)){
                            isTopRightMenu=false;
                        }
                        if ("topRightMenuItem".equals(endTagName)){
                            isTopRightMenuItem=false;
                        }
                        if ("menuItem".equals(endTagName)){
                            isFloatMenu=false;
                        }
                        break;

                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and after either caught failure, so the file stream is released
            // before the method returns.
            IoUtils.closeQuietly(is);
        }
        return layoutConfig;
    }

    /**
     * Routes one bottom-section text value. Section keys apply only outside an item, so a
     * textNormalColor inside a bottomItem colours that item rather than the whole menu. The item
     * branch sits outside the emptiness check, so item attributes are applied even for empty text.
     */
    private static void applyBottomConfigValue(LayoutConfig layoutConfig, boolean isBottomItem, boolean isBottomConfig, String name, String text) {
        if (!TextUtils.isEmpty(text)){
            if (isBottomConfig&&!isBottomItem){
                if ("textNormalColor".equals(name)){
                    layoutConfig.getBottomMenu().setTextNormalColor(text);
                }else if ("textPressColor".equals(name)){
                    layoutConfig.getBottomMenu().setTextPressColor(text);
                }else if ("itemNormalColor".equals(name)){
                    layoutConfig.getBottomMenu().setItemNormalColor(text);
                }else if ("itemPressColor".equals(name)){
                    layoutConfig.getBottomMenu().setItemPressColor(text);
                }else if ("itemTextSize".equals(name)){
                    layoutConfig.getBottomMenu().setItemTextSize(text);
                }else if ("viewHeight".equals(name)){
                    layoutConfig.getBottomMenu().setViewHeight(text);
                }else if ("defIndex".equals(name)){
                    // The index is parsed without trimming: "2" selects index 2, while " 2"
                    // throws, is caught, and leaves the previous index in place.
                    try {
                        layoutConfig.getBottomMenu().setSelectedIndex(Integer.parseInt(text));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        //判断是否是bottomItem中的属性
        if (isBottomItem){

        List<LayoutItem> layoutItemList = layoutConfig.getBottomMenu().getItems();
        // The open item is the last one appended, because the bottomItem start tag appends before
        // it sets isBottomItem. With two bottomItem tags read, the list has size 2, and index 1 is
        // the second, still-open item.
        LayoutItem layoutItem = layoutItemList.get(layoutItemList.size() - 1);
        applyBottomItemAttr(name, text, layoutItem);
        }
    }

    /**
     * Maps one child tag of a bottom item to the matching setter; tag names not listed here are
     * ignored.
     */
    private static void applyBottomItemAttr(String name, String text, LayoutItem layoutItem) {
        // The style and pageType values are trimmed; a non-numeric one leaves the item's value as
        // it was.
        if ("style".equals(name)){
            try {
                layoutItem.setStyle(Integer.parseInt(text.trim()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }else if ("name".equals(name)){
            layoutItem.setName(text);
        }else if ("iconNormal".equals(name)){
            layoutItem.setIconNormal(text);
        }else if ("iconPress".equals(name)){
            layoutItem.setIconPress(text);
        }  else if ("textNormalColor".equals(name)){
            layoutItem.setTextNormalColor(text);
        }else if ("textPressColor".equals(name)){
            layoutItem.setTextPressColor(text);
        }else if ("url".equals(name)){
            // Among the string values only url is trimmed; name, title and the others keep any
            // surrounding whitespace.
            layoutItem.setUrl(text.trim());
        }else if ("title".equals(name)){
            layoutItem.setTitle(text);
        }else if ("btnFunction".equals(name)){
            layoutItem.setBtnFunction(text);
        }else if ("bottomItemClickEvent".equals(name)){
            layoutItem.setBottomItemClickEvent(text);
        }
        else if ("pageType".equals(name)){
            try {
                layoutItem.setPageType(Integer.parseInt(text.trim()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by left, top-left and top-right items. Unlike the bottom variant it keeps url as
     * given, without trimming, and it takes functionFlag, divider, rightIcon and textSize instead
     * of colours, a click event and pageType; other tag names are ignored.
     */
    private static void applyLeftItemAttr(String name, String text, LayoutItem layoutItem) {
        if ("style".equals(name)){
            try {
                layoutItem.setStyle(Integer.parseInt(text.trim()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }else if ("name".equals(name)){
            layoutItem.setName(text);
        }else if ("iconNormal".equals(name)){
            layoutItem.setIconNormal(text);
        }else if ("iconPress".equals(name)){
            layoutItem.setIconPress(text);
        }  else if ("url".equals(name)){
            layoutItem.setUrl(text);
        }else if ("title".equals(name)){
            layoutItem.setTitle(text);
        }else if ("functionFlag".equals(name)){
            layoutItem.setFunctionFlag(text);
        } else if ("divider".equals(name)){
            layoutItem.setDivider(text);
        }else if ("rightIcon".equals(name)){
            layoutItem.setRightIcon(text);
        }else if ("textSize".equals(name)){
            layoutItem.setTextSize(text);
        }

    }

    /**
     * Sets one field of the floating menu item that is currently open; empty text and unlisted tag
     * names leave the item unchanged.
     */
    private static void handleMenuItemText(boolean isFloatMenu, String name, String text, FloatMenuItem floatMenuItem) {
        if (isFloatMenu&&!TextUtils.isEmpty(text)){
            if ("btnFunction".equals(name)){
                floatMenuItem.setBtnFunction(text);
            }else if ("btnImage".equals(name)){
                floatMenuItem.setBtnImage(text);
            }else if ("btnJs".equals(name)){
                floatMenuItem.setBtnJs(text);
            }else if ("btnText".equals(name)){
                floatMenuItem.setBtnText(text);
            }
        }
    }

    /**
     * Section keys here are not limited to text outside an item. A divider, rightIcon or textSize
     * inside a leftItem therefore sets the section value and, through applyLeftItemAttr below, the
     * item's value as well.
     */
    private static void applyLeftConfigValue(LayoutConfig layoutConfig, boolean isLeftItem, boolean isLeftConfig, String name, String text) {
        if (!TextUtils.isEmpty(text)){
            if (isLeftConfig){
                if ("textNormalColor".equals(name)){
                    text = TextUtils.isEmpty(text)?"#ffffff":text;
                    layoutConfig.getLeftConfig().setTextNormalColor(text);
                }else if ("textPressColor".equals(name)){
                    text = TextUtils.isEmpty(text)?"#ffffff":text;
                    layoutConfig.getLeftConfig().setTextPressColor(text);
                }else if ("itemNormalColor".equals(name)){
                    layoutConfig.getLeftConfig().setItemNormalColor(text);
                }else if ("itemPressColor".equals(name)){
                    layoutConfig.getLeftConfig().setItemPressColor(text);
                }else if ("divider".equals(name)){
                    layoutConfig.getLeftConfig().setDivider(text);
                }else if ("rightIcon".equals(name)){
                    layoutConfig.getLeftConfig().setRightIcon(text);
                }else if ("textSize".equals(name)){
                    text = TextUtils.isEmpty(text)?"14":text;
                    layoutConfig.getLeftConfig().setTextSize(text);
                }else if ("textLocation".equals(name)){
                    text = TextUtils.isEmpty(text)?"left":text;
                    // textLocation is stored on the most recently appended left item rather than
                    // on the section.
                    List<LayoutItem> layoutItemList = layoutConfig.getLeftConfig().getItems();
                    LayoutItem layoutItem = layoutItemList.get(layoutItemList.size() - 1);
                    layoutItem.setTextLocation(text);
                }
            }
        }
        // Item attributes go to the last left item and, as in the bottom helper, are applied
        // whether or not the text is empty.
        if (isLeftItem){

            List<LayoutItem> layoutItemList = layoutConfig.getLeftConfig().getItems();
            LayoutItem layoutItem = layoutItemList.get(layoutItemList.size() - 1);
            applyLeftItemAttr(name, text, layoutItem);
        }
    }

    /**
     * Top-left colours use tag names ending in L, so they never match the top-right keys even when
     * both sections are open; items reuse the left-item attribute mapping.
     */
    private static void applyTopLeftConfigValue(LayoutConfig layoutConfig, boolean isTopLeftMenuItem, boolean isTopLeftMenu, String name, String text) {
        if (!TextUtils.isEmpty(text)){
            if (isTopLeftMenu){
                if ("backgroundColorL".equals(name)){
                    layoutConfig.getTopLeftMenu().setBackgroundColor(text);
                }else if ("textColorL".equals(name)){
                    layoutConfig.getTopLeftMenu().setTextColor(text);
                }else if ("dividerColorL".equals(name)){
                    layoutConfig.getTopLeftMenu().setDividerColor(text);
                }
            }
        }
        if (isTopLeftMenuItem){
            List<LayoutItem> layoutItemList = layoutConfig.getTopLeftMenu().getItems();
            LayoutItem layoutItem = layoutItemList.get(layoutItemList.size() - 1);
            applyLeftItemAttr(name, text, layoutItem);
        }
    }

    /**
     * Mirrors applyTopLeftConfigValue for the top-right menu, keyed by names ending in R; its
     * items also go through applyLeftItemAttr.
     */
    private static void applyTopRightConfigValue(LayoutConfig layoutConfig, boolean isTopRightMenuItem, boolean isTopRightMenu, String name, String text) {
        if (!TextUtils.isEmpty(text)){
            if (isTopRightMenu){
                if ("backgroundColorR".equals(name)){
                    layoutConfig.getTopRightMenu().setBackgroundColor(text);
                }else if ("textColorR".equals(name)){
                    layoutConfig.getTopRightMenu().setTextColor(text);
                }else if ("dividerColorR".equals(name)){
                    layoutConfig.getTopRightMenu().setDividerColor(text);
                }
            }
        }
        if (isTopRightMenuItem){
            List<LayoutItem> layoutItemList = layoutConfig.getTopRightMenu().getItems();
            LayoutItem layoutItem = layoutItemList.get(layoutItemList.size() - 1);
            applyLeftItemAttr(name, text, layoutItem);
        }
    }
}
