/*
 * Builds TextViewCustom views on a themed wrapper of the application and reads back, through
 * Robolectric's legacy typeface shadow, the family name each view's typeface was created from. The
 * expected names come from the same string resources, so the test follows whatever font those
 * strings name.
 */
package com.talsazo.hrd.custom.view

import android.app.Application
import android.graphics.Typeface
import android.view.ContextThemeWrapper
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLegacyTypeface

/** The app's text views take the asset font its strings name: bold for a bold text style. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class TextViewCustomTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /**
     * This works only in LEGACY graphics mode, where typefaces are ShadowLegacyTypeface objects;
     * that is why the class pins that mode.
     */
    private fun fontOf(view: TextViewCustom) = Shadow.extract<ShadowLegacyTypeface>(view.typeface).fontDescription.familyName

    @Test
    fun textStyleChoosesTheRegularOrBoldAssetFont() {
        val bold = Robolectric.buildAttributeSet().addAttribute(android.R.attr.textStyle, "bold").build()
        assertEquals(context.getString(R.string.custom_font_regular), fontOf(TextViewCustom(context)))
        assertEquals(context.getString(R.string.custom_font_bold), fontOf(TextViewCustom(context, bold)))
        // With textStyle bold the typeface still reports NORMAL: the boldness is expected from the
        // bold asset font, not from the style flag.
        assertEquals(Typeface.NORMAL, TextViewCustom(context, bold).typeface.style)
    }
}
