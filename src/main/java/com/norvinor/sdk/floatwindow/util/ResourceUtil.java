/*
 * Looks up resource ids by name at run time instead of through a compiled R class. The typed
 * lookups ask the context's Resources for an identifier of a given type in the context's own
 * package. They return 0 when the name is not found and need a non-null context. The attr and
 * styleable lookups read static fields by reflection and return 0 or null on any failure.
 */
package com.norvinor.sdk.floatwindow.util;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * 动态返回资源id
 */

public class ResourceUtil {

    /**
     * Prefix of the R class read by the styleable lookups: a value of com.example.app makes them
     * read com.example.app.R$styleable.
     */
    public static String appPackage = "";

    public static int getAnimId(Context context, String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }

    public static final int getAttrId(Context c, String name) {
        try {
            if (c == null) {
                return 0;
            }
            // Reads a framework attribute constant from android.R.attr by field name; an unknown
            // name throws, and the exception becomes a return value of 0.
            return (Integer) Class.forName("android.R$attr").getDeclaredField(name).get(null);
        } catch (Throwable e) {
        }

        return 0;
    }

    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    public static final int[] getStyleableArray(Context context, String name) {
        int[] array = null;
        try {
            // Returns null when context is null or the field cannot be read; failures are only
            // logged.
            if (context != null) {
                Class<?> cls = Class.forName(appPackage + ".R$styleable");

                Field field = cls.getDeclaredField(name);
                array = (int[]) field.get(null);
            }
        } catch (Throwable e) {
            Log.e("ResourceUtil",e.getMessage()+" _ "+name);
        }
        return array;
    }

    /**
     * Reads an int field from the styleable class, which is the index of one attribute within its
     * styleable array. A null context or any reflection failure returns 0.
     */
    public static final int getStyleableId(Context context, String name) {
        try {
            if (context != null) {
                Class<?> cls = Class.forName(appPackage + ".R$styleable");
                Field field = cls.getDeclaredField(name);
                return (Integer) field.get(null);
            }
        } catch (Throwable e) {

        }
        return 0;
    }
}
