/*
 * Gson type token that keeps the full type ArrayList<PlaylistContentSetting>, so JSON arrays
 * deserialize into typed list elements.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management

import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

internal class ContentSettingListToken: TypeToken<ArrayList<PlaylistContentSetting>>()
