/*
 * Tells the data-binding library which binding class to build for each of this module's 21
 * layouts, and maps names both ways for the library's lookups. Static blocks fill three tables at
 * class load: layout id to a case code, root tag string to layout id, and BR id to property name.
 * getDataBinder turns a layout id into its code, checks that the inflated root view carries the
 * expected tag, and constructs the binding for that case. The remaining overrides only read these
 * tables, and collectDependencies adds the base-adapters mapper alongside this one.
 */
package com.talsazo.hrd;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.ActivityUploadFileBindingImpl;
import app.databinding.AppBarBinding;
import app.databinding.AppBarToolbarBinding;
import app.databinding.AvatarBindingImpl;
import app.databinding.BackTitleBindingImpl;
import app.databinding.CertificateDetailBinding;
import app.databinding.CertificateFragmentBinding;
import app.databinding.CertificateItemBinding;
import app.databinding.CollabMemberItemBinding;
import app.databinding.ExternalCertificateBindingImpl;
import app.databinding.FlashCardBindingImpl;
import app.databinding.InternalCertificateBindingImpl;
import app.databinding.ItemECertificateExternalBindingImpl;
import app.databinding.ItemECertificateInternalBindingImpl;
import app.databinding.PlaylistShareBinding2;
import app.databinding.RemoveAccountBindingImpl;
import app.databinding.RootOnlyBindingImpl;
import app.databinding.ScoreStatusBinding;
import app.databinding.TaskDetailBinding;
import app.databinding.UploadLinkBinding;
import app.databinding.UrlLinkBinding;

