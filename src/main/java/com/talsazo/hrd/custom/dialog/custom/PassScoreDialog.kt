/*
 * Shows an exam result dialog with a round counter, a total score, an optional regrade score, an
 * overall status label coloured by QuestionHintView, and a per-section list in a RecyclerView.
 * Callers go through show, which stores the section list, creates a fresh adapter and then binds
 * everything. bindData reads both of those fields, so it must run after those two steps. The
 * showScore flag replaces the user's numbers with "-" but keeps the full score visible, and the
 * regrade flag decides whether one total or two is shown.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.PassScoreStatus
import com.talsazo.hrd.data.model.response.success.exam.ProgressSectionList
import passscore.PassScoreAdapter
import style.setTextColorHex
import com.talsazo.hrd.util.QuestionHintView
import con.conicle.aia.betogether.R

class PassScoreDialog(private val context: Context, private val dataManager: DataManager) {
    /**
     * Recreated on each show call before bindData attaches it to the list.
     */
    private lateinit var passScoreAdapter : PassScoreAdapter

    private val dialog = Dialog(context, R.style.DialogFullscreen)
    private val view : View= LayoutInflater.from(context).inflate(R.layout.dialog_pass_score, null,true)

    /**
     * Assigned in show before bindData passes it to the adapter.
     */
    private lateinit var progressSectionList : List<ProgressSectionList>

    init {
        setupWindow()
    }

    private fun createAdapter() {
        passScoreAdapter = PassScoreAdapter()
    }

    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
    }

    fun bindData(currentRound: Int, totalRound: Int, passScoreStatus: PassScoreStatus, showScore : Boolean) {
        // A totalRound of zero or less is treated as unlimited. Round 2 of 5 reads "<test_round>
        // 2/5", while round 2 with a total of 0 reads "<test_round> 2/<unlimited>".
        if (totalRound > 0) {
            view.findViewById<TextViewCustom>(ViewIds.tvTestRound).text = String.format("%s %d/%d",
                dataManager.getDict("test_round"), currentRound, totalRound)
        }else{
            view.findViewById<TextViewCustom>(ViewIds.tvTestRound).text = String.format("%s %d/%s",
                dataManager.getDict("test_round"), currentRound, dataManager.getDict("unlimited"))
        }
        view.findViewById<TextViewCustom>(ViewIds.tvTotalTitle).text = dataManager.getDict("total")
        view.findViewById<TextViewCustom>(ViewIds.tvSectionTitle).text = dataManager.getDict("section")
        view.findViewById<TextViewCustom>(ViewIds.tvScoreTitle).text = dataManager.getDict("score")
        view.findViewById<TextViewCustom>(ViewIds.tvStatusTitle).text = dataManager.getDict("status")
        view.findViewById<TextViewCustom>(ViewIds.tvRegradeTitle).text = dataManager.getDict("regrade")

        // For a regraded exam, the first total holds oldScore and the second holds the regraded
        // userScore. For example, oldScore 40, userScore 45 and fullScore 50 show "40/50" and
        // "45/50". When scores are hidden, both show "-/50".
        if (passScoreStatus.is_regrade == true) {
            view.findViewById<LinearLayout>(ViewIds.layoutRegrade).visibility = View.VISIBLE
            view.findViewById<TextViewCustom>(ViewIds.tvWarningRegrade).text = dataManager.getDict("warning_regrade_exam")

            if (!showScore) {
                view.findViewById<TextViewCustom>(ViewIds.tvTotalScore).text =
                    String.format("-/%s", passScoreStatus.fullScore)
            } else {
                view.findViewById<TextViewCustom>(ViewIds.tvTotalScore).text =
                    String.format("%s/%s", passScoreStatus.oldScore, passScoreStatus.fullScore)
            }

            if (!showScore) {
                view.findViewById<TextViewCustom>(ViewIds.tvTotalRegradeScore).text =
                    String.format("-/%s", passScoreStatus.fullScore)
            } else {
                view.findViewById<TextViewCustom>(ViewIds.tvTotalRegradeScore).text =
                    String.format("%s/%s", passScoreStatus.userScore, passScoreStatus.fullScore)
            }

        }else{
            // Without a regrade, userScore goes in the first total, and the regrade row is hidden
            // with its total set to "-".
            if (!showScore) {
                view.findViewById<TextViewCustom>(ViewIds.tvTotalScore).text =
                    String.format("-/%s", passScoreStatus.fullScore)
            } else {
                view.findViewById<TextViewCustom>(ViewIds.tvTotalScore).text =
                    String.format("%s/%s", passScoreStatus.userScore, passScoreStatus.fullScore)
            }

            view.findViewById<LinearLayout>(ViewIds.layoutRegrade).visibility = View.GONE
            view.findViewById<TextViewCustom>(ViewIds.tvTotalRegradeScore).text = "-"

        }

        val questionHintView = QuestionHintView(view.context, dataManager)

        // A null status is passed on as 0; the returned style supplies both the label and its text
        // colour.
        val hintResultStatus = questionHintView.getStatusStyle(currentRound, passScoreStatus.status ?: 0, true)
        view.findViewById<TextViewCustom>(ViewIds.totalStatusTextView).text = hintResultStatus.label
        view.findViewById<TextViewCustom>(ViewIds.totalStatusTextView).setTextColorHex(hintResultStatus.color)

        view.findViewById<RecyclerView>(ViewIds.rvPassScore).adapter = passScoreAdapter
        // The adapter gets the same defaults for nulls: regrade becomes false and status becomes
        // 0.
        passScoreAdapter.setup(view.context, dataManager, progressSectionList, showScore, passScoreStatus.is_regrade ?: false, passScoreStatus.status ?: 0)

        view.findViewById<ImageView>(ViewIds.imgClosePassScore).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Order matters here: the section list and the adapter must exist before bindData reads them.
     */
    fun show(currentRound: Int, totalRound: Int, passScoreStatus: PassScoreStatus, showScore : Boolean, progressSectionList: List<ProgressSectionList>) {
        this.progressSectionList = progressSectionList
        createAdapter()
        bindData(currentRound, totalRound, passScoreStatus, showScore)
        dialog.show()
    }
}
