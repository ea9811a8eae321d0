package com.sdk.p.utils.resloader;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Looks up views, ids, drawables and colours by name. With source debug off they come from the
 * resource pack at the dex path, in the pack's package; with it on, from the app itself.
 */
public class ReflectResource {
    private static String btwResDexpath;
    private static String btwResPackageName;
    private static boolean sourceDebug;
    private static ReflectResource instance;

    private Context context;
    private Resources resources;
    private String packageName;

    /**
     * A new path drops the instance, so the next getInstance loads the pack again.
     */
    public static void setBTWResDexpath(String path) {
        btwResDexpath = path;
        instance = null;
    }

    public static void setBTWResPackageName(String packageName) {
        btwResPackageName = packageName;
    }

    public static void setSourceDebug(boolean debug) {
        sourceDebug = debug;
    }

    public static ReflectResource getInstance(Context context) {
        if (instance == null) {
            instance = new ReflectResource(context);
        }
        return instance;
    }

    private ReflectResource(Context base) {
        if (sourceDebug) {
            context = base;
            resources = base.getResources();
            packageName = base.getPackageName();
            return;
        }
        try {
            AssetManager assets = AssetManager.class.newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, btwResDexpath);
            resources = new Resources(assets, base.getResources().getDisplayMetrics(),
                    base.getResources().getConfiguration());
        } catch (Exception e) {
            throw new RuntimeException("load resource pack " + btwResDexpath + " failed", e);
        }
        packageName = btwResPackageName;
        final Resources.Theme theme = resources.newTheme();
        // The system's dialog style, so that radio buttons show which one is checked.
        theme.applyStyle(android.R.style.Theme_DeviceDefault_Light_Dialog, true);
        // Layouts of the pack inflate only where resources, assets and theme are all the pack's.
        context = new ContextWrapper(base) {
            @Override
            public Resources getResources() {
                return resources;
            }

            @Override
            public AssetManager getAssets() {
                return resources.getAssets();
            }

            @Override
            public Resources.Theme getTheme() {
                return theme;
            }
        };
    }

    private int getIdentifier(String name, String type) {
        return resources.getIdentifier(name, type, packageName);
    }

    public View getLayoutView(String name) {
        return LayoutInflater.from(context).cloneInContext(context)
                .inflate(resources.getLayout(getIdentifier(name, "layout")), null);
    }

    public View getWidgetView(View view, String name) {
        return view.findViewById(getWidgetViewID(name));
    }

    public int getWidgetViewID(String name) {
        return getIdentifier(name, "id");
    }

    public Drawable getDrawable(String name) {
        return resources.getDrawable(getIdentifier(name, "drawable"));
    }

    public int getColor(String name) {
        return resources.getColor(getIdentifier(name, "color"));
    }

    public Drawable getMipmapDrawable(String name) {
        return resources.getDrawable(getMipmapId(name));
    }

    public int getMipmapId(String name) {
        return getIdentifier(name, "mipmap");
    }
}
