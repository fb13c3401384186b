/*
 * Carries a named map theme across Android components through a Parcel, with its colours, images,
 * stroke heights and image lists held in a nested Config. The outer class writes id, then name,
 * then config as a nested parcelable. Config writes its own 32 properties in declaration order,
 * and its Parcel constructor reads them back in that same order. Here id is a plain Int defaulting
 * to 0, and Config's strings and lists are non-null, so the reads turn a null from the parcel into
 * an empty string or an empty list.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

/**
 * The look of a learning path map: colours of texts, paths, sections, point boxes, menus and
 * section buttons, path stroke heights, the background and the start, user, end, section and
 * element images.
 */
data class BaseThemeConfig(
    val id: Int = 0,
    val name: String? = null,
    val config: Config? = null
) : Parcelable {
    /**
     * Reads in write order: id as a raw int, name as a nullable string, then config through
     * readParcelable. readParcelable returns null when null was written and otherwise builds a
     * Config through its CREATOR, finding the class with Config's class loader.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readParcelable(Config::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        // writeParcelable stores the class name before the contents, or a null marker when config
        // is null, and that marker is what lets the read side return null.
        parcel.writeParcelable(config, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BaseThemeConfig> {
        override fun createFromParcel(parcel: Parcel): BaseThemeConfig = BaseThemeConfig(parcel)

        override fun newArray(size: Int): Array<BaseThemeConfig?> = arrayOfNulls(size)
    }

    /**
     * Holds the theme values. Every string defaults to an empty string and both lists to empty, so
     * a Config built with no arguments, or from a parcel whose strings are null, never holds null.
     */
    data class Config(
        val text_color: String = "",
        val sub_text_color: String = "",
        val tertiary_text_color: String = "",
        val path_color: String = "",
        val pass_path_color: String = "",
        val pass_inner_path_color: String = "",
        val section_color: String = "",
        val section_background_color: String = "",
        val section_box_background_start_color: String = "",
        val section_box_background_end_color: String = "",
        val section_box_text_color: String = "",
        val point_box_background_start_color: String = "",
        val point_box_background_end_color: String = "",
        val point_box_text_color: String = "",
        val user_point_image: String = "",
        val end_point_image: String = "",
        val path_height: Int = 0,
        val pass_path_height: Int = 0,
        val inner_pass_path_height: Int = 0,
        val main_color: String = "",
        val background_color: String = "",
        val background_image: String = "",
        val overview_background_color: String = "",
        val overview_menu_background_color: String = "",
        val menu_background_color: String = "",
        val menu_border_color: String = "",
        val section_list_button_color: String = "",
        val section_list_button_background_color: String = "",
        val section_list_button_inactive_color: String = "",
        val start_point_image: String = "",
        val section_image_list: List<String> = emptyList(),
        val element_image_list: List<String> = emptyList()
    ) : Parcelable {
        // Reads strings with ?: "" so that a null from the parcel becomes an empty string and the
        // types stay non-null. The three readInt calls sit between end_point_image and main_color
        // to mirror writeToParcel, and moving either side alone shifts every later value;
        // main_color, for example, would then be read from path_height's slot.
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.createStringArrayList() ?: emptyList(),
            parcel.createStringArrayList() ?: emptyList()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(text_color)
            parcel.writeString(sub_text_color)
            parcel.writeString(tertiary_text_color)
            parcel.writeString(path_color)
            parcel.writeString(pass_path_color)
            parcel.writeString(pass_inner_path_color)
            parcel.writeString(section_color)
            parcel.writeString(section_background_color)
            parcel.writeString(section_box_background_start_color)
            parcel.writeString(section_box_background_end_color)
            parcel.writeString(section_box_text_color)
            parcel.writeString(point_box_background_start_color)
            parcel.writeString(point_box_background_end_color)
            parcel.writeString(point_box_text_color)
            parcel.writeString(user_point_image)
            parcel.writeString(end_point_image)
            // The three stroke heights are written as raw ints in the middle of the run of
            // strings, and their place here must match the three readInt calls in the Parcel
            // constructor.
            parcel.writeInt(path_height)
            parcel.writeInt(pass_path_height)
            parcel.writeInt(inner_pass_path_height)
            parcel.writeString(main_color)
            parcel.writeString(background_color)
            parcel.writeString(background_image)
            parcel.writeString(overview_background_color)
            parcel.writeString(overview_menu_background_color)
            parcel.writeString(menu_background_color)
            parcel.writeString(menu_border_color)
            parcel.writeString(section_list_button_color)
            parcel.writeString(section_list_button_background_color)
            parcel.writeString(section_list_button_inactive_color)
            parcel.writeString(start_point_image)
            // writeStringList writes the size and then each string, so ["a", "b"] becomes 2, "a",
            // "b". createStringArrayList rebuilds it as an ArrayList, and an empty list comes back
            // empty.
            parcel.writeStringList(section_image_list)
            parcel.writeStringList(element_image_list)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Config> {
            override fun createFromParcel(parcel: Parcel): Config = Config(parcel)

            override fun newArray(size: Int): Array<Config?> = arrayOfNulls(size)
        }
    }
}
