/*
 * Declares the callbacks a course section screen implements: taking a DataManager, showing and
 * hiding progress, showing an empty view, a slot list or a list of materials, and hiding the view.
 */
package course;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.material.Material;
import com.talsazo.hrd.data.model.response.success.material.SlotList;

import java.util.ArrayList;

public interface CourseSectionView extends MvpView {

    void attachDataManager(DataManager dataManager);

    void showProgress();
    void hideProgress();

    void showEmptyView();
    void showSlotList(SlotList slotList);

    void showMaterials(ArrayList<Material> materials);

    void hideView();

}
