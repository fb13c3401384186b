/*
 * Shows the cards of one flashcard set in a two-column grid and lets the user select cards to
 * open, copy or delete, or add a new card, up to 24 cards. The set id and set details come from
 * the launch extras, and the card list and each card's components are then fetched through the
 * presenter. Every change goes through the presenter and, in its callback, clears the local lists,
 * reloads the cards and pushes the shared lists back to the adapter. Selection is kept as grid
 * positions that index into `cardIds`, so those ids must be loaded before any action reads them.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.WarningDialog2
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.FlashCard
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardComponentResponse
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardList
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseCardIdResponse
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.flashcard.FlashCardViewHolder
import app.ui.ChoiceFormatter
import con.conicle.aia.betogether.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar_backtop_flash_card.*
import org.json.JSONArray
import style.setBackgroundColorHex
import style.setImageTintRes
import style.setTextColorRes

class FlashCardListActivity : BaseMvpActivity(), LearningMaterialPreviewView,
    FlashCardViewHolder.CardActionListener {

    override fun getLayoutId(): Int = R.layout.view_recyclerview_toolbar_backtop_flash_card

    private lateinit var dataManager: DataManager
    private lateinit var layoutManager: LinearLayoutManager

    @Inject
    lateinit var presenter: LearningMaterialDetailPresenter4
    private lateinit var cardList: FlashCardList
    @Inject
    lateinit var adapter: FlashCardAdapter

    /**
     * Id of the whole set sent to every presenter call; it is 0 if the extra is missing.
     */
    private var cardId = 0
    private lateinit var flashCardMain: UgcMainResponse
    /**
     * Card ids in list order; its size is the card count checked against the 24-card limit.
     */
    private var cardIds = arrayListOf<UgcMainResponse.FlashResponseCardIdResponse>()
    private var componentList = arrayListOf<FlashCardComponentResponse>()

    private var flashCards = arrayListOf<FlashCard>()
    private var currentPage: Int = 1
    /**
     * Position of the most recently tapped card; the detail action opens this card rather than one
     * from `selectedPositions`.
     */
    private var selectedPosition: Int = 1
    private var flashCardPage: Int = 1
    /**
     * Grid positions currently selected, with no duplicates because a tap toggles membership.
     */
    private var selectedPositions = arrayListOf<Int>()


    /**
     * Ids gathered from `selectedPositions` just before a copy or delete request.
     */
    private var selectedCardIds = arrayListOf<Int>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectFlashCardList(this)
        presenter.attachView(this)
        dataManager = dataManagerUtils.dataManager

        // The extras must be read first, because loading needs `cardId` and the toolbar needs
        // `flashCardMain`.
        readIntentExtras()
        loadCards()
        bindClickListeners()
        updatePageInfo()
        setupRecyclerView()
        updateSelectionUi()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Styles the first menu item's dictionary title with the header text color and the text_14
     * size.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_text, menu)
        val news = menu?.getItem(0)
        val string = dataManager.getDict("post")
        val spanString = SpannableString(string)
        val colorFore = Color.parseColor(dataManager.getHeaderTextColor())
        spanString.setSpan(ForegroundColorSpan(colorFore), 0, spanString.length, 0)
        val sizeText = resources.getDimensionPixelSize(R.dimen.text_14)
        spanString.setSpan(AbsoluteSizeSpan(sizeText), 0, spanString.length, 0)
        news?.title = spanString
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * A tap on a card adds its position to the selection or removes it if already there, then
     * redraws and shows the action bar.
     */
    override fun onCardPicked(position: Int, page: Int) {
        selectedPosition = position
        currentPage = page
        if (!selectedPositions.contains(position)) {
            selectedPositions.add(position)
        } else {
            selectedPositions.remove(position)
        }
        updateSelectionUi()
        updatePageInfo()
        setupRecyclerView()
        layoutActions.setVisibility(View.VISIBLE)
    }

    /**
     * Below 24 cards it creates a card at position size + 1 and rebuilds everything once the
     * presenter calls back; at 24 or more it shows the limit warning instead.
     */
    override fun onAddRequested  () {

        if (cardIds.size >= 24) {
            val builder = WarningDialog2(this, dataManager)
            builder.show(
                1,
                dataManager.getDict("warning_maximum_card")
            )

        } else presenter.createCard(cardId, cardIds.size + 1) {

            selectedCardIds.clear()
            componentList.clear()
            cardIds.clear()

            loadCards()
            updatePageInfo()
            setupRecyclerView()
            updateSelectionUi()

        }


    }

    /**
     * Formats the count from `currentPage - 1`; since loading sets `currentPage` to the card count
     * plus one, 5 cards give 6 and show 5. It then hands the activity's current lists to the
     * adapter.
     */
    fun updatePageInfo() {

        tvTotal.text = String.format(
            dataManager.getDict("total_xx"),
            ChoiceFormatter.formatChoice(
                dataManager.getDict("pages"),
                currentPage - 1
            )
        )

        updateSelectionUi()

        adapter.setData(
            this,
            this,
            dataManager,
            flashCardPage,
            currentPage,
            flashCards,
            selectedPositions,
            cardIds,
            componentList,
            this
        )



    }

    override fun setDataManager(mDataManager: DataManager) {
        toolBar.setBackgroundColorHex(mDataManager.getHeaderBackgroundColor())
    }

    /**
     * Sets the toolbar title from the set's name and forces the primary color with a white title.
     */
    override fun showPreview() {
        setupToolbar(toolBar, flashCardMain.name_content ?: "", dataManager)
        toolBar.setBackgroundColorHex(dataManager.getPrimaryColor())
        toolBar.setTitleTextColor(Color.WHITE)
        tvToolbarAction.visibility = View.GONE
    }

    override fun showContent() {
        emptyView.showContent()
    }

    override fun showProgress(i: Int) {

    }

    override fun hideProgress() {
        emptyView.showContent()
    }

    override fun showError(error: Throwable) {
    }

    /**
     * Wires the four action buttons; the two presenter calls run first, on every call of this
     * method.
     */
    fun bindClickListeners() {
        presenter.openLearningMaterialDetail()
        presenter.navigateBack()
        layoutDetail.setOnClickListener(this::onDetailClick)
        layoutDuplicate.setOnClickListener(this::onCopyClick)
        layoutAddCard.setOnClickListener(this::onAddCardClick)
        layoutDelete.setOnClickListener(this::onDeleteClick)

    }


    /**
     * Does nothing with an empty selection; otherwise it opens the detail screen at the last
     * tapped card and closes this list.
     */
    private fun onDetailClick(view: View) {
        if(selectedPositions.isNotEmpty()){
            selectedPositions.clear()
            updateSelectionUi()

            // A card with a null id is sent as 0.
            val flashCardId = cardIds[selectedPosition]?.id ?: 0
            LearningMaterialFlashCardDetailActivity.start(
                this,
                cardId,
                flashCardId,
                cardIds.size,
                selectedPosition,
                flashCardMain
            )
            finish()
        }
    }

    /**
     * Collects the selected cards' ids (0 for a null id) and copies them if the total stays within
     * 24, for example 20 cards plus 5 selected is 25 and shows the warning.
     */
    private fun onCopyClick(view: View) {

        selectedCardIds.clear()
        for (position in selectedPositions) {
            var cardID = cardIds[position]?.id ?: 0
            selectedCardIds.add(cardID)
        }

        if (selectedPositions.size + (cardIds.size) > 24) {
            val builder = WarningDialog2(this, dataManager)
            builder.show(
                1,
                dataManager.getDict("warning_maximum_card")
            )
        } else {
            presenter.duplicateCards(cardId, selectedCardIds) {

                selectedCardIds.clear()

                componentList.clear()
                cardIds.clear()

                 loadCards()
                updatePageInfo()
                setupRecyclerView()
                updateSelectionUi()
            }
        }


        // Runs whether the copy went ahead or not, so the selection is dropped after every copy
        // tap.
        selectedPositions.clear()



    }


    /**
     * Same limit and reload as `onAddRequested`, except the selection is also cleared in the
     * callback.
     */
    private fun onAddCardClick(view: View) {

        if (cardIds.size >= 24) {
            val builder = WarningDialog2(this, dataManager)
            builder.show(
                1,
                dataManager.getDict("warning_maximum_card")
            )

        } else presenter.createCard(cardId, cardIds.size + 1) {

            selectedCardIds.clear()
            selectedPositions.clear()
            componentList.clear()
            cardIds.clear()

            loadCards()
            updatePageInfo()
            setupRecyclerView()
            updateSelectionUi()

        }
    }

    /**
     * Deletes with no limit check; the selection is cleared and the UI redrawn before the request
     * is sent.
     */
    private fun onDeleteClick(view: View) {
        selectedCardIds.clear()
        for (position in selectedPositions) {
            var cardID = cardIds[position]?.id ?: 0
            selectedCardIds.add(cardID)
        }
        selectedPositions.clear()
        updateSelectionUi()



         presenter.deleteCards(cardId, selectedCardIds) {

             selectedCardIds.clear()

             selectedPositions.clear()
             componentList.clear()
             cardIds.clear()

              loadCards()
             updatePageInfo()
             setupRecyclerView()
             updateSelectionUi()



          }


    }


    /**
     * Redraw shared by the per-component callbacks, the reload after creating the first card, and
     * the delayed post in `loadCards`.
     */
    private fun refreshAfterDelay() {
        updatePageInfo()
        setupRecyclerView()

        showContent()
    }

    /**
     * With a selection the select label turns red and shows the count, e.g. "Select (3)";
     * otherwise it is gray.
     */
    fun updateSelectionUi() {

        if(selectedPositions.size > 0 ){
            tvSelect.setTextColorRes( R.color.red)
            imgSelect.setImageTintRes( R.color.red)
            tvSelect.text =  String.format("Select (%s)", selectedPositions.size)
        }else{
            tvSelect.setTextColorRes( R.color.gray)
            imgSelect.setImageTintRes( R.color.gray)
            tvSelect.text =  String.format("Select")
        }

        // At 24 or more cards the add and duplicate controls are grayed; this method never sets
        // them back to another color.
        if (cardIds.size  >= 24) {

            tvAddCard.setTextColorRes( R.color.gray)
            imgAddCard.setImageTintRes( R.color.gray)
            tvDuplicate.setTextColorRes( R.color.gray)
            imgDuplicate.setImageTintRes( R.color.gray)
        }

    }

    /**
     * `start` puts neither the card list nor the card page extra, so when launched through it
     * those fall back to an empty list and 0.
     */
    fun readIntentExtras() {

        intent?.extras?.let {

            currentPage = it.getInt("EXTRAS_PAGE_SIZE")

                flashCards =it.getParcelableArrayList("EXTRAS_FLASH_CARD_LIST") ?: arrayListOf()

                flashCardPage = it.getInt("EXTRAS_FLASH_CARD_PAGE")
                cardId = it.getInt("EXTRAS_FLASH_CARD_ID")
                // The response extra is cast without a null check, so it must be present.
                flashCardMain = it.getParcelable<Parcelable>("EXTRAS_FLASH_CARD_ID_RESPONSE") as UgcMainResponse
        }

    }


    /**
     * Does nothing when offline. With cards present it fetches each card's components and redraws
     * per response; with none it creates the first card at position 1 and fetches the list again.
     */
    fun loadCards() {

        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {


            presenter.fetchCardList(cardId){ mCardlistResponse: FlashCardList ->

                parseCardList(mCardlistResponse)

                // One more than the card count, the same value `updatePageInfo` later turns back
                // into the count.
                currentPage = cardIds.size + 1

                if (currentPage!= 1) {

                    for (index in 0 until cardIds.size) {

                        // One request per card; components are appended in the order the callbacks
                        // run, not by card index.
                        presenter.fetchFlashCardComponent(cardId, cardIds[index]?.id  ?: 0) {
                            hideProgress()
                            addComponent(it)
                            refreshAfterDelay()
                        }
                    }

                } else {
                    presenter.createCard(cardId, cardIds.size + 1) {

                            presenter.fetchCardList(cardId){ mCardlistResponse: FlashCardList ->
                                hideProgress()

                                parseCardList(mCardlistResponse)
                                currentPage = cardIds.size + 1
                                refreshAfterDelay()
                            }


                    }
                }

            }

            showContent()

            // Redraws two seconds after loading starts; each response above also redraws the list
            // when it arrives.
            Handler().postDelayed({
                refreshAfterDelay()
            }, 2000)
        }

    }

    /**
     * Appends without checking for a component already in the list, which is why every reload
     * clears `componentList` first.
     */
    fun addComponent(mCompnentList: FlashCardComponentResponse) {

        componentList.add(mCompnentList)

    }



    /**
     * Builds a new two-column grid layout manager on each call and reattaches the same adapter.
     */
    fun setupRecyclerView() {

        layoutManager = GridLayoutManager(this, 2)

        (recyclerView as RecyclerView).layoutManager =layoutManager
        (recyclerView as RecyclerView).adapter = adapter

    }

    override fun onBackPressed() {
        // Reports RESULT_OK to the caller every time the screen is left with back.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                // Fetches by the set response's id rather than `cardId`, and opens the detail
                // screen at the first card if any exist.
                presenter.fetchCardList(flashCardMain.id ?: 0) {
                    cardIds.clear()
                    cardIds.addAll(Gson().fromJson(JSONArray(it.results).toString(),
                        object : TypeToken<Collection<FlashResponseCardIdResponse>>() {}.type))

                    if (cardIds.isNotEmpty()) {
                        LearningMaterialFlashCardDetailActivity.start(this, flashCardMain.id ?: 0, cardIds[0]?.id ?: 0, cardIds.size, 0, flashCardMain)
                    }
                }
                // Finishes as soon as the request is issued, without waiting for the callback that
                // may start the detail screen.
                finish()

            }
            R.id.menu_text -> {
                // Opens the approval request screen for this set and closes the list.
                RequestApprovalActivity.start(this, flashCardMain, "flashcard.flashcard", false)
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Keeps the raw response and replaces `cardIds` by serialising `results` through `JSONArray`
     * and parsing it with Gson into id entries.
     */
    fun parseCardList(mCardlistResponse: FlashCardList) {

        cardList = mCardlistResponse

        cardIds.clear()

        cardIds.addAll(
            Gson().fromJson(
                JSONArray(mCardlistResponse.results).toString(),
                object : TypeToken<Collection<FlashResponseCardIdResponse>>() {}.type
            )
        )

        cardList.total?.toInt()

    }


    companion object {

        /**
         * `pageSize` fills the page extra that `readIntentExtras` reads into `currentPage`, and
         * `flashCard` becomes `cardId`.
         */
        fun start(
            activity: Activity,
            pageSize: Int,
            flashCard: Int,
            mFlashCardResponse: UgcMainResponse
        ) {
            val intent = Intent(activity, FlashCardListActivity::class.java).apply {
                putExtra("EXTRAS_PAGE_SIZE", pageSize)
                putExtra("EXTRAS_FLASH_CARD_ID", flashCard)
                putExtra("EXTRAS_FLASH_CARD_ID_RESPONSE", mFlashCardResponse)
            }
            activity.startActivity(intent)
        }

    }

}
