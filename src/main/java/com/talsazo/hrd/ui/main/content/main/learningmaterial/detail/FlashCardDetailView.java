/*
 * Each result reaches the screen as a call to one of these void methods. An invalid file type
 * arrives only as an int code, apart from the refusal that names the file.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail;

import com.talsazo.hrd.base.mvp.MvpView;

/**
 * The flashcard editor: builds its card, loads the shape and sticker lists, and reports refused
 * uploads and a sent approval request.
 */
public interface FlashCardDetailView extends MvpView {

    void setupViews();

    void loadShapesAndStickers();

    /** An uploaded file was refused; the name goes into the message. */
    void showRejectReason(String fileName);

    void showInvalidFileType(int errorCode);

    void onApprovalSent();
}
