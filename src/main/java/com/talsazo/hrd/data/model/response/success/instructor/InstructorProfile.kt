package com.talsazo.hrd.data.model.response.success.instructor

/**
 * An instructor's profile page.
 */
data class InstructorProfile(
    val id: Int = 0,
    val name: String? = null,
    val image: String? = null,
    val position: String? = null,
    val contact: String? = null,
    val overview: String? = null
)
