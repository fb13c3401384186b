/*
 * Contract for recording a content conflict described by a ContentConflictLogRequest.
 */
package com.talsazo.hrd.util;

import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest;

public interface ContentConflictLogger {
    void logConflict(ContentConflictLogRequest request);
}
