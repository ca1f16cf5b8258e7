/*
 * Robolectric tests of ResourceUtil's by-name lookups. SDK layouts, drawables, styles and anims
 * resolve to nonzero IDs, unknown names give 0, framework attrs resolve, and styleables are read
 * from the R class of the package in appPackage. tearDown restores the static appPackage so the
 * styleable test's change does not carry into other tests.
 */
package com.norvinor.sdk.floatwindow.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ResourceUtil.appPackage = "";
    }

    @Test
    public void findsTheSdkResourcesByNameAndZeroForUnknownNames() {
        assertNotEquals(0, ResourceUtil.getLayoutId(context, "aiwu_sdk_layout_dialog_default"));
        assertNotEquals(0, ResourceUtil.getLayoutId(context, "aiwu_sdk_layout_voucher_list_dialog"));
        for (String name : new String[] {"normal", "bottom", "center", "left"}) {
            assertNotEquals(0, ResourceUtil.getDrawableId(context, "aiwu_sdk_background_" + name));
        }
        assertNotEquals(0, ResourceUtil.getStyleId(context, "aiwu_sdk_LeftDialogAnimation"));
        assertNotEquals(0, ResourceUtil.getAnimId(context, "aiwu_sdk_slide_out_left"));
        // An unknown name yields 0, not an exception.
        assertEquals(0, ResourceUtil.getColorId(context, "aiwu_sdk_unknown"));
        assertEquals(0, ResourceUtil.getViewId(context, "aiwu_sdk_unknown"));
    }

    @Test
    public void readsFrameworkAttrIds() {
        assertEquals(android.R.attr.layout_width, ResourceUtil.getAttrId(context, "layout_width"));
        // A null context gives 0.
        assertEquals(0, ResourceUtil.getAttrId(null, "layout_width"));
        assertEquals(0, ResourceUtil.getAttrId(context, "no_such_attr"));
    }

    @Test
    public void readsStyleablesFromTheAppPackagesRClass() {
        // The default package has no View styleable, so the lookup returns null.
        assertNull(ResourceUtil.getStyleableArray(context, "View"));

        // Pointing appPackage at the framework's internal package lets View and View_alpha resolve
        // to that R class's values.
        ResourceUtil.appPackage = "com.android.internal";
        assertNotNull(ResourceUtil.getStyleableArray(context, "View"));
        assertEquals(com.android.internal.R.styleable.View_alpha, ResourceUtil.getStyleableId(context, "View_alpha"));
        assertNull(ResourceUtil.getStyleableArray(context, "NoSuchStyleable"));
    }
}
