package com.talsazo.hrd.data.model.response.error;

import java.util.ArrayList;
import java.util.List;

/**
 * Error body of a password change: the messages about the new password, last one first shown.
 */
public class ResetPasswordErrorResponse {
    /**
     * Starts empty, so a body without new_password yields an empty list.
     */
    private List<String> new_password = new ArrayList<>();

    public List<String> getNew_password() {
        return new_password;
    }
}
