/*
 * Defines a Throwable carrying a numeric code (default 500) and a message, with value equality so
 * instances match when both code and message are equal.
 */
package app.net.error

/**
 * 远程异常
 */
class RemoteException(private val code: Int = 500, private val msg: String? = "") : Throwable(msg) {

    override fun toString(): String {
        return "RemoteException(code=$code, msg=$msg)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteException) return false

        if (code != other.code) return false
        if (msg != other.msg) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        // A null message hashes as 0, matching equals, which treats two null messages as equal.
        result = 31 * result + (msg?.hashCode() ?: 0)
        return result
    }
}
