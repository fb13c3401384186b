/*
 * Callbacks a presenter uses to put content, course, slot list and section data on screen and to
 * report loading or empty states. The nested ViewDefaults class fills in an omitted backtrack flag
 * before it forwards to setSectionList.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.course.Course;
import com.talsazo.hrd.data.model.response.success.material.Content;
import com.talsazo.hrd.data.model.response.success.material.Material;
import com.talsazo.hrd.data.model.response.success.material.Slot;
import com.talsazo.hrd.data.model.response.success.material.SlotList;

import java.util.ArrayList;

public interface MaterialVdoAudioView extends MvpView {

  void showContent(Content content);

  void showCourse(Course course);

  void showSlotList(SlotList slotList);

  void showMaterialSlot(ArrayList<Material> sectionList, Material section, Slot slot);

  void setSectionList(ArrayList<Material> sectionList, boolean isBackTrack);

  void setDataManager(DataManager dataManager);

  void setLoading(boolean isLoading);

  void showLoading();

  void showEmptyState();

  // Applies the default argument values for callers that leave them out.
  final class ViewDefaults {
    /**
     * Bit 2 of i marks isBackTrack as omitted, and the flag is then replaced with false. For
     * example, i = 2 with z = true forwards false, while i = 0 forwards z unchanged. A non-null
     * obj throws and forwards nothing.
     */
    public static void setSectionList(
        MaterialVdoAudioView materialVdoAudioView,
        ArrayList<Material> sectionList,
        boolean z,
        int i,
        Object obj) {
      if (obj == null) {
        materialVdoAudioView.setSectionList(sectionList, (i & 2) != 0 ? false : z);
      } else {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setSectionList");
      }
    }
  }
}
