/*
 * A TextView that works as a multi-choice spinner: a tap opens an AlertDialog with a checkbox for
 * each adapter item, and the view's text then shows the chosen items joined by commas. setup must
 * run first, because it binds the adapter, DataManager and listener, installs the tap handler and
 * sizes both selection arrays. The dialog writes checkbox changes straight into selection through
 * onClick. mOldSelection holds a snapshot taken when the dialog opens, so that cancelling can
 * restore it, while OK refreshes the text and passes the array to the listener.
 */
package com.talsazo.hrd.custom.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.database.DataSetObserver
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SpinnerAdapter
import android.widget.TextView
import com.talsazo.hrd.data.DataManager
import com.karumi.dexter.R
import style.setDebouncedClickListener
import style.setTextColorHex

class MultiSelectionSpinnerCustom : TextView, DialogInterface.OnMultiChoiceClickListener{
    internal var adapter: SpinnerAdapter? = null
    /**
     * Snapshot of selection taken each time the dialog opens, and copied back on cancel.
     */
    internal lateinit var mOldSelection : BooleanArray
    /**
     * Checked state for each adapter position; the dialog receives this same array, so every
     * toggle changes it at once.
     */
    internal var selection: BooleanArray? = null
    private var defaultText: String? = null
    private var allText: String? = null
    internal var initialSelected: Boolean = false
    private lateinit var mListener: OnItemsSelectedListener
    private lateinit var mDataManager : DataManager

    /**
     * Only written by setCount and read by getCount; no other logic here uses it.
     */
    private var count: Int = 0
    private val onClickListener = View.OnClickListener { showDialog(context) }

    /**
     * Registered on the current adapter in setup, and removed from the previous adapter when setup
     * runs again.
     */
    internal var dataSetObserver: DataSetObserver = SpinnerSelectionObserver(this)

    /**
     * Uses spinnerStyle as the default style attribute, then swaps in the custom font.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, R.attr.spinnerStyle) {
        applyFont(attrs)
    }

    private fun showDialog(context: Context) {
        // A new dialog is built on every tap.
        val builder = AlertDialog.Builder(context, con.conicle.aia.betogether.R.style.CustomDialogFont)
        // Labels are each item's toString in adapter order, so dialog row i matches selection[i].
        val list = arrayOfNulls<String>(adapter!!.count)
        for (i in 0 until adapter!!.count) {
            list[i] = adapter!!.getItem(i).toString()
        }
        // Both arrays come from the same adapter count in setup, and setSelected rejects other
        // sizes, so the copy indices line up.
        if (selection != null) {
            for (i in selection!!.indices) {
                mOldSelection[i] = selection!![i]
            }
        }
        // Passing selection as the checked items makes onClick edit the live array before OK or
        // cancel is chosen.
        builder.setMultiChoiceItems(list, selection, this)

        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(con.conicle.aia.betogether.R.layout.custom_spinner, null)

        builder.setView(view)

        val dialog = builder.create()
        // Back press or an outside touch restores the snapshot, so a dismissed dialog leaves no
        // partial changes.
        dialog.setOnCancelListener {
            for (i in selection!!.indices) {
                selection!![i] = mOldSelection[i]
            }
        }

        // OK is bound to the view with id negativeButton, and cancel to the view with id
        // positiveButton.
        val buttonOk: TextView = view.findViewById(con.conicle.aia.betogether.R.id.negativeButton)
        val buttonCancel: TextView = view.findViewById(con.conicle.aia.betogether.R.id.positiveButton)

        buttonOk.setTextColorHex(mDataManager.primaryColor)
        buttonOk.text = mDataManager.getDict("ok")
        // The listener gets the same array the dialog edits, not a copy.
        buttonOk.setOnClickListener {
            updateText()
            mListener.onItemsSelected(selection!!)
            dialog.dismiss()
        }

        buttonCancel.setTextColorHex(mDataManager.buttonDisableColor)
        buttonCancel.text = mDataManager.getDict("cancel")
        // Cancel uses a debounced listener and restores the snapshot before closing the dialog.
        buttonCancel.setDebouncedClickListener {
            for (i in selection!!.indices) {
                selection!![i] = mOldSelection[i]
            }
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Fails with a null-pointer exception if setup has not run yet.
     */
    fun getAdapter(): SpinnerAdapter {
        return adapter!!
    }

    fun getAllText(): String {
        return allText ?: ""
    }

    fun getCount(): Int {
        return this.count
    }

