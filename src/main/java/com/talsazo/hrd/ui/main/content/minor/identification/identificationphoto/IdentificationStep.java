/*
 * Lists the identification result steps, each carrying a fixed int code that runs from 0 for
 * Step0None up to 8, matching declaration order.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto;

/**
 * Danh sách bước cập nhật kết quả
 */
public enum IdentificationStep {
  Step0None(0),
  StepSelfies(1),
  StepIdCard(2),
  StepSelfiesAndIdCard(3),
  StepSuccess(4),
  StepContactAdmin(5),
  StepSuggestionSelfies(6),
  StepSuggestionIdCard(7),
  StepSuggestionSelfiesWithIdCard(8);

  private final int step;

  IdentificationStep(int step) {
    this.step = step;
  }
}
