package com.cynerix.domain.common.model.error

/**
 * The domain model representing information from the server on an unknown or handled error.
 */
data class ServerError(
    val timestamp: String?,
    val error: String?,
    val message: String?,
    val code: Int,
    val status: Int,
    val errorCode: String?
) {
    /**
     * Equality ignores timestamp, so two reports of the same error at different times compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ServerError) return false
        // Code 401 with a null errorCode differs here from code 401 with ERROR_0401, though
        // isUnauthorized treats both alike.
        return error == other.error && errorCode == other.errorCode && code == other.code && message == other.message && status == other.status
    }

    override fun hashCode(): Int {
        // timestamp is left out, as equals ignores it
        var result = error?.hashCode() ?: 0
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + code
        result = 31 * result + status
        result = 31 * result + (errorCode?.hashCode() ?: 0)
        return result
    }

    /**
     * True if [code] is 401 and [errorCode] is either empty or [ServerErrorCode.ERROR_0401].
     */
    fun isUnauthorized() = (code == 401) && (errorCode.isNullOrEmpty() || errorCode == ServerErrorCode.ERROR_0401)
}