    fun getDefaultText(): String {
        return defaultText ?: ""
    }

    fun getSelected(): BooleanArray {
        return selection!!
    }

    /**
     * Replaces the selection when it has the same size as the current one and refreshes the text.
     */
    fun setSelected(selected: BooleanArray) {
        // When no selection exists yet, any size is accepted; otherwise a mismatch, such as a
        // 4-element array against 3 items, is silently ignored. The array is kept, not copied, so
        // later dialog edits change the caller's array.
        if (selection != null && selection!!.size != selected.size) {
            return
        }
        selection = selected
        updateText()
    }

    fun setCount(count: Int) {
        this.count = count
    }

    fun setDefaultText(defaultText: String) {
        this.defaultText = defaultText
    }

    /**
     * Binds the backing adapter and listener, and resets every item's selection
     * to [initialselection].
     */
    fun setup(adapter: SpinnerAdapter, mDataManager: DataManager, initialselection: Boolean, listener: OnItemsSelectedListener) {
        val oldAdapter = this.adapter
        setOnClickListener(null)
        this.adapter = adapter
        this.mListener = listener
        this.initialSelected = initialselection
        this.mDataManager = mDataManager

        // Moving the observer from the old adapter to the new one keeps it registered on one
        // adapter at a time.
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(dataSetObserver)
        }
        if (this.adapter != null) {
            this.adapter!!.registerDataSetObserver(dataSetObserver)
        }
        // Both arrays are rebuilt at the new adapter's size, discarding any earlier selection: the
        // snapshot starts all false and every item starts at initialselection.
        mOldSelection = BooleanArray(adapter.count)
        selection = BooleanArray(adapter.count)

        for (i in selection!!.indices) {
            mOldSelection[i] = false
            selection!![i] = initialselection
        }

        setOnClickListener(onClickListener)
        // Shows allText, not the names of preselected items, until the first OK.
        setText(allText)
    }



    /**
     * which is the dialog row, which equals the adapter position.
     */
    override fun onClick(dialog: DialogInterface, which: Int, isChecked: Boolean) {
        selection!![which] = isChecked
    }

    fun setAllText(allText: String) {
        this.allText = allText
    }

    interface OnItemsSelectedListener {
        fun onItemsSelected(selection: BooleanArray)
    }

    fun setOnItemsSelectedListener(listener: OnItemsSelectedListener) {
        mListener = listener
    }

    /**
     * Chooses the bold asset when the XML textStyle or the current typeface has the bold bit, and
     * the regular asset otherwise. Both checks sit behind a non-null current typeface. It is
     * skipped only in layout preview below API 21.
     */
    private fun applyFont(set: AttributeSet?) {
        if (!isInEditMode || Build.VERSION.SDK_INT >= 21) {
            var style = 0
            if (set != null) {
                val attributes = intArrayOf(android.R.attr.textStyle)
                val a = context.obtainStyledAttributes(set, attributes)
                style = a.getInt(0, Typeface.NORMAL)
                a.recycle()
            }
            var font_name = context.getString(con.conicle.aia.betogether.R.string.custom_font_regular)
            val typeFace = typeface
            if (typeFace != null && ((typeFace.style and Typeface.BOLD) == Typeface.BOLD || style and Typeface.BOLD == Typeface.BOLD)) {
                font_name = context.getString(con.conicle.aia.betogether.R.string.custom_font_bold)
            }
            val typeface = Typeface.createFromAsset(context.assets, font_name)
            setTypeface(typeface)
        }
    }

    /**
     * Appends each selected label followed by ", " and then trims the last separator; for example,
     * selecting A and C builds "A, C, " and shows "A, C". someUnselected turns true once any item
     * is selected, and with none selected the text becomes empty rather than defaultText.
     */
    private fun updateText() {
        var someUnselected = false
        val spinnerBuffer = StringBuffer()
        for (i in 0 until adapter!!.count) {
            if (selection!![i]) {
                spinnerBuffer.append(adapter!!.getItem(i).toString())
                spinnerBuffer.append(", ")
                someUnselected = true
            }
        }
        var spinnerText = if (!someUnselected) {
            ""
        }  else {
            spinnerBuffer.toString()
        }

        // With a single selected item whose label is empty, the buffer is ", ", which has length 2
        // and is left untrimmed.
        if (spinnerText.isNotEmpty() && spinnerText.length > 2) {
            spinnerText = spinnerText.substring(0, spinnerText.length - 2)
        }
        setText(spinnerText)
    }
}
