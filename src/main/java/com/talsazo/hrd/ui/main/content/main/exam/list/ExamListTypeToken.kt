/*
 * Gson type token that parses a JSON array into a collection of Exam objects.
 */
package com.talsazo.hrd.ui.main.content.main.exam.list

import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.google.gson.reflect.TypeToken

class ExamListTypeToken : TypeToken<Collection<Exam>>()
