/*
 * MVP view contract that adds one callback, which receives a File once it is ready for upload.
 */
package com.talsazo.hrd.base;

import com.talsazo.hrd.base.mvp.MvpView;

import java.io.File;

public interface FileUploadView extends MvpView {

    void onFileReady(File file);
}
