/*
 * MvpView contract with one callback that receives a File to show.
 */
package app.download;

import com.talsazo.hrd.base.mvp.MvpView;

import java.io.File;

public interface ContentView extends MvpView {
    void showFile(File file);
}
