/*
 * Holds configuration values and a list of authorities, each with a nested audience, and flattens
 * the whole tree into one Parcel. MsalRequest.writeToParcel writes its own fields and then a
 * count, and delegates each Authorities, which in turn delegates to its Audience. The CREATOR
 * objects read everything back in that same order. Reading and writing are positional, so a change
 * to field order on one side must be mirrored on the other.
 */
package com.talsazo.hrd.data.model.request

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class MsalRequest(
    val client_id: String,
    val authorization_user_agent: String,
    val redirect_uri: String,
    val account_mode: String,
    val broker_redirect_uri_registered: Boolean,
    val shared_device_mode_supported: Boolean,
    val authorities: ArrayList<Authorities>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(client_id)
        parcel.writeString(authorization_user_agent)
        parcel.writeString(redirect_uri)
        parcel.writeString(account_mode)
        parcel.writeInt(if (broker_redirect_uri_registered) 1 else 0)
        parcel.writeInt(if (shared_device_mode_supported) 1 else 0)

        // The size prefix tells createFromParcel how many Authorities records follow; for an empty
        // list it writes 0 and nothing after it.
        parcel.writeInt(authorities.size)
        // Calls writeToParcel directly rather than writeParcelable, so no class name is written
        // and the reader must call Authorities.createFromParcel itself.
        authorities.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    data class Authorities(val type: String, val audience: Audience) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            audience.writeToParcel(parcel, flags)
        }

        data class Audience(
            val type: String,
            val tenant_id: String
        ) : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(type)
                parcel.writeString(tenant_id)
            }

            companion object CREATOR : Parcelable.Creator<Audience> {
                override fun createFromParcel(parcel: Parcel): Audience {
                    return Audience(
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<Audience?> {
                    return arrayOfNulls(size)
                }
            }
        }

        companion object CREATOR : Parcelable.Creator<Authorities> {
            override fun createFromParcel(parcel: Parcel): Authorities {
                // Reads type first, then passes the same parcel to Audience.createFromParcel,
                // matching the inline layout that writeToParcel produces.
                return Authorities(
                    parcel.readString()!!,
                    Audience.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Authorities?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<MsalRequest> {
        override fun createFromParcel(parcel: Parcel): MsalRequest {
            // All four strings are read before any !! check, so a null only fails at the
            // constructor call, after the whole record has been consumed.
            val clientId = parcel.readString()
            val authorizationUserAgent = parcel.readString()
            val redirectUri = parcel.readString()
            val accountMode = parcel.readString()
            val brokerRedirectUriRegistered = parcel.readInt() != 0
            val sharedDeviceModeSupported = parcel.readInt() != 0

            val size = parcel.readInt()
            // The list is pre-sized to the stored count. For example, a count of 2 makes the loop
            // read two records, each a type string followed by an audience type and tenant_id.
            val list = ArrayList<Authorities>(size)
            for (i in 0 until size) {
                val authoritiesType = Authorities.createFromParcel(parcel)
                list.add(authoritiesType)
            }

            return MsalRequest(
                clientId!!,
                authorizationUserAgent!!,
                redirectUri!!,
                accountMode!!,
                brokerRedirectUriRegistered,
                sharedDeviceModeSupported,
                list
            )
        }

        override fun newArray(size: Int): Array<MsalRequest?> {
            return arrayOfNulls(size)
        }
    }
}
