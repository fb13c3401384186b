package certificatemodel

/**
 * Certificate list type sent as the `type` query of `certificate/`: the app's own certificates
 * (internal) or those the learner added by file or link (external).
 */
enum class ECertificateType(val value: Int) {
    INTERNAL(1),
    EXTERNAL(2)
}
