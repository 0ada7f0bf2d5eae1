package cn.welrefen.demo.network.config

/**
 * DEFAULT_ERROR lies outside the HTTP status range, so it never equals a real response code.
 */
enum class HttpCode(val code: Int) {
    /** Success */
    SUCCESS(200),

    /** App update */
    APP_UPDATE(426),

    /** Default error */
    DEFAULT_ERROR(2333333),

    /** Unauthorized */
    UNAUTHORIZED(401),

    /** Not found */
    NOT_FOUND(404),

    /** Illegal arguments */
    ILLEGAL_ARGUMENTS(500),

    /** Refused */
    REFUSED(501),

    /** Check error */
    CHECK_ERROR(403)
}
