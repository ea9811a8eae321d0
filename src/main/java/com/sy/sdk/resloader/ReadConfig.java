package com.sy.sdk.resloader;

import android.content.Context;
import android.util.Log;

import com.sy.sdk.model.SdkConfig;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads the app's entry from the XML config in assets: {@code <config appid=".." channelid=".."/>}.
 */
public class ReadConfig {
    private static final String CONFIG_FILE = "sysdk_config.xml";

    /**
     * Null when the file cannot be read or has no entry for the app id.
     */
    public static SdkConfig initConfigModle(Context context, String appid)
            throws ParserConfigurationException, SAXException {
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            // Only IOException is caught below; parse and parser configuration errors reach the
            // caller.
            NodeList configs = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName("config");
            in.close();
            for (int i = 0; i < configs.getLength(); i++) {
                Element config = (Element) configs.item(i);
                // The comparison is exact and case-sensitive; the first matching entry wins and
                // later duplicates are ignored.
                if (config.getAttribute("appid").equals(appid)) {
                    return new SdkConfig(config.getAttribute("channelid"));
                }
            }
        } catch (IOException e) {
            Log.e("SYSDK", "read " + CONFIG_FILE + " failed", e);
        }
        return null;
    }
}
