/*
 * Type token letting Gson read a JSON array as ArrayList<PlaylistContentSetting> instead of
 * untyped elements.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management

import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

internal class PlaylistContentSettingListToken: TypeToken<ArrayList<PlaylistContentSetting>>()
