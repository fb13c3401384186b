package com.talsazo.dictionary.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The config dictionary of the config call (`ConfigResponse.config_dict`): each entry is an object
 * holding its "value". Only the entries the screens read are typed here; colours and flags are
 * read from the stored config JSON by the DataManager.
 */
@Parcelize
data class ConfigDict(
    val config_logo: ConfigValue = ConfigValue(),
    val config_menu_list: MenuConfig = MenuConfig(),
    val config_locale_list: ConfigList = ConfigList()
) : Parcelable {

    /** A single text value, e.g. the logo's image URL. */
    @Parcelize
    data class ConfigValue(val value: String = "") : Parcelable

    /** The menu entries of the More tab. */
    @Parcelize
    data class MenuConfig(val value: ArrayList<MenuList> = arrayListOf()) : Parcelable

    /** A list of text values, e.g. the locale codes the app offers. */
    @Parcelize
    data class ConfigList(val value: ArrayList<String> = arrayListOf()) : Parcelable
}
