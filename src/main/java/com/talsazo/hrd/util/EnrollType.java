/*
 * Enrollment actions, each tied to a lowercase string held in a private field.
 */
package com.talsazo.hrd.util;

public enum EnrollType {

    ENROLL("enroll"),
    ENROLL_ACTIVITY_REQUIRE("enroll_activity_require"),
    UN_ENROLL("un_enroll");

    private final String type;

    EnrollType(String type){
        this.type = type;
    }

}
