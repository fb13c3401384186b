/*
 * Callback for a click on a downloaded item, carrying assignment and submission ids, counts and
 * the material list. The nested helper fills in defaults first: each handled bit set in mask
 * zeroes one int argument, and then the call goes to the listener with all arguments in their
 * original order.
 */
package app.download;

import com.talsazo.hrd.data.model.response.success.material.Material;

import java.util.ArrayList;

public interface ContentListener {

    public void fileDownloadedItemClicked(int assignmentToken, int assignmentId, int type,
                                          int submitId, int submitFileId, int deposit,
                                          int fileCount, int group,
                                          ArrayList<Material> files);

    public static final class MaterialActionListenerHelper {

        // Replaces the arguments flagged in mask with their default value before delegating.
        public static void fileDownloadedItemClicked(ContentListener me,
                                                     int assignmentToken,
                                                     int assignmentId,
                                                     int type,
                                                     int submitId,
                                                     int submitFileId,
                                                     int deposit,
                                                     int fileCount,
                                                     int group,
                                                     ArrayList files,
                                                     int mask,
                                                     Object handler) {
            // A non-null handler is refused with UnsupportedOperationException before any argument
            // is changed.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fileDownloadedItemClicked");
            }

            // Handled bits are 1 assignmentToken, 2 assignmentId, 4 type, 8 submitId, 32 deposit
            // and 128 group. submitFileId, fileCount and files pass through whatever the mask
            // holds. Example: mask 5 (1+4) zeroes assignmentToken and type.
            if ((mask & 1) != 0) {
                assignmentToken = 0;
            }

            if ((mask & 2) != 0) {
                assignmentId = 0;
            }

            if ((mask & 4) != 0) {
                type = 0;
            }

            if ((mask & 8) != 0) {
                submitId = 0;
            }

            if ((mask & 32) != 0) {
                deposit = 0;
            }

            if ((mask & 128) != 0) {
                group = 0;
            }

            me.fileDownloadedItemClicked(assignmentToken, assignmentId, type, submitId, submitFileId,
                    deposit, fileCount, group, files);
        }
    }
}
