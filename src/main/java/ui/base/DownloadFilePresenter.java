package ui.base;

import com.talsazo.hrd.base.FileDownloader;

/**
 * A final subclass of FileDownloader that adds no members.
 */
public final class DownloadFilePresenter extends FileDownloader {}
