/*
 * Hosts the flash card editing tools in a bottom sheet whose content switches between a tools home
 * and four panels, and forwards each user choice to an EditListener. Factory.create must build the
 * sheet, because only it sets the DataManager, the shape and sticker lists, the quiz state and the
 * listener. onViewCreated then labels the five buttons and opens home through selectTab. selectTab
 * shows one container per position, resets the header arrow, and builds the background grid or the
 * graphic tabs the first time their panel opens, tracked by two flags. Grid and tab clicks build
 * or update grids and call the listener.
 */
package app.flashcard.edit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.ShapeList
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout

import con.conicle.aia.betogether.R

class FlashCardEditSheet : BottomSheetDialogFragment() {

    /**
     * Cleared in onDetach; every callback goes through a safe call, so events after detach reach
     * no one.
     */
    private var listener: EditListener? = null
    /**
     * Replaced by the caller's lists in create, and the graphic grid's adapter reads them by
     * reference.
     */
    private var shapeList = ArrayList<ShapeList>()
    private var stickerList = ArrayList<ShapeList>()
    /**
     * Set only in create; a sheet recreated without it is dismissed in onViewCreated.
     */
    private lateinit var mDataManager : DataManager
    /**
     * These flags are set by setupBackgroundGrid and setupGraphicGrid, so selectTab builds each
     * panel only on its first visit.
     */
    private var backgroundLoaded = false
    private var graphicLoaded  = false
    /**
     * The current quiz state, seeded by create and flipped on each tap of the quiz button.
     */
    private var quizActive = false

    fun setListener(listener: EditListener?) {
        this.listener = listener
    }

    /**
     * Needs the view to exist; selectTab(1) calls it only while backgroundLoaded is false.
     */
    fun setupBackgroundGrid() {
        requireView().findViewById<GridView>(ViewIds.backgroundGrid).adapter =
            ColorPickerAdapter(context!!)
        // The click handler marks only the tapped cell among the cells the grid shows; getChildAt
        // counts those from the first visible position.
        requireView().findViewById<GridView>(ViewIds.backgroundGrid).onItemClickListener =
            AdapterView.OnItemClickListener { adapter, _, position, id ->
                val color = adapter.getItemAtPosition(position).toString()
                // The listener receives the hex string that the adapter returns for the tapped
                // position.
                this.listener?.onColorSelected(color)
                val viewItemCount = adapter.childCount
                for (i in 0 until viewItemCount) {
                    val item = adapter.getChildAt(i)
                    // Example: with firstVisiblePosition 4 and a tap on position 6, only child 2
                    // shows the mark.
                    if ((adapter.firstVisiblePosition + i).equals(position))
                        item.findViewById<ImageView>(ViewIds.imgSelected).visibility = View.VISIBLE
                    else
                        item.findViewById<ImageView>(ViewIds.imgSelected).visibility = View.INVISIBLE
                }
            }
        backgroundLoaded = true
    }

