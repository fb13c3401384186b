package com.talsazo.hrd.data.model.response.success.account

/**
 * Work experience as months and years (a profile and enrolment form answer).
 */
data class CountExperience(
    val count_experience_month: Int = 0,
    val count_experience_year: Int = 0
)
