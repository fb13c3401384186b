/*
 * Callbacks an exam section view raises: dismissal, a question being selected or changed, and a
 * saved answer string keyed by an integer section ID.
 */
package com.talsazo.hrd.base;

import com.talsazo.hrd.data.model.response.success.exam.Section;

public interface ExamSectionListener {

    void onDismiss();

    void onQuestionSelected(Section.Question question);

    void onQuestionChanged(Section.Question question);

    void onAnswerSaved(int sectionID, String value);

}
