/*
 * Runs a playlist management screen. It reads the playlist, the role groups and the navigation
 * flags from its arguments, then fills the header: title, description with a read-more link,
 * cover, tags, role chips and collaborators. After that it asks the presenter for content.
 * Presenter callbacks fill two paged sections: the playlist's content, and a second list shown as
 * pending items to the owner and as recommendations to others. Menu dialogs, confirm dialogs and
 * both adapters call back into this fragment, which turns each chosen action into a presenter
 * request or an activity launch. A cover upload goes through gallery pick, cropper and a base64
 * upload.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageView
import com.canhub.cropper.options
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.custom.dialog.custom.PlaylistMenuDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistGroup
import com.talsazo.hrd.data.model.response.success.learningplaylist.UpdatePlaylistRequestImage
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.selecttag.SelectTagActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.collaborator.CollaboratorActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.CreatePlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.learnerresult.LearnerResultActivity
import com.talsazo.hrd.ui.main.search.newsearch.SearchSuggestionActivity
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.ImageUtils
import com.talsazo.hrd.util.GsonHelper
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PermissionUtils
import com.talsazo.hrd.util.PlaylistActions
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.layout_playlist_content_section.view.*
import kotlinx.android.synthetic.main.view_learning_playlist_curriculum.*
import kotlinx.android.synthetic.main.view_tag_playlist_role.view.*
import kotlinx.android.synthetic.main.view_tag_with_close_ic.view.*
import logging.Logger
import style.loadCircularImage
import style.loadImage
import style.setDebouncedClickListener
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setImageTintHex
import style.setStrokeHexAndColor
import style.setTextColorHex
import app.ui.AvatarStackBinder
import app.ui.ChoiceFormatter
import app.ui.ItemTouchCallback
import java.util.Locale
import javax.inject.Inject

/**
 * Acts as the presenter's view, the click listener for both adapters and the listener for menu and
 * confirm dialogs, so all of their callbacks arrive here.
 */
