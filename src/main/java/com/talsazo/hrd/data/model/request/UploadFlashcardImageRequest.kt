/*
 * Holds flashcard upload fields; only category and tag_list cannot be null.
 */
package com.talsazo.hrd.data.model.request

import java.util.ArrayList

data class UploadFlashcardImageRequest(
    val name_content: String?,//名称
    val image: String?,//图片
    val duration: Int?,//时长
    val desc: String?,//说明
    val category: Int,//分类
    val tag_list: ArrayList<Int>
)