    // Type 99 shows the sticker list, any other type the shape list
    fun setupGraphicGrid(type: Int) {
        if (type == 99){
            requireView().findViewById<GridView>(ViewIds.graphicGrid).adapter = GraphicPickerAdapter(context!!, type, stickerList)
        }else{
            requireView().findViewById<GridView>(ViewIds.graphicGrid).adapter = GraphicPickerAdapter(context!!, type, shapeList)
        }

        // Reassigned on every call so that the captured type matches the list the adapter was just
        // built with.
        requireView().findViewById<GridView>(ViewIds.graphicGrid).onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val graphicItem = parent.getItemAtPosition(position) as String
                // The type, 98 or 99 from setupTabs, tells the listener which list the image
                // string came from.
                listener?.onGraphicSelected(graphicItem, type)
            }
        // Set on any call, so selectTab skips setupTabs on later visits and the tab listener is
        // added only once.
        graphicLoaded = true
    }

    fun setupTabs(){
        // Tab 0 maps to type 98, the shape list, and tab 1 maps to type 99, the sticker list.
        requireView().findViewById<TabLayout>(ViewIds.graphicTabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> setupGraphicGrid(98)
                    1 -> setupGraphicGrid(99)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            // Any reselect loads type 98, and selectTab(4) relies on this when tab 0 is already
            // the selected tab.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                setupGraphicGrid(98)
            }
        })
    }

    /**
     * Forwarded to the listener; selectTab(2) calls this after showing the tools container.
     */
    fun requestMedia(){
        listener?.onMediaRequested()
    }

    /**
     * Receives the new quiz state computed in selectTab(5).
     */
    fun toggleQuiz(status: Boolean){
        listener?.onQuizToggled(status)
    }

    fun requestText(){
        listener?.onTextRequested()
    }

    /**
     * updateHeader runs first because it writes the add/edit title; each branch then overwrites
     * the title for its own panel, so this order keeps the panel's title.
     */
    fun selectTab(position: Int){
        // Only home (0) gets the dismiss arrow; every other position gets the back arrow that
        // returns home.
        updateHeader(position == 0)
        when(position){
            0 -> {
                requireView().findViewById<TextView>(ViewIds.titleText).text = String.format("%s / %s", mDataManager.getDict("add"), mDataManager.getDict("edit"))
                requireView().findViewById<LinearLayout>(ViewIds.toolsContainer).visibility = View.VISIBLE
                requireView().findViewById<GridView>(ViewIds.backgroundGrid).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.extraContainer).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.graphicContainer).visibility = View.GONE
            }
            1 -> {
                requireView().findViewById<TextView>(ViewIds.titleText).text = mDataManager.getDict("background")
                requireView().findViewById<GridView>(ViewIds.backgroundGrid).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(ViewIds.toolsContainer).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.extraContainer).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.graphicContainer).visibility = View.GONE
                if (!backgroundLoaded){
                    setupBackgroundGrid()
                }
            }
            2 -> {
                requireView().findViewById<TextView>(ViewIds.titleText).text = mDataManager.getDict("media")
                requireView().findViewById<LinearLayout>(ViewIds.toolsContainer).visibility = View.VISIBLE
                requireView().findViewById<GridView>(ViewIds.backgroundGrid).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.extraContainer).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.graphicContainer).visibility = View.GONE
                // Media and text open no panel of their own: the tools row stays visible and the
                // listener is asked to act.
                requestMedia()
            }
            3 -> {
                requireView().findViewById<TextView>(ViewIds.titleText).text = mDataManager.getDict("text")
                requireView().findViewById<LinearLayout>(ViewIds.toolsContainer).visibility = View.VISIBLE
                requireView().findViewById<GridView>(ViewIds.backgroundGrid).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.extraContainer).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.graphicContainer).visibility = View.GONE
                requestText()
            }
            4 -> {
                requireView().findViewById<TextView>(ViewIds.titleText).text = mDataManager.getDict("graphic")
                requireView().findViewById<LinearLayout>(ViewIds.graphicContainer).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(ViewIds.toolsContainer).visibility = View.GONE
                requireView().findViewById<GridView>(ViewIds.backgroundGrid).visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.extraContainer).visibility = View.GONE
                // On the first visit the tab listener is attached before the selection below,
                // because that selection is what builds the grid.
                if (!graphicLoaded){
                    setupTabs()
                }
                // Whether tab 0 fires a select or a reselect, both paths load type 98, so the
                // panel opens on shapes.
                requireView().findViewById<TabLayout>(ViewIds.graphicTabs).getTabAt(0)?.select()
            }
            5 -> {
                // Unlike the other panels, this title is a fixed literal and not a dictionary
                // lookup.
                requireView().findViewById<TextViewCustom>(ViewIds.titleText).text = "QUIZ"
                (!quizActive).also {
                    if (it){
                        requireView().findViewById<ImageView>(ViewIds.quizIcon).setBackgroundResource(R.drawable.bg_red_red_8)
                    }else{
                        requireView().findViewById<ImageView>(ViewIds.quizIcon).setBackgroundResource(R.drawable.bg_gray_8)
                    }
                    quizActive = it
                    toggleQuiz(it)
                }
            }
        }
    }

    /**
     * collapsed is true only for home, where the arrow points down and dismisses the sheet;
     * elsewhere it points left and returns home through selectTab(0). The previous click listener
     * is cleared before the new one is set.
     */
    fun updateHeader(collapsed: Boolean){
        requireView().findViewById<ImageView>(ViewIds.headerArrow).setOnClickListener(null)
        if (collapsed){
            requireView().findViewById<ImageView>(ViewIds.headerArrow).setImageResource(R.drawable.ic_arrow_down)
            requireView().findViewById<ImageView>(ViewIds.headerArrow).setOnClickListener {
                dismiss()
            }
        }else{
            requireView().findViewById<ImageView>(ViewIds.headerArrow).setImageResource(R.drawable.ic_arrow_left_black)
            requireView().findViewById<ImageView>(ViewIds.headerArrow).setOnClickListener {
                selectTab(0)
            }
        }
        requireView().findViewById<TextView>(ViewIds.titleText).text = String.format("%s / %s", mDataManager.getDict("add"), mDataManager.getDict("edit"))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.view_bottom_sheet_flash_card_edit_tools, container)
    }

    /**
     * Drops the listener so the sheet holds no reference to the host after detach.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Keeps FLAG_DIM_BEHIND but sets dimAmount to 0, so the content behind the sheet is not
     * darkened; the dialog and its window are asserted non-null with !!.
     */
    override fun onStart() {
        super.onStart()
        dialog!!.window!!.also {
            val params: WindowManager.LayoutParams = it.attributes
            params.dimAmount = 0f
            params.flags =  params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            it.attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet the system recreates has lost what create gave it: it closes, and the screen's
        // button opens a new one.
        if (!::mDataManager.isInitialized) return dismiss()

        // The labels and click handlers need mDataManager and the view, so they are wired only
        // after the guard.
        setupTabLabels()
    }

    /**
     * Each button routes to its selectTab position (background 1, media 2, text 3, graphic 4, quiz
     * 5), and the final selectTab(0) opens home, which also sets the header arrow.
     */
    fun setupTabLabels(){

        requireView().findViewById<TextView>(ViewIds.backgroundLabel).apply {
            text = mDataManager.getDict("background")
            requireView().findViewById<LinearLayout>(ViewIds.backgroundButton).setOnClickListener {
                selectTab(1)
            }
        }

        requireView().findViewById<TextView>(ViewIds.mediaLabel).apply {
            text = mDataManager.getDict("media")
            requireView().findViewById<LinearLayout>(ViewIds.mediaButton).setOnClickListener {
                selectTab(2)
            }
        }

        requireView().findViewById<TextView>(ViewIds.textLabel).apply {
            text = mDataManager.getDict("text")
            requireView().findViewById<LinearLayout>(ViewIds.textButton).setOnClickListener {
                selectTab(3)
            }
        }

        requireView().findViewById<TextView>(ViewIds.graphicLabel).apply {
            text = mDataManager.getDict("graphic")
            requireView().findViewById<LinearLayout>(ViewIds.graphicButton).setOnClickListener {
                selectTab(4)
            }
        }

        requireView().findViewById<TextView>(ViewIds.quizLabel).apply {
            text = mDataManager.getDict("quiz")
            requireView().findViewById<LinearLayout>(ViewIds.quizButton).setOnClickListener {
                selectTab(5)
            }
        }

        selectTab(0)
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogCustom
    }

    /**
     * Implemented by the host. Colors arrive as hex strings from the background grid, graphics as
     * an image string plus type 98 or 99, and media, text and quiz events from the matching tools
     * buttons.
     */
    interface EditListener {
        fun onColorSelected(color: String)
        fun onQuizToggled(status: Boolean)
        fun onMediaRequested()
        fun onTextRequested()
        fun onGraphicSelected(graphicItem: String, type: Int)
    }

    companion object Factory {
        /**
         * The only path that fills mDataManager; a sheet made any other way, including by system
         * recreation, dismisses itself in onViewCreated. The lists are stored by reference and not
         * copied.
         */
        fun create(mDataManager: DataManager, mShapeList: ArrayList<ShapeList>, mStickerList: ArrayList<ShapeList>, quizActive: Boolean, flashCardToolsListener: EditListener): FlashCardEditSheet {
            val sheet = FlashCardEditSheet()
            sheet.setListener(flashCardToolsListener)
            sheet.shapeList = mShapeList
            sheet.stickerList = mStickerList
            sheet.mDataManager = mDataManager
            sheet.quizActive = quizActive
            sheet.arguments = Bundle()
            return sheet
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