class PlaylistManagementFragment : BaseFragment(),
  PlaylistManagementView,
  PlaylistManagementListener,
  PlaylistMenuDialog.PlaylistMenuClickListener,
  ConfirmDialog.ConfirmListener {
  @Inject
  lateinit var presenter: PlaylistManagementPresenter

  internal lateinit var dataManager: DataManager

  private lateinit var dialogProgressCustom: ProgressDialog
  private lateinit var playlist: Playlist
  /**
   * Role groups from the arguments. Their codes (admin, content manager, recommender) decide which
   * buttons, menu entries and search modes are offered.
   */
  private var groups: ArrayList<PlaylistGroup> = arrayListOf()
  /**
   * True only when the playlist owner's id equals dataManager.userId. It picks pending (owner) or
   * recommended (others) for the second list.
   */
  private var isOwner = true
  private var startedFromManagePage = false
  private var ownerId = 0
  private var isFromCreateForOther = false

  /**
   * Set from PlaylistActions.isSoleOwner(groups). Together with isOwner it decides whether the
   * second list is requested and treated as a first page.
   */
  private var hasManagerRole = true
  /**
   * While false, the next showPlaylistList result counts as the first page: it is split for
   * see-more and binds the second section. Afterwards results are appended.
   */
  private var secondListLoaded = false

  // ===== Content list state =====
  @Inject
  lateinit var adapterContentPlaylistManagement: PlaylistManageAdapter
  /**
   * Rows of the latest content response to show. On the first response with ten or more rows it
   * holds only the first ten.
   */
  private var contentList: ArrayList<PlaylistContentSetting?> = arrayListOf()
  /**
   * The rest of the first content response beyond ten rows, held back until the first see-more tap
   * appends it without a network call.
   */
  private var contentListExtra: ArrayList<PlaylistContentSetting?> = arrayListOf()
  private var contentCount = 0
  /**
   * Next page number from the last content response; null when the server reports no further page.
   */
  private var contentNextPage: Int? = null
  private var contentPage = 1
  /**
   * True until the buffered first-page remainder has been appended. It switches see-more from
   * "append buffer" to "fetch next page".
   */
  private var contentFirstLoad = true

  // ===== Second list state =====
  @Inject
  lateinit var adapterSecondListManagement: PlaylistManageAdapter
  private var secondList: ArrayList<PlaylistContentSetting?> = arrayListOf()
  private var secondListExtra: ArrayList<PlaylistContentSetting?> = arrayListOf()
  private var secondListCount = 0
  private var secondListNextPage: Int? = null
  private var secondListPage = 1
  private var secondListFirstLoad = true
  /**
   * Passed to setReadMoreText. When true, tapping the link restores the full saved description
   * instead of collapsing again.
   */
  private val expandable = true
  /**
   * Makes the one-time setup in onViewCreated run once per fragment instance.
   */
  private var initialized = false
  /**
   * Makes the read-more collapse run only on the first pre-draw of the description.
   */
  private var needsReadMore = true

  /**
   * Registered as a property initializer, so registration happens while the fragment is
   * constructed, before it is created, as the Activity Result API requires.
   */
  private val cropLauncher = registerForActivityResult(CropImageContract()) { result ->
    onCropResult(result)
  }

  companion object {
    /**
     * Builds the fragment with its arguments. A null ownerId leaves the key out, so readArguments
     * falls back to 0.
     */
    fun newInstance(
      playlist: Playlist,
      groups: ArrayList<PlaylistGroup>?,
      startFromManagePage: Boolean,
      ownerId: Int?,
      isFromCreateForOther: Boolean
    ) =
      PlaylistManagementFragment().apply {
        arguments = Bundle().apply {
          putParcelable("ARGS_PLAYLIST_DETAIL", playlist)
          putParcelableArrayList("ARGS_PLAYLIST_GROUP_LIST", groups)
          putBoolean("ARGS_IS_START_FROM_MANAGE_PAGE", startFromManagePage)
          ownerId?.let { putInt("ARGS_PLAYLIST_OWNER_ID", it) }
          putBoolean("ARGS_IS_FROM_CREATE_FOR_OTHER", isFromCreateForOther)
        }
      }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection must come first: the presenter and both adapters are lateinit and used later in
    // the lifecycle.
    fragmentComponent.injectPlaylistManagement(this)
    dialogProgressCustom = ProgressDialog(requireBaseActivity())
    // dataManager has to be assigned before readArguments, which reads dataManager.userId.
    // Reversing these two lines would throw an uninitialized-property error.
    dataManager = dataManagerUtils.dataManager
    readArguments()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    presenter.attachView(this)
    // Later calls on the same instance only reattach the presenter and skip binding and loading.
    if (!initialized) {
      initialized = true
      // A playlist of type 0 with no role groups leaves the screen at once and skips all binding
      // and loading.
      if (groups.isEmpty() && playlist.playlistType == 0) {
        requireBaseActivity().onBackPressed()
        return
      }
      populateViews()

      loadPlaylistContent()
    }
  }

  // ===============================
  // READ PLAYLIST ARGUMENT
  fun readArguments() {
    arguments?.run {
      // The !! makes a missing playlist argument crash here, so the fragment must be created
      // through newInstance.
      playlist = getParcelable("ARGS_PLAYLIST_DETAIL")!!
      val groupList = getParcelableArrayList<PlaylistGroup>("ARGS_PLAYLIST_GROUP_LIST") ?: ArrayList()
      groups = groupList
      hasManagerRole = PlaylistActions.isSoleOwner(groupList)
      // A playlist without an owner counts as not owned.
      isOwner = playlist.owner?.let { it.id == dataManager.userId } ?: false
      startedFromManagePage =
        getBoolean("ARGS_IS_START_FROM_MANAGE_PAGE")
      ownerId = getInt("ARGS_PLAYLIST_OWNER_ID", 0)
      isFromCreateForOther =
        getBoolean("ARGS_IS_FROM_CREATE_FOR_OTHER")
    }
  }

  // ===============================
  fun loadPlaylistContent() {
    // An owner without the manager role gets the second list marked as loaded up front. A later
    // second-list response is then appended rather than bound as a first page.
    if (!hasManagerRole && isOwner) {
      secondListLoaded = true
    }
    if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) {
      // Worked cases: a non-owner gives true. An owner with the manager role on first load gives
      // false || (true && true) = true. An owner without it gives false, because secondListLoaded
      // was just set.
      val shouldInjectSelfContent = !isOwner || (hasManagerRole && !secondListLoaded)
      val resultType =
        when {
          !isOwner -> 2   // Recommended list
          else -> 1      // Pending list
        }
      // The presenter replies through showGroupList and, depending on its logic, showPlaylistList.
      // Nothing is requested when the network check fails.
      presenter.loadContentList(playlist.id, contentPage, shouldInjectSelfContent, resultType)
    }
  }


  fun populateViews() {
    pbLoadHome.visibility = VISIBLE
    bindPlaylistDetails()
    showTags()
    bindCollaborators()
    if (playlist.playlistType == 0) {
      showRoleTags()
    } else {
      llRole.visibility = GONE
    }
    BtnAddNewPlaylist.setBackgroundTintHex(dataManager.primaryColor)

    // Any group with code admin or content manager counts as admin. Together with playlist type 1
    // this unlocks cover removal, editing and the options menu.
    val isAdmin =
      groups.any { it.code == "admin" || it.code == "content manager" }
    if (isAdmin || playlist.playlistType == 1) {
      layoutTitleStudyPlan.apply {
        setOnClickListener { confirmRemoveImage(it) }
      }
      ivPlaylistCoverEdit.apply {
        setOnClickListener { openEditPlaylist(it) }
      }
      llEllipsisPlaylist.setOnClickListener { openOptionsDialog(it) }
    } else {
      layoutTitleStudyPlan.visibility = GONE
      ivPlaylistCoverEdit.visibility = GONE
      llEllipsisPlaylist.visibility = GONE
    }
  }

  // ===============================
  private fun openEditPlaylist(@Suppress("UNUSED_PARAMETER") view: View) {
    CreatePlaylistActivity.startEditPlaylist(requireBaseActivity(), playlist)
  }

  private fun openOptionsDialog(@Suppress("UNUSED_PARAMETER") view: View) {
    PlaylistMenuDialog(
      requireBaseActivity(),
      dataManager,
      this,
      PlaylistMenuDialog.mediaMenuList()
    ).show()
  }

  private fun confirmRemoveImage(@Suppress("UNUSED_PARAMETER") view: View) {
    ConfirmDialog(requireBaseActivity(), dataManager)
      .show(
        dataManager.getDict("remove_image"),
        String.format(
          dataManager.getDict("confirm_remove_xx"),
          dataManager.getDict("image").lowercase(Locale.getDefault())
        ),
        dataManager.getDict("confirm"),
        dataManager.getDict("cancel"),
        this
      )
  }

  private fun bindPlaylistDetails() {
    tvLabelRole.text =
      String.format("${dataManager.getDict("your_xx")}: ", dataManager.getDict("role"))
    labelTitle2.text =
      String.format(
        "%s\n%s",
        dataManager.getDict("no_content_added"),
        dataManager.getDict("explore_and_add_content")
      )
    // Label priority: admin or type 1 gives add_content, then any recommender group gives
    // recommend, otherwise ask_to_add_content.
    tvExploreContent.text = run {
      val isAdmin =
        groups.any { it.code == "admin" || it.code == "content manager" }

      when {
        isAdmin || playlist.playlistType == 1 -> dataManager.getDict("add_content")
        groups.any { it.code == "recommender" } -> dataManager.getDict("recommend")
        else -> dataManager.getDict("ask_to_add_content")
      }
    }
    val date = DateTimeUtil.normalizeDateTime(
      playlist.datetimeLastUpdate
    )
    tvDateTime.text =
      String.format(
        "%s: %s",
        dataManager.getDict("last_update"),
        DateTimeUtil.formatDateTime(date)
      )
    tvTitle.text = playlist.name.orEmpty()
    if (playlist.desc.isNullOrEmpty()) {
      tvPlaylistDescription?.visibility = GONE
    } else {
      tvPlaylistDescription?.text = playlist.desc.orEmpty()
      // The listener is not removed, so it runs before every draw. needsReadMore limits the
      // collapse to the first pass, and ellipsizeDescription returns true so drawing continues.
      tvPlaylistDescription?.viewTreeObserver?.addOnPreDrawListener {
        ellipsizeDescription()
      }
    }
    imgItem.loadImage(playlist.image)
    // Non-owners and every playlist type other than 0 see learning_result; only an owner of a type
    // 0 playlist sees start_learning.
    btnStartLearning.text =
      dataManager.getDict(
        if (!isOwner || playlist.playlistType != 0) {
          "learning_result"
        } else {
          "start_learning"
        }
      )
    // A null follower count counts as 0. With no followers on a non-zero type the button is tinted
    // disabled and gets no click listener, so taps do nothing.
    if ((playlist.countFollower ?: 0) <= 0 && playlist.playlistType != 0) {
      btnStartLearning.setBackgroundTintRes(R.color.disable)
    } else {
      btnStartLearning.setBackgroundTintHex(dataManager.primaryColor)
      btnStartLearning.setOnClickListener { handleBack(it) }
    }
    BtnAddNewPlaylist.setOnClickListener { openSearchSuggestion(it) }
  }

  private fun showRoleTags() {
    for (group in groups) {
      val inflater = LayoutInflater.from(context)
      // Inflated without a parent, so the layout params below are built by hand before margins are
      // applied.
      val view = inflater.inflate(R.layout.view_tag_playlist_role, null)
      view.setBackgroundResource(R.drawable.bg_black_rad_4)
      view.apply {
        setBackgroundTintHex(
          ColorShadeUtils.withOpacity(
            dataManager.informationColor,
            10
          )
        )
        tvName.text = PlaylistActions.getRoleDisplayName(group.code ?: "", dataManager)
        this.tvName.setTextColorHex(dataManager.informationColor)  // Text color

        tvName.setTextSize(
          TypedValue.COMPLEX_UNIT_PX,
          resources.getDimension(R.dimen.text_14)
        )

        val params = LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Margins go through LayoutUtils.setMargins2 with the values 8, 0, 0 and 4 on this chip's
        // params.
        LayoutUtils.setMargins2(
          context,
          params,
          8,
          0,
          0,
          4,
          this
        )
        // Tapping a role chip repeats its display name as a short toast.
        setDebouncedClickListener {
          Toast.makeText(
            context,
            PlaylistActions.getRoleDisplayName(group.code ?: "", dataManager),
            Toast.LENGTH_SHORT
          ).show()
        }
      }

      flRoleTags.addView(view)
    }
  }

  private fun showTags() {
    var hasMore = false
    if (!playlist.tagList.isNullOrEmpty() && dataManager.tagMaterialIsDisplay) {
      flTags.visibility = VISIBLE
    } else {
      flTags.visibility = GONE
      return
    }
    // At most five tags are shown. For example, seven tags show the first five plus a see-more
    // chip; exactly five show all five and no chip.
    val tags = if ((playlist.tagList?.size ?: 0) > 5) {
      hasMore = true
      playlist.tagList?.subList(0, 5)
    } else
      playlist.tagList

    tags?.forEach {
      val view = LayoutInflater.from(context).inflate(R.layout.view_tag_with_close_ic, null)
      view.tvTagName.text = it.name
      view.btnClose.visibility = GONE
      flTags.addView(view)
    }
    if (hasMore) {
      val view = LayoutInflater.from(context).inflate(R.layout.view_tag_with_close_ic, null)
      view.tvTagName.text = dataManager.getDict("see_more")
      // The see-more chip reuses the tag layout's close button as an arrow and tints it with the
      // information color.
      view.btnClose.setImageResource(R.drawable.ic_arrow_right)
      view.viewTag.setBackgroundTintHex(
        ColorShadeUtils.withOpacity(
          dataManager.informationColor,
          10
        )
      )
      view.tvTagName
        .setTextColorHex(dataManager.informationColor)  // Text color
      view.btnClose
        .setImageTintHex(dataManager.informationColor)
      // The chip opens the full tag list, not only the five shown.
      view.setOnClickListener { openTagList(view, it) }
      flTags.addView(view)
    }
  }

  private fun openTagList(view: View, @Suppress("UNUSED_PARAMETER") view1: View) {
    val activity = view.context as Activity
    playlist.tagList?.let { SelectTagActivity.startJustShow(activity, it) }
  }

  private fun bindCollaborators() {
    // Hidden for an empty or null collaborator list and for every type 1 playlist. Past this check
    // the list is non-null, which the !! below relies on.
    if (playlist.collaborateGroupListList.isNullOrEmpty() || playlist.playlistType == 1) {
      llCollab.visibility = GONE
      return
    }

    llCollab.apply {
      visibility = VISIBLE
      setOnClickListener { openCollaborators(it) }
    }

    AvatarStackBinder.bindCollaboratorStack(
      imgStack1,
      imgStack2,
      imgStack3,
      imgStack4,
      layoutImageStack4,
      tvAmount,
      playlist.collaborateGroupListList!!
    )

    // The count line is built from the collaborator_unit choice pattern and the list size.
    tvCount.text =
      ChoiceFormatter.formatChoice(
        dataManager.getDict("collaborator_unit"),
        playlist.collaborateGroupListList?.size ?: 0
      )
  }

  private fun openCollaborators(@Suppress("UNUSED_PARAMETER") view: View) {
    CollaboratorActivity.start(
      context as Activity,
      playlist.id
    )
  }

  private fun openSearchSuggestion(@Suppress("UNUSED_PARAMETER") view: View) {
    // Search mode codes: 99 for admin, content manager or type 1, 2 for recommender, 1 otherwise.
    // The same codes are used by the add_content, recommend and ask_to_add_content menu entries.
    val type = if (groups.any { it.code == "admin" || it.code == "content manager" } || playlist.playlistType == 1)
      99
    else if (groups.any { it.code == "recommender" })
      2
    else
      1
    SearchSuggestionActivity.startForPlaylist(context as Activity, type, playlist)
  }

  /**
   * Only one branch runs, in order: type 1 opens learner results; a start from the manage page
   * opens the playlist and finishes this activity; create-for-other opens the playlist without
   * finishing; otherwise it goes back with a slide-out transition.
   */
  private fun handleBack(@Suppress("UNUSED_PARAMETER") view: View) {
    if (playlist.playlistType == 1) {
      LearnerResultActivity.start(requireBaseActivity(), playlist.id)
      requireBaseActivity().overridePendingTransition(
        R.transition.slide_from_left,
        R.transition.stay
      )
    } else if (startedFromManagePage) {
      LearningPlaylistActivity.start(
        requireBaseActivity(),
        playlistId = playlist.id,
        isFromManagement = false,
        ownerId = ownerId
      )
      requireBaseActivity().finish()
    } else if (isFromCreateForOther) {
      LearningPlaylistActivity.start(
        requireBaseActivity(),
        playlistId = playlist.id,
        isFromManagement = false,
        ownerId = ownerId,
        isFromCreateForOther = isFromCreateForOther
      )
      requireBaseActivity().overridePendingTransition(
        R.transition.slide_from_left,
        R.transition.stay
      )
    } else {
      requireBaseActivity().onBackPressed()
      requireBaseActivity().overridePendingTransition(
        R.transition.stay,
        R.transition.slide_back_left
      )
    }
  }

  override fun onClickMore(playlistContentSetting: PlaylistContentSetting, isContent: Boolean, index: Int) {
    // Non-owners on playlists other than type 1 get content actions that depend on whether the row
    // is content. Owners and type 1 playlists get self actions. A null isRemovable counts as
    // false.
    val actions = if (!isOwner && playlist.playlistType != 1) {
      PlaylistActions.getPlaylistContentActions(
        groups,
        playlistContentSetting.isRemovable == true,
        isContent
      )
    } else {
      PlaylistActions.getSelfPlaylistActions(
        groups,
        playlistContentSetting.isRemovable == true,
        playlist.playlistType == 1
      )
    }
    PlaylistMenuDialog(
      requireBaseActivity(),
      dataManager,
      this,
      actions,
      playlistContentSetting,
      index
    ).show()
  }

  override fun onMenuItemClick(
    itemClickedName: String,
    setting: PlaylistContentSetting?,
    index: Int
  ) {
    // Dispatches on the raw action key from the menu dialog. Unknown keys are only logged.
    when (itemClickedName) {
      "add_content" -> {
        SearchSuggestionActivity.startForPlaylist(
          context as Activity,
          99,
          playlist
        )
      }

      "recommend" -> {
        SearchSuggestionActivity.startForPlaylist(
          context as Activity, 2, playlist
        )
      }

      "ask_to_add_content" -> {
        SearchSuggestionActivity.startForPlaylist(
          context as Activity, 1, playlist
        )
      }

      "remove_from_playlist" -> {
        // The row actions below use setting!!, so they need a row. Menus opened from
        // openOptionsDialog and openAddMenu pass no setting and must not offer these keys.
        presenter.removePlaylistContent(
          playlist.id,
          setting!!.id,
          index
        )
      }

      "remove_recommend" -> {
        presenter.deleteContent(
          playlist.id,
          setting!!.id,
          index
        )
      }

      "mixed" -> {
        // This only asks for confirmation. The mixed-cover request is sent from onConfirm when the
        // header matches the warning text.
        ConfirmDialog(requireBaseActivity(), dataManager)
          .show(
            dataManager.getDict("warning"),
            dataManager.getDict("warning_mixed_cover"),
            dataManager.getDict("confirm"),
            dataManager.getDict("cancel"),
            this
          )
      }

      "change_to_unremovable" -> {
        presenter.updateContentSettings(
          playlist.id,
          setting!!.id,
          index,
          false
        )
      }

      "upload_cover" -> {
        // Without storage permission the request is made with code 5 and the pick continues in
        // onRequestPermissionsResult. Below API 23 nothing is requested, so the tap has no effect.
        if (!PermissionUtils.isStoragePermissionGranted(requireBaseActivity())) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(PermissionUtils.getStoragePermissions(), 5)
          }
        } else {
          val galleryIntent =
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
          // Request code 13 routes the picked image through onActivityResult to the cropper.
          startActivityForResult(
            Intent.createChooser(galleryIntent, "Select image"),
            13
          )
        }
      }

      "add_to_playlist" -> {
        // The content type id comes from the content, then from its event program, then defaults
        // to 0.
        val contentTypeId = setting?.content?.contentType?.id
          ?: setting?.content?.eventProgram?.contentType?.id
          ?: 0
        SelectPlaylistActivity.start(
          requireBaseActivity(),
          contentTypeId,
          setting!!.content?.id ?: 0
        )
      }

      "cancel_unremovable" -> {
        presenter.updateContentSettings(
          playlist.id,
          setting!!.id,
          index,
          true
        )
      }

      else -> {
        Logger.debug("------------------------------ $itemClickedName")
      }
    }
  }

  override fun onConfirm(textHeader: String) {
    // The dialog header text is the dispatch key. If both dictionary entries resolved to the same
    // string, the remove branch would always win.
    if (textHeader == dataManager.getDict("remove_image")) {
      presenter.updatePlaylistImage(
        playlist.id,
        UpdatePlaylistRequestImage(
          image = "",
          isMixedImage = false
        )
      )
    } else if (textHeader == dataManager.getDict("warning")) {
      presenter.updatePlaylistImage(
        playlist.id,
        UpdatePlaylistRequestImage(
          image = null,
          isMixedImage = true
        )
      )
    }
  }

  // =================================================================================================
  // Learning Content
  private fun loadNextContentPage() {
    // Requires a next page. The see-more button that leads here is hidden by loadContentPage or
    // showGroupList once contentNextPage is null.
    contentPage = contentNextPage!!
    if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) {
      presenter.loadContentList(playlist.id, contentPage)
    }
  }

  private fun hideContentLoading() {
    // The first call appends the buffered remainder of the first response. Later calls append the
    // page that showGroupList just stored in contentList.
    if (contentFirstLoad) {
      contentFirstLoad = false
      adapterContentPlaylistManagement.addContents(contentListExtra)
    } else {
      adapterContentPlaylistManagement.addContents(contentList)
    }
    layoutContentSection?.progressBarLoadMore?.visibility = GONE
    layoutContentSection?.lllayoutLoadMore?.visibility = GONE
  }

  // Second List (Pending or Recommend)
  private fun loadNextSecondPage() {
    secondListPage = secondListNextPage!!
    if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) {
      // Same rule as loadPlaylistContent: non-owners page the recommended list (2), owners the
      // pending list (1).
      val resultType =
        when {
          !isOwner -> 2   // Recommended list
          else -> 1      // Pending list
        }
      presenter.loadPlaylists(
        playlist.id,
        secondListPage,
        resultType
      )
    }
  }

  private fun showEmptyContent() {
    // Binds the content section: header texts, adapter, drag support and expand or collapse
    // behaviour. It is called only when the first content response has rows.
    layoutContentSection?.apply {
      visibility = VISIBLE
      labelTitle.text = String.format(
        dataManager.getDict("all_xx"),
        dataManager.getDict("learning_playlist")
      )

      labelSubTitle.text =
        String.format(
          "%s %s ",
          dataManager.getDict("total"),
          ChoiceFormatter.formatChoice(
            dataManager.getDict("content_unit"),
            contentCount
          ).toLowerCase()
        )

      btnSeemore.text = dataManager.getDict("see_more")
      btnSeemore.setTextColorHex(dataManager.primaryColor)
      btnSeemore.setStrokeHexAndColor(2, dataManager.primaryColor)
      btnSeemore.setOnClickListener { loadMoreContent(this@apply, it) }

      val isAdmin = groups.any { it.code == "admin" || it.code == "content manager" }

      // Drag handling is attached, and setup is told rows may be removed, only for admin or
      // content manager groups or type 1 playlists.
      val canRemoveContent = isAdmin || playlist.playlistType == 1
      adapterContentPlaylistManagement.setup(
        requireBaseActivity(),
        dataManager,
        contentList,
        canRemoveContent,
        canRemoveContent,
        null,
        groups,
        playlist.playlistType
      )

      adapterContentPlaylistManagement.setClickListener(this@PlaylistManagementFragment)
      rvContentList.layoutManager = LinearLayoutManager(requireBaseActivity())
      rvContentList.adapter = adapterContentPlaylistManagement

      if (canRemoveContent) {
        val contentCallback = ItemTouchCallback(adapterContentPlaylistManagement)
        ItemTouchHelper(contentCallback).attachToRecyclerView(rvContentList)
      }

      ivToolBarAdd.apply {
        setOnClickListener { openAddMenu(it) }
      }

      // Setup ExpandableLayout
      rvExpendable.expand(true)
      ivToolBarExpendArrow.rotation = 180f

      ivToolBarExpendArrow.apply {
        setOnClickListener { expandContentSection(this@apply, it) }
      }

      // The arrow follows the expansion fraction: fully open is 180 degrees, half way is 90,
      // closed is 0.
      rvExpendable.setOnExpansionUpdateListener { expansionFraction, state ->
        rotateExpandArrow(this@apply, expansionFraction, state)
      }
    }
  }

  private fun openAddMenu(@Suppress("UNUSED_PARAMETER") view: View) {
    // The add menu's entries come from PlaylistActions.getRoleActions for the user's groups and
    // the playlist type.
    val list = PlaylistActions.getRoleActions(groups, playlist.playlistType)
    PlaylistMenuDialog(
      requireBaseActivity(),
      dataManager,
      this,
      list
    ).show()
  }

  private fun loadMoreContent(container: View, @Suppress("UNUSED_PARAMETER") view: View) {
    container.progressBarLoadMore.visibility = VISIBLE
    container.lllayoutLoadMore.visibility = VISIBLE
    // The first tap waits 250 ms with the loader showing, then appends the buffered rows with no
    // request. Later taps fetch the next page.
    if (contentFirstLoad) {
      Handler().postDelayed({
        loadContentPage()
      }, 250)
    } else {
      loadNextContentPage()
    }
  }

  private fun loadContentPage() {
    hideContentLoading()
    // Once the buffer is shown and no next page exists, see-more is hidden for good.
    if (contentNextPage == null) {
      setContentSeeMoreVisible(false)
    }
  }

  private fun expandContentSection(container: View, @Suppress("UNUSED_PARAMETER") view: View) {
    container.rvExpendable.toggle(true)
  }

  private fun rotateExpandArrow(container: View, fraction: Float, @Suppress("UNUSED_PARAMETER") state: Int) {
    container.ivToolBarExpendArrow.rotation = fraction * 180
  }

  // Second List (Pending or Recommend)
  private fun bindSecondList() {
    layoutSecondSection?.apply {
      visibility = VISIBLE
      labelTitle.text =
        if (isOwner) {
          String.format(
            dataManager.getDict("all_xx"),
            dataManager.getDict("pending")
          )
        } else {
          String.format(
            dataManager.getDict("all_xx"),
            dataManager.getDict("recommend")
          )

        }
      labelSubTitle.text =
        String.format(
          "%s %s ",
          dataManager.getDict("total"),
          ChoiceFormatter.formatChoice(
            dataManager.getDict("content_unit"),
            secondListCount
          ).toLowerCase()
        )

      btnSeemore.text = dataManager.getDict("see_more")
      btnSeemore.setTextColorHex(dataManager.primaryColor)
      btnSeemore.setStrokeHexAndColor(2, dataManager.primaryColor)
      btnSeemore.setOnClickListener { loadMoreSecondList(this@apply, it) }

      // Only non-owners may remove rows here. Drag handling is never attached and the add icon is
      // hidden.
      val canRemoveItem = !isOwner
      val title = if (isOwner) "pending" else "recommend"

      adapterSecondListManagement.setup(
        requireBaseActivity(),
        dataManager,
        secondList,
        false,
        canRemoveItem,
        title,
        groups,
        playlist.playlistType
      )

      adapterSecondListManagement.setClickListener(this@PlaylistManagementFragment)
      rvContentList.layoutManager = LinearLayoutManager(requireBaseActivity())
      rvContentList.adapter = adapterSecondListManagement

      ivToolBarAdd.isVisible = false

      // Setup ExpandableLayout
      rvExpendable.expand(true)
      ivToolBarExpendArrow.rotation = 180f

      ivToolBarExpendArrow.apply {
        setOnClickListener { expandSecondSection(this@apply, it) }
      }

      rvExpendable.setOnExpansionUpdateListener { expansionFraction, state ->
        rotateSecondArrow(this@apply, expansionFraction, state)
      }
    }
  }

  private fun loadMoreSecondList(container: View, @Suppress("UNUSED_PARAMETER") view: View) {
    container.progressBarLoadMore.visibility = VISIBLE
    container.lllayoutLoadMore.visibility = VISIBLE
    // Mirrors loadMoreContent: the first tap appends the buffered second-list rows after 250 ms,
    // later taps fetch the next page.
    if (secondListFirstLoad) {
      Handler().postDelayed({
        loadSecondListPage()
      }, 250)
    } else {
      loadNextSecondPage()
    }
  }

  private fun loadSecondListPage() {
    hideSecondListLoading()
    if (secondListNextPage == null) {
      setSecondSeeMoreVisible(false)
    }
  }

  private fun expandSecondSection(container: View, @Suppress("UNUSED_PARAMETER") view: View) {
    container.rvExpendable.toggle(true)
  }

  private fun rotateSecondArrow(container: View, fraction: Float, @Suppress("UNUSED_PARAMETER") state: Int) {
    container.ivToolBarExpendArrow.rotation = fraction * 180
  }

  private fun hideSecondListLoading() {
    // Mirrors hideContentLoading for the second list: the buffered remainder first, then each
    // fetched page.
    if (secondListFirstLoad) {
      secondListFirstLoad = false
      adapterSecondListManagement.addContents(secondListExtra)
    } else {
      adapterSecondListManagement.addContents(secondList)
    }
    layoutSecondSection?.progressBarLoadMore?.visibility = GONE
    layoutSecondSection?.lllayoutLoadMore?.visibility = GONE
  }

  private fun setContentSeeMoreVisible(show: Boolean) {
    if (show) {
      layoutContentSection?.btnSeemore?.visibility = VISIBLE
    } else {
      layoutContentSection?.btnSeemore?.visibility = GONE
    }
  }

  private fun setSecondSeeMoreVisible(show: Boolean) {
    if (show) {
      layoutSecondSection?.btnSeemore?.visibility = VISIBLE
    } else {
      layoutSecondSection?.btnSeemore?.visibility = GONE
    }
  }

  private fun ellipsizeDescription(): Boolean {
    if (tvPlaylistDescription != null) {
      val lineCount = tvPlaylistDescription.lineCount
      // Three lines is the collapsed height. The check is simply lineCount greater than 3.
      val needReadMore = lineCount > 0 && lineCount > 3

      // needsReadMore is cleared even when no link is needed, so the check runs only on the first
      // pre-draw.
      if (needsReadMore) {
        this.tvPlaylistDescription.setReadMoreText(
          3,
          dataManager.getDict("read_more"),
          expandable,
          needReadMore
        )
        needsReadMore = false
      }
    }
    return true
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Continues the cover upload from request 5 only when the first permission was granted. A
    // denial ends the flow silently.
    if (requestCode == 5 && grantResults.isNotEmpty() &&
      grantResults[0] == PackageManager.PERMISSION_GRANTED
    ) {
      val galleryIntent =
        Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
      startActivityForResult(
        Intent.createChooser(galleryIntent, "Select image"),
        13
      )
    }
  }

  private fun launchCropper(uri: Uri) {
    cropLauncher.launch(
      options(uri) {
        setGuidelines(CropImageView.Guidelines.ON)
      }
    )
  }

  private fun onCropResult(result: CropImageView.CropResult) {
    if (result.isSuccessful) {
      val uri = result.uriContent
      // Reads the cropped image as a bitmap and sends it base64-encoded via ImageUtils, marked as
      // not mixed. A failed or cancelled crop sends nothing.
      val bitmap = MediaStore.Images.Media.getBitmap(requireBaseActivity().contentResolver, uri)
      val base64 = ImageUtils.toBase64(bitmap)

      presenter.updatePlaylistImage(
        playlist.id,
        UpdatePlaylistRequestImage(
          image = base64,
          isMixedImage = false
        )
      )
    }
  }

  private fun handleGallerySelected(uri: Uri) {
    val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
    val cursor = requireBaseActivity().contentResolver.query(uri, filePathColumn, null, null, null)
    cursor?.moveToFirst()
    val columnIndex = cursor?.getColumnIndex(filePathColumn[0])
    columnIndex?.takeIf { it >= 0 }?.let { cursor?.getString(it) }
    cursor?.close()
    // The picked uri itself is handed to the cropper.
    launchCropper(uri)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Request 13 is the gallery pick. Request 999 is read by result code: 14 resets and reloads
    // everything, 12 refreshes only the playlist details.
    when (requestCode) {
      13 -> {
        if (resultCode == Activity.RESULT_OK) {
          // A successful result must carry data and a uri, or the !! throws.
          handleGallerySelected(data!!.data!!)
        }
      }

      999 -> {
        when (resultCode) {
          14 -> {
            // Every paging field goes back to its initial value, so the next responses are treated
            // as first pages again and re-split for see-more.
            setReady(false)
            secondListLoaded = false
            contentList.clear()
            contentListExtra.clear()
            contentPage = 1
            contentCount = 0
            contentNextPage = null
            contentFirstLoad = true
            secondList.clear()
            secondListExtra.clear()
            secondListPage = 1
            secondListCount = 0
            secondListNextPage = null
            secondListFirstLoad = true
            loadPlaylistContent()
          }

          12 -> {
            presenter.loadPlaylistDetail(playlist.id)
          }
        }
      }
    }
  }

  // ===============================
  // PROGRESS DIALOGS BASE
  override fun showProgress(progress: Int) {
  }

  override fun hideProgress() {
    dialogProgressCustom.show()
  }

  override fun showContent() {
    dialogProgressCustom.dismiss()
  }

  override fun getLayoutId(): Int = R.layout.view_learning_playlist_curriculum

  // ===============================
  // PRESENTER CALL BACK
  override fun showError(error: Throwable) {
  }

  /**
   * Treats the message as an image URL and loads it into the cover view as a circular image.
   */
  override fun showMessage(imageUrl: String) {
    imgItem.loadCircularImage(imageUrl)
  }

  /**
   * Removes the row at index from the chosen list, decrements its total and rewrites the subtitle.
   * For example, a total of 1 becomes 0 and hides that section.
   */
  override fun showItemState(index: Int, isSecondList: Boolean) {
    if (isSecondList) {
      adapterSecondListManagement.removeItem(index)
      secondListCount--
      layoutSecondSection?.labelSubTitle?.text = String.format(
        "%s %s ",
        dataManager.getDict("total"),
        ChoiceFormatter.formatChoice(
          dataManager.getDict("content_unit"),
          secondListCount
        ).toLowerCase()
      )
      if (secondListCount == 0) {
        layoutSecondSection?.visibility = GONE
      }
    } else {
      adapterContentPlaylistManagement.removeItem(index)
      contentCount--
      layoutContentSection?.labelSubTitle?.text = String.format(
        "%s %s ",
        dataManager.getDict("total"),
        ChoiceFormatter.formatChoice(
          dataManager.getDict("content_unit"),
          contentCount
        ).toLowerCase()
      )
      // When the last content row goes, the empty state replaces the content section and the start
      // button is hidden.
      if (contentCount == 0) {
        layoutContentSection?.visibility = GONE
        layoutEmpty.visibility = VISIBLE
        btnStartLearning.visibility = GONE
      }
    }
  }

  override fun onItemPriorityChanged(fromPosition: Int, toPosition: Int) {
    // Forwards a reorder from the adapter listener to the presenter with both positions unchanged.
    presenter.sortContent(playlist.id, fromPosition, toPosition)
  }

  override fun showPlaylist(playlist: Playlist) {
    // Only the stored playlist, title and description text are refreshed. Tags, cover,
    // collaborators and buttons keep their earlier binding.
    this.playlist = playlist
    tvPlaylistDescription.text = playlist.desc
    tvTitle.text = playlist.name
  }

  override fun showPlaylistList(secondListResult: BaseResponseList) {
    // On the first page ten rows are shown and the rest buffered. Later pages are shown whole; the
    // 24 threshold has no effect because the split also needs secondListLoaded to be false.
    val list = GsonHelper.fromJson<ArrayList<PlaylistContentSetting?>>(secondListResult.results ?: emptyList<Any>())
    val itemRead = if (!secondListLoaded) 10 else 24
    var readMore = secondListResult.next != null
    if (list.size >= itemRead && !secondListLoaded) {
      try {
        // Example with 24 rows: rows 0 to 9 are shown and 10 to 23 buffered. The casts throw when
        // the standard library returns a non-ArrayList, as it does for zero or one leftover row
        // (exactly 10 or 11 rows). Then the whole page is shown and see-more is hidden.
        secondList = list.slice(0..9) as ArrayList<PlaylistContentSetting?>
        secondListExtra = list.slice(10..list.lastIndex) as ArrayList<PlaylistContentSetting?>
        readMore = true
      } catch (e: Exception) {
        secondList = list
        readMore = false
      }
    } else {
      secondList = list
    }

    // The count comes from the response total, not from the rows received, so the subtitle shows
    // the full total. A null total counts as 0.
    secondListNextPage = secondListResult.next
    secondListCount = secondListResult.count ?: 0
    if (!secondListLoaded) {
      secondListLoaded = true
      pbLoadHome.visibility = GONE
      // The section is bound only when the first response has rows; an empty result leaves it
      // hidden.
      if (!secondListResult.results.isNullOrEmpty()) {
        bindSecondList()
        setSecondSeeMoreVisible(readMore)
      }
    } else {
      setSecondSeeMoreVisible(readMore)
      hideSecondListLoading()
    }
  }

  override fun showGroupList(contentResult: BaseResponseList) {
    val list = GsonHelper.fromJson<ArrayList<PlaylistContentSetting?>>(contentResult.results ?: emptyList<Any>())

    // Same split as showPlaylistList, keyed on isInitialized: ten shown rows and a buffered rest
    // on the first response, whole pages afterwards.
    val itemRead = if (!isInitialized) 10 else 24
    var readMore = contentResult.next != null
    if (list.size >= itemRead && !isInitialized) {
      try {
        contentList = list.slice(0..9) as ArrayList<PlaylistContentSetting?>
        contentListExtra = list.slice(10..list.lastIndex) as ArrayList<PlaylistContentSetting?>
        readMore = true
      } catch (e: Exception) {
        contentList = list
        readMore = false
      }
    } else {
      contentList = list
    }

    contentNextPage = contentResult.next
    contentCount = contentResult.count ?: 0
    // The first response calls setReady(true), hides the page loader, then shows either the empty
    // state or the bound content section.
    if (!isInitialized) {
      setReady(true)
      pbLoadHome?.visibility = GONE
      if (contentResult.results.isNullOrEmpty()) {
        layoutEmpty.visibility = VISIBLE
        btnStartLearning.visibility = GONE
      } else {
        layoutEmpty.visibility = GONE
        btnStartLearning.visibility = VISIBLE
        showEmptyContent()
        setContentSeeMoreVisible(readMore)
      }
    } else {
      setContentSeeMoreVisible(readMore)
      hideContentLoading()
    }
  }

  /**
   * The updated setting always goes to the content adapter at the given index.
   */
  override fun showContentSetting(index: Int, playlistContentSetting: PlaylistContentSetting) {
    adapterContentPlaylistManagement.updateItem(index, playlistContentSetting)
  }

  override fun onCancel2() {
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onDestroy() {
    presenter.detachView()
    super.onDestroy()
  }

  // ==================== READ MORE ====================
  internal fun TextView.setReadMoreText(
    maxLines: Int,
    readMoreText: String,
    expandable: Boolean,
    hasMoreLines: Boolean
  ) {
    if (hasMoreLines) {
      // The full text is saved in tag only once, so re-collapsing after an expand still restores
      // the original description.
      if (tag == null) tag = text // save original text once

      // Characters trimmed from the last visible line to make room for the link. For example, a
      // 9-character link trims 4, and a link of 5 characters or fewer trims nothing.
      val trimLength = if (readMoreText.length > 5) readMoreText.length - 5 else 0
      viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
          val textView = this@setReadMoreText
          // One-shot: the listener removes itself first, so each call collapses at most once,
          // after the next layout.
          textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
          val layout = textView.layout ?: return
          // Stops when there is no layout yet, when maxLines is not positive, or when the text
          // already fits.
          if (maxLines <= 0 || textView.lineCount <= maxLines) return

          // Cut the text at the end of the last visible line and append the link text
          val lineEnd = layout.getLineEnd(maxLines - 1)
          val end = (lineEnd - trimLength).coerceIn(0, textView.text.length)
          val collapsed = "${textView.text.subSequence(0, end)}... $readMoreText"
          // LinkMovementMethod is needed for the ClickableSpan to receive taps.
          textView.movementMethod = LinkMovementMethod.getInstance()
          textView.setText(
            addReadMoreSpan(SpannableString(collapsed), textView, maxLines, readMoreText, expandable),
            TextView.BufferType.SPANNABLE
          )
        }
      })
    }
  }

  internal fun addReadMoreSpan(
    spanned: Spanned,
    textView: TextView,
    @Suppress("UNUSED_PARAMETER") maxLines: Int,
    readMoreText: String,
    expandable: Boolean
  ): SpannableStringBuilder {
    val plain = spanned.toString()
    val builder = SpannableStringBuilder(spanned)
    // The span covers the first occurrence of the link text. If the description itself contains
    // that phrase earlier, the span lands there instead of on the appended link.
    if (plain.contains(readMoreText)) {
      builder.setSpan(
        object : ClickableSpan() {
          override fun onClick(widget: View) {
            if (expandable) {
              // Expanding puts back the saved plain text from tag, which carries no span, so the
              // description stays expanded.
              textView.setText(textView.tag as? CharSequence, TextView.BufferType.SPANNABLE)
            } else {
              // With expandable false, a tap collapses again to three lines with an expandable
              // link.
              textView.setReadMoreText(3, dataManager.getDict("read_more"), true, true)
            }
          }
        },
        plain.indexOf(readMoreText),
        plain.indexOf(readMoreText) + readMoreText.length,
        0
      )
    }
    return builder
  }
}
