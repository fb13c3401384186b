/*
 * Holds name, description, category and tags; only category and tag_list are non-null.
 */
package com.talsazo.hrd.data.model.request

import java.util.ArrayList

data class UploadUgcPatchRequest(
    val name_content: String?,//名称
    val desc: String?,//说明
    val category: Int,//分类
    val tag_list: ArrayList<Int>
)