import con.conicle.aia.betogether.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for a missing key, so codes start at 1 and 0 means the layout
     * is not one of this module's. The capacity of 21 matches the number of entries put below.
     */
    private static final SparseIntArray layoutIdToCode = new SparseIntArray(21);

    static {
        // Each code from 1 to 21 needs a matching case in getDataBinder. A layout added here also
        // needs an entry in the tag table below and a case in the switch; without the case, it
        // gets null from getDataBinder.
        layoutIdToCode.put(R.layout.activity_e_certificate_filter, 1);
        layoutIdToCode.put(R.layout.activity_e_certificate_upload_file, 2);
        layoutIdToCode.put(R.layout.activity_e_certificate_url_link, 3);
        layoutIdToCode.put(R.layout.activity_flash_card_ugc, 4);
        layoutIdToCode.put(R.layout.activity_learning_playlist_share, 5);
        layoutIdToCode.put(R.layout.dialog_add_e_certificate, 6);
        layoutIdToCode.put(R.layout.fragment_e_certificate, 7);
        layoutIdToCode.put(R.layout.fragment_e_certificate_detail, 8);
        layoutIdToCode.put(R.layout.fragment_e_certificate_external, 9);
        layoutIdToCode.put(R.layout.fragment_e_certificate_internal, 10);
        layoutIdToCode.put(R.layout.fragment_flash_card_ugc, 11);
        layoutIdToCode.put(R.layout.item_account_filter_list, 12);
        layoutIdToCode.put(R.layout.item_account_list, 13);
        layoutIdToCode.put(R.layout.item_e_certificate_external, 14);
        layoutIdToCode.put(R.layout.item_e_certificate_internal, 15);
        layoutIdToCode.put(R.layout.item_pass_score, 16);
        layoutIdToCode.put(R.layout.item_share_to_collab_list, 17);
        layoutIdToCode.put(R.layout.view_flash_card_card_toolbar, 18);
        layoutIdToCode.put(R.layout.view_fragment_e_certificate_topic, 19);
        layoutIdToCode.put(R.layout.view_learning_playlist_toolbar, 20);
        layoutIdToCode.put(R.layout.view_toolbar_layout, 21);
    }

    /**
     * The root tag "layout/<name>_0" of each layout above, for getLayoutId.
     */
    private static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(21);

    static {
        // The keys are the same literal strings the switch in getDataBinder compares against, so
        // renaming a layout means changing both places together.
        tagToLayoutId.put("layout/activity_e_certificate_filter_0", R.layout.activity_e_certificate_filter);
        tagToLayoutId.put("layout/activity_e_certificate_upload_file_0", R.layout.activity_e_certificate_upload_file);
        tagToLayoutId.put("layout/activity_e_certificate_url_link_0", R.layout.activity_e_certificate_url_link);
        tagToLayoutId.put("layout/activity_flash_card_ugc_0", R.layout.activity_flash_card_ugc);
        tagToLayoutId.put("layout/activity_learning_playlist_share_0", R.layout.activity_learning_playlist_share);
        tagToLayoutId.put("layout/dialog_add_e_certificate_0", R.layout.dialog_add_e_certificate);
        tagToLayoutId.put("layout/fragment_e_certificate_0", R.layout.fragment_e_certificate);
        tagToLayoutId.put("layout/fragment_e_certificate_detail_0", R.layout.fragment_e_certificate_detail);
        tagToLayoutId.put("layout/fragment_e_certificate_external_0", R.layout.fragment_e_certificate_external);
        tagToLayoutId.put("layout/fragment_e_certificate_internal_0", R.layout.fragment_e_certificate_internal);
        tagToLayoutId.put("layout/fragment_flash_card_ugc_0", R.layout.fragment_flash_card_ugc);
        tagToLayoutId.put("layout/item_account_filter_list_0", R.layout.item_account_filter_list);
        tagToLayoutId.put("layout/item_account_list_0", R.layout.item_account_list);
        tagToLayoutId.put("layout/item_e_certificate_external_0", R.layout.item_e_certificate_external);
        tagToLayoutId.put("layout/item_e_certificate_internal_0", R.layout.item_e_certificate_internal);
        tagToLayoutId.put("layout/item_pass_score_0", R.layout.item_pass_score);
        tagToLayoutId.put("layout/item_share_to_collab_list_0", R.layout.item_share_to_collab_list);
        tagToLayoutId.put("layout/view_flash_card_card_toolbar_0", R.layout.view_flash_card_card_toolbar);
        tagToLayoutId.put("layout/view_fragment_e_certificate_topic_0", R.layout.view_fragment_e_certificate_topic);
        tagToLayoutId.put("layout/view_learning_playlist_toolbar_0", R.layout.view_learning_playlist_toolbar);
        tagToLayoutId.put("layout/view_toolbar_layout_0", R.layout.view_toolbar_layout);
    }

    /**
     * Names of the BR ids that the binding classes pass to notifyPropertyChanged and setVariable;
     * 0 is the data-binding wildcard.
     */
    private static final SparseArray<String> brIdToName = new SparseArray<>(11);

    static {
        // Keys are sparse: ids 3, 6, 9, 11 and 14 are skipped, so the table holds 11 names spread
        // over ids 0 to 15.
        brIdToName.put(0, "_all");
        brIdToName.put(1, "item");
        brIdToName.put(2, "title");
        brIdToName.put(4, "avatarUrl");
        brIdToName.put(5, "subtitle");
        brIdToName.put(7, "leftIconVisible");
        brIdToName.put(8, "rightIconVisible");
        brIdToName.put(10, "centerIconVisible");
        brIdToName.put(12, "name");
        brIdToName.put(13, "role");
        brIdToName.put(15, "presenter");
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Builds a new single-element list on each call, holding the base-adapters mapper so the
        // library consults it as well as this one.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * Builds one binding per call. An unknown layout gives null, while a known layout whose root
     * view has a missing or wrong tag throws.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // A layout id missing from the table gives 0 and goes straight to the final null without
        // the tag being read.
        int code = layoutIdToCode.get(layoutId);
        // Codes start at 1, so this test is the check that the layout belongs to this module.
        if (code > 0) {
            // The tag is read only for known layouts, and a view without one fails here, before
            // the switch.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case compares the tag with one exact literal using equals, so a non-String tag
            // or another layout's tag falls to the IllegalArgumentException that reports the
            // received value. For example, code 16 with tag "layout/item_pass_score_0" builds
            // ScoreStatusBinding, while code 16 with "layout/item_account_list_0" throws.
            switch (code) {
                case 1:
                    if ("layout/activity_e_certificate_filter_0".equals(tag)) {
                        return new RootOnlyBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_e_certificate_filter is invalid. Received: " + tag);
                case 2:
                    if ("layout/activity_e_certificate_upload_file_0".equals(tag)) {
                        return new ActivityUploadFileBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_e_certificate_upload_file is invalid. Received: " + tag);
                case 3:
                    if ("layout/activity_e_certificate_url_link_0".equals(tag)) {
                        return new UrlLinkBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_e_certificate_url_link is invalid. Received: " + tag);
                // The class built is fixed per case, not derived from the layout name:
                // activity_flash_card_ugc builds TaskDetailBinding.
                case 4:
                    if ("layout/activity_flash_card_ugc_0".equals(tag)) {
                        return new TaskDetailBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_flash_card_ugc is invalid. Received: " + tag);
                case 5:
                    if ("layout/activity_learning_playlist_share_0".equals(tag)) {
                        return new PlaylistShareBinding2(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_learning_playlist_share is invalid. Received: " + tag);
                case 6:
                    if ("layout/dialog_add_e_certificate_0".equals(tag)) {
                        return new UploadLinkBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_add_e_certificate is invalid. Received: " + tag);
                case 7:
                    if ("layout/fragment_e_certificate_0".equals(tag)) {
                        return new CertificateFragmentBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_e_certificate is invalid. Received: " + tag);
                case 8:
                    if ("layout/fragment_e_certificate_detail_0".equals(tag)) {
                        return new CertificateDetailBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_e_certificate_detail is invalid. Received: " + tag);
                case 9:
                    if ("layout/fragment_e_certificate_external_0".equals(tag)) {
                        return new ExternalCertificateBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_e_certificate_external is invalid. Received: " + tag);
                case 10:
                    if ("layout/fragment_e_certificate_internal_0".equals(tag)) {
                        return new InternalCertificateBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_e_certificate_internal is invalid. Received: " + tag);
                case 11:
                    if ("layout/fragment_flash_card_ugc_0".equals(tag)) {
                        return new FlashCardBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_flash_card_ugc is invalid. Received: " + tag);
                case 12:
                    if ("layout/item_account_filter_list_0".equals(tag)) {
                        return new AvatarBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_account_filter_list is invalid. Received: " + tag);
                case 13:
                    if ("layout/item_account_list_0".equals(tag)) {
                        return new RemoveAccountBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_account_list is invalid. Received: " + tag);
                case 14:
                    if ("layout/item_e_certificate_external_0".equals(tag)) {
                        return new ItemECertificateExternalBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_e_certificate_external is invalid. Received: " + tag);
                case 15:
                    if ("layout/item_e_certificate_internal_0".equals(tag)) {
                        return new ItemECertificateInternalBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_e_certificate_internal is invalid. Received: " + tag);
                case 16:
                    if ("layout/item_pass_score_0".equals(tag)) {
                        return new ScoreStatusBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_pass_score is invalid. Received: " + tag);
                case 17:
                    if ("layout/item_share_to_collab_list_0".equals(tag)) {
                        return new CollabMemberItemBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_share_to_collab_list is invalid. Received: " + tag);
                case 18:
                    if ("layout/view_flash_card_card_toolbar_0".equals(tag)) {
                        return new AppBarBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_flash_card_card_toolbar is invalid. Received: " + tag);
                case 19:
                    if ("layout/view_fragment_e_certificate_topic_0".equals(tag)) {
                        return new CertificateItemBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_fragment_e_certificate_topic is invalid. Received: " + tag);
                case 20:
                    if ("layout/view_learning_playlist_toolbar_0".equals(tag)) {
                        return new AppBarToolbarBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_learning_playlist_toolbar is invalid. Received: " + tag);
                // Code 21 is the highest in layoutIdToCode, so this is the last case a table entry
                // can reach.
                case 21:
                    if ("layout/view_toolbar_layout_0".equals(tag)) {
                        return new BackTitleBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_toolbar_layout is invalid. Received: " + tag);
                // Every code from 1 to 21 has a case, so only a table entry added without a case
                // would land here and get null.
                default:
                    return null;
            }
        }
        // Layout ids that are not in layoutIdToCode end here.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // This overload never builds a binding. It throws only when the layout is known and
        // views[0] has no tag. A null or empty array, an unknown layout or a tagged first view all
        // give null, and views after the first are never checked.
        if (views != null && views.length != 0 && layoutIdToCode.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    /**
     * Reverse lookup through the tag table, from a root tag string to its layout id.
     */
    @Override
    public int getLayoutId(String tag) {
        // An unknown or missing tag gives 0, "not this module's layout".
        if (tag == null) {
            return 0;
        }
        // For example, "layout/view_toolbar_layout_0" gives R.layout.view_toolbar_layout, while
        // the same name ending in _1 is absent from the table and gives 0.
        Integer layoutId = tagToLayoutId.get(tag);
        // The null test is needed because unboxing a null Integer to int would throw
        // NullPointerException.
        return layoutId == null ? 0 : layoutId;
    }

    /**
     * Plain SparseArray lookup: for example, 15 gives "presenter" and 12 gives "name".
     */
    @Override
    public String convertBrIdToString(int brId) {
        // null for an id this module does not use.
        return brIdToName.get(brId);
    }
}
