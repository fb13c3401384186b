/*
 * Supplies Gson with the full Exam type for parsing transaction content.
 */
package app.exam.ui

import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.google.gson.reflect.TypeToken

class ExamTypeToken : TypeToken<Exam>()
