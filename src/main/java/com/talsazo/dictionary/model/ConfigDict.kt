package com.talsazo.dictionary.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import kotlinx.parcelize.Parcelize

/**
 * The config dictionary of the config call (`ConfigResponse.config_dict`): one entry per setting,
 * each an object holding its "value". Every entry is kept as it came, so the config that the splash
 * screen stores (the response written back as JSON) still holds the colours and flags that the
 * DataManager reads; the entries the screens read are typed below.
 */
@JsonAdapter(ConfigDict.Adapter::class)
class ConfigDict(private val entries: JsonObject = JsonObject()) : Parcelable {

    /**
     * A missing entry, or one that is not an object, gives the default, such as an empty value.
     */
    val config_logo: ConfigValue get() = entry("config_logo", ConfigValue::class.java) ?: ConfigValue()
    val config_menu_list: MenuConfig get() = entry("config_menu_list", MenuConfig::class.java) ?: MenuConfig()
    val config_locale_list: ConfigList get() = entry("config_locale_list", ConfigList::class.java) ?: ConfigList()

    private fun <T> entry(key: String, type: Class<T>): T? =
        entries.get(key)?.takeIf { it.isJsonObject }?.let { Gson().fromJson(it, type) }

    override fun describeContents() = 0

    /**
     * The whole object goes as one JSON string, so entries without a typed property survive the
     * parcel too.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(entries.toString())

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConfigDict> {
            // Expects the JSON object that writeToParcel wrote. Any other content throws in
            // asJsonObject.
            override fun createFromParcel(source: Parcel) = ConfigDict(JsonParser.parseString(source.readString()).asJsonObject)
            override fun newArray(size: Int) = arrayOfNulls<ConfigDict>(size)
        }
    }

    /** Reads and writes the whole entry object, so no setting is dropped on the way. */
    class Adapter : TypeAdapter<ConfigDict>() {
        override fun write(out: JsonWriter, value: ConfigDict?) {
            // Writes the raw entries, not the typed properties, so every setting round-trips.
            if (value == null) out.nullValue() else Gson().toJson(value.entries, out)
        }

        override fun read(reader: JsonReader): ConfigDict {
            val json = JsonParser.parseReader(reader)
            // A non-object, such as null, an array or a primitive, becomes an empty dictionary
            // instead of failing.
            return ConfigDict(if (json.isJsonObject) json.asJsonObject else JsonObject())
        }
    }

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
