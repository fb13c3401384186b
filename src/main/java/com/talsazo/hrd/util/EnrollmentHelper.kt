/*
 * Turns exam transactions and enroll conditions into numeric case codes and yes or no checks, and
 * fills enrollment count and open-period labels with dictionary text. getExamState returns numbers
 * among those that canEnroll and isEnrollClosed test, e.g. 2 and 10 count as enrollable and 10 and
 * 12 as closed.
 */
package com.talsazo.hrd.util

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentPeriod
import com.talsazo.hrd.data.model.response.base.BaseEnrollCondition
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.transaction.Transaction

object EnrollmentHelper {

    // Maps the exam's transaction status to its enroll-condition case.
    fun getExamState(mExam: Exam): Int {
        // The first matching branch wins, so status 0 with allow-start true gives 2 even for a
        // dependent exam; is_dependency is read only when the status is none of 0, 4, 3, 2, 1, -2,
        // -3, which includes a null transaction, e.g. a null transaction with is_dependency true
        // gives 15, otherwise 1.
        return when {
            mExam.transaction?.status == 0 && mExam.transaction?.is_allow_start == true -> {
                2
            }
            mExam.transaction?.status == 0 && mExam.transaction?.is_allow_start == false -> {
                10
            }
            mExam.transaction?.status == 4 -> {
                13
            }
            mExam.transaction?.status == 3 -> {
                12
            }
            mExam.transaction?.status == 2 -> {
                6
            }
            mExam.transaction?.status == 1 -> {
                7
            }
            mExam.transaction?.status == -2 -> {
                17
            }
            mExam.transaction?.status == -3 -> {
                9
            }
            mExam.is_dependency == true -> {
                15
            }
            else -> {
                1
            }
        }
    }

    /**
     * True for status 0 or -2; a null transaction gives false because null equals neither.
     */
    fun isTransactionOpen(transaction: Transaction?): Boolean {
        return transaction?.status == 0 || transaction?.status == -2
    }

    fun isTransactionStarted(transaction: Transaction?): Boolean {
        return transaction?.status == 0
    }

    fun isTransactionNotAllowedStart(transaction: Transaction?): Boolean {
        // The smart cast after the status check makes transaction non-null for the allow-start
        // read.
        return transaction?.status == 0 && !transaction.is_allow_start
    }

    /**
     * A dependency always blocks; otherwise case 2, case 10 or the clickable flag allows
     * enrolling.
     */
    fun canEnroll(enroll_condition: BaseEnrollCondition): Boolean {
        return !enroll_condition.is_dependency &&
            (enroll_condition.case == 2 ||
                enroll_condition.case == 10 ||
                enroll_condition.is_clickable)
    }

    fun isEnrollClosed(enroll_condition: BaseEnrollCondition): Boolean {
        return enroll_condition.case == 10 ||
            enroll_condition.case == 12
    }

    fun updateEnrolledCount(
        place: Int,
        enrolledCount: Int?,
        mDataManager: DataManager,
        tvEnrolled: TextView,
        layoutUnlimited: LinearLayout,
        tvUnlimited: TextView
    ) {
        // Place 0 shows as unlimited: tvEnrolled gets only the count and a slash, and the enrolled
        // word moves to the unlimited layout; otherwise e.g. 5 and 20 give 5/20 followed by the
        // enrolled word, and a null count prints as null.
        if (place == 0) {
            tvEnrolled.text = String.format("%d / ", enrolledCount)
            layoutUnlimited.visibility = View.VISIBLE
            tvUnlimited.text = mDataManager.getDict("enrolled")
        } else {
            tvEnrolled.text = String.format(
                "%d/%d %s",
                enrolledCount,
                place,
                mDataManager.getDict("enrolled")
            )
            layoutUnlimited.visibility = View.GONE
        }
    }

    fun showOpenEnrollment(
        period: BaseContentPeriod?,
        mDataManager: DataManager,
        tvOpenEnrollment: TextView
    ) {
        // A null period leaves the view's visibility and text untouched.
        if (period != null) {
            val startDate = DateTimeUtil.normalizeDateTime(period.datetime_start)
            val endDate = DateTimeUtil.normalizeDateTime(period.datetime_end)
            tvOpenEnrollment.visibility = View.VISIBLE
            val dateText = "(${mDataManager.getDict("open_to_enroll")} : ${DateTimeUtil.formatDateRange(startDate, endDate)})"
            tvOpenEnrollment.text = dateText
        }
    }

    /**
     * Unlike showOpenEnrollment, a null period is still formatted by passing null dates to
     * normalizeDateTime, and the result has no surrounding parentheses.
     */
    fun formatOpenPeriod(period: BaseContentPeriod?, mDataManager: DataManager): String {
        val startDate = DateTimeUtil.normalizeDateTime(period?.datetime_start)
        val endDate = DateTimeUtil.normalizeDateTime(period?.datetime_end)
        return "${mDataManager.getDict("open_to_enroll")} : ${DateTimeUtil.formatDateRange(startDate, endDate)}"
    }
}
