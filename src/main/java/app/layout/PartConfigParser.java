/*
 * Reads the part_config XML resource into a PartConfig, one PartItem per configItem element, by
 * walking pull-parser events in document order. A configItem start tag appends a new PartItem,
 * text inside an item goes to applyPartField with the name of the last start tag seen, and that
 * helper copies it into the matching PartItem setter. Any XML or IO error is printed and makes the
 * whole parse return null instead of a partial config.
 */
package app.layout;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.bslyun.app.uiconfig.PartItem;

import huanyj3k.dikon43d.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class PartConfigParser {
    public static PartConfig parsePartConfig(Context context) {
        PartConfig config = new PartConfig();
        try (XmlResourceParser xmlParser = context.getResources().getXml(R.xml.part_config)) {
            int eventType = xmlParser.getEventType();
            // insideItem limits assignment to text between a configItem's start and end tags;
            // tagName keeps the most recent start tag's name, even after that tag has ended.
            boolean insideItem = false;
            String tagName = null;
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlResourceParser.START_DOCUMENT:
                        break;
                    case XmlResourceParser.START_TAG:
                        tagName = xmlParser.getName();
                        if ("configItem".equals(tagName)) {
                            insideItem = true;
                            // The item is appended at the start tag so that later text can always
                            // target the last element of the list.
                            config.getItems().add(new PartItem());
                        }
                        break;
                    case XmlResourceParser.TEXT:
                        String text = xmlParser.getText();
                        if (insideItem) {
                            // Example: for a configItem holding a title element with text Home,
                            // the title start tag sets tagName to title, and Home becomes the
                            // title of the item added by configItem.
                            applyPartField(insideItem, tagName, text, config.getItems().get(config.getItems().size() - 1));
                        }
                        break;
                    case XmlResourceParser.END_TAG:
                        if ("configItem".equals(xmlParser.getName())) {
                            insideItem = false;
                        }
                        break;
                }
                eventType = xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return config;
    }

    private static void applyPartField(boolean insideItem, String tagName, String text, PartItem item) {
        if (!insideItem) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            return;
        }

        if ("navBg".equals(tagName)) {
            item.setNavBg(text);
        } else if ("navHide".equals(tagName)) {
            item.setNavHide(text);
        } else if ("tabBg".equals(tagName)) {
            item.setTabBg(text);
        } else if ("tabHide".equals(tagName)) {
            item.setTabHide(text);
        } else if ("title".equals(tagName)) {
            item.setTitle(text);
        } else if ("titleColor".equals(tagName)) {
            item.setTitleColor(text);
        } else if ("isRefresh".equals(tagName)) {
            item.setIsRefresh(text);
        } else if ("leftFunction".equals(tagName)) {
            item.setLeftFunction(text);
        } else if ("leftImg".equals(tagName)) {
            item.setLeftImg(text);
        } else if ("rightFunction".equals(tagName)) {
            item.setRightFunction(text);
        } else if ("rightImg".equals(tagName)) {
            item.setRightImg(text);
        } else if ("pattern".equals(tagName)) {
            item.setPattern(text);
        } else if ("statusBarColor".equals(tagName)) {
            item.setStatusBarColor(text);
        } else if ("screenOrientation".equals(tagName)) {
            item.setScreenOrientation(text);
        } else if ("fullScreen".equals(tagName)) {
            // fullScreen is the only field converted: Boolean.parseBoolean gives true only for
            // true in any letter case, and false for any other text.
            item.setFullScreen(Boolean.parseBoolean(text));
        } else if ("navBarDividingLine".equals(tagName)) {
            item.setNavBarDividingLine(text);
        }
    }
}
