/*
 * Binds one file-upload question of a dynamic form or survey to a RecyclerView row: bindQuestion
 * or bindSurveySection stores the question in mQuestionForm, then adds the required mark, fills
 * the row from the shared formAnswer map and wires the click handlers. The mode field picks the
 * row's behaviour, where 1 shows a saved upload and any other value lets the user pick a new file.
 * Uploading, picking, opening and showing files are left to UploadFileListener, which is handed
 * this row's views so it can update progress and the file name.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.uploadfile

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import com.google.gson.Gson
import con.conicle.aia.betogether.R
import logging.Logger
import style.setImageDrawableRes
import style.setImageTintHex
import style.setTextColorHex

class UploadFileViewHolder(context: Context, itemView: View, private val mDataManager: DataManager, val formAnswer: HashMap<String, String>, private val uploadFileListener: UploadFileListener, private val fileClickListener: FileClickListener? = null) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Set only by bindQuestion, so bindSurveySection leaves it at its previous value, which is 0
     * for a new holder.
     */
    private var mode = 0
    lateinit var mQuestionForm: BaseQuestion
    /**
     * Id of the uploaded file shown in this row, read in bindUploadedFiles and passed on row
     * clicks; it stays 0 until an upload is bound.
     */
    private var fileId = 0

    /**
     * Hides the upload button, the upload controls and the edit icon, leaving the row read-only.
     */
    private fun hideUploadViews()
    {
        val llUploadControls:LinearLayout = itemView.findViewById(ViewIds.llUploadControls)
        val ivEditImage:ImageView = itemView.findViewById(ViewIds.ivEditImage)

        itemView.findViewById<ButtonCustom>(ViewIds.btnUpload).visibility = View.GONE
        llUploadControls.visibility = View.GONE
        ivEditImage.visibility = View.GONE
    }

    fun bindQuestion(mQuestionForm: BaseQuestion, viewType: Int, number: Int =1, hideIfNotEditable:Boolean = true) {
        val tvQuestionNumber:TextViewCustom = itemView.findViewById(ViewIds.tvQuestionNumber)
        val seImageUpload:ImageView = itemView.findViewById(ViewIds.iconImage)

        this.mQuestionForm = mQuestionForm
        mode = viewType
        itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text = mQuestionForm.name
        // For mode 1 the label is numbered, so number 3 shows the dictionary word for "question"
        // followed by "3 : ". The edit icon appears only when is_editable is exactly true.
        if (viewType == 1) {
            tvQuestionNumber.setTextColorHex(mDataManager.primaryColor)
            tvQuestionNumber.text = String.format("%s %d : ",mDataManager.getDict("question"),number)
            tvQuestionNumber.visibility = View.VISIBLE
            seImageUpload.setImageDrawableRes(R.drawable.ic_v2_document)
            seImageUpload.setImageTintHex(mDataManager.primaryColor)
            if(mQuestionForm.is_editable == true) {
                itemView.findViewById<ImageView>(ViewIds.ivEditImage).visibility = View.VISIBLE
            }
        }
        // The title text is set before this call, because setting it afterwards would drop the
        // appended asterisk.
        addRequiredMark()
        bindUploadedFiles()
        setClickListeners()

        if(viewType == 1) {
            // In mode 1 the upload views stay only when hideIfNotEditable is true and is_editable
            // is not false. Passing false hides them regardless of editability.
            if(hideIfNotEditable == false || ((hideIfNotEditable == true) && mQuestionForm.is_editable == false)) {
                hideUploadViews()
            }
        }
    }

    fun bindSurveySection(mSurveySection: SurveySection, i: Int) {
        val tvSurveyName:TextViewCustom = itemView.findViewById(ViewIds.tvSurveyName)
        val tvQuestionTitle:TextViewCustom = itemView.findViewById(ViewIds.tvQuestionTitle)

        // The !! throws if question_list is null, and i must be a valid index into it.
        mQuestionForm = mSurveySection.question_list!![i]

        // For i = 0 in a section of 5 questions, this shows the "question" word followed by "1/5".
        tvQuestionTitle.text = String.format("%s %d/%d", mDataManager.getDict("question"), i + 1, mSurveySection.question_list.size)
        tvSurveyName.text = mQuestionForm.name
        tvSurveyName.visibility = View.VISIBLE
        addRequiredMark()
        setClickListeners()
        bindUploadedFiles()
    }

    fun setClickListeners() {
        val btnUpload:ButtonCustom = itemView.findViewById(ViewIds.btnUpload)
        val ivEditImage:ImageView = itemView.findViewById(ViewIds.ivEditImage)
        val llImage:RelativeLayout = itemView.findViewById(ViewIds.layoutUpload)

        btnUpload.setOnClickListener {
            val pbProgressBar:ProgressBar = itemView.findViewById(ViewIds.uploadProgressBar)
            val tvImageName:TextViewCustom = itemView.findViewById(ViewIds.tvImageName)
            val llProgressBar:RelativeLayout = itemView.findViewById(ViewIds.layoutProgress)
            val llUploadView:RelativeLayout = itemView.findViewById(ViewIds.layoutUpload)
            // The listener gets this row's progress and upload views so it can show progress and
            // the file name for this question id.
            uploadFileListener.uploadFile(mQuestionForm.id.toString(),llProgressBar,pbProgressBar,llUploadView,tvImageName)
        }
        ivEditImage.setOnClickListener {
            if (mode == 1) {
                uploadFileListener.openFile(mQuestionForm.id.toString())
            } else {
                // The current file area is hidden before a new file is picked, and no file name is
                // passed.
                llImage.visibility = View.GONE
                uploadFileListener.pickFile(mQuestionForm.id.toString(),null)
            }
        }
        llImage.setOnClickListener {
            if (mode == 1) {
                // Sends the stored fileId and the displayed file name, and does nothing when no
                // FileClickListener was supplied.
                if(fileClickListener!=null) fileClickListener!!.onFileClicked(fileId, itemView.findViewById<TextViewCustom>(ViewIds.tvImageName).text.toString()) }
        }
    }

    fun addRequiredMark() {
        if(!mQuestionForm.is_optional) {
            val requiredMark = SpannableString("*")
            // Color.parseColor throws if redColor is not a valid colour string.
            requiredMark.setSpan(ForegroundColorSpan(Color.parseColor(mDataManager.redColor)), 0, requiredMark.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).append(requiredMark)
        }
    }
    fun bindUploadedFiles() {
        val btnUpload:ButtonCustom = itemView.findViewById(ViewIds.btnUpload)
        val tvLimit:TextViewCustom = itemView.findViewById(ViewIds.tvLimit)
        val seImageUpload:ImageView = itemView.findViewById(ViewIds.iconImage)

        btnUpload.setTextColorHex (mDataManager.primaryColor)
        // %d needs a whole number, so a limit of 5000000 bytes displays as 5 followed by the
        // megabyte label.
        tvLimit.setText(String.format("%s %d%s", itemView.context.getString(R.string.limit_at), mDataManager.limitUploadFileSize/1000000, itemView.context.getString(R.string.mega_byte)))
        seImageUpload.setColorFilter(Color.parseColor(mDataManager.primaryColor))

        // Map keys are unique, so this loop runs at most once: for the entry keyed by this
        // question's id, and only if its value is non-null.
        for (key in formAnswer.keys.asSequence().filter { it == mQuestionForm.id.toString() && formAnswer[it] != null }) {
            if (mode == 1) {
                val s = Gson().toJson(formAnswer[key])
                Logger.log("json is $s")
                val tvImageName:TextViewCustom = itemView.findViewById(ViewIds.tvImageName)
                val llProgressBar = itemView.findViewById<RelativeLayout>(ViewIds.layoutProgress)
                val pbImage:ProgressBar = itemView.findViewById(ViewIds.uploadProgressBar)
                val llImage = itemView.findViewById<RelativeLayout>(ViewIds.layoutUpload)


                // The stored answer is written to JSON and read back as QuestionUpload to get the
                // file name and id.
                val question = Gson().fromJson(s, QuestionUpload::class.java)
                uploadFileListener.showUploadedFile(mQuestionForm.id.toString(),question, llProgressBar,pbImage,llImage)
                tvImageName.text = question.file
                // The Double id is truncated, so 42.0 becomes 42.
                fileId = question.id.toInt()
                llImage.visibility = View.VISIBLE
            } else if (formAnswer[key] != null && !formAnswer[key]!!.isBlank()) {
                itemView.findViewById<RelativeLayout>(ViewIds.layoutUpload).visibility = View.VISIBLE
            }
        }
    }

    interface UploadFileListener {
        fun uploadFile(questionId: String, layoutProgress: RelativeLayout, uploadProgressBar: ProgressBar, layoutUpload:RelativeLayout,tvImageName:TextView)
        fun showUploadedFile(questionId: String, upload: QuestionUpload?, layoutProgress: RelativeLayout, uploadProgressBar: ProgressBar, layoutUpload:RelativeLayout)
        fun pickFile(questionId: String,fileName:String?)
        fun deleteFile(questionId: String)
        fun openFile(questionId: String)
    }

    @Keep
    data class QuestionUpload(val file: String, val id: Double)

    /**
     * Lets the host react when a shown uploaded file is tapped.
     */
    interface FileClickListener {
        fun onFileClicked(fileId: Int, fileName:String)
    }

    companion object
}
